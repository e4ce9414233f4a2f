/*
 * Screen shown while a free voice call is placed: it reads the call id and the callee name from
 * the launching intent, plays an animation and shows the name. A call-state listener is registered
 * in initViews and removed in onDestroy. The screen closes itself when that listener reports
 * ringing or off-hook, or after the cancel request is answered with code 4000.
 */
package com.drabevo.driver.tool.activity;

import android.app.Service;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.View.RippleViewImageView;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GifView;

import java.util.HashMap;
import java.util.Map;

/**************************************************************
 * 型号：FreeCallActivity
 * 描述：免费电话呼叫界面
 **************************************************************/
public class FreeCallActivity extends BaseActivity {
	GifView gif;
	FontTextView ShowName;
	RippleViewImageView call;
	/**
	 * The call id from the "CallSid" extra, and the only value sent when cancelling.
	 */
	String CallSid;
	String name;
	/**
	 * Kept so that onDestroy can unregister it; null means nothing is registered.
	 */
	PhoneStateListener listener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_freephone_call_activity);

	}

	@Override
	protected void onDestroy() {
		if (listener != null) {
			TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
			// LISTEN_NONE stops the call-state callbacks, so none reach this activity after it is
			// destroyed.
			tm.listen(listener, PhoneStateListener.LISTEN_NONE);
			listener = null;
		}
		super.onDestroy();
	}
	@Override
	protected void initViews() {
		CallSid = getIntent().getStringExtra("CallSid");
		name = getIntent().getStringExtra("CalledName");

		gif = (GifView)findViewById(R.id.driver_freephone_gif);
		ShowName = (FontTextView)findViewById(R.id.owner_freephone_call_name);
		call = (RippleViewImageView)findViewById(R.id.owner_freephone_call);

		gif.setMovieResource(R.raw.tel);
		ShowName.setText(name);
		// Tapping the call view asks the server to cancel the call, and the screen stays open
		// until the reply arrives.
		call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CancelVoiceCall();
			}
		});
		//监听电话状态改变
		TelephonyManager();
	}

	/**
	 * 监听电话的状态变化
	 */
	private void TelephonyManager(){
		TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
		//创建一个监听对象，监听电话状态改变事件
		listener = new PhoneStateListener() {
			/**
			 * 第一个参数：刚才那一瞬间的电话状态
			 * 第二个参数：来电号码
			 * */
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch (state) {
					// Idle is only logged, and the screen stays open.
					case TelephonyManager.CALL_STATE_IDLE:
						//空闲状态（没有任何活动）
						System.out.println("挂断");
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						//铃响状态
						System.out.println("响铃:来电号码"+incomingNumber);
						// The guard skips finish when the activity is already closing, since more
						// state changes may arrive before it is gone.
						if (!isFinishing()) {
                            finish();
                        }
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						//摘机（拨打或通话中）
						System.out.println("接听");
                        if (!isFinishing()) {
                            finish();
                        }
						break;
				}
			}
		};
		//执行监听操作
		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
	}
	private void CancelVoiceCall() {
		Map<String, Object> map = new HashMap<>();
		map.put("CallSid", CallSid);
		XUtilHttp.Post(UrlConstant.CancelVoiceCall, map, new MyCallBack<BaseModel>(){
			@Override
			public void onSuccess(BaseModel result) {
				super.onSuccess(result);
				// Any other code leaves the screen open, and so does an error, which is only
				// passed to the base callback.
				if (result.getCode() == 4000) {
					finish();

				}
			}

			@Override
			public void onError(Throwable throwable, boolean isOnCallback) {
				super.onError(throwable, isOnCallback);
			}
		});
	}
}
