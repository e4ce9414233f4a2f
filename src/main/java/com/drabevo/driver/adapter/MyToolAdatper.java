package com.drabevo.driver.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * 万能工具箱的GridView适配器. The tool list is held here, one cell per tool name. No tool is named
 * anywhere in the app, so the list starts empty.
 */
public class MyToolAdatper extends TextItemAdapter<String> {

	public MyToolAdatper(Context context) {
		super(context, new ArrayList<String>(), false);
	}

	@Override
	protected String getText(String item) {
		return item;
	}
}
