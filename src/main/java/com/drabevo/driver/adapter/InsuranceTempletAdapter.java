/*
 * Shows insurance template entries as rows split into a content area and a side panel with a
 * delete control, and reports delete clicks to the Interface.OnItemClickViewListener given at
 * construction. The side panel width comes from the constructor and is applied on every bind,
 * while the content area fills the row. UpdateData swaps the list reference and rebinds. The list
 * must not be null, because getCount calls size on it directly.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.baidu.platform.comapi.map.C;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.InsuranceTemplateBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class InsuranceTempletAdapter extends BaseAdapter {
    C C;
    List<InsuranceTemplateBean.InsuranceTemplate> data = new ArrayList<>();
    InsuranceTemplateBean.InsuranceTemplate source;
    private Context mContext;
    /**
     * Width of the side panel, used as a LayoutParams width and so measured in pixels.
     */
    private int mRightWidth = 0;
    Interface.OnItemClickViewListener OnItemClickViewListener;
    String state;
    int stateColor;

    public InsuranceTempletAdapter(Context context, int rightWidth,List<InsuranceTemplateBean.InsuranceTemplate> datas,Interface.OnItemClickViewListener listener) {
        mContext = context;
        data = datas;
        mRightWidth = rightWidth;
        OnItemClickViewListener = listener;
    }

    public void UpdateData(List<InsuranceTemplateBean.InsuranceTemplate> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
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
        // source is a field overwritten on each bind, so it holds only the most recently bound
        // item. The click handler therefore uses the final thisPosition copy instead.
        source = data.get(position);
        final int thisPosition = position;
        if (source != null) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.owner_now_insurance_templet_item, null);

                holder = new ViewHolder();
                x.view().inject(holder,convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The layout params are rebuilt on each bind. This gives recycled rows the full-width
            // content area and the configured side width, and makes the side panel visible again.
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_left.setLayoutParams(lp1);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            holder.item_right.setLayoutParams(lp2);
            holder.item_right.setVisibility(View.VISIBLE);

            holder.time.setText(source.getCreateTime());
            holder.Guarantor.setText(source.getGuarantor());
            holder.goodsName.setText(source.getGoodsName());
            holder.carNum.setText(source.getCarNo());
            // Delete reports the clicked view and this row's position. The adapter changes no data
            // itself, so removal is left to the listener.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (OnItemClickViewListener != null) {
                        OnItemClickViewListener.OnItemClickedListener(view, thisPosition);
                    }
                }
            });


        }
        return convertView;
    }
    /**
     * xUtils fills these fields from the annotated ids when a row is first inflated.
     */
    class ViewHolder{

        /**左边内容layout*/
        @ViewInject(R.id.now_insurance_templet_left_layout)
        View item_left;

        /**右边的删除按钮*/
        @ViewInject(R.id.item_right_delete)
        FontTextView delete;

        /**右边布局*/
        @ViewInject(R.id.item_right_layout)
        View item_right;

        /**左边内容*/
        @ViewInject(R.id.owner_insurance_templet_item_time)
        FontTextView time;
        @ViewInject(R.id.owner_insurance_templet_item_Guarantor)
        FontTextView Guarantor;
        @ViewInject(R.id.owner_insurance_templet_item_goodsName)
        FontTextView goodsName;
        @ViewInject(R.id.owner_insurance_templet_item_carNum)
        FontTextView carNum;

    }
    public C getC() {
        return C;
    }

    public void setC(C C) {
        this.C = C;
    }
}
