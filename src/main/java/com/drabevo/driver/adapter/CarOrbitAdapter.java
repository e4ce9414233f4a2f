package com.drabevo.driver.adapter;

import android.content.Context;

import com.drabevo.driver.bean.CarOrbitListBean;

import java.util.List;

/**
 * 车辆轨迹列表：one row per track point, showing its place. Index 0 is the car's current place.
 * The activity may hand over a null track list; it reads as empty.
 */
public class CarOrbitAdapter extends TextItemAdapter<CarOrbitListBean.Source.Track> {

	public CarOrbitAdapter(Context context, List<CarOrbitListBean.Source.Track> data) {
		super(context, data, true);
	}

	@Override
	protected String getText(CarOrbitListBean.Source.Track item) {
		return item.getPlace();
	}
}
