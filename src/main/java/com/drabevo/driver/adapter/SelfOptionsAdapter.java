package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * “我的”页面的选项列表：one row per R.array.user_self_options entry, in array order (the caller's
 * click switch is keyed on these positions).
 */
public class SelfOptionsAdapter extends BaseAdapter {

	private Context context;
	private String[] options;

	public SelfOptionsAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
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
		holder.option.setPadding(dpPx, dpPx, dpPx, dpPx);
		holder.option.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		holder.option.setText(options[position]);
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_item_tv_option)
		FontTextView option;
	}
}
