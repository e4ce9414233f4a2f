/*
 * Shows one goods listing, fetched from the server by the id in the launch intent, and lets a
 * driver call the shipper, open the shipper's profile, view photos, share, or ask to carry the
 * goods. initViews reads the intent extras, starts a vehicle-count query through the carriage
 * helper with this activity as its callback, and posts the details request. The details reply
 * fills the views and stores the goods record that the call and carry actions need. Both carry
 * paths, the car-source picker or the direct request used when where is 1, end by returning
 * RESULT_OK and closing. Every request reads the login record in UserInfo.loginBean.
 */
package com.drabevo.driver.user.goods.resources;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.CarSourceIdBean;
import com.drabevo.driver.bean.GoodsInformation;
import com.drabevo.driver.bean.GoodsPageListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.umeng.UMengShareActivity;
import com.drabevo.driver.user.carry.CarriageToCarSourceListActivity;
import com.drabevo.driver.user.carry.CarryNet;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.CircleImageViewNew;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.WScrollView;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 货源详情
 */
@SuppressLint("NewApi")
public class GoodsDetailsActivity extends BaseActivity implements Interface.OnSuccess {
	/**
	 * Listing id from the "Id" extra, 0 if absent; sent with the details request, the car-source
	 * request and the share screen.
	 */
	int goodsId;
	/**
	 * From the "where" extra; 1 makes the carry button post the request directly, and any other
	 * value opens the car-source picker.
	 */
	int where;
	boolean isWaybill;
	@ViewInject(R.id.goods_details_sv_main)
	WScrollView mainWSV;
	@ViewInject(R.id.goods_details_tv_start)
	FontTextView startTV;
	@ViewInject(R.id.goods_details_tv_end)
	FontTextView endTV;
	@ViewInject(R.id.goods_detail_tv_type)
	FontTextView goodsTypeTV;
	@ViewInject(R.id.goods_detail_tv_goods_name)
	FontTextView goodsNameTV;
	@ViewInject(R.id.goods_details_tv_departuretime)
	FontTextView departureTimeTV;
	@ViewInject(R.id.goods_detail_tv_weight)
	FontTextView weightTV;
	@ViewInject(R.id.goods_detail_tv_num)
	FontTextView goodsNumTV;
	@ViewInject(R.id.goods_details_tv_remark)
	FontTextView remarkTV;
	@ViewInject(R.id.goods_details_tv_freight)
	FontTextView freightTV;
	@ViewInject(R.id.goods_detail_tv_worth)
	FontTextView worthTV;
	@ViewInject(R.id.goods_detail_tv_need_premium)
	FontTextView needPremiumTV;
	@ViewInject(R.id.goods_detail_tv_premium)
	FontTextView premiumTV;
	@ViewInject(R.id.goods_detail_tv_total)
	FontTextView totalTV;
	@ViewInject(R.id.goods_details_tv_car)
	FontTextView typeTV;
	@ViewInject(R.id.goods_details_tv_car)
	FontTextView carTV;
	@ViewInject(R.id.goods_details_tv_name)
	FontTextView nameTV;
	@ViewInject(R.id.goods_detail_tv_create_time)
	FontTextView createOnTV;
	@ViewInject(R.id.goods_details_iv_photo)
	XCRoundRectImageView goodsPhotoIV;
	@ViewInject(R.id.goods_details_carriage)
	FontButton carryBTN;


	@ViewInject(R.id.goods_details_civ_head)
	CircleImageViewNew headCIV;

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;

	@ViewInject(R.id.goods_details_ll_bottom)
	LinearLayout bottomLayout;
	/**
	 * Vehicle count delivered through onSuccess(T); it stays 0 until that callback runs, and 0
	 * makes a carry tap show the publish-vehicle dialog.
	 */
	int VehicleSize;
	/**
	 * Shipper and goods photo URLs kept for the full-size viewer; both stay null until a
	 * successful details reply, so an earlier tap passes null.
	 */
	String OwnerHeadimg;
	String GoodsHeadimg;
	
