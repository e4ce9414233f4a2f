// Stand-in for the Ping++ SDK's PaymentActivity (billing). There is no payment channel in this
// build and no network call is made: the screen finishes at once with RESULT_OK and
// "pay_result" = "fail" (or "invalid" when no charge was passed), so nothing is ever paid. Only a
// test's own call to setNextResult("success") makes the next payment answer paid; that setting is
// used once and then dropped.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    private static String nextResult;
    private static String lastCharge;

    /** Test hook: the pay_result the next payment answers with (e.g. "success"); used once. */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }

    /** Test hook: the charge JSON the last payment was opened with. */
    public static synchronized String getLastCharge() {
        return lastCharge;
    }

    private static synchronized String takeResult(String charge) {
        lastCharge = charge;
        String result = nextResult;
        nextResult = null;
        if (result != null) {
            return result;
        }
        return TextUtils.isEmpty(charge) ? "invalid" : "fail";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        String result = takeResult(charge);
        Intent data = new Intent();
        data.putExtra("pay_result", result);
        if (!"success".equals(result)) {
            data.putExtra("error_msg", TextUtils.isEmpty(charge) ? "no charge given" : "no payment channel available");
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
