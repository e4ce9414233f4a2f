/*
 * Lets a driver type feedback text and posts it, with the mobile number from the current login, to
 * the feedback endpoint. The back arrow just closes the screen. The server's message is always
 * shown as a toast, and the screen finishes only when the returned code equals 4000.
 */
package com.drabevo.driver.user.help;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drabevo.driver.View.FontEditText;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 司机意见反馈
 *
 */
public class FeedBackActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_title)
	FontTextView title;

	@ViewInject(R.id.feedback_content)
	FontEditText content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_feedback_activity);
	}

	@Override
	protected void initViews() {
		title.setText("意见反馈");


	}

	/**
	 * One handler serves both clicks and dispatches by view id; ids not listed in the annotation
	 * never reach it.
	 */
	@Event(type = View.OnClickListener.class, value = {R.id.title_iv_back,R.id.feedback_submit_btn})
	private void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_iv_back:
				finish();
				break;
			case R.id.feedback_submit_btn:
				UpfeedBack();
				break;
			default:
				break;
		}
	}

	/**
	 * 提交我的反馈
	 */
	private void UpfeedBack() {

		Map<String, Object> map = new HashMap<>();
		// The text is sent exactly as typed, with no trimming or empty check, so an empty message
		// still produces a request.
		map.put("Messages", content.getText().toString());
		// Reads the mobile from UserInfo.loginBean, so this screen needs a completed login before
		// it is used.
		map.put("Mobile", UserInfo.loginBean.getSource().getMobile());

		XUtilHttp.Post(UrlConstant.Feedback, map, new MyCallBack<BaseModel>() {
			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				ToastUtil.show(FeedBackActivity.this,result.getResultMessage(),Toast.LENGTH_LONG);
				// Any other code leaves the screen open with the typed text intact, so the user
				// can edit and submit again.
				if (result.getCode() == 4000) {
					finish();
				}

			}
		});

	}

}
