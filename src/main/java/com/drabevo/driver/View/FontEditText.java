/*
 * An EditText whose only constructor takes attributes, as inflation does, and then switches to the
 * app typeface through FontTextView.applyTypeface when one is set.
 */
package com.drabevo.driver.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the app's typeface (BaseApplication.typeface).
 */
public class FontEditText extends EditText {

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		FontTextView.applyTypeface(this);
	}
}
