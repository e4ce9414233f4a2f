/*
 * Runs the checkout screen for four kinds of payment, chosen by the PayType intent extra: credit
 * repayment, waybill payment, balance top-up and policy payment. initViews reads the order extras,
 * labels the screen and fetches the payment channels into the list. Pressing next reads the
 * checked channel. For Alipay it posts a charge request whose reply is handed to the Ping++
 * PaymentActivity. For the balance it makes sure a payment password exists and opens
 * PaymentPassActivity. Those outcomes come back through onActivityResult, which shows
 * PayResultActivity. Once that page returns OK, the isPaySuccess listener is notified and this
 * screen finishes with RESULT_OK.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pingplusplus.android.PaymentActivity;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CashiersAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.ChannelBean;
import com.drabevo.driver.bean.SendChargeBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.activity.PaymentPassActivity;
import com.drabevo.driver.view.ScrollListView;
import com.drabevo.driver.waybill.WayBill_CommentMethed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 收银台
 *
 */
public class CashiersActivity extends BaseActivity implements View.OnClickListener{
	LinearLayout back;
	FontTextView title;
	FontTextView payHint;
	FontTextView money;
	ScrollListView listview;
	FontButton next;
	List<ChannelBean.Source> data;
	Map<String, Object> map;
	CashiersAdapter adapter;
	String Amount;	//需支付的金额
	WalletNet net = new WalletNet();
	/**
	 * -1 means no channel has been picked yet. getPaymentId overwrites it with the checked row's
	 * id, and payMethod treats 2 as Alipay and 3 as the account balance.
	 */
	int PaymentId = -1;
	/**
	 * initViews replaces this with the OrderNo extra, or with a number from getOutTradeNo when
	 * that extra is absent.
	 */
	String OrderNo = "00123";
	/**
	 * onActivityResult switches on these request codes: the Ping++ charge screen, the result page
	 * and the payment password screen.
	 */
	private static final int REQUEST_CODE_PAYMENT = 9008;
	private static final int PAY_BACK_RESULT = 9010;
	private static final int PAY_WAYBILL_RESULT = 9011;

	String balance;
	/**
	 * Set to -1 when the OrderId extra is absent. onActivityResult skips SetPayment only when it
	 * equals -2.
	 */
	int OrderId;
	int CustomerId;
	String PaymentHint;

