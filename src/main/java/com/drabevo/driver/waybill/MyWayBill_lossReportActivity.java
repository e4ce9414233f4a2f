/*
 * Lets the driver choose a cargo-damage reason from the loss_report string array in a bottom popup
 * list, then posts it with the order id to the SetWayAccident endpoint. Confirming the popup
 * copies the checked entry into Accident and shows it on screen. Submitting does nothing when the
 * intent had no order id, and asks for a reason while none is chosen. Any server response shows
 * its message and closes the screen.
 */
package com.drabevo.driver.waybill;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.LossAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @ClassName: MyWayBill_lossReportActivity
 * @Description: 货损上报
 */
public class MyWayBill_lossReportActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@ViewInject(R.id.driver_waybill_loss_report_layout)
	LinearLayout layout;
	@ViewInject(R.id.waybill_loss_report_content)
	FontTextView content;
	@ViewInject(R.id.waybill_loss_report_number)
	FontTextView number;
	FontTextView cure;
	FontTextView sure;
	ListView listview;
	MyPopupWindow popupWindow;
	/**
	 * Stays -1 when the intent carries no OrderId, and in that case the submit button does
	 * nothing.
	 */
	int OrderId;

	String[] loss;
	/**
	 * Null until a reason is confirmed in the popup; it then holds the text of the chosen
	 * loss_report entry.
	 */
	String Accident = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_waybill_loss_report_layout);
	}

	@Override
	protected void initViews() {
		title.setText("货损上报");
		OrderId = getIntent().getIntExtra("OrderId", -1);
		loss = getResources().getStringArray(R.array.loss_report);
	}

	@Event({R.id.title_iv_back, R.id.waybill_loss_report_layout, R.id.waybill_loss_report_submit})
	private void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.waybill_loss_report_layout:
				// A new popup and adapter are built on every tap, so checkbox state from an
				// earlier opening is not kept.
				initPopupWindow();
				popupWindow.showInWindow(layout, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.waybill_loss_report_submit:
				if (OrderId!=-1){
					SetCollectAccident();
				}
				break;
		}
	}

	private void SetCollectAccident(){
		if (Accident==null){
			ToastUtil.show(this,"您还没选择货损原因，请选择！",1);
		}else {
			// Switches the progress indicator on; both callbacks below switch it back off.
			pb.onOff();
			Map<String,Object> map=new HashMap<>();
			map.put("OrderId",OrderId);
			map.put("CustomerId",UserInfo.loginBean.getSource().getUserId());
			map.put("Accident",Accident);
			map.put("AccessToken",UserInfo.loginBean.getSource().getAccessToken());
			map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
			XUtilHttp.Post(UrlConstant.SetWayAccident, map, new MyCallBack<BaseModel>() {
				@Override
				public void onSuccess(BaseModel result) {
					super.onSuccess(result);
					pb.onOff();
					// Any parsed response finishes the screen, whatever its code, after showing
					// the server message.
					ToastUtil.show(MyWayBill_lossReportActivity.this,result.getResultMessage(),1);
					finish();
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}
			});
		}
	}

	public void initPopupWindow() {
		// The popup spans the full width, and its height follows its content.
		popupWindow = new MyPopupWindow(this, R.layout.driver_waybill_select_loss_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		cure = (FontTextView) popupWindow.getView().findViewById(R.id.owner_waybill_select_loss_cure);
		sure = (FontTextView) popupWindow.getView().findViewById(R.id.owner_waybill_select_loss_sure);
		listview = (ListView) popupWindow.getView().findViewById(R.id.owner_waybill_select_loss_listview);
		listview.setAdapter(new LossAdapter(this, loss));

		cure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is read before dismissing, while the list rows still exist.
				getLoss();
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * Walks only the rows currently laid out; child index i maps to array position first + i, so
	 * with the first visible position 3, a checked second child picks loss[4]. When several boxes
	 * are checked, the last one wins, and when none is, Accident keeps its earlier value.
	 */
	private void getLoss() {
		int j = listview.getChildCount();
		int first = listview.getFirstVisiblePosition();
		for (int i = 0; i < j; i++) {
			CheckBox box = (CheckBox) listview.getChildAt(i).findViewById(R.id.CarConfig_list_item_checkbox);
			if (box.isChecked()) {
				Accident = loss[first + i];
				content.setText(Accident);
			}
		}
	}
}
