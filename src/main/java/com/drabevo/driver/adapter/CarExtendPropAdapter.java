/*
 * Fills a grid of car-property choices from a list of AttributeValue items, one
 * select_area_item_txt cell per item showing its name. The categoryId given at construction picks
 * the text: 0 appends 米 to the name, and any other value shows the name unchanged. Cells are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车长/车型选择的GridView适配器。categoryId 0 is the length list (names shown with "米"), 1 the
 * type list.
 */
public class CarExtendPropAdapter extends BaseAdapter {

	private Context context;
	private List<CarExtendPropBean.Source.AttributeValue> data;
	private int categoryId;

	public CarExtendPropAdapter(Context context, List<CarExtendPropBean.Source.AttributeValue> data, int categoryId) {
		this.context = context;
		this.data = data;
		this.categoryId = categoryId;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids follow list order and change when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.select_area_item_txt, null);
			holder = new ViewHolder();
			// xUtils binds the holder's @ViewInject field to the cell's text view; the tag then
			// lets a recycled cell skip this lookup.
			x.view().inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = data.get(position).getName();
		// Only 0 gets the unit; 1 or any other value falls through to the plain name.
		if (categoryId == 0) {
			// Lengths carry the unit, as the caller shows them once picked.
			holder.name.setText(StringUtil.appand(name, "米"));
		} else {
			holder.name.setText(name);
		}
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_area_item_tv_option)
		FontTextView name;
	}
}
