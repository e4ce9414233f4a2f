/*
 * Settings hub: a list of options, a logout button and, in the background, a location report. List
 * taps open the information, security, message-setting, help and about screens, or clear cached
 * files. Logout posts to the server through UserNet. On code 4000 it drops the login bean and its
 * saved preference, clears the cached position, resets push and restarts at the login screen with
 * a fresh task. A BaiduGPSManager delivers fixes to onSucceed, which reverse-geocodes them.
 * onGetReverseGeoCodeResult then calls UpPosition when the address or coordinates differ from the
 * saved ones. finish always returns RESULT_OK carrying the logout flag.
 */
package com.drabevo.driver.user.self;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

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
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.SettingOptionsAdapter;
import com.drabevo.driver.bean.LogoutBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.jpush.JPushManager;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.main.UpPosition;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.BaiduGPSManager;
import com.drabevo.driver.tool.VersionUtil;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.user.help.HelpAndFeedBackActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.utils.Utils;
import com.drabevo.driver.view.MyPopupWindow;
import com.drabevo.driver.view.ScrollListView;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements BaiduGPSManager.OnLocateListener,OnGetGeoCoderResultListener {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTv;
	
	@ViewInject(R.id.setting_btn_logout)
	FontButton logouBtn;
	
	@ViewInject(R.id.driver_lv_setting)
	ScrollListView settingLV;
	
	SettingOptionsAdapter adapter;
	MyPopupWindow popupWindow;
	/**
	 * Views of the update prompt; they are only set once initPopupWindow runs.
	 */
	FontTextView nowTV,newTV;
	FontButton updateBTN,layterBTN;
	
	private String address;
	/**
	 * Last fix from onSucceed, kept so onGetReverseGeoCodeResult can report the coordinates
	 * together with the address.
	 */
	private double Longitude, Latitude;
	BaiduGPSManager baiduLocation;
	/**
	 * Created lazily on the first lookup and released in onDestroy.
	 */
	private GeoCoder mSearch;

    /**
     * Becomes true only after a logout with code 4000; finish sends it back to the caller as the
     * "logout" extra.
     */
    public boolean logout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized with the application context before the layout is inflated
		// and before any GeoCoder is created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.driver_setting_activity);
		initBaiduLocation();
	}
	
	private void initBaiduLocation(){
		// This activity is the listener, so fixes and failures arrive in onSucceed and onFailed.
		baiduLocation = new BaiduGPSManager(this);
		baiduLocation.setOnLocateListener(this);
	}
	
	@Override
	protected void initViews() {
		titleTv.setText("设置");
		String[] options = getResources().getStringArray(R.array.user_setting_option);
		adapter = new SettingOptionsAdapter(this, options);
		settingLV.setAdapter(adapter);
		
		// Passes the installed version name to the adapter for display in the option list.
		adapter.update(VersionUtil.getVersionName(getApplicationContext()));
	}
	
	@Event(type=AdapterView.OnItemClickListener.class, value={R.id.driver_lv_setting})
	private void OnItemClick(AdapterView<?> parent,View view, int position, long id){
		Intent safetyIntent,infoIntent;
		Intent messageSettingIntent,aboutUsIntent;
        Intent help;
		// Positions follow the entry order of R.array.user_setting_option; reordering that array
		// changes which screen each row opens.
		switch (position) {
		case 0: //个人信息
			infoIntent = new Intent(this, InformationActivity.class);
			startActivity(infoIntent);
			break;
		case 1://账户安全
			safetyIntent = new Intent(this, SafetyActivity.class);
			startActivity(safetyIntent);
			break;
		case 2://消息设置
			messageSettingIntent = new Intent(this, MessageSettingActivity.class);
			startActivity(messageSettingIntent);
			break;
		case 3://清理缓存
			// Cache clearing lists the files, deletes each one, then lists them again. The
			// progress indicator is switched off and success shown when the second count is not
			// larger than the first: 5 files before and 0 after passes.
			pb.onOff();
			String[] file = Utils.queryAllFile(SettingActivity.this);
			for(int i=0;i<file.length;i++){
				Utils.delete(SettingActivity.this, file[i]);
			}
			String [] afterFile =Utils.queryAllFile(SettingActivity.this);
			if(afterFile.length<=file.length){
				pb.onOff();
				ToastUtil.show(SettingActivity.this, "清理缓存成功！", 1);
			}
			break;
		case 4://帮助反馈
		 help = new Intent(SettingActivity.this, HelpAndFeedBackActivity.class);
			startActivity(help);
			break;
		case 5://关于我们
			aboutUsIntent = new Intent(this, AboutUsActivity.class);
			startActivity(aboutUsIntent);
			break;
		default:
			break;
		}
	}
	
	@Event(type=View.OnClickListener.class, value={R.id.title_iv_back, R.id.setting_btn_logout})
	private void onClick(View v){
		switch (v.getId()) {
		case R.id.title_iv_back: //返回
			finish();
			break;
		case R.id.setting_btn_logout://注销
			logout();
			break;
		default:
			break;
		}
	}
	
	public void logout(){
		// With no logged-in user the button does nothing, and no progress is shown.
		if(UserInfo.loginBean != null){
            String customerId = UserInfo.loginBean.getSource().getUserId();
            String accessToken = UserInfo.loginBean.getSource().getAccessToken();
			UserNet userNet = new UserNet();
			pb.onOff();
			// The logged-in user's id is sent both as the customer being logged out and as the
			// authenticating customer.
			userNet.logout(customerId,accessToken,UserInfo.loginBean.getSource().getUserId(), new MyCallBack<LogoutBean>(){
				@Override
				public void onSuccess(LogoutBean result) {
					super.onSuccess(result);
					pb.onOff();
					if(result.getCode() == 4000){
                        logout = true;
						UserInfo.loginBean = null;
						PreferencesUtils.remove(SettingActivity.this, "login");
						DataConstant.isSavePay = false;
						// Clearing the saved position means the next reverse-geocode result will
						// not match the saved values in onGetReverseGeoCodeResult.
						PreferencesUtils.putString(getApplicationContext(), "lon", "");
						PreferencesUtils.putString(getApplicationContext(), "lat", "");
						PreferencesUtils.putString(getApplicationContext(), "address", "");
						JPushInterface.init(getApplicationContext());
						// MainActivity's listener would register push for the user just logged out.
						JPushManager.getManager(getApplicationContext()).setOnSetAliasSuccessListener(null);
						// The alias is set to the literal text "null", after the success listener
						// was removed.
						JPushManager.getManager(getApplicationContext()).setAlias("null");
						JPushManager.clearAll(getApplicationContext());
						Intent intent = new Intent(SettingActivity.this, LoginByPasswordActivity.class);
						// NEW_TASK with CLEAR_TASK empties the back stack, so back from the login
						// screen cannot return to logged-in screens.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						// finish here passes logout=true back to the caller through the overridden
						// finish.
						finish();
					}else{
						ToastUtil.show(SettingActivity.this.getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT);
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
	
	/**
	 * 提示更新信息框
	 */
	public void initPopupWindow(){
		popupWindow = new MyPopupWindow(this, R.layout.driver_dialog, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		nowTV = (FontTextView) popupWindow.getView().findViewById(R.id.check_update_popupwindow_tv_now);
		newTV = (FontTextView) popupWindow.getView().findViewById(R.id.check_update_popupwindow_tv_new);
		nowTV.setText("");
		updateBTN = (FontButton) popupWindow.getView().findViewById(R.id.check_update_popupwindow_btn_update);
		layterBTN = (FontButton) popupWindow.getView().findViewById(R.id.check_update_popupwindow_btn_later);
		updateBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { //点击关闭
				popupWindow.dismiss();
			}
		});
		layterBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { //点击关闭
				popupWindow.dismiss();
			}
		});
	}
	
	@Override
	protected void onStop() {
		// Location updates are stopped whenever the screen leaves the foreground.
		baiduLocation.stopBaiduGPS();
		super.onStop();
	}
	
	@Override
	public void finish() {
        // Every exit, including the back arrow, reports RESULT_OK; the "logout" extra stays false
        // unless logout succeeded.
        Intent data = new Intent();
        data.putExtra("logout",logout);
        setResult(RESULT_OK,data);
		super.finish();
	}

	@Override
	public void onSucceed(BDLocation bdLocation) {
		// A fix is used only when it is non-null and a user is logged in; the coordinates are
		// stored before the lookup so the result callback can send them.
		if(bdLocation != null){
			if(UserInfo.loginBean != null){
				Longitude = bdLocation.getLongitude();
				Latitude =  bdLocation.getLatitude();
				searchLocateAddress(Latitude, Longitude);
			}
		}
	}

	@Override
	public void onFailed(String errMsg) {}
	
	/**
	 * 获取地址
	 * 
	 * @param lat
	 * @param lon
	 */
	private void searchLocateAddress(double lat, double lon) {
		if (mSearch == null) {
			// 创建地理编码检索实例
			mSearch = GeoCoder.newInstance();
			// 设置地理编码检索监听者
			mSearch.setOnGetGeoCodeResultListener(this);
		}
		// 发起反地理编码请求(经纬度->地址信息)
		LatLng ptCenter = new LatLng(lat, lon);
		// One GeoCoder is reused for each lookup. The address arrives later through
		// onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed lookup gives an empty address, which is still compared and may be
		// uploaded.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			address = "";
		} else {
			address = result.getAddress();
		}
		// Upload needs both a new address and a change in at least one coordinate. Same
		// coordinates with a new address: no upload. A moved point with the same address: no
		// upload. A moved point with a new address: upload.
		if (!address.equals(PreferencesUtils.getString(getApplicationContext(), "address")) && !(String.valueOf(Longitude).equals(PreferencesUtils.getString(getApplicationContext(), "lon")) && 
				String.valueOf(Latitude).equals(PreferencesUtils.getString(getApplicationContext(), "lat")))) {
			UpPosition.position(getApplicationContext(), Longitude, Latitude, address);
		}
	}
	
	@Override
	protected void onDestroy() {
		// The GeoCoder is released and cleared before super.onDestroy.
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
}
