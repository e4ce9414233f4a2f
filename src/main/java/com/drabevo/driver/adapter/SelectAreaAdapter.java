/*
 * Shows a list of area names whose selected state comes from a position-to-Boolean map shared with
 * the caller. Selected rows get a blue background with white text and the others a plain
 * background with dark text. A tap reports the row's view and position to the listener, and the
 * adapter itself never changes the selection map.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class SelectAreaAdapter extends BaseAdapter{
	List<String> data=new ArrayList<String>();
	Context mContext;
	/**
	 * The map is the caller's own object, so selection changes made there appear after the next
	 * notifyDataSetChanged.
	 */
	HashMap<Integer,Boolean> isSelected;
	Interface.OnItemTouchedListener onItemTouchedListener;

	public SelectAreaAdapter(List<String> data, Context mContext,HashMap<Integer,Boolean> isSelected) {
		this.data=data;
		this.mContext=mContext;
		this.isSelected = isSelected;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	public Interface.OnItemTouchedListener getOnItemTouchedListener() {
		return onItemTouchedListener;
	}

	public void setOnItemTouchedListener(Interface.OnItemTouchedListener onItemTouchedListener) {
		this.onItemTouchedListener = onItemTouchedListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_area_item_txt,null);
			holder = new ViewHolder();
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.area.setText(data.get(position));
		// get returns a Boolean that is unboxed here, so every shown position needs a key in the
		// map or this line throws NullPointerException.
		if (isSelected.get(position)){
			holder.layout.setBackgroundResource(R.drawable.blue_btn_unclick_shape);
			holder.area.setTextColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.layout.setBackgroundResource(R.drawable.select_area);
			holder.area.setTextColor(Color.parseColor("#333333"));
		}

		// A new listener is set on each bind so a reused view always reports its current position.
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemTouchedListener!=null){
					onItemTouchedListener.onItemTouched(v,position);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {

		@ViewInject(R.id.select_area_item_tv_option)
		FontTextView area;
		@ViewInject(R.id.select_area_item_layout)
		LinearLayout layout;
	}
}
