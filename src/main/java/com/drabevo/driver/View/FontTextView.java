package com.drabevo.driver.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.drabevo.driver.lib.BaseApplication;

/**
 * TextView in the app's typeface (BaseApplication.typeface).
 */
public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		init();
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		applyTypeface(this);
	}

	/**
	 * Shared by the Font* views of this package: sets BaseApplication.typeface when there is one.
	 */
	static void applyTypeface(TextView view) {
		if (BaseApplication.typeface != null) {
			view.setTypeface(BaseApplication.typeface);
		}
	}
}
