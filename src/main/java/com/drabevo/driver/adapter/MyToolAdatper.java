package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 万能工具箱的GridView适配器. The tool list is held here, one cell per tool name. No tool is named
 * anywhere in the app, so the list starts empty.
 */
public class MyToolAdatper extends BaseAdapter {

	private Context context;
	private List<String> tools = new ArrayList<String>();

	public MyToolAdatper(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return tools.size();
	}

	@Override
	public Object getItem(int position) {
		return tools.get(position);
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
		holder.name.setPadding(dpPx, dpPx, dpPx, dpPx);
		holder.name.setText(tools.get(position));
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_item_tv_option)
		FontTextView name;
	}
}
