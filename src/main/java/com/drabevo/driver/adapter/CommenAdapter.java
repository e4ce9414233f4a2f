package com.drabevo.driver.adapter;

import android.content.Context;

import com.drabevo.driver.bean.CommenBean;

import java.util.List;

/**
 * 通用枚举列表（Value/Text）：one row per CommenBean.Source, showing its Text. getItem returns the
 * Source itself so the caller can read Value and Text.
 */
public class CommenAdapter extends TextItemAdapter<CommenBean.Source> {

	public CommenAdapter(Context context, List<CommenBean.Source> data) {
		super(context, data, false);
	}

	@Override
	protected String getText(CommenBean.Source item) {
		return item.getText();
	}
}
