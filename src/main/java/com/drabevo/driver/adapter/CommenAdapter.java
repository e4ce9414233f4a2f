package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 通用枚举列表（Value/Text）：one row per CommenBean.Source, showing its Text. getItem returns the
 * Source itself so the caller can read Value and Text.
 */
public class CommenAdapter extends BaseAdapter {

	private Context context;
	private List<CommenBean.Source> data;

	public CommenAdapter(Context context, List<CommenBean.Source> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_item_text, null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The shared text cell has no padding of its own; 10dp on all four sides, as PolicyGoodsTypeAdapter does.
		int dpPx = DensityUtil.dip2px(context, 10);
		holder.text.setPadding(dpPx, dpPx, dpPx, dpPx);
		holder.text.setText(data.get(position).getText());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_item_tv_option)
		FontTextView text;
	}
}
