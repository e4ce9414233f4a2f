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

import java.util.List;

/**
 * One text cell (select_item_text) per item, for the adapters that list plain texts. getItem
 * returns the item itself.
 */
public abstract class TextItemAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> data;
	private boolean leftAligned;

	protected TextItemAdapter(Context context, List<T> data, boolean leftAligned) {
		this.context = context;
		this.data = data;
		this.leftAligned = leftAligned;
	}

	/** The text shown for an item. */
	protected abstract String getText(T item);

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
		if (leftAligned) {
			holder.text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		holder.text.setText(getText(data.get(position)));
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_item_tv_option)
		FontTextView text;
	}
}
