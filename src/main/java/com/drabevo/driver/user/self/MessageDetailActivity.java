/*
 * Shows one notification whose id arrives as the "messageId" extra: initViews finds the views and
 * requests the detail, and the reply fills title, time and content. Leaving by either back path
 * sets RESULT_OK, which the opening list uses to mark the message read.
 */
package com.drabevo.driver.user.self;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.MessageDetailBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity {

    String UID;
    FontTextView title;
    LinearLayout back;
    FontTextView name,time,content;
    int messageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_message_detail_layout);

    }

    @Override
    protected void initViews() {

        UID = UserInfo.loginBean.getSource().getUserId();

        // -1 means the extra was missing; then no request is sent and the views keep their layout
        // text.
        messageId = getIntent().getIntExtra("messageId", -1);

        back = (LinearLayout) findViewById(R.id.title_iv_back);
        title = (FontTextView) findViewById(R.id.title_tv_title);

        name = (FontTextView) findViewById(R.id.driver_message_detail_name);

        time = (FontTextView) findViewById(R.id.driver_message_detail_time);
        content = (FontTextView) findViewById(R.id.driver_message_detail_content);

        title.setText("消息详情");

        if (messageId != -1){
            Detail(messageId);
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set before finish so the caller receives it in onActivityResult.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void Detail(int messageId){

        // Matched by one more pb.onOff() call in each callback below.
        pb.onOff();

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // The detail is requested by the path MessageDetail/UID/messageId; the body carries only
        // the token values.
        String url = StringUtil.appand(UrlConstant.MessageDetail, "/", UID, "/", Integer.toString(messageId));

        XUtilHttp.Post(url, map, new MyCallBack<MessageDetailBean>() {

            @Override
            public void onSuccess(MessageDetailBean result) {
                super.onSuccess(result);
                pb.onOff();

                // Each field is set only when non-empty, so a blank value from the server leaves
                // the view's existing text.
                if (!TextUtils.isEmpty(result.getSource().getTitle())){
                    name.setText(result.getSource().getTitle());
                }
                if (!TextUtils.isEmpty(result.getSource().getAddDate())){
                    time.setText(result.getSource().getAddDate());
                }
                if (!TextUtils.isEmpty(result.getSource().getContent())){
                    content.setText(result.getSource().getContent());
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The result must be set before finishing to reach MessageActivity, which then marks the
        // message read.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }
}
