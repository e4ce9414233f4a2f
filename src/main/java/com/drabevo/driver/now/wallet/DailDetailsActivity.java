/*
 * Shows the details of one wallet transaction. initViews sets a provisional title, shows the
 * balance row and requests the record whose id arrives in the payId extra. On a 4000 reply setData
 * copies the record into the labels; otherwise a toast reports the failure. The view fields carry
 * xUtils @ViewInject ids, and the back button is bound through @Event.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.DealDetailsBean;
import com.drabevo.driver.bean.DealListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class DailDetailsActivity extends BaseActivity{
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	/**账单生成时间*/
	@ViewInject(R.id.withdraw_details_tv_time)
	FontTextView timeTV;
	@ViewInject(R.id.withdraw_details_ll_balance)
	LinearLayout balanceLL;
	/**金额叙述*/
	@ViewInject(R.id.withdraw_details_tv_expenditure_tag)
	FontTextView expendTagTV;
	/**充值金额*/
	@ViewInject(R.id.withdraw_details_tv_expenditure)
	FontTextView expendTV;
	/**充值方式*/
	@ViewInject(R.id.withdraw_details_tv_patterns_tag)
	FontTextView patternsTagTV;
	/**充值方式*/
	@ViewInject(R.id.withdraw_details_tv_patterns)
	FontTextView patternsTV;
	/**编号*/
	@ViewInject(R.id.withdraw_details_tv_num)
	FontTextView numTV;
	/**交易类别*/
	@ViewInject(R.id.withdraw_details_tv_type)
	FontTextView typeTV;
	/**提醒*/
	@ViewInject(R.id.withdraw_details_tv_remind)
	FontTextView remindTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_withdraw_details_activity);
	}

	@Override
	protected void initViews() {
		// Replaced by setData with the transaction type's description once the record arrives. It
		// also relies on the injected fields being set before initViews runs.
		titleTV.setText("详情");
		balanceLL.setVisibility(View.VISIBLE);
		getCustomerAmountLogDetails();
	}

	@Event(value={R.id.title_iv_back},type = View.OnClickListener.class)
	private void onClick(View v){
		switch (v.getId()){
			case R.id.title_iv_back:
				finish();
				break;
		}
	}

	/**
	 * The record is addressed through the URL path. For example, user id "57" and payId 12 give
	 * CustomerAmountLogs + "/57/12". payId becomes 0 when the extra is missing. The type and date
	 * filters are sent as null, and the map only adds the login credentials.
	 */
	public void getCustomerAmountLogDetails(){
		int id;
		String CustomerId = UserInfo.loginBean.getSource().getUserId();
		id = getIntent().getIntExtra("payId",0);
		String payId = ((Integer)id).toString();

		Map<String, Object> map = new HashMap<>();
		map.put("PaymentType",null);
		map.put("BeginDate",null);
		map.put("EndDate",null);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();

		XUtilHttp.Post(StringUtil.appand(UrlConstant.CustomerAmountLogs,"/",CustomerId,"/",payId),
				map, new MyCallBack<DealDetailsBean>() {
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					pb.onOff();
				}

				@Override
				public void onSuccess(DealDetailsBean result) {
					super.onSuccess(result);
					pb.onOff();
					if(result.getCode() == 4000){
						setData(result.getSource());
					}else{
						Toast.makeText(getApplicationContext(),"获取数据失败",Toast.LENGTH_SHORT).show();
					}
				}
		});
	}

	/**
	 * PaymentTypeDesc fills four labels. The title gets "详情" appended, the method tag gets "方式"
	 * appended, and the type label and amount tag show it unchanged. The other getters each fill
	 * one label.
	 */
	private void setData(DealListBean.DealDetails Source){
		titleTV.setText(StringUtil.appand(Source.getPaymentTypeDesc(),"详情"));		/**详情的类型*/
		numTV.setText(Source.getTradeNo());		/**编号*/
		typeTV.setText(Source.getPaymentTypeDesc());		/**交易类别*/
		expendTagTV.setText(Source.getPaymentTypeDesc());		/**金额叙述*/
		expendTV.setText(Source.getAmount());		/**充值金额*/
		patternsTagTV.setText(StringUtil.appand(Source.getPaymentTypeDesc(),"方式"));		/**充值方式*/
		patternsTV.setText(Source.getDescribe());		/**充值方式*/
		timeTV.setText(Source.getCreateDate());		/**账单生成时间*/
		remindTV.setText(Source.getCost());		/**提醒*/

	}

}
