/*
 * Confirmation screen shown after a certification submission. It titles itself as submitted, the
 * back icon simply closes it, and its single button moves on to GoodsActivity.
 */
package com.drabevo.driver.user.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.goods.resources.GoodsActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class SubmittedActivity extends BaseActivity {

    //标题
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_authentication_certification_submitted_activity);
    }

    @Override
    protected void initViews() {
        titleTV.setText("认证已提交");
    }


    @Event(type = View.OnClickListener.class,
            value = {R.id.title_iv_back,R.id.certification_submitted_btn})
    private void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            // This branch starts GoodsActivity and then finishes, so Back from the goods list does
            // not land on this confirmation again.
            case R.id.certification_submitted_btn:
                intent = new Intent(this, GoodsActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
