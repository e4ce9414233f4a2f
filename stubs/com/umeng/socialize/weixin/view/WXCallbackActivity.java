// Stand-in for the Umeng share SDK's WeChat callback activity (a sign-in/share service). WeChat is
// not part of this build, so there is never a response to hand back: the screen closes as soon as
// it is opened.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
