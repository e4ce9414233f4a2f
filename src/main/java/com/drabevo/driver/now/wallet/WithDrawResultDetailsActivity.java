/*
 * Shows the result of a withdrawal by displaying the "money" extra from the launching intent
 * followed by the yuan unit, with a back button that closes the screen. The views are bound by
 * xUtils @ViewInject, and the click handler is registered through @Event rather than
 * setOnClickListener.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.BoldFontTextView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 提现结果详情
 */
public class WithDrawResultDetailsActivity extends BaseActivity {
    @ViewInject(R.id.title_tv_title)
    BoldFontTextView titleTV ;
    @ViewInject(R.id.withdraw_details_tv_money)
    FontTextView moneyTV ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_wallet_withdraw_details_activity);
    }

    @Override
    protected void initViews() {
        // By the time initViews runs, titleTV and moneyTV must already be injected, because
        // neither is looked up with findViewById.
        titleTV.setText("结果详情");
        // The amount string is shown exactly as passed. For example, "50.00" is joined by
        // StringUtil.appand with "元" and displays as "50.00元".
        moneyTV.setText(StringUtil.appand(getIntent().getStringExtra("money"),"元"));
    }

    /**
     * xUtils binds this handler to the back button by its id, so it is never called directly.
     */
    @Event(value = R.id.title_iv_back, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;

        }
    }
}
