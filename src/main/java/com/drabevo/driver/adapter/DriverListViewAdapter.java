package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.DriverListBean;
import com.drabevo.driver.main.R;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的司机列表：drivers already sorted by their sort letter, each letter group headed by the letter.
 * Sections are the sort letters' first chars ('A'..'Z', '#').
 */
public class DriverListViewAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<DriverListBean.Driver> list;

	public DriverListViewAdapter(Context context, List<DriverListBean.Driver> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DriverListBean.Driver driver = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_driver_list, null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The first driver of a letter group shows the letter above the row.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.letter.setVisibility(View.VISIBLE);
			holder.letter.setText(driver.getSortLetters());
		} else {
			holder.letter.setVisibility(View.GONE);
		}
		holder.name.setText(driver.getDriverName());
		holder.phone.setText(driver.getPhone());
		return convertView;
	}

	/**
	 * The first char of the driver's sort letter at this position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * The first position whose sort letter starts with this char, or -1 when no driver has it.
	 */
	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	private class ViewHolder {
		@ViewInject(R.id.item_driver_list_letter)
		FontTextView letter;
		@ViewInject(R.id.item_driver_list_name)
		FontTextView name;
		@ViewInject(R.id.item_driver_list_phone)
		FontTextView phone;
	}
}
