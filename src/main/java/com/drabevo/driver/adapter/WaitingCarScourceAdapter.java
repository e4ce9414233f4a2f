/*
 * Binds vehicle-source entries to rows showing a photo, status, invitation count, start and end
 * address, a date and the plate number. update swaps the list and redraws, and a null list gives
 * zero rows. Clicks go out through two optional listener interfaces. The plate area reports the
 * source id with its waiting count, while the invitation count and the view button both report
 * only the source id. The listener fields are read when a click happens, so a listener set after
 * rows are drawn still gets their clicks.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.WaitingCarSourceBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WaitingCarScourceAdapter extends BaseAdapter {
	Context context;
	List<WaitingCarSourceBean.WaitingCarSource> list;
	OnWaitingCarryGoodsLinstener onWaitingCarryGoodsLinstener;
	OnVehicleResourcesDetailsLinstener onVehicleResourcesDetailsLinstener;
	
	public WaitingCarScourceAdapter(Context context,List<WaitingCarSourceBean.WaitingCarSource> list){
		this.context=context;
		this.list=list;
	}
	
	public void update(List<WaitingCarSourceBean.WaitingCarSource> list){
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
		// Assumes a non-null list, which holds whenever getCount has reported a positive count.
		final WaitingCarSourceBean.WaitingCarSource carSource = list.get(position);
		if(carSource !=null){
			ViewHolder holder;
			if(convertView==null){
				// A row is inflated only when no recycled view is given. x.view().inject fills the
				// @ViewInject fields, and the tag keeps the holder so a recycled view can reuse
				// it.
				convertView = LayoutInflater.from(context).inflate(R.layout.driver_carry_accept_item, null);
				holder = new ViewHolder();
				x.view().inject(holder, convertView);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility and button text are set again on each bind because rows are recycled.
			holder.carIV.setVisibility(View.VISIBLE);
			holder.lookBTN.setText("查看");
			// A null or empty photo URL skips loading and clears the image. A set URL shows the
			// launcher drawable while loading and if loading fails.
			if(carSource.getCarPhoto()!=null&&!"".equals(carSource.getCarPhoto())){
				// 图片加载参数
				ImageOptions options = new ImageOptions.Builder()
						.setLoadingDrawableId(com.drabevo.calendar.R.drawable.ic_launcher)
						.setFailureDrawableId(com.drabevo.calendar.R.drawable.ic_launcher)
						.setUseMemCache(true).setIgnoreGif(false).build();
				//图片显示
				x.image().bind(holder.carIV, carSource.getCarPhoto(), options);
			}else{
				// Clearing matters for recycled rows, which would otherwise keep the previous
				// entry's photo.
				holder.carIV.setImageDrawable(null);
			}
			holder.stateTV.setText(StringUtil.appand(carSource.getStatusName()," ",carSource.getSourceTypeDesc()));
			// The int count is boxed and turned into a string before it is joined with the label.
			holder.countTV.setText(StringUtil.appand("承运邀请：",Integer.valueOf(carSource.getWaitCarrierCount()).toString()));
			holder.startTV.setText(carSource.getStartAddress());
			holder.endTV.setText(carSource.getEndAddress());
			holder.timeTagTV.setText("可装车时间");
			holder.timeTV.setText(carSource.getPublishDate());
			holder.carNumTV.setText(carSource.getCarNumber());
			//车辆资源车牌点击
			holder.carLL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// With no listener set the click does nothing. The count passed along is the
					// same value shown in countTV.
					if(onVehicleResourcesDetailsLinstener!=null){
						onVehicleResourcesDetailsLinstener.onVehicleResourcesDetails(carSource.getCarSourceId(), carSource.getWaitCarrierCount());
					}
				}
			});
			//承运邀请条目点击
			holder.countTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(onWaitingCarryGoodsLinstener!=null){
						onWaitingCarryGoodsLinstener.onWaitingCarryGoods(carSource.getCarSourceId());
					}
				}
			});
			//查看按钮点击
			holder.lookBTN.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Same callback and argument as the count label, so both clicks reach one
					// handler.
					if(onWaitingCarryGoodsLinstener!=null){
						onWaitingCarryGoodsLinstener.onWaitingCarryGoods(carSource.getCarSourceId());
					}
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder{
		@ViewInject(R.id.driver_carCarriage_item_photo)
		XCRoundRectImageView carIV;//车辆资源图片
		@ViewInject(R.id.driver_carCarriage_item_status)
		FontTextView stateTV;//车辆资源状态
		@ViewInject(R.id.driver_carCarriage_item_car)
		LinearLayout carLL;//车牌条目
		@ViewInject(R.id.driver_carCarriage_item_carnum)
		FontTextView carNumTV;//车牌
		@ViewInject(R.id.driver_carCarriage_item_start)
		FontTextView startTV;//起点
		@ViewInject(R.id.driver_carCarriage_item_end)
		FontTextView endTV;//终点
		@ViewInject(R.id.carry_item_tv_driver_tag)
		FontTextView timeTagTV;//时间前标签
		@ViewInject(R.id.driver_carCarriage_item_drivername)
		FontTextView timeTV;//可装车时间
		@ViewInject(R.id.driver_carCarriage_item_num)
		FontTextView countTV;//承运邀请次数显示
		@ViewInject(R.id.driver_carCarriage_item_btn)
		FontButton lookBTN;//查看按钮
	}
	
	//承运邀请条目点击事件，查看按钮点击事件监听
	public void setOnWaitingCarryGoodsLinsener(OnWaitingCarryGoodsLinstener onWaitingCarryGoodsLinstener){
		// This listener receives clicks from both the invitation count and the view button.
		this.onWaitingCarryGoodsLinstener=onWaitingCarryGoodsLinstener;
	}
	
	public interface OnWaitingCarryGoodsLinstener{
		public void onWaitingCarryGoods(int carSourceId);
	}
	
	//车辆资源车牌点击事件监听
	public void setOnVehicleResourcesDetailsLinstener(OnVehicleResourcesDetailsLinstener onVehicleResourcesDetailsLinstener){
		// This listener receives plate-area clicks along with the waiting carrier count.
		this.onVehicleResourcesDetailsLinstener=onVehicleResourcesDetailsLinstener;
	}
	
	public interface OnVehicleResourcesDetailsLinstener{
		public void onVehicleResourcesDetails(int carSourceId,int waitCarrierCount);
	}
	
}
