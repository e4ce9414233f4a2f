/*
 * A ScrollView subclass that adds no behaviour and only passes its constructor arguments through.
 */
package com.drabevo.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The goods detail page's ScrollView.
 */
public class WScrollView extends ScrollView {

	public WScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
