package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarOrbitListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车辆轨迹列表：one row per track point, showing its place. Index 0 is the car's current place.
 */
public class CarOrbitAdapter extends BaseAdapter {

	private Context context;
	private List<CarOrbitListBean.Source.Track> data;

	public CarOrbitAdapter(Context context, List<CarOrbitListBean.Source.Track> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The activity may hand over a null track list; it reads as empty.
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
		holder.place.setPadding(dpPx, dpPx, dpPx, dpPx);
		holder.place.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		holder.place.setText(data.get(position).getPlace());
		return convertView;
	}

	private class ViewHolder {
		@ViewInject(R.id.select_item_tv_option)
		FontTextView place;
	}
}
