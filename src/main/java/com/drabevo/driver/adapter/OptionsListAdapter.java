/*
 * Shows a list of car sources, each row with the person's name and car number, shortened start and
 * end addresses, the publish date, the status and type, and the car photo. The data comes in
 * through the constructor or setData, which replaces the list and redraws. The constructor
 * initializes the shared ImageLoader instance, and getView loads each row's photo through it. A
 * tap on the row or on its look button sends the row's car source id to the listener set with
 * setOnCarSourceDetailsListener.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarSourceListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.tool.SubCityTool;
import com.drabevo.driver.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * view页面listview适配器
 */

public class OptionsListAdapter extends BaseAdapter {

    private List<CarSourceListBean.CarSource> mData;
    private Context mContext;
    /**
     * ImageLoader.getInstance returns the library's single shared loader, so the init in the
     * constructor configures it for the whole app.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    OnCarSourceDetailsListener onCarSourceDetailsListener;

    public OptionsListAdapter(List<CarSourceListBean.CarSource> mData, Context context) {
        this.mData = mData;
        mContext = context;
        // The loader has to be initialized before displayImage is called in getView, which is why
        // this runs in the constructor.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(mContext);
        imageLoader.init(config);
    }

    public void setData(List<CarSourceListBean.CarSource> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        @ViewInject(R.id.options_list_item_btn_look)
        FontButton lookBtn;// 查看
        @ViewInject(R.id.options_list_item_user)
        FontTextView name;//名字，车名字
        @ViewInject(R.id.options_list_item_start)
        FontTextView start;//出发地
        @ViewInject(R.id.options_list_item_end)
        FontTextView end;//目的地
        @ViewInject(R.id.options_list_item_time)
        FontTextView time;//查看日期 时间
        @ViewInject(R.id.options_list_item_status)
        FontTextView status;//发货状态 ，货物类型
        @ViewInject(R.id.options_list_item_head)
        XCRoundRectImageView Image;//车图片
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The item is final so the click listeners made below can read its car source id.
        final CarSourceListBean.CarSource data = mData.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.driver_options_listview_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
        // A null item leaves the row unbound with no click listeners set, and convertView is
        // returned as inflated or reused.
        if (data != null) {

            String name = data.getRealName();
            String carNumber = data.getCarNumber();
            // The real name, a space and the car number are passed to StringUtil.appand to form
            // the text of the name field.
            String carName = StringUtil.appand(name, " ", carNumber);
            holder.name.setText(carName);
            String publishDate = data.getPublishDate();
            holder.time.setText(StringUtil.appand(publishDate));
            String startAddress = data.getStartAddress();
            String endAddress = data.getEndAddress();
            // Both addresses pass through SubCityTool.subCity before they are shown.
            String start = SubCityTool.subCity(startAddress);
            String end = SubCityTool.subCity(endAddress);
            holder.start.setText(start);
            holder.end.setText(end);
            String sourceStatusDesc = data.getSourceStatusDesc();
            String sourceTypeDesc = data.getSourceTypeDesc();
            String sourceStatus = StringUtil.appand(sourceStatusDesc, " ", sourceTypeDesc);
            holder.status.setText(sourceStatus);
            // Without a photo, any pending load for this reused ImageView is cancelled and its
            // image is cleared, so a photo meant for another row cannot appear on this one.
            if (data.getCarPhoto() != null) {

                imageLoader.displayImage(data.getCarPhoto(), holder.Image);
            } else {
                imageLoader.cancelDisplayTask(holder.Image);
                holder.Image.setImageDrawable(null);
            }


        // The button and the whole row send the same car source id, so either tap opens the same
        // details.
        holder.lookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCarSourceDetailsListener != null) {
                    onCarSourceDetailsListener.onCarSourceDetails(data.getCarSourceId());
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onCarSourceDetailsListener != null) {
                    onCarSourceDetailsListener.onCarSourceDetails(data.getCarSourceId());
                }
            }
        });
        }
        return convertView;
    }


    //事件点击
    public void setOnCarSourceDetailsListener(OnCarSourceDetailsListener onCarSourceDetailsListener) {
        this.onCarSourceDetailsListener = onCarSourceDetailsListener;
    }

    //事件监听
    public interface OnCarSourceDetailsListener {
        public void onCarSourceDetails(int CarSourceId);
    }
}
