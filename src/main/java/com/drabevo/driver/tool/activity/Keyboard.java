/*
 * A bottom popup that shows a grid keyboard over half the screen height and passes each key press
 * from its adapter on to the listener given at construction. Showing it through showInWindow dims
 * the host activity's window to half alpha. Any call to the overridden dismiss restores full alpha
 * before closing. The activity is kept because both alpha changes act on its window.
 */
package com.drabevo.driver.tool.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.drabevo.driver.adapter.KeyboardAdapter;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

// 弹出的键盘
public class Keyboard extends PopupWindow implements Interface.OnKeyboardListener {

	private View contentView;
	private KeyboardAdapter adapter;
	private GridView keyboard;
	Interface.OnKeyboardListener listener;

	Activity activity;

	/**
	 * Leaves activity and the views unset; dismiss and showInWindow dereference activity, so only
	 * the two-argument constructor gives a usable popup.
	 */
	public Keyboard() {
	}

	public Keyboard(Activity context, Interface.OnKeyboardListener listener) {
		activity = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.owner_now_wallet_keyboard, null);
		keyboard = (GridView) contentView
				.findViewById(R.id.wallet_password_keyboard);
		this.listener = listener;
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		context.getWindowManager().getDefaultDisplay().getWidth();
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Half the display height in pixels, e.g. a height of 1920 gives 960.
		setHeight(h / 2);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		adapter = new KeyboardAdapter(context);
		keyboard.setAdapter(adapter);
		// The popup registers itself with the adapter and relays to listener, so callers never
		// handle the adapter.
		adapter.setOnKeyboardListener(this);
	}

	/**
	 * Has the same effect as dismiss, which also resets alpha.
	 */
	public void closePopupWindow() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
		this.dismiss();
	}

	@Override
	public void dismiss() {
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = 1.0f;
		activity.getWindow().setAttributes(params);
		super.dismiss();
	}

	/**
	 * Works as a toggle: a first call dims the window to 50% and shows the popup at the given
	 * gravity and offset, and a call while it is showing restores alpha and dismisses it.
	 */
	public void showInWindow(View parent, int gravity, int x, int y) {
		if (!this.isShowing()) {
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 0.50f;
			activity.getWindow().setAttributes(params);
			this.showAtLocation(parent, gravity, x, y);
		} else {
			WindowManager.LayoutParams params = activity.getWindow()
					.getAttributes();
			params.alpha = 1.0f;
			activity.getWindow().setAttributes(params);
			this.dismiss();
		}
	}

	@Override
	public void OnItemClickListener(int position, String key) {
		// Key presses are dropped when no listener was given.
		if (listener != null) {
			listener.OnItemClickListener(position, key);
		}
	}
}
