/*
 * Lets the driver change gender. The options list is fetched from the Gender endpoint when
 * NetCheckTool reports a connection and Utils.isCacheDataFailure returns true. Otherwise it is
 * read from the local cache key cash_Gender, where the raw JSON of a 4000 reply is saved. The two
 * rows take their labels from that list, and a tap picks the matching option value, updates the
 * check marks and posts the value to SetGender. The first check mark comes from the sex extra,
 * compared with the literal male and female labels.
 */
package com.drabevo.driver.user.self;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.GenderBean;
import com.drabevo.driver.bean.RequestSuccess;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 修改性别
 * 
 *
 */
public class EditSexActivity extends BaseActivity {

	GenderBean gender;

	@ViewInject(R.id.user_sex_tv_woman)
	FontTextView womanTV;
	@ViewInject(R.id.user_sex_tv_man)
	FontTextView manTV;
	@ViewInject(R.id.user_sex_iv_isman)
	ImageView isManIV;

	@ViewInject(R.id.user_sex_iswoman)
	ImageView isWomanIV;

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;

	/**
	 * The option value chosen on the last tap; editSex sends it.
	 */
	int Sex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_user_self_sex_activity);
	}

	@Override
	protected void initViews() {
		// The options request starts before the extra is read; the check mark set below does not
		// wait for its reply.
		getSetType();
		titleTV.setText("修改性别");
		String sex = getIntent().getStringExtra("sex");
		// A missing or different extra leaves both check marks as the layout defines them.
		if ("男".equals(sex)) {
			isManIV.setVisibility(View.VISIBLE);
		} else if ("女".equals(sex)) {
			isWomanIV.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 获取性别 类型
	 */
	public void getSetType() {
		Map<String, Object> map = new HashMap<>();
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		// Both conditions must hold to fetch; if either fails, the cached JSON is used instead.
		if (NetCheckTool.isNetworkConnected(this) && Utils.isCacheDataFailure(this, "cash_Gender")) {
			pb.onOff();
			XUtilHttp.Post(UrlConstant.Gender, null, new CommonCallback<String>() {
				@Override
				public void onSuccess(String result) {
					pb.onOff();
					// The reply arrives as a raw String and is parsed here, so the same text can
					// be saved to the cache unchanged.
					gender = GsonTool.fromJson(result, GenderBean.class);
					if (gender.getCode() == 4000) {
						// Only a 4000 reply is cached, so an error reply never replaces a stored
						// list.
						Utils.saveObject(EditSexActivity.this, result, "cash_Gender");
						setSex();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					pb.onOff();
				}

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onFinished() {

				}
			});
		} else {
			String json = (String) Utils.readObject(EditSexActivity.this, "cash_Gender");
			gender = GsonTool.fromJson(json, GenderBean.class);
			// If parsing gives null, the labels keep their layout text and both row click handlers
			// ignore taps.
			if (gender != null) {
				setSex();
			}
		}
	}

	/**
	 * 传入性别类型
	 */
	private void setSex() {
		// Example: a three-item list labels the man row from index 1 and the woman row from index
		// 2; a two-item list uses indexes 0 and 1.
		if (gender.getSource().size() > 2) {
			manTV.setText(gender.getSource().get(1).getText());
			womanTV.setText(gender.getSource().get(2).getText());
		} else {
			manTV.setText(gender.getSource().get(0).getText());
			womanTV.setText(gender.getSource().get(1).getText());
		}

	}

	/**
	 * 修改性别
	 * 
	 */
	public void editSex() {
		Map<String, Object> map = new HashMap<>();
		String CustomerId = UserInfo.loginBean.getSource().getUserId();
		map.put("CustomerId", CustomerId);
		map.put("Sex", Sex);
		map.put("AuthenticationCustomerId", CustomerId);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.SetGender, map, new MyCallBack<RequestSuccess>() {
			@Override
			public void onSuccess(RequestSuccess result) {
				super.onSuccess(result);
				pb.onOff();
				Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
				if (result.getCode() == 4000) {
					// RESULT_OK is returned to the caller only on a 4000 reply; any other code
					// leaves the screen open after the toast.
					setResult(RESULT_OK);
					finish();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				pb.onOff();
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.user_sex_rl_woman, R.id.user_sex_rl_man, R.id.title_iv_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.user_sex_rl_man:
			// Uses the same index rule as setSex, so the value sent matches the label shown on
			// this row.
			if (gender != null && gender.getSource().size() != 0) {
				if (gender.getSource().size() > 2) {
					Sex = gender.getSource().get(1).getValue();
				} else {
					Sex = gender.getSource().get(0).getValue();
				}
				// The check marks switch before the request, so they show the new choice even if
				// the update fails.
				isWomanIV.setVisibility(View.GONE);
				isManIV.setVisibility(View.VISIBLE);
				editSex();
			}
			break;
		case R.id.user_sex_rl_woman:
			if (gender != null && gender.getSource().size() != 0) {
				if (gender.getSource().size() > 2) {
					Sex = gender.getSource().get(2).getValue();
				} else {
					Sex = gender.getSource().get(1).getValue();
				}
				isWomanIV.setVisibility(View.VISIBLE);
				isManIV.setVisibility(View.GONE);
				editSex();
			}
			break;

		default:
			break;
		}

	}

}
