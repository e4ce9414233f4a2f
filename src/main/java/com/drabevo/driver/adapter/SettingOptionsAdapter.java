/*
 * Lists the setting options from a string array, one item_setting_options row each, with a value
 * label beside the name. update stores a version name and redraws. Until it is called, versionName
 * is null and no row shows a value.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 设置页面的选项列表：one row per R.array.user_setting_option entry, in array order. The version
 * name given to update is shown on the last row, 关于我们, the screen that also shows the version.
 */
public class SettingOptionsAdapter extends BaseAdapter {

	private Context context;
	private String[] options;
	private String versionName;

	public SettingOptionsAdapter(Context context, String[] options) {
		this.context = context;
		this.options = options;
	}

	/**
	 * Redraws every row, though only the last row reads versionName; passing null hides the value
	 * again.
	 */
	public void update(String versionName) {
		this.versionName = versionName;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The array is fixed at construction, so the row count never changes.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_options, null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(options[position]);
		// With five options and a version name set, only position 4 shows it. An empty array has
		// no last row and shows nothing.
		if (position == options.length - 1 && versionName != null) {
			holder.value.setText(versionName);
			holder.value.setVisibility(View.VISIBLE);
		} else {
			// Hidden on purpose, because a recycled row may have been the last row and still hold
			// the version text.
			holder.value.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.item_setting_options_name)
		FontTextView name;
		@ViewInject(R.id.item_setting_options_value)
		FontTextView value;
	}
}
