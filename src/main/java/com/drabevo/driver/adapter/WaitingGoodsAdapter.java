/*
 * Binds goods-source entries to rows with a photo, shipper, publish date, goods description and
 * amount, each with carry, call and cancel buttons. update swaps the list and redraws, and a null
 * list gives zero rows. Tapping the row body starts GoodsDetailsActivity for the goods id. The
 * call button passes the logged-in user's mobile and the shipper's mobile and name to
 * CallServiceTool. Carry and cancel go to optional listeners that are read at click time, so a
 * listener set later still covers rows already drawn.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.WaitingGoodsSourceBean;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.CallServiceTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WaitingGoodsAdapter extends BaseAdapter {
	Context context;
	List<WaitingGoodsSourceBean.WaitingGoodsSource> list;
	OnCarryListener onCarryListener;
	OnCancelCarryListener onCancelCarryListener;
	
	public WaitingGoodsAdapter(Context context,List<WaitingGoodsSourceBean.WaitingGoodsSource> list){
		this.context=context;
		this.list=list;
	}
	
	public void update(List<WaitingGoodsSourceBean.WaitingGoodsSource> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return list!=null?list.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WaitingGoodsSourceBean.WaitingGoodsSource goodsSource = list.get(position);
		if(goodsSource !=null){
			ViewHolder holder;
			if(convertView==null){
				// A row is inflated only when no recycled view is given. x.view().inject fills the
				// @ViewInject fields, and the tag keeps the holder so a recycled view can reuse
				// it.
				convertView = LayoutInflater.from(context).inflate(R.layout.driver_carry_accept_goods_item, null);
				holder = new ViewHolder();
				x.view().inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(goodsSource.getGoodsPhoto()!=null&&!"".equals(goodsSource.getGoodsPhoto())){
				// 图片加载参数
				ImageOptions options = new ImageOptions.Builder()
						.setLoadingDrawableId(com.drabevo.calendar.R.drawable.ic_launcher)
						.setFailureDrawableId(com.drabevo.calendar.R.drawable.ic_launcher)
						.setUseMemCache(true).setIgnoreGif(false).build();
				//图片显示
				x.image().bind(holder.goodsIV, goodsSource.getGoodsPhoto(), options);
			}else{
				// Clearing matters for recycled rows, which would otherwise keep the previous
				// entry's photo.
				holder.goodsIV.setImageDrawable(null);
			}
			holder.ownerTV.setText(StringUtil.appand("货主：",goodsSource.getShipper()));
			holder.timeTV.setText(goodsSource.getPublishDate());
			// Joins the name, a space, the unit value and the unit. getGoodsType() must return
			// non-null here.
			holder.goodsTV.setText(StringUtil.appand(goodsSource.getGoodsName()," ",goodsSource.getGoodsType().getUnitValue(),goodsSource.getGoodsType().getUnit()));
			holder.freightTV.setText(goodsSource.getAmount());
			holder.mainLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The detail screen receives the goods id under the extra key "Id".
					Intent intent = new Intent(context,GoodsDetailsActivity.class);
					intent.putExtra("Id", goodsSource.getGoodsId());
					context.startActivity(intent);
				}
			});
			holder.carryBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a listener the carry click does nothing. The callback gets the
					// customer id first, then the goods id.
					if(onCarryListener!=null){
						onCarryListener.onCarry(goodsSource.getGoodsCustomerId(),goodsSource.getGoodsId());
					}
				}
			});
			holder.telBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new CallServiceTool is made on each click. The caller number comes from
					// UserInfo.loginBean, so a login must have filled it before this button is
					// tapped.
					CallServiceTool tool = new CallServiceTool(context);
					tool.VoiceCall(UserInfo.loginBean.getSource().getMobile(), goodsSource.getMobile(), goodsSource.getShipper());
				}
			});
			holder.cancelBTN.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(onCancelCarryListener!=null){
						// The order id goes through Integer.valueOf and comes first, with the
						// customer id second. No listener means the click does nothing.
						onCancelCarryListener.onCancel(Integer.valueOf(goodsSource.getCarriersOrderId()),goodsSource.getGoodsCustomerId());
					}
				}
			});
		}
		return convertView;
	}
	
	private class ViewHolder{
		@ViewInject(R.id.carry_goods_item_iv_photo)//货源图片
		XCRoundRectImageView goodsIV;
		@ViewInject(R.id.carry_goods_item_tv_time)//发布时间
		FontTextView timeTV;
		@ViewInject(R.id.carry_goods_item_ll_main)//主体条目
		LinearLayout mainLL;
		@ViewInject(R.id.carry_goods_item_tv_owner)//货主
		FontTextView ownerTV;
		@ViewInject(R.id.carry_goods_item_tv_freight)//费用
		FontTextView freightTV;
		@ViewInject(R.id.carry_goods_item_tv_goods)//货物描述
		FontTextView goodsTV;
		@ViewInject(R.id.carry_goods_item_btn_carry)//承运按钮
		FontButton carryBTN;
		@ViewInject(R.id.carry_goods_item_btn_tel)//电话按钮
		FontButton telBTN;
		@ViewInject(R.id.carry_goods_item_btn_cancel)//取消承运按钮
		FontButton cancelBTN;
	}
	
	public interface OnCarryListener{
		public void onCarry(int goodsCustomerId,int goodsId);
	}
	
	public void setOnCarryListener(OnCarryListener onCarryListener){
		this.onCarryListener=onCarryListener;
	}
	
	public interface OnCancelCarryListener {
		public void onCancel(int carriersOrderId,int goodsCustomerId);
	}
	
	public void setOnCancelCarryListener(OnCancelCarryListener onCancelCarryListener){
		this.onCancelCarryListener = onCancelCarryListener;
	}
	
}
