/*
 * A Button whose only constructor, the one used when inflating from attributes, applies the app
 * typeface through FontTextView.applyTypeface if it is set.
 */
package com.drabevo.driver.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's typeface (BaseApplication.typeface).
 */
public class FontButton extends Button {

	public FontButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontTextView.applyTypeface(this);
	}
}
