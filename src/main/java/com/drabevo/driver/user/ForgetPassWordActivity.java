/*
 * Lets a user reset a forgotten password by phone: it checks the typed number, requests an SMS or
 * voice verification code, then submits the code and the new password in two chained server calls.
 * A valid tap on the get-code button stores the phone in getPhone and starts a 60-second
 * TimeCountUtil in tcu, which the SMS callbacks cancel when the request fails. The voice request
 * reuses getPhone as last stored by the get-code or submit path. Submitting re-reads all three
 * fields and calls CaptchaVerify; if the server accepts the code, ChangePassword runs and, on
 * success, finishes the activity.
 */
package com.drabevo.driver.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CaptchaVerifyBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.bean.VoiceVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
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

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码
 */
public class ForgetPassWordActivity extends BaseActivity {
    /**
     * Clickable hint, made visible after a code is requested, that asks for the code by voice call
     * instead.
     */
    @ViewInject(R.id.forget_VoiceVerifyCode)
    FontTextView VoiceVerifyCode;
    /**
     * Trimmed field values captured during validation; the request methods read these fields, not
     * the widgets, so they must be set before SMSVerifyCode, VoiceVerifyCode, CaptchaVerify or
     * ChangePassword runs.
     */
    private String getPhone;
    private String getCaptcha;
    private String getPassword;
    /**
     * Shows how many of the 11 phone digits are still missing; monitorLength keeps it updated.
     */
    @ViewInject(R.id.forget_monitor_phone_length)
    FontTextView monitorLength;
    @ViewInject(R.id.forget_phone_number)
    FontEditText phone;
    @ViewInject(R.id.forget_verificationcode)
    FontEditText captcha;
    @ViewInject(R.id.forget_countdown)
    FontTextView countdown;
    @ViewInject(R.id.forget_getcode)
    FontButton getCode;
    @ViewInject(R.id.forget_password)
    FontEditText password;
    @ViewInject(R.id.forget_password_isvisble)
    CheckBox isVisble;
    /**
     * Countdown for the get-code button; a new one is built on every valid tap, and SMSVerifyCode
     * cancels it when the request fails.
     */
    TimeCountUtil tcu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_forgetpassword_activity);
    }

    @Override
    protected void initViews() {
        // Renders a two-part prompt whose second half, the voice-code call to action, is coloured
        // through an HTML font tag.
        VoiceVerifyCode.setText(Html.fromHtml("没有收到验证码？" + "<font  color=\"#07AAF7\">" + "点击语音获取验证码"
                + "</font>"));
        isVisble();
        monitorLength();
    }

    @Event(value = { R.id.forget_getcode, R.id.forget_btn,R.id.forget_VoiceVerifyCode }, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.forget_getcode:
                getPhone = phone.getText().toString().trim();
                // Requiring at least 11 characters already rules out empty input;
                // IsMobileNo.isMobileNum makes the final format decision.
                if (getPhone.length() != 0 && getPhone.length() >= 11 && IsMobileNo.isMobileNum(getPhone)) {
                    countdown.setVisibility(View.VISIBLE);
                    VoiceVerifyCode.setVisibility(View.VISIBLE);
                    // The SMS request is sent before the countdown is built; its callbacks use tcu
                    // to stop the countdown on failure.
                    SMSVerifyCode();
                    // 60000 ms in total with a 1000 ms step, driving getCode and countdown;
                    // onFinish relabels the button as a retry and hides the countdown.
                    tcu = new TimeCountUtil(ForgetPassWordActivity.this, 60000, 1000, getCode, countdown) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            getCode.setText("重新获取");
                            countdown.setVisibility(View.GONE);
                        }
                    };
                    tcu.start();
                } else {
                    ToastUtil.show(ForgetPassWordActivity.this,"您输入的手机号有误！",1);
                }
                break;
            case R.id.forget_btn:
                JudgeDATAToUP();
                break;
            case R.id.forget_VoiceVerifyCode:
                VoiceVerifyCode();
                break;
        }
    }

    /**
     * Validates in order phone, code, password, stopping at the first failure with a toast; only
     * when all three pass does it call pb.onOff() and start CaptchaVerify. Example: with a valid
     * phone and the code "1234567" (7 characters), the 1–6 range fails, the enter-code toast
     * shows, and the password is never read.
     */
    private void JudgeDATAToUP() {
        getPhone = phone.getText().toString().trim();
        if (getPhone.length() != 0 && getPhone.length() >= 11 && IsMobileNo.isMobileNum(getPhone)) {
            getCaptcha = captcha.getText().toString().trim();
            if (getCaptcha.length() != 0 && getCaptcha.length() <= 6) {
                getPassword = password.getText().toString().trim();
                // The password needs at least 6 characters after trimming; there is no upper limit
                // here.
                if (getPassword.length() != 0 && getPassword.length() >= 6) {
                    // This pb.onOff() is matched by a second call on each path that ends the
                    // request chain: CaptchaVerify's rejection or error, or ChangePassword's
                    // success or error.
                    pb.onOff();
                    CaptchaVerify();
                } else {
                    ToastUtil.show(ForgetPassWordActivity.this,"请输入密码！",1);
                }
            } else {
                ToastUtil.show(ForgetPassWordActivity.this,"请输入验证码！",1);
            }
        } else {
            ToastUtil.show(ForgetPassWordActivity.this,"您输入的手机号有误！",1);
        }
    }

    /**
     * 设置密码是否可见
     */
    private void isVisble() {
        // Checked shows the password as plain text; unchecked masks it again.
        isVisble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    /**
     * 提示手机号还需输入的位数
     */
    private void monitorLength() {
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String content = phone.getText().toString();
                // The count is not clamped: "138" gives 8, 11 digits give 0, and longer input
                // gives a negative number.
                int needInput = 11 - content.length();
                monitorLength.setText(StringUtil.appand("手机号码共", Integer.toString(11), "位数,还需要输入", Integer.toString(needInput), "位"));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 获取验证码
     */
    private void SMSVerifyCode(){
        // Both code requests send the same body: the stored phone and SceneCategory 4.
        Map<String,Object> map = new HashMap<>();
        map.put("MobileNo",getPhone);
        map.put("SceneCategory",4);
        XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>() {
            @Override
            public void onSuccess(SMSVerifyCodeBean result) {
                super.onSuccess(result);
                // Any code other than 4000 counts as failure: the raw numeric code is toasted, the
                // countdown is stopped and the button gets its initial label back. onError does
                // the same reset.
                if (result.getCode() != 4000) {
                    Toast.makeText(getBaseContext(),String.valueOf(result.getCode()),Toast.LENGTH_SHORT).show();
                    tcu.cancel();
                    countdown.setVisibility(View.GONE);
                    getCode.setText("获取验证码");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                tcu.cancel();
                countdown.setVisibility(View.GONE);
                getCode.setText("获取验证码");
            }
        });
    }

    /**
     * 语音验证
     */
    private void VoiceVerifyCode(){
        Map<String,Object> map = new HashMap<>();
        map.put("MobileNo",getPhone);
        map.put("SceneCategory",4);
        XUtilHttp.Post(UrlConstant.VoiceVerifyCode, map, new MyCallBack<VoiceVerifyCodeBean>() {
            @Override
            public void onSuccess(VoiceVerifyCodeBean result) {
                super.onSuccess(result);
                // Only 4000 gets feedback, a wait-for-the-call toast; other codes and errors stay
                // silent, and no countdown is involved.
                if (result.getCode() == 4000) {
                    ToastUtil.show(ForgetPassWordActivity.this, "等待接听！",1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }

    /**
     * 密码验证码校验
     */
    private void CaptchaVerify(){
        // Sends the phone and code with operate 1; the password change is requested only when
        // getSource() comes back true.
        Map<String,Object> map = new HashMap<>();
        map.put("operate",1);
        map.put("Phone",getPhone);
        map.put("Captcha",getCaptcha);
        XUtilHttp.Post(UrlConstant.ForgetPasswordCaptchaVerify, map, new MyCallBack<CaptchaVerifyBean>() {
            @Override
            public void onSuccess(CaptchaVerifyBean result) {
                super.onSuccess(result);
                // A false source leaves the user on this screen with the server's message and
                // closes the pb pairing.
                if (result.getSource()) {
                    ChangePassword();
                } else {
                    pb.onOff();
                    ToastUtil.show(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }

    /**
     * 修改密码
     */
    private void ChangePassword(){
        // Sends the new password with an empty OldPassword and VaildateRequest false; this method
        // is reached only after CaptchaVerify has accepted the code.
        Map<String,Object> map = new HashMap<>();
        map.put("Phone",getPhone);
        map.put("NewPassword",getPassword);
        map.put("OldPassword","");
        map.put("VaildateRequest",false);
        XUtilHttp.Post(UrlConstant.ChangePassword, map, new MyCallBack<CaptchaVerifyBean>() {
            @Override
            public void onSuccess(CaptchaVerifyBean result) {
                super.onSuccess(result);
                // pb.onOff() runs before the result check, so both outcomes close the pairing
                // opened in JudgeDATAToUP.
                pb.onOff();
                if (result.getCode() == 4000) {
                    // On success the activity simply finishes, which returns to the screen that
                    // started it, such as the password login.
                    finish();
                } else {
                    ToastUtil.show(getBaseContext(),result.getResultMessage(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }
}
