package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 货损原因列表：one row per reason with a checkbox. Row i is items[i]; the caller reads the checked
 * rows through R.id.CarConfig_list_item_checkbox.
 */
public class LossAdapter extends BaseAdapter {

	private Context context;
	private String[] items;
	/**
	 * Checked state by position, so a recycled row shows its own state.
	 */
	private boolean[] checked;

	public LossAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		checked = new boolean[items.length];
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.driver_carconfig_list_item, null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(items[position]);
		// Every reason shows its box; the row takes the tap and flips it.
		holder.cb.setVisibility(View.VISIBLE);
		holder.cb.setClickable(false);
		holder.cb.setFocusable(false);
		holder.cb.setChecked(checked[position]);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked[position] = !checked[position];
				holder.cb.setChecked(checked[position]);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.CarConfig_list_item_name)
		public FontTextView name;
		@ViewInject(R.id.CarConfig_list_item_checkbox)
		public CheckBox cb;
	}
}
