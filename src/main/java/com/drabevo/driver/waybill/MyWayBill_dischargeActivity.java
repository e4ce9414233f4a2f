/*
 * Lets the driver pick a receipt photo for an order, then posts it as Base64 text with its
 * extension to the SaveOrderReceipt endpoint. When that returns code 4000, it asks
 * WayBill_CommentMethed.SetCollect to mark the order collected, and the outcome comes back through
 * IsSuccess. The progress indicator is switched with pb.onOff when the upload starts and switched
 * again on each path that ends the flow. On success it shows a custom toast, posts the location,
 * closes the screen and then notifies the optional listener.
 */
package com.drabevo.driver.waybill;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: MyWayBill_dischargeActivity
 * @Description:卸货
 */
public class MyWayBill_dischargeActivity extends BaseActivity implements Interface.isSuccess {
	@ViewInject(R.id.title_tv_title)
	TextView title;
	@ViewInject(R.id.waybill_discharge_report_number)
	TextView Number;
	@ViewInject(R.id.waybill_discharge_pic)
	XCRoundRectImageView pic;
	/**
	 * Holds the Base64 text of the chosen picture, and the next field holds its file extension;
	 * both stay null until a photo comes back, and submit refuses to send while either is null.
	 */
	String ReceiptPhoto = null;
	String PhotoExtend = null;

	String OrderNo;
	/**
	 * Falls back to -1 when the intent carries no OrderId, and is sent as it is; OrderNo is only
	 * displayed.
	 */
	int OrderId;

	/**
	 * Optional outer listener set through initOnSuccess; it is only told true, after the collect
	 * step has succeeded.
	 */
	Interface.isSuccess onSuccess;
	WayBill_CommentMethed WayBill;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_discharge_layout);
	}

	public void initOnSuccess(Interface.isSuccess onSuccess) {
		this.onSuccess = onSuccess;
	}

	@Override
	protected void initViews() {
		// Passes this activity as both context and listener, so the result of SetCollect lands in
		// IsSuccess below.
		WayBill = new WayBill_CommentMethed(this, this);
		OrderNo = getIntent().getStringExtra("OrderNo");
		OrderId = getIntent().getIntExtra("OrderId", -1);
		title.setText("卸货");

		Number.setText(OrderNo);
	}

	@Event(type = View.OnClickListener.class, value = {R.id.title_iv_back, R.id.waybill_discharge_selctpic_layout, R.id.waybill_discharge_submit})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.waybill_discharge_selctpic_layout:
				Intent pic = new Intent(this, SelectPicActivity.class);
				// Request code 2101 must match the check in onActivityResult, or the picked photo
				// is ignored.
				startActivityForResult(pic, 2101);
				break;
			case R.id.waybill_discharge_submit:
				SaveOrderReceipt();
				break;
		}
	}

	private void SaveOrderReceipt() {
		if (ReceiptPhoto == null || PhotoExtend == null) {
			ToastUtil.show(this, "您还没选择回执单照片，请选择！", 1);
		} else {
			// Switches the progress indicator on; a non-4000 code or an error switches it back
			// here, otherwise IsSuccess does once SetCollect reports.
			pb.onOff();
			Map<String, Object> map = new HashMap<>();
			map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
			map.put("OrderId", OrderId);
			map.put("ReceiptPhoto", ReceiptPhoto);
			map.put("PhotoExtend", PhotoExtend);
			map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
			map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
			XUtilHttp.Post(UrlConstant.SaveOrderReceipt, map, new MyCallBack<BaseModel>() {
				@Override
				public void onSuccess(BaseModel result) {
					super.onSuccess(result);
					// Only code 4000 moves on to marking the order collected, with the logged-in
					// user as customer; the indicator stays on until that call answers.
					if (result.getCode() == 4000) {
						WayBill.SetCollect(OrderId, UserInfo.loginBean.getSource().getUserId());
					} else {
						pb.onOff();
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
	 * 同步地理位置
	 */
	private void syncGeolocation() {
		Map<String, Object> map = new HashMap<>();
		map.put("OrderId", OrderId);
		map.put("Longitude", PreferencesUtils.getString(getApplicationContext(), "lon"));
		map.put("Latitude", PreferencesUtils.getString(getApplicationContext(), "lat"));
		map.put("Place", PreferencesUtils.getString(getApplicationContext(), "address"));
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.SyncGeolocation, map, new MyCallBack<BaseModel>() {
			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				// The code is read but not acted on, so a failed location sync changes nothing on
				// screen.
				result.getCode();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}


	private void initToast() {
		// Inflates toast_textview with a null parent, fills its title and content views, and shows
		// it centred for the long duration.
		View toastRoot = getLayoutInflater().inflate(R.layout.toast_textview, null);
		TextView title = (TextView) toastRoot.findViewById(R.id.toast_title);
		TextView content = (TextView) toastRoot.findViewById(R.id.toast_content);
		title.setText("提交成功");
		content.setText("恭喜您运输完成");

		Toast toastStart = new Toast(this);
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		toastStart.setDuration(Toast.LENGTH_LONG);
		toastStart.setView(toastRoot);
		toastStart.show();
		// Posts the stored location, then closes the screen right after the toast is shown.
		syncGeolocation();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 2101 && null != data) {
				String path = data.getStringExtra("photo_path");
				// Decodes the picked file with 600 by 600 as the target size; the same bitmap is
				// encoded for upload and shown in the preview.
				Bitmap bitmap = PhotoUtil.getSmallBitmap(path, 600, 600);
				ReceiptPhoto = PhotoUtil.bitmapToBase64(bitmap);
				PhotoExtend = StringUtil.getExtend(path);
				pic.setImageBitmap(bitmap);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void IsSuccess(boolean isSuccess) {
		if (isSuccess) {
			pb.onOff();
			// initToast calls finish, but that does not stop this method, so the outer listener is
			// still notified afterwards.
			initToast();
			if (onSuccess!=null){
				onSuccess.IsSuccess(isSuccess);
			}
		} else {
			// A refusal or error from SetCollect only switches the indicator off and leaves the
			// screen open for another try.
			pb.onOff();
		}
	}
}
