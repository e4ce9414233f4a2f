/*
 * Resets the payment password by proving control of the account's mobile number. The screen shows
 * the masked number, sends an SMS code request, and runs a 60-second countdown on the "get code"
 * label. A failure or a non-4000 reply cancels the countdown and restores the label. The entered
 * code is checked with the server. On success it is passed to ResetPaymentPassActivity, and this
 * screen finishes when that screen returns RESULT_OK. The tcu field is shared between the click
 * handler that creates the countdown and the SMS callbacks that cancel it.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyphoneActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout back;//返回键
    FontTextView title;//标题
    FontTextView phone;//手机号
    FontEditText Captcha;//验证码
    FontTextView getCaptcha;//获取验证码
    FontButton next;//下一步

    /**
     * A new countdown is created on each "get code" tap. The callbacks cancel whichever one is
     * stored here at that moment.
     */
    TimeCountUtil tcu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.owner_now_wallet_reset_verifyphone_layout);
    }

    @Override
    protected void initViews() {
        back = (LinearLayout) findViewById(R.id.title_iv_back);
        title = (FontTextView) findViewById(R.id.title_tv_title);
        phone = (FontTextView) findViewById(R.id.now_wallet_reset_verify_phone);
        Captcha = (FontEditText) findViewById(R.id.now_wallet_reset_verify_captcha);
        getCaptcha = (FontTextView) findViewById(R.id.now_wallet_reset_verify_getcaptcha);
        next = (FontButton) findViewById(R.id.now_wallet_reset_verify_next);

        title.setText("重置支付密码");
        // The "+86" prefix, a space and the masked mobile number are joined into one display
        // string.
        String phoneStr = StringUtil.appand("+86"," ",IsMobileNo.asteriskMobile(UserInfo.loginBean.getSource().getMobile()));
        phone.setText(phoneStr.toString().trim());
        back.setOnClickListener(this);
        getCaptcha.setOnClickListener(this);
        next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_iv_back:
                finish();
                break ;

            case R.id.now_wallet_reset_verify_getcaptcha:
                SMSVerifyCode();
                // Runs 60000 ms in total with 1000 ms ticks on getCaptcha. When it ends, the label
                // reads the retry text.
                tcu = new TimeCountUtil(VerifyphoneActivity.this, 60000, 1000, getCaptcha) {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getCaptcha.setText("重新获取");
                    }
                };
                tcu.start();
                break;
            case R.id.now_wallet_reset_verify_next:
                verifyCode();
                break;
        }

    }
    /*
    * 获取验证码
    * */
    private void SMSVerifyCode(){
        Map<String, Object> map = new HashMap<String, Object>();
        // Mobile number, role, user id and token all come from the logged-in user in
        // UserInfo.loginBean.
        map.put("MobileNo", UserInfo.loginBean.getSource().getMobile());
        map.put("RoleId", UserInfo.loginBean.getSource().getRoleId());
        map.put("SceneCategory", 9);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

        XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>() {
            @Override
            public void onSuccess(SMSVerifyCodeBean result) {
                super.onSuccess(result);
                // Any code other than 4000 stops the countdown so the user can request a code
                // again at once.
                if (result.getCode() != 4000) {
                    tcu.cancel();
                    getCaptcha.setText("获取验证码");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure resets the label in the same way as a rejected request.
                tcu.cancel();
                getCaptcha.setText("获取验证码");
            }
        });
    }
    /*
    * 验证码验证接口
    * */
    private void verifyCode(){
        // The input is trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        final String code = Captcha.getText().toString().trim();
        if (StringUtil.isEmpty(code)) {
            ToastUtil.show(VerifyphoneActivity.this, "请先获取短信验证码！", Toast.LENGTH_LONG);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("Captcha", code);
            map.put("MobileNo", UserInfo.loginBean.getSource().getMobile());
            map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
            map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
            pb.onOff();
            // The server checks the code against the stored mobile number. Only a 4000 reply moves
            // on to the reset screen.
            XUtilHttp.Post(UrlConstant.VerifyCaptcha, map, new MyCallBack<BaseModel>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    pb.onOff();
                }

                @Override
                public void onSuccess(BaseModel result) {
                    super.onSuccess(result);
                    pb.onOff();
                    if(result.getCode()== 4000){
                        Intent reset = new Intent(VerifyphoneActivity.this, ResetPaymentPassActivity.class);
                        // The verified code is forwarded so the reset screen can send it with the
                        // new password.
                        reset.putExtra("VerifyCode", code);
                        // 3002 is matched in onActivityResult to close this screen after a
                        // successful reset.
                        startActivityForResult(reset,3002);
                    }else {
                        Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Only a successful reset closes this screen. Cancelling the reset screen returns the
            // user here.
            if(requestCode == 3002){
                finish();
            }
        }
    }
}
