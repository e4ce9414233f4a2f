/*
 * Shows a list of insurance records, one row per record, with the date, a status label and color,
 * and the policy number for some statuses. The list is set in the constructor, then grown with add
 * or replaced with update, and each change redraws the list. getView reuses row views through a
 * ViewHolder whose fields xUtils injects from the @ViewInject ids. A row click reports the
 * record's insurance id to the listener given to setC, which is read at click time, so it can be
 * set after the rows exist.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.InsuranceBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 保险列表适配器
 */
public class MyInsuranceAdapter extends BaseAdapter {
    /**
     * state and stateColor are instance fields: getView's status switch writes them and the lines
     * right after the switch copy them into the row.
     */
    private Context mContext;
    List<InsuranceBean.Insurance> data;
    Interface.OnSuccess onSuccessListener;
    String state;
    int stateColor;

    public MyInsuranceAdapter(Context mContext, List<InsuranceBean.Insurance> data) {
        this.mContext = mContext;
        this.data = data;
    }

    /**
     * Appends each new item to the list the adapter already holds, so the caller's list passed to
     * the constructor or update is changed in place; an empty argument still triggers a redraw.
     */
    public void add(List<InsuranceBean.Insurance> data) {
        int addSize = data.size();
        if (addSize != 0) {
            for (int i = 0; i < addSize; i++) {
                this.data.add(data.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list reference itself, so later changes to that list show after the next
     * notifyDataSetChanged.
     */
    public void update(List<InsuranceBean.Insurance> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder {
        @ViewInject(R.id.owner_now_myinsurance_list_time)
        FontTextView time;// 时间
        @ViewInject(R.id.owner_now_myinsurance_list_state)
        FontTextView state;// 状态
        @ViewInject(R.id.owner_now_myinsurance_list_name)
        FontTextView name;// 险种
        @ViewInject(R.id.owner_now_myinsurance_list_banner)
        ImageView banner;// 广告对号
        @ViewInject(R.id.owner_now_myinsurance_list_number)
        FontTextView number;// 保单号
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When the item at this position is null, nothing is bound and convertView is returned as
        // it was passed in.
        final InsuranceBean.Insurance source = data.get(position);
        if (source != null) {
            // A new row is inflated and injected only when there is no view to reuse; otherwise
            // the holder saved in the tag is used.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.owner_now_myinsurance_list_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.time.setText(source.getCreateTime());

            /*
             *    审核中：1，生效中：2，已失效：3，理赔中：4，理赔完成：5
             */
            switch (source.getStatus()) {
                case 1:
                    state = "审核中";
                    stateColor = mContext.getResources().getColor(R.color.MainBlue);
                    // GONE removes the number row from the layout, so a reused view that showed a
                    // number for another status does not show it here.
                    holder.number.setVisibility(View.GONE);
                    break;
                case 2:
                    state = "生效中";
                    stateColor = mContext.getResources().getColor(R.color.MainBlue);
                    holder.number.setVisibility(View.VISIBLE);
                    // Number text is the policy number prefixed with 保单号：, or empty when there
                    // is no policy number.
                    if (!TextUtils.isEmpty(source.getPolicyNo())) {
                        holder.number.setText(StringUtil.appand("保单号：", source.getPolicyNo()));
                    } else {
                        holder.number.setText("");
                    }
                    break;
                case 3:
                    state = "已失效";
                    stateColor = mContext.getResources().getColor(R.color.MainRed);
                    holder.number.setVisibility(View.GONE);
                    break;
                case 4:
                    state = "理赔中";
                    stateColor = mContext.getResources().getColor(R.color.MainRed);
                    holder.number.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(source.getPolicyNo())) {
                        holder.number.setText(StringUtil.appand("保单号：", source.getPolicyNo()));
                    } else {
                        holder.number.setText("");
                    }
                    break;
                case 5:
                    state = "理赔完成";
                    stateColor = mContext.getResources().getColor(R.color.MainBlue);
                    holder.number.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(source.getPolicyNo())) {
                        holder.number.setText(StringUtil.appand("保单号：", source.getPolicyNo()));
                    } else {
                        holder.number.setText("");
                    }
                    break;
            }

            holder.state.setText(state);
            holder.state.setTextColor(stateColor);

            // 广告没处理
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSuccessListener != null)
                        onSuccessListener.onSuccess(source.getInsuranceId());
                }
            });
        }
        return convertView;
    }

    public void setC(Interface.OnSuccess onSuccessListener) {
        this.onSuccessListener = onSuccessListener;
    }

    public Interface.OnSuccess getC() {
        return onSuccessListener;
    }
}
