/*
 * Lets a user bind a corporate bank account. The next button runs checkInfo, which needs four
 * filled fields and an allowed card-number length, then shows a warning dialog. Only the dialog's
 * yes button calls next, which posts the card data with the login password received in the intent.
 * On success it opens the confirmation screen and finishes with RESULT_OK. A title-bar tap shows a
 * help popup.
 */
package com.drabevo.driver.now.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.MyDialog;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddBusinessCardInfoActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.card_busines_et_name)
	FontEditText nameET;
	@ViewInject(R.id.card_business_et_cardnum)
	FontEditText cardNumET;
	@ViewInject(R.id.card_business_et_bank)
	FontEditText bankET;
	@ViewInject(R.id.card_business_et_open_bank)
	FontEditText openBankET;
	@ViewInject(R.id.card_business_et_phone)
	FontEditText phoneET;
	@ViewInject(R.id.card_business_et_license)
	FontEditText licenseET;
	@ViewInject(R.id.card_business_et_place)
	FontEditText placeET;
	@ViewInject(R.id.title_add_layout)
	LinearLayout helpLL;
	@ViewInject(R.id.title_iv_message)
	ImageView helpIV;
	MyPopupWindow popupWindow;
	String cardNum, bank, name, openBank, password;
	/**
	 * Request code for the confirmation screen started in next().
	 */
	private final int CONFIRM = 5487;
	MyDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_add_card_info_business_activity);
	}

	@Override
	protected void initViews() {
		// The result defaults to cancelled, so leaving early reports no binding. It becomes OK
		// only after the server accepts the card or the confirmation screen returns OK.
		setResult(Activity.RESULT_CANCELED);
		titleTV.setText("绑定对公账户");
		helpLL.setVisibility(View.VISIBLE);
		helpIV.setBackgroundResource(R.drawable.tjddr_icon);
		// This password from the caller is sent as LoginPassword and is also passed on to the
		// confirmation screen.
		password = getIntent().getStringExtra("password");
	}

	public void checkInfo() {
		cardNum =  cardNumET.getText().toString();
		bank = bankET.getText().toString();
		name = nameET.getText().toString();
		openBank = openBankET.getText().toString();
		
		// Name, card number, bank and openBank must all be non-empty; the phone, license and place
		// fields are neither checked nor sent.
		if (StringUtil.isEmpty(name) || StringUtil.isEmpty(cardNum) || StringUtil.isEmpty(bank) || StringUtil.isEmpty(openBank)) {
			Toast.makeText(getBaseContext(), "请填写完整信息", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Only lengths 16, 17 and 19 pass, so an 18-character number shows the error. The check
		// counts characters, whatever they are.
		if (cardNum.length() != 16 && cardNum.length() != 19 && cardNum.length() != 17) {
			Toast.makeText(getBaseContext(), "您输入的银行卡位数不正确", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Nothing is sent here; the request waits until the user confirms the warning dialog.
		showWarning();
	}
	
	public void next() {
		// The user id goes under both CustomerId and AuthenticationCustomerId, and openBank goes
		// under BankAccount. The pb.onOff() call before the request is matched by one in each
		// callback.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("BankAccount", openBank);
		map.put("BankCardNo", cardNum);
		map.put("BankName", bank);
		map.put("Holders", name);
		map.put("LoginPassword", password);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.CreatEnterpriseBankCard, map, new MyCallBack<BaseModel>() {

			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				pb.onOff();
				// On code 4000 the entered values and password go to the confirmation screen, and
				// this activity sets its result to OK and finishes at once. Any other code only
				// shows the server message and keeps the form.
				if (result.getCode() == 4000) {
					Intent intent = new Intent(AddBusinessCardInfoActivity.this, AddBusinessConfirmInfoActivity.class);
					intent.putExtra("name", name);
					intent.putExtra("cardNum", cardNum);
					intent.putExtra("bank", bank);
					intent.putExtra("openBank", openBank);
					intent.putExtra("password", password);
					startActivityForResult(intent, CONFIRM);
					setResult(Activity.RESULT_OK);
					finish();
				} else {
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
	
	public void showWarning() {
		MyDialog dialog = new MyDialog(this);
		dialog.setTitle("注意");
		dialog.setInfo("银行会给该对公账户汇入一笔1元以下的确认金额，需要你去柜台或者通过网银查询该对公账户的收支明细，并正确输入这笔金额才能绑定成功。");
		dialog.setNoCancel();
		dialog.setYes("确定");
		dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {
			
			@Override
			public void onYesButtonClick(MyDialog dialog) {
				// Yes sends the request and closes the dialog; no only closes it.
				next();
				dialog.dismiss();
			}
			
			@Override
			public void onNoButtonClick(MyDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * A new help popup is built on every tap of the title-bar area; its own button closes it.
	 */
	public void initPopupWindow() { //初始化popupwindow
		popupWindow = new MyPopupWindow(this, R.layout.driver_help_window, 
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		FontTextView titleTV = (FontTextView) popupWindow.getView().findViewById(R.id.driver_help_title);
		FontTextView infoTV = (FontTextView) popupWindow.getView().findViewById(R.id.driver_help_info);
		FontButton sureBTN = (FontButton) popupWindow.getView().findViewById(R.id.dirver_help_btn);
		titleTV.setText("绑定对公账户说明");
		String info = getResources().getString(R.string.Binding_instructions);		
		infoTV.setText(info);
		infoTV.setLineSpacing(3, 1.5f);
		sureBTN.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.showInWindow(titleTV, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * xUtils binds clicks on these three view ids to this method, so the views need no
	 * setOnClickListener calls.
	 */
	@Event(value = { R.id.title_iv_back, R.id.title_add_layout, R.id.card_business_btn_next }, type = View.OnClickListener.class)
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_add_layout:
			initPopupWindow();
			break;
		case R.id.card_business_btn_next:
			checkInfo();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An OK from the confirmation screen is passed on to this activity's caller before
		// finishing; any other result leaves this screen open.
		if (resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
