/*
 * Shows one withdrawal record. getWithdrawDetails reads the record id from the "Id" extra and
 * posts it with the login credentials to GetTakeMoneyRecord. On code 4000, setData fills in the
 * status, amount, masked account, time and remaining balance. The response source is a
 * WithdrawListBean.Withdraw, the same item type the record list uses. Any other code shows a fixed
 * failure toast.
 */
package com.drabevo.driver.now.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.WithdrawDetailsBean;
import com.drabevo.driver.bean.WithdrawListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.IsMobileNo;
import com.drabevo.driver.tool.MailCheckUtils;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>描述：钱包-提现详情</p>
 */
public class WithdrawDetailsActivity extends BaseActivity {
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;

	@ViewInject(R.id.withdraw_details_tv_type)
	FontTextView typeTV;
	@ViewInject(R.id.withdraw_details_tv_expenditure_tag)
	FontTextView expendTagTV;
	@ViewInject(R.id.withdraw_details_tv_expenditure)
	FontTextView expendTV;
	@ViewInject(R.id.withdraw_details_tv_patterns_tag)
	FontTextView patternsTagTV;
	@ViewInject(R.id.withdraw_details_tv_patterns)
	FontTextView patternsTV;

	@ViewInject(R.id.withdraw_details_ll_num)
	LinearLayout numLL;
	@ViewInject(R.id.withdraw_details_tv_num)
	FontTextView numTV;

	@ViewInject(R.id.withdraw_details_tv_time)
	FontTextView timeTV;

	@ViewInject(R.id.withdraw_details_tv_remind_tag)
	FontTextView remindTagTV;
	@ViewInject(R.id.withdraw_details_tv_remind)
	FontTextView remindTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_wallet_withdraw_details_activity);

	}

	@Override
	protected void initViews() {

		titleTV.setText("提现详情");

		// The number row stays hidden, since this screen never fills numTV.
		numLL.setVisibility(View.GONE);
		remindTagTV.setText("可提现余额");

		getWithdrawDetails();

	}

	public void getWithdrawDetails() {
		// Without the extra the id is 0, and that 0 is still sent.
		int id = getIntent().getIntExtra("Id", 0);
		Map<String, Object> map = new HashMap<>();
		map.put("Id", id);
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		// pb.onOff() runs once here and once in whichever callback fires.
		pb.onOff();
		XUtilHttp.Post(UrlConstant.GetTakeMoneyRecord, map,
				new MyCallBack<WithdrawDetailsBean>() {
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						pb.onOff();
					}

					@Override
					public void onSuccess(WithdrawDetailsBean result) {
						super.onSuccess(result);
						pb.onOff();
						if (result.getCode() == 4000) {
							setData(result.getSource());
						} else {
							Toast.makeText(getApplicationContext(),
									"获取数据失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void setData(WithdrawListBean.Withdraw details) {
		// Audit 1, 2 and 3 set the in-progress, failed and completed labels. Any other value
		// leaves typeTV with its layout text.
		switch (details.getAudit()) {
		case 1: // 提现中
			typeTV.setText("提现中");
			break;
		case 2: // 提现失败
			typeTV.setText("提现失败");
			break;
		case 3: // 提现完成
			typeTV.setText("提现完成");
			break;
		}

		expendTagTV.setText("提现");
		expendTV.setText(details.getAmount());

		patternsTagTV.setText("提现方式");
		String num = details.getAccount();
		// An empty account skips this line and leaves patternsTV as laid out. Otherwise it reads:
		// real name, "(账号", the account masked as on the withdraw screen, ")".
		if (!StringUtil.isEmpty(num)) {
			String str = details.getAccount();
			if (IsMobileNo.isMobileNum(str)) {
				str = StringUtil.replace(str, 3, 7, "****");
			} else if (MailCheckUtils.checkMail(str)) {
				str = StringUtil.replace(str, 0, 3, "***");
			}
			patternsTV.setText(StringUtil.appand(details.getRealName(), "(账号",
					str, ")"));
		}

		// A completed record (audit 3) shows its audit date. In-progress and failed records show
		// their creation date.
		if (details.getAudit() == 3) {
			timeTV.setText(details.getAuditDate());
		} else {
			timeTV.setText(details.getCreatedOn());
		}
		// Fills the value next to the "可提现余额" tag set in initViews.
		remindTV.setText(details.getBalance());
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back: // 返回
			finish();
			break;
		}
	}
}
