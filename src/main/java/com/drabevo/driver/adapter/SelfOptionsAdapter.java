package com.drabevo.driver.adapter;

import android.content.Context;

import java.util.Arrays;

/**
 * “我的”页面的选项列表：one row per R.array.user_self_options entry, in array order (the caller's
 * click switch is keyed on these positions).
 */
public class SelfOptionsAdapter extends TextItemAdapter<String> {

	public SelfOptionsAdapter(Context context, String[] options) {
		super(context, Arrays.asList(options), true);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
