/*
 * Shows one of two vehicle attribute lists from DataConstant.Propresult as single-choice rows and
 * tracks the chosen entry. The isOne mode fixed at construction picks the list: 1 uses the
 * attribute values of source entry 1, and any other value uses those of entry 0. Each
 * AttributeValue holds its own selected flag. setData reads a preselected entry, setIsSelected
 * moves the flag and records the choice, and clearData removes every flag. getId, getValue and
 * getValueName return the last recorded choice.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarExtendPropBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 车辆配置
 */
public class CarConfigAdapter extends BaseAdapter {

	/**
	 * 1 selects the type list; getView also handles 2, which shows the length list.
	 */
	private int isOne;
	private Context context;
	List<CarExtendPropBean.Source.AttributeValue> typeSift=new ArrayList<CarExtendPropBean.Source.AttributeValue>();
	List<CarExtendPropBean.Source.AttributeValue> lengthSift=new ArrayList<CarExtendPropBean.Source.AttributeValue>();
	int id;
	String value;
	String valueName;
	
	public CarConfigAdapter(Context context,int isOne){
		this.context=context;
		this.isOne=isOne;
		setData();
	}
	
	/**
	 * Runs from the constructor, so DataConstant.Propresult must already hold at least two source
	 * entries. If several entries are flagged, the loop keeps the last one. valueName is not
	 * filled here and stays null until setIsSelected runs.
	 */
	private void setData() {
		typeSift=DataConstant.Propresult.getSource().get(1).getAttributeValueList();
		lengthSift=DataConstant.Propresult.getSource().get(0).getAttributeValueList();
		if (isOne==1) {
			for (int i = 0; i < typeSift.size(); i++) {
				if (typeSift.get(i).isSelected()) {
					id=typeSift.get(i).getId();
					value=typeSift.get(i).getAttributeId();
				}
			}
		}else {
			for (int i = 0; i < lengthSift.size(); i++) {
				if (lengthSift.get(i).isSelected()) {
					id=lengthSift.get(i).getId();
					value=lengthSift.get(i).getAttributeId();
				}
			}
		}
	}
	
	/**
	 * Makes position the only selected entry. For example, with four entries and position 2,
	 * entries 0, 1 and 3 are cleared, and id, value and valueName come from entry 2. A position
	 * outside the list clears every flag and leaves the recorded fields unchanged.
	 */
	public void setIsSelected(int position){
		if (isOne==1) {
			for(int i = 0; i < typeSift.size(); i++){  
	            if(i == position){
	                typeSift.get(i).setSelected(true);  
	                id=typeSift.get(i).getId();
	                value=typeSift.get(i).getAttributeId();
	                valueName=typeSift.get(i).getName();
	            }else{  
	                    typeSift.get(i).setSelected(false);  
	            }  
	        }  
		}else {
			for(int i = 0; i < lengthSift.size(); i++){  
	            if(i == position){  
	                lengthSift.get(i).setSelected(true);  
	                id=lengthSift.get(i).getId();
	                value=lengthSift.get(i).getAttributeId();
	                valueName=lengthSift.get(i).getName();
	            }else{  
	                    lengthSift.get(i).setSelected(false);  
	            }  
	        }  
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only the flags are cleared; id, value and valueName keep their last values.
	 */
	public void clearData(){
		if (isOne==1) {
			for(int i = 0; i < typeSift.size(); i++){  
	                typeSift.get(i).setSelected(false);  
	        }  
		}else {
			for(int i = 0; i < lengthSift.size(); i++){  
	                lengthSift.get(i).setSelected(false);  
	        }  
		}
		notifyDataSetChanged();
	}
	
	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public String getValueName() {
		return valueName;
	}

	@Override
	public int getCount() {
		int count=0;
		if (isOne==1) {
			count=typeSift.size();
		}else {
			count=lengthSift.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object=null;
		if (isOne==1) {
			object=typeSift.get(position);
		}else {
			object=lengthSift.get(position);
		}
		return object;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the selected row shows its checkbox, checked. Unselected rows hide and uncheck it, so a
	 * reused row does not keep an old tick.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater=LayoutInflater.from(context);
		if(convertView==null){
			convertView=inflater.inflate(R.layout.driver_carconfig_list_item, null);
			holder=new ViewHolder();
			x.view().inject(holder,convertView);
			convertView.setTag(holder);
		}
		else{
			holder=(ViewHolder)convertView.getTag();
		}
		switch (isOne) {
		case 1:
			holder.name.setText(typeSift.get(position).getName());
			if (typeSift.get(position).isSelected()) {
				holder.cb.setChecked(typeSift.get(position).isSelected());
				holder.cb.setVisibility(View.VISIBLE);
			}else {
				holder.cb.setVisibility(View.GONE);
				holder.cb.setChecked(false);
			}
			break;

		case 2:
			// Length entries are shown with the meter unit added through StringUtil.appand.
			holder.name.setText(StringUtil.appand(lengthSift.get(position).getName(),"米"));
			if (lengthSift.get(position).isSelected()) {
				holder.cb.setChecked(lengthSift.get(position).isSelected());
				holder.cb.setVisibility(View.VISIBLE);
			}else {
				holder.cb.setVisibility(View.GONE);
				holder.cb.setChecked(false);
			}
			break;
		}
		return convertView;
	}
	
	public class ViewHolder {
		@ViewInject(R.id.CarConfig_list_item_name)
		public FontTextView name;
		@ViewInject(R.id.CarConfig_list_item_checkbox)
		public CheckBox cb;

	}

}
