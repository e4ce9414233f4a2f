/*
 * A FontTextView whose paint draws synthetic bold text; every constructor calls initBold after the
 * parent constructor, so instances inflated from XML and built in code both come out bold.
 */
package com.drabevo.driver.view;

import android.content.Context;
import android.util.AttributeSet;

import com.drabevo.driver.View.FontTextView;

public class BoldFontTextView extends FontTextView{

	public BoldFontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBold();
	}
	public BoldFontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBold();
	}
	public BoldFontTextView(Context context) {
		super(context);
		initBold();
	}
	private void initBold(){
		this.getPaint().setFakeBoldText(true);
	}
}
