/*
 * Shows payment channels as rows, each with an icon, a hint and a checkbox, and keeps at most one
 * checked in the static isSelected map. The map is rebuilt with every position set to false when
 * updateData gets a non-empty list, or on the first getView while the map is null. A checkbox tap
 * flips one position and clears the rest. Callers read the choice through getIsSelected.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.ChannelBean;
import com.drabevo.driver.main.R;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CashiersAdapter extends BaseAdapter {

	
	private Context mContext;
	private List<ChannelBean.Source> data;
	private String balance;
	/**
	 * Static, so every CashiersAdapter shares one selection map. It stays null until updateData
	 * receives a non-empty list or a row is first drawn.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	
	public CashiersAdapter(Context mContext,List<ChannelBean.Source> data){
		this.mContext=mContext;
		this.data=data;
		
	}
	
	
	
	/**
	 * Needs isSelected to be non-null; both callers create it just before calling.
	 */
	private void initDate(){
		for(int i=0;i<data.size();i++)
			getIsSelected().put(i, false);
		
	}
	
	
	@Override
	public int getCount() {
		return data.size()!=0?data.size():0;
	}

	/**
	 * An empty list is ignored, so the previous data and selection stay in place.
	 */
	public void updateData(List<ChannelBean.Source> data){
		if(data.size()!=0){
			this.data=data;
			isSelected=new HashMap<Integer,Boolean>() ;
			initDate();
			notifyDataSetChanged();
		}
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
		
		ChannelBean.Source source=data.get(position);
		if(isSelected==null){
			isSelected=new HashMap<Integer,Boolean>() ;
			initDate();
		}
		if(source!=null){
			ViewHolder holder;
			if(convertView==null){
				convertView=LayoutInflater.from(mContext).inflate(R.layout.owner_waybill_pay_item,null);
				holder=new ViewHolder();
				x.view().inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			holder.method.setText(source.getName());
			// The channel id picks the icon and hint. Ids 1, 2 and 3 enable the checkbox and id 4
			// disables it; other ids leave the row's icon, hint and checkbox state as they were
			// set earlier.
			if(source.getId()==2){
				holder.head.setBackgroundResource(R.drawable.ilipay_ic);
				 holder.hint.setText("推荐支付宝用户使用");
				 holder.box.setClickable(true);
					holder.box.setEnabled(true);
			}else if(source.getId()==3){
				 holder.head.setBackgroundResource(R.drawable.iconfont_qianbao);
				 holder.hint.setText("推荐没有支付宝的用户使用");
				 holder.box.setClickable(true);
					holder.box.setEnabled(true);
			}else if(source.getId()==1){
				 holder.head.setBackgroundResource(R.drawable.liantong_ic);
				 holder.hint.setText("推荐没有支付宝的用户使用");
				 holder.box.setClickable(true);
					holder.box.setEnabled(true);
			}else if(source.getId()==4){
				holder.head.setBackgroundResource(R.drawable.syt_wxyzf);
				holder.hint.setText("推荐没有支付宝的用户使用");
				holder.box.setClickable(false);
				holder.box.setEnabled(false);
			}
			
			// Tapping a checked box unchecks it and leaves no channel chosen. Tapping another box
			// clears all entries and checks that one.
			holder.box.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					boolean current ;
					// 获取原选择状态
					if(isSelected.get(position)){
						current = false;
					}else{
						current = true;
					}
					for ( Integer p : isSelected.keySet()) {
						isSelected.put(p, false);
					}
					isSelected.put(position, current);
					setIsSelected(isSelected);
					notifyDataSetChanged();
				}
			});
			
			
			// Positions are filled by initDate, so every position below the list size has an entry
			// to unbox.
			holder.box.setChecked(isSelected.get(position));
			
		}
		return convertView;
	}

	
	class ViewHolder {
		@ViewInject(R.id.waybill_pay_item_method)
		FontTextView method;
		@ViewInject(R.id.waybill_pay_item_head)
		ImageView head;
		@ViewInject(R.id.waybill_pay_item_isSelect)
		CheckBox box;
		@ViewInject(R.id.waybill_pay_item_hint)
		FontTextView hint;
	}
	
	
    public HashMap<Integer, Boolean> getIsSelected() {  
        return isSelected;  
    }  
  
    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {  
        CashiersAdapter.isSelected = isSelected;  
    }  
	
}