	@ViewInject(R.id.title_iv_message)
	ImageView shareIV;
	@ViewInject(R.id.title_add_layout)
	LinearLayout shareLL;
	/**
	 * Null until the details reply has code 4000; the call and carry actions do nothing while it
	 * is null.
	 */
	GoodsInformation.GoodsInfos goods;
	/**
	 * Shipper id passed to the owner info screen; it is 0 if tapped before the details arrive.
	 */
	int customerId;
	int carSourceId;
	MyDialog dialog;
	int CustomerRoleId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_goods_details_activity);
	}

	@Override
	protected void initViews() {
		shareLL.setVisibility(View.VISIBLE);
		shareIV.setBackgroundResource(R.drawable.ico_share);
		goodsId = getIntent().getIntExtra("Id", 0);
		where = getIntent().getIntExtra("where", 0);
		// For where == 1 the carry button calls wantCarry directly, so the car source id is
		// fetched now. carSourceId stays 0 until a reply with code 4000 arrives; a carry tap
		// while it is 0 asks again.
		if(where==1){
			carryBTN.setText("我要承运");
			getCarriersCarSource(where);
		}
		// A true "isWaybill" extra hides the whole bottom bar, carry button included.
		isWaybill = getIntent().getBooleanExtra("isWaybill", false);
		if (isWaybill) {
			bottomLayout.setVisibility(View.GONE);
		}
		titleTV.setText("货源详情");
		shareIV.setVisibility(View.VISIBLE);
		shareIV.setBackgroundResource(R.drawable.ico_share);
		// The helper receives this activity as its Interface.OnSuccess listener, which is how
		// VehicleSize gets set.
		carriage.init(GoodsDetailsActivity.this);
		carriage.getCarCarriageList(0, 1);
		getGoodsInformation();
	}
 /**
  * pb.onOff runs once before the post and once in each callback, so every request pairs its two
  * calls.
  */
 public void getGoodsInformation(){
	 Map<String,Object> map=new HashMap<String, Object>();
	 map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
	 map.put("Id",goodsId);
	 map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
	 pb.onOff();
	 XUtilHttp.Post(UrlConstant.GoodsInformation, map, new MyCallBack<GoodsInformation>(){
	    public void onSuccess(GoodsInformation result){
	    	super.onSuccess(result);
	    	pb.onOff();
	    	// Code 4000 means success here; any other code only shows the server's message.
	    	if(result.getCode()==4000){
	    		CustomerRoleId=result.getSource().getCustomerRoleId();
	    		goods=result.getSource();
	    		customerId=goods.getCustomerId();
	    		nameTV.setText(goods.getShipper());
	    		startTV.setText(goods.getStartAddress());
	    		endTV.setText(goods.getEndAddress());
	    		goodsTypeTV.setText(goods.getGoodsType().getTypeName());
	    		goodsNameTV.setText(goods.getGoodsName().getGoodsName());
	    		departureTimeTV.setText(StringUtil.appand(goods.getPublishDate()));
	    		// A unit of "m3" is shown as 方; other units are shown as sent, e.g. value 20 with
	    		// unit "吨" gives "20吨".
	    		if("m3".equals(goods.getGoodsType().getUnit())){
	    			weightTV.setText(StringUtil.appand(goods.getGoodsType().getUnitValue(), "方"));
	    		}else{
	    			weightTV.setText(StringUtil.appand(goods.getGoodsType().getUnitValue(), goods.getGoodsType().getUnit()));
	    		}
	    		goodsNumTV.setText(goods.getGoodsNo());
	    		remarkTV.setText(goods.getRemark());
	    		BigDecimal worth=new BigDecimal(goods.getWorth());
	    		BigDecimal freight=new BigDecimal(goods.getAmount());
	    		BigDecimal premium=new BigDecimal(goods.getInsuranceAmount());
	    		// Total is freight minus the insurance amount: freight 1234.5 and premium 12.5
	    		// give 1222, which "#,##0.00" formats as "1,222.00元". Both premium views show the
	    		// same amount.
	    		BigDecimal total= freight.subtract(premium);
	    		DecimalFormat df = new DecimalFormat("#,##0.00");
	    		worthTV.setText(StringUtil.appand(df.format(worth),"元"));
	    		needPremiumTV.setText(StringUtil.appand(df.format(premium),"元"));
	    		freightTV.setText(StringUtil.appand(df.format(freight),"元"));
	    		premiumTV.setText(StringUtil.appand(df.format(premium),"元"));
	    		totalTV.setText(StringUtil.appand(df.format(total.doubleValue()),"元"));
	    		createOnTV.setText(StringUtil.appand("货源发布时间：", goods.getCreateOn()));
	    		OwnerHeadimg =goods.getPhoto();
	    		if (OwnerHeadimg!=null&&!"".equals(OwnerHeadimg)) {
	    			ImageLoader imageLoader = ImageLoader.getInstance();
	    			// The loader is initialised on every successful reply, just before its first
	    			// display call here.
	    			imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
	    			imageLoader.displayImage(OwnerHeadimg, headCIV);
	    		}
	    		GoodsHeadimg =goods.getGoodsPhoto();
	    		if (GoodsHeadimg!=null&&!"".equals(GoodsHeadimg)) {
	    			// The ower1 drawable is shown while the goods photo loads and when it fails.
	    			ImageOptions imageOptions = new ImageOptions.Builder().setLoadingDrawableId(R.drawable.ower1).setFailureDrawableId(R.drawable.ower1).setUseMemCache(true).setIgnoreGif(false).build();
	    			x.image().bind(goodsPhotoIV,GoodsHeadimg, imageOptions);
	    		}
	    		
	    		// Only the first two attributes are used: one entry shows its value alone, two or
	    		// more show "first second米", e.g. "A" and "9.6" give "A 9.6米".
	    		if(goods.getGoodsCommonAttribute()!=null&&!goods.getGoodsCommonAttribute().isEmpty()){
	    			String cartype;
	    			if(goods.getGoodsCommonAttribute().size()==1){
	    				cartype=StringUtil.appand(((GoodsPageListBean.GoodsInfo.Attribute) goods.getGoodsCommonAttribute().get(0)).getAttributeValue());
	    			}else{
	    				cartype=StringUtil.appand(((GoodsPageListBean.GoodsInfo.Attribute) goods.getGoodsCommonAttribute().get(0)).getAttributeValue()," ",((GoodsPageListBean.GoodsInfo.Attribute) goods.getGoodsCommonAttribute().get(1)).getAttributeValue(),"米");
	    			}
	    			carTV.setText(cartype);
	    		}
	    	}else{
	    		Toast.makeText(getBaseContext(),result.getResultMessage(), Toast.LENGTH_SHORT).show();
	    	}
	    }
	   

		@Override
	    public void onError(Throwable ex, boolean isOnCallback) {
	          	super.onError(ex, isOnCallback);
	          	pb.onOff();
	    }
	 } );
 }
 /**
  * Needs both the goods record and a car source id. When the id is still 0, it only starts a new
  * lookup and returns, so the driver must tap again after it arrives.
  */
 public void wantCarry(){
	 if(goods==null){
		 return;
	 }
	 if(carSourceId==0){
		 getCarriersCarSource(where);
		 return;
	 }
	 CarryNet carryNet=new CarryNet();
	 pb.onOff();
	 // Sends the shipper id, listing id and car source id with the user's token. On code 4000 the
	 // screen returns RESULT_OK and closes, and the server message is toasted either way.
	 carryNet.wantCarry(goods.getCustomerId(), goods.getId(), carSourceId,UserInfo.loginBean.getSource().getAccessToken(),UserInfo.loginBean.getSource().getUserId(), new MyCallBack<BaseModel>(){
	    public void onSuccess(BaseModel result){
	    	super.onSuccess(result);
	    	pb.onOff();
	    	ToastUtil.show(getBaseContext(), result.getResultMessage(), Toast.LENGTH_LONG);
	    	if(result.getCode()==4000){
	    		setResult(RESULT_OK);
	    		finish();
	    	}
	    }

	 
	 	public void onError(Throwable ex, boolean isOnCallback) {
	 		super.onError(ex, isOnCallback);
	 		pb.onOff();
	 	}
	 });
 }
 /**
  * Acts only when where is 1. Without a login record it only toasts. The user id is sent twice, as
  * the carrier and as the authenticated customer, with the listing id as a string.
  */
 public void getCarriersCarSource(int where){
	 if(where==1){
		 if(UserInfo.loginBean==null){
			 Toast.makeText(getBaseContext(), "您还没有登录", Toast.LENGTH_SHORT).show();
		 }else{
			 CarryNet carryNet=new CarryNet();
			 carryNet.getCarriersCarSource(UserInfo.loginBean.getSource().getUserId(), Integer.valueOf(goodsId).toString(), UserInfo.loginBean.getSource().getAccessToken(), UserInfo.loginBean.getSource().getUserId(), new MyCallBack<CarSourceIdBean>(){
			    public void onSuccess(CarSourceIdBean result){
			    	super.onSuccess(result);
			    	// On any other code or on an error, carSourceId keeps its previous value, and
			    	// no progress indicator is touched.
			    	if(result.getCode()==4000){
			    		carSourceId=result.getSource().getCarSourceId();
			    	}
			    }
	
			 	public void onError(Throwable ex, boolean isOnCallback) {
			 		super.onError(ex, isOnCallback);
			 	}
			 });
		 }
	 }
 }
	@Event(value = { R.id.goods_details_phone, R.id.goods_details_carriage, R.id.goods_details_rl_owner ,
			R.id.goods_details_civ_head,R.id.goods_details_iv_photo,R.id.title_iv_back,R.id.title_add_layout})
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_details_phone:
			if (goods != null) {
				// Voice call from the logged-in user's mobile to the shipper's mobile, labelled
				// with the shipper name.
				CallTool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), goods.getMobile(), goods.getShipper());
			}
			break;
		case R.id.goods_details_carriage:// 我要承运
			// Users with role id 3 are refused carrying and sharing with a "no permission" toast.
			if(UserInfo.loginBean.getSource().getRoleId()!=3){
				switch (where) {
				default:
					// The vehicle check comes first, so with no vehicles the dialog appears even
					// before the details have loaded.
					if (VehicleSize == 0) {
						ToAddVehicleDialog();
					}else if (goods != null) {
						Intent carriage=new Intent(this, CarriageToCarSourceListActivity.class);
						carriage.putExtra("GoodsId", goods.getId());
						carriage.putExtra("CustomerId", goods.getCustomerId());
						// The picker's OK result is handled in onActivityResult under CARRIAGE.
						startActivityForResult(carriage, CARRIAGE);
					}
					break;
				case 1:
					wantCarry();
					break;
				}
			}else{
				ToastUtil.show(this, "无权限！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.goods_details_rl_owner:
			Intent intent = new Intent(this, GoodsOwnerInfoActivity.class);
			intent.putExtra("CustomerId",customerId);
			intent.putExtra("roleId", CustomerRoleId);
			startActivity(intent);
			break;
		case R.id.goods_details_civ_head:
			Intent HeadIntent = new Intent(this, ShowImageActivity.class);
			HeadIntent.putExtra("url", OwnerHeadimg);
			startActivity(HeadIntent);
			break;
		case R.id.goods_details_iv_photo:
			Intent GoodsHeadIntent = new Intent(this, ShowImageActivity.class);
			GoodsHeadIntent.putExtra("url", GoodsHeadimg);
			startActivity(GoodsHeadIntent);
			break;
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_add_layout:
			// Share screen mode 3 with the listing id.
			if(UserInfo.loginBean.getSource().getRoleId()!=3){
				Intent shareIntent=new Intent(GoodsDetailsActivity.this,UMengShareActivity.class);
				shareIntent.putExtra("where", 3);
				shareIntent.putExtra("id", goodsId);
				startActivity(shareIntent);
			}else{
				ToastUtil.show(this, "无权限！", Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Field initialisers run before onCreate, so both helpers exist before initViews uses
	 * carriage.
	 */
	CallServiceTool CallTool = new CallServiceTool(this);
	public final int CARRIAGE = 2011;
	/**
	 * Created with new and used only for init and getCarCarriageList, never started as a screen.
	 */
	CarriageToCarSourceListActivity carriage = new CarriageToCarSourceListActivity();

	@Override
	public <T> void onSuccess(T value) {
		// The value must be an Integer; it is the vehicle count checked on each carry tap.
		VehicleSize = (Integer) value;
	}

	/**
	 * The no button is hidden. The yes button opens the vehicle publishing screen with add=1, and
	 * this screen stays open underneath.
	 */
	private void ToAddVehicleDialog() {
		dialog = new MyDialog(this);
		dialog.setTitle("您还没有发布车源");
		dialog.setInfo("发布车源让货主找到你！");
		dialog.setNOIsGone(View.GONE);
		dialog.setYes("去发布");
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {

			@Override
			public void onYesButtonClick(MyDialog dialog) {
				Intent add = new Intent(GoodsDetailsActivity.this, AddVehicleResourcesActivity.class);
				add.putExtra("add", 1);
				startActivity(add);
				dialog.dismiss();
			}

			@Override
			public void onNoButtonClick(MyDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results count. A confirmed carriage from the picker is passed on as RESULT_OK
		// and closes this screen, the same ending as a direct carry success.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case CARRIAGE:
				setResult(RESULT_OK);
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the helper references when the screen is destroyed.
		carriage = null;
		if (CallTool != null) {
			CallTool = null;
		}
		System.gc();
	}
}
