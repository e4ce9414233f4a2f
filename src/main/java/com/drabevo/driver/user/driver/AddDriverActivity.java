/*
 * Collects a new driver's name, phone and SMS code for the logged-in account, first requesting the
 * code and then submitting a create-driver request. Clicks are routed through onClick: getCaptcha
 * posts the phone number and, on result code 4000, starts a 60-second countdown on the get-code
 * text. addDriver validates the fields, posts them, and on code 4000 opens
 * AddDriverSuccessActivity with the phone and name, then closes this screen. Both requests read
 * the user id and other identity values from UserInfo.loginBean, so it must already hold the login
 * result.
 */
package com.drabevo.driver.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CreateDriverBean;
import com.drabevo.driver.bean.SMSVerifyCodeBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.TimeCountUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 增加司机
 */
public class AddDriverActivity extends BaseActivity {
    // 标题栏
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;
    // 司机姓名
    @ViewInject(R.id.add_driver_et_name)
    FontEditText nameET;
    // 司机手机
    @ViewInject(R.id.add_driver_et_phone)
    FontEditText phoneET;
    // 验证码
    @ViewInject(R.id.add_driver_et_captcha)
    FontEditText captchaET;
    // 获取验证码
    @ViewInject(R.id.add_driver_tv_getcaptcha)
    FontTextView getCaptchaTV;
    // 确定
    @ViewInject(R.id.add_driver_btn_ok)
    FontButton okBTN;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_driver_add_activity);
    }

    @Override
    protected void initViews() {
        titleTV.setText("增加司机");
    }

    /**
     * 添加司机
     */
    public void addDriver(){
        final String name = nameET.getText().toString();
        final String phone = phoneET.getText().toString();
        String captcha = captchaET.getText().toString();
        // The checks run in this order: empty name, empty phone, empty code, length not 11, then
        // IsMobileNo. The first failure shows a toast and returns before any request is sent; for
        // example, "1380013800" (10 digits) stops at the length check.
        if (name == null || name.equals("")) {
            Toast.makeText(getBaseContext(), "司机姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (phone == null || phone.equals("")) {
            Toast.makeText(getBaseContext(), "手机号码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (captcha == null || captcha.equals("")) {
            Toast.makeText(getBaseContext(), "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if(phone.length()!=11){
            Toast.makeText(getBaseContext() ,"手机号码格式不正确！" , Toast.LENGTH_SHORT).show();
            return ;
        }
        if(!IsMobileNo.isMobileNum(phone)){
            Toast.makeText(getBaseContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        // CustomerId and AuthenticationCustomerId both carry the logged-in user's id, and
        // AccessToken comes from the same login source.
        Map<String, Object> map = new HashMap<String, Object>();
        String customerId = UserInfo.loginBean.getSource().getUserId();
        map.put("DriverName", name);
        map.put("DriverPhone", phone);
        map.put("Captcha", captcha);
        map.put("CustomerId", customerId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        // This pb.onOff call is matched by a second call in whichever callback runs, onSuccess or
        // onError.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.CreateDriver, map, new MyCallBack<CreateDriverBean>() {
            @Override
            public void onSuccess(CreateDriverBean result) {
                super.onSuccess(result);
                pb.onOff();
                // Only result code 4000 is treated as success; any other code just shows the
                // server's message.
                if (result.getCode() == 4000) {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(AddDriverActivity.this, AddDriverSuccessActivity.class);
                    // The name and phone are declared final so this callback can capture them, and
                    // they are passed as the "phone" and "name" extras that
                    // AddDriverSuccessActivity reads.
                    intent.putExtra("phone", phone);
                    intent.putExtra("name" , name);
                    startActivity(intent);
                    // Closes the form so that pressing back from the success screen does not
                    // return to it.
                    finish();
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    // Re-enables the OK button so the user can submit again after a rejected
                    // request.
                    okBTN.setEnabled(true);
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
     * 获取验证码
     */
    public void getCaptcha() {
        String CustomerId = null;
        if (UserInfo.loginBean != null) {
            CustomerId = UserInfo.loginBean.getSource().getUserId();
        }
        // Only the length is checked here, unlike addDriver, which also runs IsMobileNo on the
        // number.
        if (phoneET.getText().toString().length() != 11) {
            Toast.makeText(getBaseContext() ,"手机号码格式不正确！" , Toast.LENGTH_LONG).show();
            return ;
        }
        int roleId = UserInfo.loginBean.getSource().getRoleId();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("MobileNo", phoneET.getText().toString());
        map.put("RoleId", roleId);
        map.put("SceneCategory", 5);
        map.put("CustomerId", CustomerId);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.SMSVerifyCode, map, new MyCallBack<SMSVerifyCodeBean>() {
            @Override
            public void onSuccess(SMSVerifyCodeBean result) {
                super.onSuccess(result);
                if (result.getCode() == 4000) {
                    // 60000 ms total with a 1000 ms interval gives 60 ticks on getCaptchaTV. When
                    // it finishes, the text becomes "重新获取" so that a new code can be requested.
                    TimeCountUtil tcu = new TimeCountUtil(AddDriverActivity.this, 60000, 1000, getCaptchaTV) {
                        @Override
                        public void onFinish() {
                            getCaptchaTV.setText("重新获取");
                        }
                    };
                    tcu.start();
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * xUtils binds these three view ids to this method. The OK case shows the "submitted" toast
     * before addDriver validates, so it appears even when validation then stops the request.
     */
    @Event(value = {
            R.id.add_driver_tv_getcaptcha, // 获取验证码
            R.id.add_driver_btn_ok,  // 确定
            R.id.title_iv_back // 返回
    },type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_driver_tv_getcaptcha:// 获取验证码
                getCaptcha();
                break;
            case R.id.add_driver_btn_ok: // 确定
                ToastUtil.show(getBaseContext() , "您的数据已经提交" , Toast.LENGTH_SHORT);
                addDriver();
                break;
            case R.id.title_iv_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1061: when a result arrives with this code, this screen closes.
     */
    private final int ADDDRIVERSUCCESS = 1061;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADDDRIVERSUCCESS) {
            finish();
        }
    }
}