	int PayType;   //判断收银台从哪里打开  1：信用账户还款  2：运单支付	3：余额充值  4保单支付
	/**
	 * Set from the server reply, the Ping++ result or the password screen. It is read again when
	 * the result page returns, so the listener receives the same value the page showed.
	 */
	boolean PayResult; //支付结果
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_cashiers_activity);
	}
	@Override
	protected void initViews() {
		// Amount stays null if its extra is missing; in that case getChannles leaves the amount
		// label untouched.
		OrderNo = getIntent().getStringExtra("OrderNo");
		OrderId = getIntent().getIntExtra("OrderId", -1);
		Amount = getIntent().getStringExtra("Amount");
		PayType = getIntent().getIntExtra("PayType", -1);
		if(OrderNo == null)
			OrderNo = getOutTradeNo();
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		title = (FontTextView) findViewById(R.id.title_tv_title);
		payHint = (FontTextView) findViewById(R.id.owner_now_wallet_cashiers_hint);
		money = (FontTextView) findViewById(R.id.owner_now_wallet_cashiers_money);
		listview = (ScrollListView) findViewById(R.id.owner_now_wallet_cashiers_listview);
		next = (FontButton) findViewById(R.id.owner_now_wallet_cashiers_next);
		title.setText("收银台");
		setPayType();
		// The adapter shows this list, and getPaymentId indexes it by row position. setChannles
		// therefore has to keep data and the adapter's list in step.
		data = new ArrayList<ChannelBean.Source>();
		adapter = new CashiersAdapter(this, data);
		listview.setAdapter(adapter);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		// Sent after the adapter exists, because its success callback calls adapter.updateData.
		getChannles();
	}

	/**
	 * Only changes the hint label. Any other PayType, including -1 when the extra is missing,
	 * keeps the layout's own text.
	 */
	private void setPayType(){
		switch(PayType){
			case 1:payHint.setText("信用账户还款：");break;
			case 2:payHint.setText("运单支付：");break;
			case 3:payHint.setText("余额充值：");break;
			case 4:payHint.setText("保单支付：");break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:		//返回
			finish();
			break;
		case R.id.owner_now_wallet_cashiers_next:		//下一步
			//获取用户需支付途径
			getPaymentId();
			// The button is disabled only when a channel was picked. onActivityResult turns it
			// back on for any result, and a failed or refused request turns it back on too.
			if(PaymentId != -1){
				next.setEnabled(false);
			}
			// Runs even when nothing is checked. With PaymentId still -1, the switch reaches its
			// default case and nothing is sent.
			payMethod();
			break;
		default:
			break;
		}
	}
	
	//支付结果
	private void payResult(boolean isSuccess)
	{
		// The result page receives the chosen channel name and the amount. It is started for
		// PAY_BACK_RESULT, so closing it with OK also finishes this screen.
		Intent intent = new Intent(this, PayResultActivity.class);
		intent.putExtra("isSuccess", isSuccess);
		intent.putExtra("PaymentHint", PaymentHint);
		intent.putExtra("Amount", Amount);
		startActivityForResult(intent, PAY_BACK_RESULT);
	}
	
	//获取用户的支付途径
	private void getPaymentId() {
		// Stops at the first checked box and copies that row's id and name from data at the same
		// index. Rows whose child view is null are skipped. If no box is checked, PaymentId and
		// PaymentHint keep their earlier values.
		int count = listview.getCount();
		for(int i = 0; i < count; i++){
			View childAt = listview.getChildAt(i);
			if(childAt != null){
				CheckBox selectBox = (CheckBox) childAt.findViewById(R.id.waybill_pay_item_isSelect);
				if(selectBox.isChecked()){
					PaymentId = data.get(i).getId();
					PaymentHint = data.get(i).getName();
					return;
				}
			}
		}
	}
	
	//支付选择方式
	private void payMethod() {
		//支付方式 2：支付宝 3：余额
		switch (PaymentId) {
		// Alipay is routed by PayType: 3 top-up, 2 waybill, 1 credit repayment, 4 policy. Any
		// other PayType sends nothing.
		case 2:		//支付宝
			if(PayType == 3){
				recharge();		//账户充值
				return;
			}
			if(PayType == 2){
				SendCharge(); //运单支付
				return;
			}
			if(PayType == 1){
				CreditRepayment(); //信用账户还款
				return;
			}
			if(PayType == 4){
				insurancePay(); //保单支付
				return;
			}
			break;
		case 3:		//余额
			// DataConstant.isSavePay is static, so once a password has been confirmed the status
			// request is skipped and the password screen opens directly.
			if(!DataConstant.isSavePay)
				getPayPasswordStatus();
			else
				to(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reached only after Ping++ reports success for a waybill payment. It reports order OrderId as
	 * paid through WayBill_CommentMethed and shows the result page, marked successful only for a
	 * 4000 reply. An error shows no result page.
	 */
	private void SetPayment(){
		pb.onOff();
		WayBill_CommentMethed wayBill = new WayBill_CommentMethed(this, null);
		wayBill.SetPayment(OrderId, new MyCallBack<BaseModel>() {
			@Override
			public void onSuccess(final BaseModel result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000)
					PayResult = true;
				else
					PayResult = false;
				payResult(PayResult);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
			}

		});
	}
	
	/**
	 * Fetches the payment channels for the logged-in user. The amount label and the list are
	 * filled only when the reply code is 4000.
	 */
	private void getChannles() {
		pb.onOff();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		XUtilHttp.Post(UrlConstant.channel, map, new MyCallBack<ChannelBean>() {

			@Override
			public void onSuccess(ChannelBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					if(Amount != null)
					money.setText(StringUtil.appand("￥", Amount));
					setChannles(result.getSource().size(), result.getSource());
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
	 * 取出一个订单号
	 */
	public String getOutTradeNo() {
		// Example: 15:25:30 on 14 March formats as "0314152530". Appending nextInt() 123456789
		// gives "0314152530123456789", which is cut to "031415253012345". A negative random value
		// puts a minus sign at index 10. A one-digit value leaves only 11 characters, which is why
		// Math.min is used.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, Math.min(15, key.length()));
		return key;
	}
	
	private void setChannles(int ChannleSize,List<ChannelBean.Source> source){
		// Waybill and policy payments show every channel, and data becomes the server's own list.
		// The other pay types drop channel 3, the balance, from data.
		if(PayType == 2 || PayType == 4){
			data = source;
			adapter.updateData(data);
			return;
		}
		for(int i = 0 ; i < ChannleSize ; i++){
			if(source.get(i).getId() != 3){
				data.add(source.get(i));
			}
		}
		adapter.updateData(data);
	}
	
	/**
	 * Fills the shared field map that SendCharge and CreditRepayment post; recharge and
	 * insurancePay build local maps instead. Channel is always "alipay" and PaymentId is always 2,
	 * because only PaymentId 2 reaches these requests.
	 */
	private void packedData()
	{
		map = new HashMap<String, Object>();
		map.put("OrderNo", OrderNo);
		map.put("Amount", Amount);
		map.put("Channel", "alipay");
		map.put("DeviceType", 1);
		map.put("PaymentId", 2);
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
	}
	
	/**
	 * A 4000 reply carries the charge object, which goes to Ping++. Any other reply re-enables
	 * next and shows the server's message.
	 */
	private void SendCharge() {
		pb.onOff();
		packedData();
		XUtilHttp.Post(UrlConstant.SendCharge, map,new MyCallBack<SendChargeBean>(){

			@Override
			public void onSuccess(SendChargeBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					shiftPing(result.getSource());
				}
				else{
					next.setEnabled(true);
					Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				next.setEnabled(true);
			}
		});
	}

	/**
	 * The charge is serialized back to JSON and passed under the extra key the Ping++
	 * PaymentActivity reads. Its outcome returns to onActivityResult under REQUEST_CODE_PAYMENT,
	 * with a "pay_result" string extra.
	 */
	private void shiftPing(SendChargeBean.Source Source)
	{
		String charge = GsonTool.TToJson(Source);
		Intent intent = new Intent(this, PaymentActivity.class);
		intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
		startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}

	/*
	账户充值
	 */
	private void recharge()
	{
		// Unlike packedData, the top-up request carries no OrderNo and no CustomerId.
		Map<String ,Object> map = new HashMap<String, Object>();
		map.put("Amount", Amount);
		map.put("DeviceType", 1);
		map.put("Channel", "alipay");
		map.put("PaymentId", 2);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.Recharge, map, new MyCallBack<SendChargeBean>(){

			@Override
			public void onSuccess(SendChargeBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					shiftPing(result.getSource());
				}
				else{
					next.setEnabled(true);
					Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				next.setEnabled(true);
			}
		});
	}

	/*
	信用账户还款
	 */
	private void CreditRepayment()
	{
		// Same flow as SendCharge, with the packedData fields posted to the credit repayment URL.
		pb.onOff();
		packedData();
		XUtilHttp.Post(UrlConstant.CreditRepayment, map,new MyCallBack<SendChargeBean>(){

			@Override
			public void onSuccess(SendChargeBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					shiftPing(result.getSource());
				}
				else{
					next.setEnabled(true);
					Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				next.setEnabled(true);
			}
		});
	}

	/*
	保单支付
	 */
	private void insurancePay()
	{
		// Holds the same entries as packedData, but in a local map posted to the insurance payment
		// URL.
		Map<String ,Object> map = new HashMap<String, Object>();
		map.put("OrderNo", OrderNo);
		map.put("Amount", Amount);
		map.put("DeviceType", 1);
		map.put("Channel", "alipay");
		map.put("PaymentId", 2);
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());

		pb.onOff();
		XUtilHttp.Post(UrlConstant.InsurancePay, map, new MyCallBack<SendChargeBean>(){

			@Override
			public void onSuccess(SendChargeBean result) {
				super.onSuccess(result);
				pb.onOff();
				if(result.getCode() == 4000){
					shiftPing(result.getSource());
				}
				else{
					next.setEnabled(true);
					Toast.makeText(getApplicationContext(),result.getResultMessage(),Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
				next.setEnabled(true);
			}
		});
	}

	/**
	 * Optional listener set through initIsPay. It is told PayResult only when the result page
	 * returns RESULT_OK.
	 */
	Interface.isPaySuccess isPaySuccess;

	public void initIsPay(Interface.isPaySuccess isPaySuccess)
	{
		this.isPaySuccess = isPaySuccess;
	}

	/**
	 * true opens the password screen with the order data and expects a PAY_WAYBILL_RESULT reply.
	 * false opens SecurityCenterActivity without expecting any result.
	 */
	private void to(boolean to)
	{
		if(to){
			Intent intent = new Intent(CashiersActivity.this, PaymentPassActivity.class);
			intent.putExtra("money", Amount);
			intent.putExtra("OrderNo", OrderNo);
			intent.putExtra("OrderId", OrderId);
			intent.putExtra("PaymentId", PaymentId);
			startActivityForResult(intent, PAY_WAYBILL_RESULT);
		}
		else{
			Intent intent = new Intent(CashiersActivity.this, SecurityCenterActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Done first, so any screen that returns, cancelled or not, makes next usable again.
		next.setEnabled(true);

		switch (requestCode)
		{
			case REQUEST_CODE_PAYMENT:
				if (resultCode == RESULT_OK) {
					// On success, non-waybill payments go straight to the result page. A waybill
					// payment is first reported to the server through SetPayment, unless OrderId
					// is -2. Any other pay_result shows the failure page, except for waybills,
					// where nothing is shown.
					if (data.getExtras().getString("pay_result").equals("success")) {
						if(PayType != 2){
							PayResult = true;
							payResult(true);
						}
						else if(OrderId != -2)
							SetPayment();
					} else {
						if(PayType != 2){
							payResult(false);
						}
					}
				}
				break;
			case PAY_BACK_RESULT:
				// The listener is notified and this screen closes only when the result page ends
				// with RESULT_OK.
				if(resultCode == RESULT_OK){
					if(isPaySuccess != null){
						isPaySuccess.isPaySuccessed(PayResult);
					}
					setResult(RESULT_OK);
					finish();
				}
				break;
			case PAY_WAYBILL_RESULT:
				if(resultCode == RESULT_OK){
					// The password screen reports its outcome in the isSuccess extra, which is
					// read as false when absent.
					PayResult = data.getBooleanExtra("isSuccess",false);
					payResult(PayResult);
				}
				break;
		}
	}

	/**
	 * Asks the server whether a payment password is set. A 4000 reply caches true and opens the
	 * password screen. Any other reply caches false and opens the security center. On error only
	 * the button is re-enabled.
	 */
	private void getPayPasswordStatus()
	{
		net.getPayPasswordStatus(new MyCallBack<BaseModel>(){

			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				if(result.getCode() == 4000){
					DataConstant.isSavePay = true;
					to(true);
				}
				else{
					DataConstant.isSavePay = false;
					next.setEnabled(true);
					to(false);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				next.setEnabled(true);
			}
		});
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(net != null)
		net = null;
	}
}
