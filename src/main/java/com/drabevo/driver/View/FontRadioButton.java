/*
 * A RadioButton that, once built from attributes, takes the app typeface through
 * FontTextView.applyTypeface; with no typeface set it keeps the default font.
 */
package com.drabevo.driver.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton in the app's typeface (BaseApplication.typeface).
 */
public class FontRadioButton extends RadioButton {

	public FontRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontTextView.applyTypeface(this);
	}
}
