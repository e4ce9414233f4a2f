package com.drabevo.driver.now.wallet;

import android.content.Intent;

import com.drabevo.driver.constants.DataConstant;

/**
 * 设置支付密码. SetPaymentPassword takes the scene-9 SMS code, so the first payment password is set
 * through the same steps as a reset: VerifyphoneActivity checks the code and
 * ResetPaymentPassActivity posts the password. Once that returns RESULT_OK the password exists.
 */
public class EnableSecurityCenterActivity extends VerifyphoneActivity {

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("设置支付密码");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 3002) {
            DataConstant.isSavePay = true;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
