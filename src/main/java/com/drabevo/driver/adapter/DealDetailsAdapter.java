/*
 * Lists wallet transactions as rows showing a signed, coloured amount, a type description, a date
 * and the balance after the entry. update swaps in a new list and addUpdate appends a page to the
 * current one; both redraw. A null list gives zero rows.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.DealListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DealDetailsAdapter extends BaseAdapter {

	Context context;
	List<DealListBean.DealDetails> dealList;


	public DealDetailsAdapter(Context context, List<DealListBean.DealDetails> dealList ){
		this.context=context;
		this.dealList=dealList;
	}

	public void update(List<DealListBean.DealDetails> dealList){
			this.dealList=dealList;
		notifyDataSetChanged();
	}

	/**
	 * A null page is skipped, but the redraw still runs. Appending needs the held list to be
	 * non-null and to accept add.
	 */
	public void addUpdate(List<DealListBean.DealDetails> dealList){
		if(dealList!=null){
			for(int i=0;i<dealList.size();i++){
				this.dealList.add(dealList.get(i));
			}
		}
		notifyDataSetChanged();
	}



	@Override
	public int getCount() {
		return dealList != null ? dealList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return dealList != null ? dealList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows reuse recycled views through the ViewHolder kept in the view tag.
		DealListBean.DealDetails deal=dealList.get(position);
		if (deal!=null){
			ViewHolder holder;
			if (convertView==null){
				convertView= LayoutInflater.from(context).inflate(R.layout.driver_wallet_appropriation_analysis_item,null);
				holder=new ViewHolder();
				x.view().inject(holder,convertView);
				convertView.setTag(holder);
			}
			else {
				holder=(ViewHolder)convertView.getTag();
			}
			// 1、3、4、6 为收入，显示红色加号；2、5 为支出，显示绿色减号
			int paymentType=deal.getPaymentType();
			// Other payment types set neither colour nor text here, so the amount view keeps what
			// it showed before.
			if(paymentType==1||paymentType==3||paymentType==4||paymentType==6){
				holder.amountTV.setTextColor(Color.parseColor("#fc6363"));
				holder.amountTV.setText(StringUtil.appand("+",deal.getAmount()));
			}
			else if(paymentType==2||paymentType==5){
				holder.amountTV.setTextColor(Color.parseColor("#34b934"));
				holder.amountTV.setText(StringUtil.appand("-",deal.getAmount()));
			}

			holder.typeTV.setText(deal.getPaymentTypeDesc());
			holder.dataTV.setText(deal.getCreateDate());
			// The balance comes from the cost field and is shown after the balance label.
			holder.remainedTV.setText(StringUtil.appand("余额：",deal.getCost()));
		}
		return convertView;
	}



	private class ViewHolder {
		@ViewInject(R.id.deal_details_tv_amount)
		FontTextView  amountTV;
		@ViewInject(R.id.deal_details_tv_type)
		FontTextView  typeTV;
		@ViewInject(R.id.deal_details_tv_data)
		FontTextView  dataTV;
		@ViewInject(R.id.deal_details_tv_remained)
		FontTextView  remainedTV;
	}
}
