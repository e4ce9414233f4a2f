/*
 * Lists candidate vehicle sources as checkbox rows and lets the user pick at most one. A
 * position-keyed isSelected map holds the choice. initDate sets every position of the current list
 * to false, and the constructor, addData and updataData all run it, so loading more rows or new
 * data clears any pick. Each row's status label joins a caption, looked up in ConfigMap by source
 * status, with the matching vehicle type text from DataConstant.carTypeResult. getIsSlected gives
 * callers the picked position.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarSourceListBean;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CarriageToCarSourceListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CarSourceListBean.CarSource> data;
	/**
	 * Keys are source status values written as decimal strings. getConfigMap replaces the map and
	 * redraws.
	 */
	Map<String,String> ConfigMap=new HashMap<String,String>();
	private HashMap<Integer, Boolean> isSelected;

	public CarriageToCarSourceListAdapter(Context mContext, List<CarSourceListBean.CarSource> data) {
		this.mContext = mContext;
		this.data = data;
		isSelected = new HashMap<Integer, Boolean>();
		initDate();
	}

	public void getConfigMap(Map<String,String> map){
		ConfigMap=map;
		notifyDataSetChanged();
	}

	/**
	 * Appends to the list held since construction or updataData, so that list must accept add.
	 */
	public void	addData (List<CarSourceListBean.CarSource> datas){
		for(int i=0;i<datas.size();i++)
			data.add(datas.get(i));
		notifyDataSetChanged();
		initDate();
	}

	/**
	 * Keys left over from a longer earlier list stay in the map, but getIsSlected scans only
	 * positions below the new size.
	 */
	public void updataData(List<CarSourceListBean.CarSource> datas){
		data=datas;
		notifyDataSetChanged();
		initDate();
	}

	private void initDate() {
		if(data!=null){
			for (int i = 0; i < data.size(); i++) {
				getIsSelected().put(i, false);
			}
		}
	}

	/**
	 * Returns the lowest selected position, or -1 when nothing is picked or the list is null.
	 */
	public int getIsSlected() {
		if(data!=null){
			for(int i=0;i<data.size();i++){
				if(getIsSelected().get(i))
					return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return data!=null?data.size():0;

	}

	@Override
	public Object getItem(int position) {
		// With a null list, the position itself is returned in place of an item.
		return data!=null?data.get(position):position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows read isSelected.get(position) and unbox it. Positions must have been filled by
		// the constructor, addData or updataData before they are shown.
		final CarSourceListBean.CarSource carSource = data.get(position);

		if(carSource!=null){
			ViewHolder holder;
			if (convertView==null){
				convertView= LayoutInflater.from(mContext).inflate(R.layout.driver_carriageto_vehicle_list_item,null);
				holder = new ViewHolder();
				x.view().inject(holder, convertView);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			String typeResult="";

			int SourceStatus=carSource.getSourceStatus();
			// A status with no caption in ConfigMap leaves the caption empty, so the label shows
			// only the type part.
			if(ConfigMap.size()!=0){
				if(ConfigMap.containsKey(Integer.toString(SourceStatus))){
					typeResult=ConfigMap.get(Integer.toString(SourceStatus));
				}
			}


			if (DataConstant.carTypeResult != null) {
				// The first type entry whose value equals the source type is used and is joined to
				// the caption with a space. With no match, the caption is shown alone.
				for (int i = 0; i < DataConstant.carTypeResult.getSource()
						.size(); i++) {
					if (carSource.getSourceType() == DataConstant.carTypeResult.getSource().get(i).getValue()) {
						typeResult=StringUtil.appand(typeResult," ", DataConstant.carTypeResult.getSource().get(i).getText());
						break;
					}
				}
			}
			holder.status.setText(typeResult);
			holder.start.setText(SubCityTool.subCity(carSource.getStartAddress()));
			holder.end.setText(SubCityTool.subCity(carSource.getEndAddress()));
			holder.carNum.setText(carSource.getCarNumber());
			holder.driverName.setText(carSource.getRealName());
			// The checkbox and the whole row run the same toggle: clear every entry, then set this
			// position to the opposite of its old state. For example, with row 1 picked, tapping
			// row 1 leaves nothing picked, and tapping row 2 moves the pick to row 2.
			holder.box.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean current ;
					// 获取原选择状态
					if (isSelected.get(position)) {
						current = false;
					} else {
						current = true;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, current);
					setIsSelected(isSelected);
					notifyDataSetChanged();
				}
			});
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					boolean current ;
					// 获取原选择状态
					if (isSelected.get(position)) {
						current = false;
					} else {
						current = true;
					}
					for (Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, current);
					setIsSelected(isSelected);
					notifyDataSetChanged();
				}
			});
			holder.box.setChecked(isSelected.get(position));

		}
		return convertView;
	}

	class ViewHolder {
		@ViewInject(R.id.driver_carriagetovehicle_item_start)
		FontTextView start;
		@ViewInject(R.id.driver_carriagetovehicle_item_end)
		FontTextView end;
		@ViewInject(R.id.driver_carriagetovehicle_item_type)
		FontTextView status;
		@ViewInject(R.id.driver_carriagetovehicle_item_carNum)
		FontTextView carNum;
		@ViewInject(R.id.driver_carriagetovehicle_item_driverName)
		FontTextView driverName;
		@ViewInject(R.id.driver_carriagetovehicle_item_isSelect)
		CheckBox box;
	}

	public HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

}
