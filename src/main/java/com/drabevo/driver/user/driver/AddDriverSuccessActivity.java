/*
 * Confirmation screen shown after a driver is added. It reads the "name" and "phone" extras passed
 * by AddDriverActivity. One button places a voice call from the logged-in user's mobile to that
 * driver through CallServiceTool; another opens GoodsActivity and closes this screen.
 */
package com.drabevo.driver.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.user.goods.resources.GoodsActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 添加司机成功
 */
public class AddDriverSuccessActivity extends BaseActivity {
    @ViewInject(R.id.title_tv_title)
    FontTextView title;
    CallServiceTool CallTool ;
    String phone = null;
    String name = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_driver_add_success_activity);
    }

    @Override
    protected void initViews() {
        title.setText("添加司机");
        // The extras are null if they are absent; phone is checked before calling, and name is
        // passed through as is.
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        CallTool = new CallServiceTool(this);
    }

    @Event(value = {
            R.id.title_iv_back,// 返回
            R.id.add_driver_success_btn_call, // 微企通电话
            R.id.add_driver_success_btn_source // 去信息市场
    },type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:// 返回
                finish();
                break;
            case R.id.add_driver_success_btn_call: // 微企通电话
                // Without a phone extra, the call button does nothing.
                if(phone != null){
                    CallTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), phone , name);
                }
                break;
            case R.id.add_driver_success_btn_source: // 去信息市场
                Intent good = new Intent(this, GoodsActivity.class);
                startActivity(good);
                // Finishing here means that pressing back from GoodsActivity skips this
                // confirmation page.
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the CallServiceTool reference when the activity is destroyed.
        if(CallTool != null){
            CallTool = null;
        }
    }
}
