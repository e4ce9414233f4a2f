/*
 * Shows one driver's name and phone, received as the "driverId", "driverName" and "driverPhone"
 * extras, and lets the user call the driver or edit the details. initViews calls initData to
 * rebuild a DriverListBean.Driver from the extras before filling any view. That same object then
 * feeds the call popup and the extras sent to EditDriverInformationActivity. The popup is built on
 * the first tap of the phone row and reused after that. The edit screen is started for a result,
 * and this screen closes when it reports an edit or a delete.
 */
package com.drabevo.driver.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.DriverListBean;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.view.MyPopupWindow;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 司机信息
 */
public class DriverInformationActivity extends BaseActivity {

    // 标题
    @ViewInject(R.id.title_tv_title)
    FontTextView titleTV;
    // 编辑
    @ViewInject(R.id.title_tv_ctrl)
    FontTextView editTV;
    // 司机姓名
    @ViewInject(R.id.driver_info_tv_name)
    FontTextView nameTV;
    // 司机手机号
    @ViewInject(R.id.info_driver_tv_phone)
    FontTextView phoneTV;
    // 司机电话
    @ViewInject(R.id.info_driver_rl_phone)
    RelativeLayout callRL;
    // 司机自己标识
    @ViewInject(R.id.driver_info_tv_self)
    FontTextView isMeTV;
    // 拨打微企通电话popupwindow
    FontTextView sureTV;
    FontTextView cancelTV;
    FontTextView callPhoneTV;
    CallServiceTool CallTool;
    DriverListBean.Driver driver;
    @ViewInject(R.id.info_driver_iv_tel)
    ImageView telIcon;
    /**
     * Holds the "is" extra, which is -1 when absent; only the value 1063 changes the layout.
     */
    int is;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_driver_information_activity);
    }

    @Override
    protected void initViews() {
        CallTool = new CallServiceTool(this);
        editTV.setVisibility(View.VISIBLE);
        editTV.setText("编辑");
        titleTV.setText("司机信息");
        initData();
        // For 1063, isMeTV is shown and the edit control is hidden, so the edit screen cannot be
        // opened from here.
        if(is == 1063){
            isMeTV.setVisibility(View.VISIBLE);
            editTV.setVisibility(View.GONE);
        }
        // The placeholder name "未设置" is shown as an empty field rather than as text.
        if(!"未设置".equals(driver.getDriverName())){
            nameTV.setText(driver.getDriverName());
        }else {
            nameTV.setText("");
        }
        phoneTV.setText(driver.getPhone());
    }
    private void initData(){
        is = getIntent().getIntExtra("is",-1);
        // Driver is an inner class, so it needs an enclosing DriverListBean instance to be
        // created.
        driver = new DriverListBean().new Driver();
        Intent intent = getIntent();
        // driverId defaults to -1 when the extra is missing and is forwarded unchanged to the edit
        // screen.
        driver.setDriverId(intent.getIntExtra("driverId",-1));
        driver.setDriverName(intent.getStringExtra("driverName"));
        driver.setPhone(intent.getStringExtra("driverPhone"));

    }
    /**
     * Stays null until the phone row is first tapped.
     */
    MyPopupWindow popupWindow;
    /**
     * 初始化司机popupwindow
     */
    public void initPopupWindow() {
        // The popup spans the full width and wraps its content height; the three text views are
        // looked up inside its inflated view.
        popupWindow = new MyPopupWindow(this, R.layout.call_driver_popupwindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sureTV = (FontTextView)popupWindow.getView().findViewById(R.id.call_driver_popupwindow_tv_sure);
        cancelTV = (FontTextView)popupWindow.getView().findViewById(R.id.call_driver_popupwindow_tv_cancel);
        callPhoneTV = (FontTextView)popupWindow.getView().findViewById(R.id.call_driver_popupwindow_tv_phone);
        callPhoneTV.setText(driver.getPhone());
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls from the logged-in user's mobile to the driver's phone, passing the
                // driver's name, then closes the popup.
                CallTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), driver.getPhone(),driver.getDriverName());
                popupWindow.dismiss();
            }
        });
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    @Event(value = {
            R.id.title_iv_back, // 返回
            R.id.title_tv_ctrl, // 编辑
            R.id.info_driver_rl_phone // 电话
    },type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_driver_rl_phone: // 电话
                // The first tap builds the popup; every tap shows it centered relative to callRL
                // with no offset.
                if(popupWindow == null){
                    initPopupWindow();
                    popupWindow.showInWindow(callRL, Gravity.CENTER, 0, 0);
                }else {
                    popupWindow.showInWindow(callRL, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.title_iv_back: // 返回
                finish();
                break;
            case R.id.title_tv_ctrl: // 编辑
                Intent intent = new Intent(this, EditDriverInformationActivity.class);
                intent.putExtra("driverId" , driver.getDriverId());
                intent.putExtra("driverName" , driver.getDriverName());
                intent.putExtra("driverPhone",driver.getPhone());
                // Request code 1068 (EDITDRIVER) lets onActivityResult recognise the edit screen's
                // reply.
                startActivityForResult(intent, EDITDRIVER);
                break;
            default:
                break;
        }
    }

    private final int EDITDRIVER = 1068;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If either the "edit" or the "delete" flag is true, this screen closes, since the details
        // it shows may no longer match.
        if(requestCode == EDITDRIVER){
            boolean b = data.getBooleanExtra("edit", false);
            if(b){
                finish();
            }
            boolean b1 = data.getBooleanExtra("delete", false);
            if(b1){
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the CallServiceTool reference when the activity is destroyed.
        if(CallTool != null){
            CallTool = null;
        }
    }
}
