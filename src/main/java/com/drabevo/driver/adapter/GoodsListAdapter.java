/*
 * Binds goods listings to list rows and sends three user actions back to the owner through
 * optional listeners: a touch on any row, a click on a row, and a click on the grab button. Goods
 * status 0 is the only state that enables interaction. It gets the active button look and a hidden
 * success image, and only for that status do the row click and grab click reach their listeners.
 * update replaces the backing list by reference, while addUpdate appends into whichever list is
 * held at the time, so that list must be non-null and support add.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.GoodsPageListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class GoodsListAdapter extends BaseAdapter {

    Context context;
    List<GoodsPageListBean.GoodsInfo> goodsList;
    /**
     * Each listener is optional, and a null one makes the matching event do nothing.
     */
    OnItemTouchedListener onItemTouchedListener;
    OnItemClickedListener onItemClickedListener;
    OnCarryListener onCarryListener;
    private final long OVERDUE = 24l;

    public GoodsListAdapter(Context context, List<GoodsPageListBean.GoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    public void update(List<GoodsPageListBean.GoodsInfo> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    /**
     * Appends items one at a time into the held list and refreshes once. A null or empty batch
     * returns early without a refresh.
     */
    public void addUpdate(List<GoodsPageListBean.GoodsInfo> goodsList) {
        if (goodsList == null || goodsList.size() == 0)
            return;
        for (int i = 0; i < goodsList.size(); i++) {
            this.goodsList.add(goodsList.get(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty adapter here.
        return goodsList != null ? goodsList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return goodsList != null ? goodsList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final GoodsPageListBean.GoodsInfo goodsInfo = goodsList.get(i);
        if (goodsInfo != null) {
            ViewHolder holder;
            // A row is inflated and injected once, then found again through its tag when it is
            // recycled.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.driver_goods_activity_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Every status other than 0 greys the grab button and shows the success image. Both
            // branches set all three properties, so a recycled row never keeps the other state's
            // look.
            if (goodsInfo.getGoodsStatus() != 0)//非未开始
            {
                holder.grabBTN.setBackgroundResource(R.drawable.good_list_blue_bg2);
                holder.grabBTN.setTextColor(Color.parseColor("#cccccc"));
                holder.success.setVisibility(View.VISIBLE);
            } else {
                holder.grabBTN.setBackgroundResource(R.drawable.good_list_blue_bg);
                holder.grabBTN.setTextColor(Color.parseColor("#ffffff"));
                holder.success.setVisibility(View.GONE);
            }

            holder.ownerTV.setText(goodsInfo.getShipper());
            if (goodsInfo.getGoodsCommonAttribute() != null && goodsInfo.getGoodsCommonAttribute().size() > 0) {
                holder.carTypeTV.setText(goodsInfo.getGoodsCommonAttribute().get(0).getAttributeValue());
            }
            holder.startTV.setText(goodsInfo.getStartAddress());
            holder.endTV.setText(goodsInfo.getEndAddress());

            // With one attribute, the car text is its value. With two or more, StringUtil.appand
            // builds it from the first value, a space, the second value and the unit suffix, for
            // example "van", " ", "9.6" and the suffix.
            if (goodsInfo.getGoodsCommonAttribute() != null && goodsInfo.getGoodsCommonAttribute().size() > 0) {
                holder.carTypeTV.setText(goodsInfo.getGoodsCommonAttribute().get(0).getAttributeValue());
                if (goodsInfo.getGoodsCommonAttribute().size() > 1) {
                    holder.carTypeTV.setText(StringUtil.appand(
                            goodsInfo.getGoodsCommonAttribute().get(0).getAttributeValue(),
                            " ",
                            goodsInfo.getGoodsCommonAttribute().get(1).getAttributeValue(),
                            "米"));
                }

            }

            // When StringUtil.index finds "m3" in the unit value, StringUtil.replace swaps the
            // text from that position to the end for the volume unit string. The result is shown
            // after the goods type name.
            String weight = goodsInfo.getUnitValue();
            if (StringUtil.index(weight, "m3") != -1) {
                weight = StringUtil.replace(weight, StringUtil.index(weight, "m3"), weight.length(), "方");
            }
            holder.typeTV.setText(StringUtil.appand(goodsInfo.getGoodsTypeName(),
                    " ",
                    weight
            ));
            // The fixed label is placed before the publish date.
            holder.departTimeTV.setText(StringUtil.appand("装车时间：", goodsInfo.getPublishDate()));
            // All three listeners are recreated on every bind, so they capture this row's
            // goodsInfo and position and replace those left from the row's previous item.
            view.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (onItemTouchedListener != null) {
                        onItemTouchedListener.onItemTouched();
                    }
                    // Returning false leaves the touch unconsumed, so the click listener below
                    // still receives the gesture.
                    return false;
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are reported only for status 0, and the id comes from the item at
                    // position i in the list held when the click happens.
                    if (onItemClickedListener != null && goodsInfo.getGoodsStatus() == 0) {
                        onItemClickedListener.OnItemClickedListener(goodsList.get(i).getId());
                    }
                }
            });

            holder.grabBTN.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The grab callback receives both the goods id and the customer id of the
                    // bound item.
                    if (onCarryListener != null && goodsInfo.getGoodsStatus() == 0) {
                        onCarryListener.onCarry(goodsInfo.getId(), goodsInfo.getCustomerId());
                    }
                }
            });
        }

        return view;
    }

    public void setOnItemTouchedListener(OnItemTouchedListener onItemTouchedListener) {
        this.onItemTouchedListener = onItemTouchedListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setOnCarryListener(OnCarryListener onCarryListener) {
        this.onCarryListener = onCarryListener;
    }

    public interface OnItemTouchedListener {
        void onItemTouched();
    }

    public interface OnItemClickedListener {
        void OnItemClickedListener(int id);
    }

    public interface OnCarryListener {
        void onCarry(int id, int cusId);
    }

    /**
     * xUtils fills these fields from the annotated ids on first inflation.
     */
    public class ViewHolder {
        @ViewInject(R.id.goods_item_tv_owner)
        FontTextView ownerTV;
        @ViewInject(R.id.goods_item_success_img)
        ImageView success;
        @ViewInject(R.id.goods_item_tv_car)
        FontTextView carTypeTV;
        @ViewInject(R.id.goods_item_tv_start)
        FontTextView startTV;
        @ViewInject(R.id.goods_item_tv_end)
        FontTextView endTV;
        @ViewInject(R.id.goods_item_tv_departtime)
        FontTextView departTimeTV;
        @ViewInject(R.id.goods_item_btn_grab)
        FontButton grabBTN;
        @ViewInject(R.id.goods_item_tv_type)
        FontTextView typeTV;
    }
}
