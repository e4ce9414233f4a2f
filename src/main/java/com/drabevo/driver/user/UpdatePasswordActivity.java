/*
 * Changes the signed-in user's password using the stored phone number, an SMS code, the old
 * password and the new one entered twice. The get-code button starts a 60-second countdown and
 * requests an SMS code. The OK button validates the inputs and asks the server to check the code.
 * Only when that check returns a true source does it send the change request. A successful change
 * clears the local login and restarts the app at the password login screen in a fresh task.
 * captchaVerif fills password, oldPassword and captcha, and updatePassword reads them later, so
 * updatePassword depends on captchaVerif having run first.
 */
package com.drabevo.driver.user;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CaptchaVerifyBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.jpush.JPushManager;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.user.self.SettingActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class UpdatePasswordActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView titleTv;                       //标题
    @ViewInject(R.id.update_password_old_layout)
    LinearLayout old_layout;
    @ViewInject(R.id.update_password_et_oldpassword)
    FontEditText oldPasswordET;                 //请输入旧密码
    @ViewInject(R.id.update_password_et_phone)
    FontEditText phoneET;                       //请输入手机号
    @ViewInject(R.id.update_password_et_password)
    FontEditText passwordET;                    //请输入密码
    @ViewInject(R.id.update_password_et_password_again)
    FontEditText passwordAgainET;               //再次输入密码
    @ViewInject(R.id.update_password_et_verificationcode)
    FontEditText captchaET;                     //验证码
    @ViewInject(R.id.update_password_tv_countdown)
    FontTextView countdownTV;                   //倒计时
    @ViewInject(R.id.update_password_tv_getcode)
    FontButton getCodeTV;

    /**
     * Filled from the input fields by captchaVerif and read by updatePassword. phone is set once
     * in initViews from the login data.
     */
    String oldPassword;
    String phone;
    String password;
    String captcha;

    /**
     * Countdown for the get-code button. It is created on each valid get-code tap and cancelled by
     * SMSVerifyCode's callbacks when the request fails.
     */
    TimeCountUtil tcu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_update_password_activity);
    }

    @Override
    protected void initViews() {
        titleTv.setText("修改密码");

        // 从登录成功后获取
        phone = UserInfo.loginBean.getSource().getMobile();
        // The number comes from the logged-in user's data, so UserInfo.loginBean must be set
        // before this screen opens. Disabling the field keeps the SMS request and the change
        // request on that same number.
        phoneET.setText(phone);
        phoneET.setEnabled(false);      // 手机号不可编辑
    }

    /**
     * Called only from the code-check success callback in captchaVerif, so password and
     * oldPassword hold the values that were just validated.
     */
    public void updatePassword() {
        Map<String, Object> map = new HashMap<>();
        map.put("Phone", phone);
        map.put("NewPassword", password);
        map.put("OldPassword", oldPassword);
        map.put("VaildateRequest", true);
        // pb.onOff() is called here and again in onSuccess or onError, so the two calls bracket the request.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.ChangePassword, map, new MyCallBack<CaptchaVerifyBean>() {
            @Override
            public void onSuccess(CaptchaVerifyBean result) {
                super.onSuccess(result);
                pb.onOff();
                ToastUtil.show(getBaseContext(), result.getResultMessage(), 0);
                // Source works as a success flag here. Only true ends the session. Otherwise the
                // user stays on this screen after seeing the server message.
                if (result.getSource()) {
                    //跳转到登录界面,应该杀死所有activity
                    LogoutToLogin();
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
     * Reads the inputs and checks them in order, toasting only the first rule that fails. For
     * example, an empty old password together with a mismatched repeat shows the old-password
     * message, not the mismatch. When every check passes, it asks the server to verify the SMS
     * code for phone.
     */
    public void captchaVerif() {
        password = passwordET.getText().toString();
        oldPassword = oldPasswordET.getText().toString();
        captcha = captchaET.getText().toString();

        if (phone == null || "".equals(phone)) {
            Toast.makeText(getBaseContext(), "手机号码不能为空！", Toast.LENGTH_LONG).show();
        } else if (phone.length() != 11) {
            Toast.makeText(getBaseContext(), "手机号码格式不正确！", Toast.LENGTH_LONG).show();
        } else if (password == null || password.equals("")) {
            Toast.makeText(getBaseContext(), "密码不能为空！", Toast.LENGTH_LONG).show();
        } else if (oldPassword == null || oldPassword.equals("")) {
            Toast.makeText(getBaseContext(), "旧密码不能为空！", Toast.LENGTH_LONG).show();
        } else if (captcha == null || captcha.equals("")) {
            Toast.makeText(getBaseContext(), "验证码不能为空", Toast.LENGTH_LONG).show();
        } else if (!password.equals(passwordAgainET.getText().toString())) {
            Toast.makeText(getBaseContext(), "两次密码输入不一样，请重新输入", Toast.LENGTH_LONG).show();
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("Phone", phone);
            map.put("Captcha", captcha);
            XUtilHttp.Post(UrlConstant.ForgetPasswordCaptchaVerify, map, new MyCallBack<CaptchaVerifyBean>() {
                @Override
                public void onSuccess(CaptchaVerifyBean result) {
                    super.onSuccess(result);
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    // A false source leaves the form as it is, with only the server message shown.
                    if (result.getSource()) {
                        updatePassword();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }

    }

    // 请求短信验证码
    private void SMSVerifyCode() {
        // Sends the number shown in the field, the logged-in user's role id and scene category 3.
        // The countdown is already running when this is called, so both failure paths cancel it
        // and restore the button.
        Map<String, Object> map = new HashMap<>();
        map.put("MobileNo", phoneET.getText().toString());
        map.put("RoleId", UserInfo.loginBean.getSource().getRoleId());
        map.put("SceneCategory", 3);
        XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>() {
            @Override
            public void onSuccess(SMSVerifyCodeBean result) {
                super.onSuccess(result);
                // Any code other than 4000 is a failure: the message is shown and the countdown
                // and button are reset, so the user can ask again at once.
                if (result.getCode() != 4000) {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    tcu.cancel();
                    countdownTV.setVisibility(View.GONE);
                    getCodeTV.setText("发送验证码");
                    getCodeTV.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("get code", "没有响应");
                Toast.makeText(getBaseContext(), "连接超时！", Toast.LENGTH_SHORT).show();
                tcu.cancel();
                getCodeTV.setClickable(true);
                countdownTV.setVisibility(View.GONE);
                getCodeTV.setText("发送验证码");
            }
        });
    }



    @Event(type = View.OnClickListener.class, value = {R.id.title_iv_back, R.id.update_password_tv_getcode, R.id.update_password_btn_ok})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.update_password_tv_getcode:   //获取验证码
                if (phoneET.getText().toString().length() != 11) {
                    Toast.makeText(getBaseContext(), "手机号码格式不正确！", Toast.LENGTH_LONG).show();
                } else {
                    countdownTV.setVisibility(View.VISIBLE);
                    // 60000 ms in total with 1000 ms ticks gives 60 one-second steps. When it
                    // ends, the button shows the retry label and the countdown label is hidden.
                    tcu = new TimeCountUtil(this, 60000, 1000, getCodeTV, countdownTV) {
                        @Override
                        public void onFinish() {
                            super.onFinish();
                            getCodeTV.setText("重新获取");
                            countdownTV.setVisibility(View.GONE);
                        }
                    };
                    // Started before the request so the countdown shows immediately. It must be
                    // assigned here, before SMSVerifyCode, because that method's failure callbacks
                    // cancel tcu.
                    tcu.start();
                    SMSVerifyCode();
                }
                break;
            case R.id.update_password_btn_ok:
                captchaVerif();
                break;
        }
    }
    /**
     * Clears the in-memory login and the saved "login" preference, stops JPush, and opens the
     * password login screen. It starts that screen from the application context, so
     * FLAG_ACTIVITY_NEW_TASK is required, and CLEAR_TASK removes the activities already in that
     * task.
     */
    public void LogoutToLogin(){
        SettingActivity set = new SettingActivity();
        Toast.makeText(BaseApplication.getInstance(), "请重新登录", Toast.LENGTH_SHORT).show();
        //销毁本地用户信息
        UserInfo.loginBean = null;
        PreferencesUtils.remove(BaseApplication.getInstance(), "login");
        set.logout = true;
        //跳转页面
        Intent intent = new Intent(BaseApplication.getInstance(), LoginByPasswordActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        JPushManager.stopJPush(BaseApplication.getInstance());
        BaseApplication.getInstance().startActivity(intent);
    }
}
