/*
 * A countdown that locks a control while it runs, shows the seconds left, and then makes the
 * control clickable again. The first constructor drives one text view on its own. The second marks
 * a button as sent and shows the seconds in a separate text view.
 */
package com.drabevo.driver.tool;

import android.app.Activity;
import android.os.CountDownTimer;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;

/**************************************************************
 * 型号：TimeCountUtil
 * 描述：实现按钮点击时间显示秒的点击事件
 **************************************************************/
public class TimeCountUtil extends CountDownTimer{
	private FontButton btn;
	private FontTextView timebtn;
	private FontTextView time;
	private Activity mActivity;
	
	//millisInFuture为倒计时总时长，countDownInterval为间隔时间
	public TimeCountUtil(Activity activity,long millisInFuture, long countDownInterval,FontTextView timebtn) {	
		// Uses only timebtn; btn and time stay null.
		super(millisInFuture, countDownInterval);
		mActivity = activity;
		this.timebtn = timebtn;
	}

	public TimeCountUtil(Activity activity,long millisInFuture, long countDownInterval,FontButton buttom,FontTextView timebtn) {	
		super(millisInFuture, countDownInterval);
		mActivity = activity;
		this.btn = buttom;
		this.time = timebtn;
	}
	@Override
	public void onFinish() {//恢复按钮可点击
		// The text is left as last set; only clickability is restored.
		if (btn!=null) {
			btn.setClickable(true);
			
		}else if (timebtn!=null) {
			timebtn.setClickable(true);
			
		}
		
	}

	@Override
	public void onTick(long millisUntilFinished) {//设置倒计时时间
		// The countdown ends with its screen: once the activity is destroyed it cancels itself.
		if (mActivity.isDestroyed()) {
			cancel();
			return;
		}
		if (timebtn!=null) {
			timebtn.setClickable(false);
			// Shows whole seconds, truncated: 59800 ms left shows "59s".
			timebtn.setText(millisUntilFinished / 1000+"s");
		}else {
			// With the second constructor timebtn is null, so this path runs.
			btn.setText("已发送");
			btn.setClickable(false);
			time.setText(millisUntilFinished / 1000+"s");
		}
		
		
	}

}
