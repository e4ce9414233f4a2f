/*
 * Shows the single payout account bound to the user's wallet as a one-row list and sends taps to
 * unbind, rebind, confirm or add flows. initViews calls getBankCardList, which fetches the account
 * with the logged-in user's id and access token. On code 4000 it rebuilds cardList from the
 * returned account or a placeholder row, and sets haveCard and the title menu's visibility to
 * match. The title menu's popup and onBankClick open VerifyPasswordActivity or
 * SecurityCenterActivity depending on DataConstant.isSavePay, and every RESULT_OK that comes back
 * reloads the list.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.BankCardsAdapter;
import com.drabevo.driver.bean.BankCardListBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.view.MyPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的支付宝
 */
public class MyBankCardActivity extends BaseActivity implements BankCardsAdapter.OnBankClickListener {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	@ViewInject(R.id.wallet_bank_lv_list)
	ListView cardLV;
	@ViewInject(R.id.title_iv_message)
	ImageView crlIV;
	@ViewInject(R.id.title_add_layout)
	LinearLayout crlLL;


	/**
	 * Replaced by a new adapter on every successful load.
	 */
	BankCardsAdapter adapter;

	/**
	 * Built lazily on the first tap of the title menu and reused for later taps.
	 */
	MyPopupWindow popupWindow;

	/**
	 * Holds exactly one entry after a successful load, either the bound account or the
	 * placeholder; null before that, which the unbind handler checks.
	 */
	List<BankCardListBean.BankCard> cardList;

	/**
	 * Sent both as the "requestCode" extra and as the startActivityForResult code, so the verify
	 * screen sees which action it guards.
	 */
	public static final int REMOVE_CARD = 1249;

	public static final int ADD_CARD = 1250;


	/**
	 * Request code for the confirm screen; onActivityResult does not look at request codes, so its
	 * RESULT_OK also reloads the list.
	 */
	private final int CONFIRM = 4575;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_bank_card_activity);
	}

	@Override
	protected void initViews() {

		titleTV.setText("我的支付宝");
		crlLL.setVisibility(View.VISIBLE);
		crlIV.setBackgroundResource(R.drawable.wdyhk_gd);

		getBankCardList();

		System.out.println("roleId = " + UserInfo.loginBean.getSource().getRoleId());
	}
	
	
	/**
	 * True only after a load returned an account; decides which branch onBankClick takes. Stays
	 * false until the first load answers.
	 */
	boolean haveCard = false;
	public void getBankCardList() {

		WalletNet wallet = new WalletNet();
		pb.onOff();
		wallet.getBankCards(UserInfo.loginBean.getSource().getUserId(), UserInfo.loginBean.getSource().getUserId(), UserInfo.loginBean.getSource().getAccessToken(),
			new MyCallBack<BankCardListBean>() {
				@Override
				public void onSuccess(BankCardListBean result) {
					super.onSuccess(result);
					pb.onOff();
					// Only 4000 counts as success; any other code shows the server message and
					// leaves the previous list and adapter in place.
					if (result.getCode() == 4000) {
						// A fresh list on each load, so repeated reloads never pile up rows.
						cardList = new ArrayList<BankCardListBean.BankCard>();
						if (result.getSource() != null) {
							haveCard = true;
							cardList.add(result.getSource());
							crlLL.setVisibility(View.VISIBLE);
						}
						else {
							haveCard = false;
							// 未绑定时显示一个提示绑定的占位项
							BankCardListBean.BankCard noCard = new BankCardListBean().new BankCard();
							noCard.setCashAccount("请绑定支付宝账号");
							noCard.setRealName("示例企业");
							// The placeholder carries audit 3, the value onBankClick ignores when
							// haveCard is true; here haveCard is false, so a tap goes to the add
							// flow instead.
							noCard.setAudit(3);
							cardList.add(noCard);
							// Hiding the menu keeps unbind and rebind out of reach while no
							// account is bound.
							crlLL.setVisibility(View.GONE);
						}
						adapter = new BankCardsAdapter(MyBankCardActivity.this, cardList);
						adapter.setOnBankClickListener(MyBankCardActivity.this);
						cardLV.setAdapter(adapter);
					}
					else {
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

	/**
	 * Both popup entries require a saved payment password; without one they call set() and leave
	 * the popup open.
	 */
	private void initPopwindow() {
		popupWindow = new MyPopupWindow(this, R.layout.owner_now_wallet_card_pop, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		FontTextView unbundingTV = (FontTextView) popupWindow.getView().findViewById(R.id.wallet_card_pop_tv_unbunding);
		FontTextView changeTV = (FontTextView) popupWindow.getView().findViewById(R.id.wallet_card_pop_tv_change);
		unbundingTV.setText("解绑支付宝");
		changeTV.setText("换绑支付宝");
		unbundingTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DataConstant.isSavePay) {
					// Guards the get(0) below when no load has succeeded yet.
					if (cardList == null) {
						return;
					}
					Intent intent = new Intent(MyBankCardActivity.this, VerifyPasswordActivity.class);
					// Index 0 is the only entry cardList ever holds.
					intent.putExtra("bankCardId", cardList.get(0).getId());
					intent.putExtra("requestCode", REMOVE_CARD);
					startActivityForResult(intent, REMOVE_CARD);
					popupWindow.dismiss();
				}
				else {
					set();
				}
			}
		});
		changeTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (DataConstant.isSavePay) {
					Intent intent = new Intent(MyBankCardActivity.this, VerifyPasswordActivity.class);
					intent.putExtra("requestCode", ADD_CARD);
					startActivityForResult(intent, ADD_CARD);
					popupWindow.dismiss();
				}
				else {
					set();
				}
			}
		});
	}

	private static final int SET_PASSWORD = 4813;

	/**
	 * Started without a result code, so returning from it does not trigger a reload.
	 */
	private void set() {
		Intent intent = new Intent(this, SecurityCenterActivity.class);
		startActivity(intent);
	}

	@Event(value = { R.id.title_iv_back, R.id.title_add_layout }, type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_add_layout:
			// 弹出解绑/换绑菜单
			if (popupWindow == null) {
				initPopwindow();
				popupWindow.show(crlLL, 0, 0);
			}
			else {
				popupWindow.show(crlLL, 0, 0);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBankClick(int audit, int id) {
		if (haveCard) {
			if (audit == 3) {
				return;
			}
			if (UserInfo.loginBean.getSource().getRoleId() == 8) {
				Intent intent = new Intent(this, AddBusinessConfirmInfoActivity.class);
				intent.putExtra("id", id);
				startActivityForResult(intent, CONFIRM);
			}
		}
		else {
			if (!DataConstant.isSavePay) {
				//没绑定支付宝，如果密码也没设置先去设置
				Intent intent = new Intent(this, SecurityCenterActivity.class);
				startActivityForResult(intent, SET_PASSWORD);
			}
			else {
				Intent intent = new Intent(this, VerifyPasswordActivity.class);
				intent.putExtra("requestCode", ADD_CARD);
				startActivityForResult(intent, ADD_CARD);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any successful child screen refreshes the account list, whichever request started it.
		if (resultCode == RESULT_OK) {
			getBankCardList();
		}
	}

}
