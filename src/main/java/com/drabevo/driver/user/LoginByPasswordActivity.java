/*
 * Phone-and-password login screen that also routes to SMS login, registration and password reset.
 * The login button checks the phone and password and sends them with the current Latitude and
 * Longitude. On a 4000 result it stores the parsed LoginBean in UserInfo.loginBean, saves the raw
 * JSON to preferences under "login" and switches to MainActivity. As a Baidu locate listener it
 * updates the coordinates and starts a reverse geocode, whose result decides whether
 * UpPosition.position is called. A RESULT_OK from the registration flow also finishes this screen.
 */
package com.drabevo.driver.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.config.ConfigFile;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.jpush.ExampleUtil;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.main.UpPosition;
import com.drabevo.driver.tool.BaiduGPSManager;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;

/**
 * 使用密码登陆
 *
 */
public class LoginByPasswordActivity extends BaseActivity implements BaiduGPSManager.OnLocateListener,
        OnGetGeoCoderResultListener {
    /**
     * These views are looked up in initViews with findViewById rather than injected.
     */
    private FontEditText UserName;
    private FontEditText Password;
    private FontButton login;
    private CheckBox isVisble;
    private String getUserName;
    private String getPassword;
    private String address;
    /**
     * Request code for the registration flow started with startActivityForResult; onActivityResult
     * does not compare against it.
     */
    private final int SELECT_ROLE = 2025;
    LoginBean bean;
    /**
     * Static handle to the most recently created instance, set in onCreate.
     */
    public static LoginByPasswordActivity loginByPass;
    /**
     * Both coordinates stay 0.0 until onSucceed stores a fix; they go into the login request and
     * are passed to the SMS login screen as extras.
     */
    private double Latitude;
    private double Longitude;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu map SDK is initialized with the application context before the layout is set
        // and before searchLocateAddress creates a GeoCoder.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.driver_loginbypass_activity);
        loginByPass = this;
    }

    @Override
    protected void initViews() {
        UserName = (FontEditText) findViewById(R.id.login_phone_number);
        Password = (FontEditText) findViewById(R.id.login_password);
        login = (FontButton) findViewById(R.id.login_btn);
        isVisble = (CheckBox) findViewById(R.id.login_isvisble);

        isVisble();
    }
    /**
     * SMS login receives the current coordinates. Registration is started for a result so that
     * onActivityResult can close this screen.
     */
    @Event(value = { R.id.login_loginbymobilenum, R.id.login_freeregister,
            R.id.login_forgetpassword,R.id.login_btn }, type = View.OnClickListener.class)
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                getUserInfo();
                break;
            case R.id.login_loginbymobilenum:// 通过短信登陆
                Intent bySms = new Intent(this, LoginBySMSActivity.class);
                bySms.putExtra("Latitude",Latitude);
                bySms.putExtra("Longitude",Longitude);
                startActivity(bySms);
                break;
            case R.id.login_freeregister:// 免费注册
                Intent register = new Intent(this, SelectRoleActivity.class);
                startActivityForResult(register, SELECT_ROLE);
                break;
            case R.id.login_forgetpassword:// 忘记密码
                Intent forgetpassword = new Intent(this, ForgetPassWordActivity.class);
                startActivity(forgetpassword);
                break;
        }
    }

    /**
     * 设置密码是否可见
     */
    private void isVisble() {
        isVisble.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    Password.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                } else {
                    Password.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
            }
        });
    }
    /**
     * The phone must have at least 11 characters and pass IsMobileNo.isMobileNum; an empty
     * password gets its own toast, and any non-empty password is accepted. On success, pb.onOff()
     * is called here and matched by one call in either LoginByPassword callback.
     */
    private void getUserInfo() {
        getUserName = UserName.getText().toString().trim();
        getPassword = Password.getText().toString().trim();
        if (getUserName.length() != 0 && getUserName.length() >= 11 && IsMobileNo.isMobileNum(getUserName)) {
            if (getPassword.length() == 0) {
                ToastUtil.show(LoginByPasswordActivity.this,"请输入密码！",1);
            } else {
                pb.onOff();
                // The button background switches to the clicked-state shape while the request is
                // out.
                login.setBackgroundResource(R.drawable.blue_btn_click_shape);
                LoginByPassword(getUserName,getPassword);// 请求后台登陆
            }
        } else {
            ToastUtil.show(LoginByPasswordActivity.this, "请重新输入手机号！", 1);
        }
    }
    /**
     * Posts the credentials with fixed DeviceCategory 2 and RoleCategory 6 plus the current
     * coordinates; the raw response string is parsed here with GsonTool rather than through
     * MyCallBack.
     */
    public void LoginByPassword(String getUserName,String getPassword) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserName",getUserName);
        map.put("Password",getPassword);
        map.put("DeviceCategory", 2);
        map.put("RoleCategory", 6);
        map.put("Latitude",Latitude);
        map.put("Longitude",Longitude);
        XUtilHttp.Post(UrlConstant.LoginByPassword, map,
                new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        Log.e("登录", result);
                        pb.onOff();
                        bean = GsonTool.fromJson(result, LoginBean.class);
                        // 4000 is the only success path; any other code shows the server's
                        // ResultMessage and keeps the user on this screen.
                        if (bean.getCode() == 4000) {
                            UserInfo.loginBean = bean;
                            new ConfigFile(LoginByPasswordActivity.this);
                            saveInfo(result);
                            startActivityBySend();
                        } else {
                            ToastUtil.show(LoginByPasswordActivity.this, bean.getResultMessage(), 1);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A request failure closes the pb pairing and shows a generic
                        // check-your-network toast.
                        pb.onOff();
                        ToastUtil.show(LoginByPasswordActivity.this,"网络请求失败,请先检查网络！",1);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException arg0) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
    }

    /**
     * finish() removes this login screen from the back stack, so pressing back in MainActivity
     * does not return here.
     */
    public void startActivityBySend() {
        Intent main = new Intent(this, MainActivity.class);
        startActivity(main);
        finish();
    }

    public void saveInfo(String info) {
        Log.e("info", info);
        // Stores the full login response JSON under preference key "login".
        PreferencesUtils.putString(this,"login",info);
    }
    /**
     * 百度位置监听
     */
    @Override
    public void onSucceed(BDLocation bdLocation) {
        // Coordinates update only when UserInfo.loginBean is already set; before that, fixes are
        // ignored and the login request carries whatever values the fields hold, 0.0 by default.
        if (bdLocation != null && UserInfo.loginBean != null) {
            Longitude = bdLocation.getLongitude();
            Latitude = bdLocation.getLatitude();
            searchLocateAddress(Latitude, Longitude);

        }
    }

    @Override
    public void onFailed(String errMsg) {
    }

    /**
     * 上传司机位置
     */
    private void searchLocateAddress(double lat, double lon) {
        // A new GeoCoder is made for each fix; the address arrives asynchronously in
        // onGetReverseGeoCodeResult, where the upload is decided.
        GeoCoder mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        LatLng ptCenter = new LatLng(lat, lon);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A null or failed lookup falls back to an empty address, so the comparison below never
        // calls equals on null.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            address = result.getAddress();
        } else {
            address = "";
        }
        // 判断地址和经纬度是否与之前相同
        if (!address.equals(PreferencesUtils.getString(getApplicationContext(), "address"))
                && !(String.valueOf(Longitude).equals(PreferencesUtils.getString(getApplicationContext(), "lon"))
                && String.valueOf(Latitude).equals(PreferencesUtils.getString(getApplicationContext(), "lat")))) {
            // Uploads only when the address differs from the stored "address" and the coordinates
            // do not both match the stored "lon"/"lat" strings. Example: stored lon 120.1 and lat
            // 30.2. A fix at that same point with a new address is skipped, a moved fix with the
            // same address is skipped, and only a moved fix with a new address is sent.
            UpPosition.position(getApplicationContext(), Longitude, Latitude, address);
        }
    }

    /**
     * 极光推送
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    /**
     * Intent extra keys read by MessageReceiver.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on MESSAGE_RECEIVED_ACTION; the extras line is appended only when
            // ExampleUtil.isEmpty reports it as non-empty.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                }
            }
        }
    }
    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Any RESULT_OK closes this screen whatever the request code; the registration flow is the
        // only one started for a result here.
        if (arg1 == RESULT_OK) {
            finish();
        }
    }
}
