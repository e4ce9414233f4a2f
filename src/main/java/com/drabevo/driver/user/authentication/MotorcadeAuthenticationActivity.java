/*
 * Second step of fleet authentication: gathers a company name, a business licence photo and a road
 * operating permit photo, then submits them along with the driver name and ID card handed over
 * from the first step. Each photo is picked in SelectPicActivity; onActivityResult scales it,
 * Base64-encodes it and stores it with its file extension in fields that MotorcadeAuthentication
 * later reads, so both photos must be picked before a submit is sent. On code 4000 it opens
 * SubmittedActivity, sets RESULT_OK and finishes, which lets the calling screen finish too.
 * initAutherizing and initAutherizeFaild lock the form and reload the stored company name through
 * getAuthenticationModel.
 */
package com.drabevo.driver.user.authentication;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.AuthenticationBean;
import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.bean.MotorcadeAuthenticationModelBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.VerifyIDUtils;
import com.drabevo.driver.tool.activity.SelectPicActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MotorcadeAuthenticationActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;//标题栏
	@ViewInject(R.id.motorcade_authentication_tv_state)
	FontTextView stateTV;//提示文字
	@ViewInject(R.id.my_authentication_btn_submit)
	FontButton submitBTN;
	@ViewInject(R.id.motorcade_authentication_et_name)
	FontEditText nameET;
	@ViewInject(R.id.motorcade_authentication_et_license)
	FontTextView licenseET;
	@ViewInject(R.id.motorcade_authentication_iv_license)
	ImageView licenseIV;
	@ViewInject(R.id.motorcade_authentication_et_road)
	FontTextView roadET;
	@ViewInject(R.id.motorcade_authentication_iv_road)
	ImageView roadIV;
	
	
	
	/**
	 * Base64 text of the chosen business licence photo; it stays null until a pick succeeds, and
	 * the submit is refused while it is null or empty.
	 */
	String licensePic;
	/**
	 * File extension taken from the licence photo path, sent as ImageFileExtend.
	 */
	String imgType;
	String RoadManagementImage;//道路经营许可证图片
	String RoadManagementExtend;//道路经营许可证 图片后缀
	
	private final int SELECTPIC = 1065;//选择营业执照图片
	private final int SELECTSITE = 1066;//选择车辆战位图片
	/**
	 * Request code for SubmittedActivity; onActivityResult has no case for it.
	 */
	private final int SUBMIT = 1099;//提交完成对话框
	private final int SELECT_ROAD_LICENSE = 2498;//选择道路经营许可证
	
	
	String ImageFileExtend;//营业执照图片类型
	
	
	String DistrictID;//区域ID
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_authentication_motorcade_activity);
		LoginBean loginBean = UserInfo.loginBean;
	}

	@Override
	protected void initViews() {
		titleTV.setText("我的认证");
		initUnautherized();
	}
	
	/**
	 * 初始化未认证状态
	 */
	public void initUnautherized(){
		// Editable state: inputs enabled, licence picker icon shown and status text hidden.
		nameET.setEnabled(true);
		licenseIV.setVisibility(View.VISIBLE);
		licenseET.setEnabled(true);
		stateTV.setVisibility(View.GONE);
		submitBTN.setText("提交审核");
	}
	
	/**
	 * 认证中
	 */
	public void initAutherizing(){
		// Locks the inputs and hides the picker icon, then asks the server for the saved data to
		// show.
		nameET.setEnabled(false);
		licenseIV.setVisibility(View.GONE);
		licenseET.setEnabled(false);
		stateTV.setVisibility(View.VISIBLE);
		stateTV.setText("正在审核请您稍后");
		submitBTN.setText("去看看货源");
		
		getAuthenticationModel();
	}
	/**
	 * 认证失败
	 */
	public void initAutherizeFaild(){
		nameET.setEnabled(false);
		licenseIV.setVisibility(View.GONE);
		licenseET.setEnabled(false);
		stateTV.setVisibility(View.VISIBLE);
		stateTV.setText("审核失败，请重新填写公司信息");
		submitBTN.setText("重新填写认证信息");
		
		getAuthenticationModel();
	}
	/**
	 * 提交车队认证
	 */
	public void MotorcadeAuthentication(){
		// nameET holds the company name here; the driver name and ID card come from the first
		// step's intent extras.
		String name = nameET.getText().toString();
		String driverName = getIntent().getStringExtra("name");
		String idCard = getIntent().getStringExtra("idCard");
		
		// The checks run in this order: ID card, licence photo, road permit photo. Each failure
		// shows a toast and sends nothing.
		if(VerifyIDUtils.IDCardVerify(idCard)){
			if(licensePic==null || "".equals(licensePic)){
				Toast.makeText(getBaseContext(), "请选择企业营业执照相片！", Toast.LENGTH_SHORT).show();
			}else{
				// Both save flags are always sent as 1 from this method.
				int isSaveImage = 1;
				if(StringUtil.isEmpty(RoadManagementImage)){
					Toast.makeText(getBaseContext(), "请选择道路经营许可证照片！", Toast.LENGTH_SHORT).show();
				}else{
					int IsSaveRoadManagement = 1;//是否保存道路经营许可证
					Map<String , Object> map = new HashMap<String, Object>();
					String customerId = UserInfo.loginBean.getSource().getUserId();
					map.put("CustomerId", customerId);
					map.put("DriverName", driverName);
					map.put("IdentityCard", idCard);
					map.put("CompanyName", name);
					map.put("RoadManagementImage", RoadManagementImage);
					map.put("RoadManagementExtend", RoadManagementExtend);
					map.put("IsSaveRoadManagement", IsSaveRoadManagement);
					map.put("ImageFile", licensePic);
					map.put("ImageFileExtend", imgType);
					map.put("IsSaveImage", isSaveImage);
					map.put("AuthenticationCustomerId", customerId);
					map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
					// Matched by one pb.onOff() in each callback below.
					pb.onOff();
					
					
					XUtilHttp.Post(UrlConstant.SaveFleetAuthentication
							, map
							, new MyCallBack<AuthenticationBean>(){
						@Override
						public void onSuccess(AuthenticationBean result) {
							super.onSuccess(result);
							pb.onOff();
							if(result.getCode() == 4000){
								Intent intent = new Intent(MotorcadeAuthenticationActivity.this,SubmittedActivity.class);
						        // onActivityResult has no SUBMIT case. setResult(-1) equals
						        // RESULT_OK, so when this screen finishes,
						        // EnterprisePersonAuthenticationActivity receives it and finishes
						        // too.
						        startActivityForResult(intent, SUBMIT);
						        setResult(-1);
						        finish();
							}else{
								Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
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
		}else{
			Toast.makeText(getBaseContext(), "您输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取认证数据
	 */
	public void getAuthenticationModel() {
		// The same user id is sent both as CustomerId and as AuthenticationCustomerId.
		Map<String , Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		
		XUtilHttp.Post(UrlConstant.AuthenticationModel
				, map
				, new MyCallBack<MotorcadeAuthenticationModelBean>(){
			@Override
			public void onSuccess(MotorcadeAuthenticationModelBean result) {
				super.onSuccess(result);
				if(result.getCode() == 4000){
					// Only the company name comes back; the licence field gets a fixed label
					// because no photo is loaded into it.
					nameET.setText(result.getSource().getAuthenticationInfoList().getCompanyName());
					licenseET.setText("营业执照照片");
				}else{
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
	 * Clicks on the listed ids arrive here; only the ids with a case below trigger an action.
	 */
	@Event({R.id.title_iv_back,R.id.my_authentication_btn_submit,R.id.motorcade_authentication_et_license,
		R.id.motorcade_authentication_et_road,R.id.motorcade_authentication_et_site})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back: {
			finish();
			break;
		}
		case R.id.my_authentication_btn_submit: {
			MotorcadeAuthentication();
			break;
			
		}
		case R.id.motorcade_authentication_et_license: {//营业执照
			// SelectPicActivity is expected to return the chosen file's path in the "photo_path"
			// extra.
			Intent intent = new Intent(this, SelectPicActivity.class);
			startActivityForResult(intent, SELECTPIC);
			break;
		}
		case R.id.motorcade_authentication_et_road: {//道路经营许可证照片
			Intent roadIntent = new Intent(this, SelectPicActivity.class);
			startActivityForResult(roadIntent, SELECT_ROAD_LICENSE);
			break;
		}
		
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent data) {
		super.onActivityResult(arg0, arg1, data);
		// Only RESULT_OK is handled, so a cancelled pick keeps whatever photo was chosen before.
		if (arg1 == RESULT_OK) {
			switch (arg0) {

			case SELECTPIC: {//选择营业执照图片
				if (data != null) {
					String path = data.getStringExtra("photo_path");
					// The photo is scaled with 600 by 600 bounds before encoding, which keeps the
					// Base64 request field smaller than the full-size image.
					Bitmap bitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
					licensePic = PhotoUtil.bitmapToBase64(bitmap);
					imgType = StringUtil.getExtend(path);
					// The label changes only when encoding gave a value; the road permit branch
					// checks with StringUtil.isEmpty instead, so an empty string is also rejected
					// there.
					if(licensePic!=null){
						licenseET.setText("已选择营业执照");
					}
				}
				break;
			}
			case SELECT_ROAD_LICENSE:{//选择道路经营许可证
				if (data != null) {
					String path = data.getStringExtra("photo_path");
					Bitmap bitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
					RoadManagementImage = PhotoUtil.bitmapToBase64(bitmap);
					// The extension goes into RoadManagementExtend, which is sent next to the
					// image in the submit map.
					RoadManagementExtend = StringUtil.getExtend(path);
					if(!StringUtil.isEmpty(RoadManagementImage)){
						roadET.setText("已选择道路经营许可证照片");
					}
				}
				break;
			}

			default:
				break;
			}
		}
	}

	

}
