/*
 * Lists insurance goods type names as plain text rows, one row per entry in the given list. A null
 * list counts as empty. Each row is inflated once and then reused through a holder stored in its
 * tag.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.InsuranceGoodsTypeListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.DensityUtil;

import java.util.List;

public class PolicyGoodsTypeAdapter extends BaseAdapter {
    Context context;
    List<InsuranceGoodsTypeListBean.Types.Type> list;

    public PolicyGoodsTypeAdapter(Context context, List<InsuranceGoodsTypeListBean.Types.Type> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // With a null list the count is 0, so getView, which reads list without a null check, is
        // never reached.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        InsuranceGoodsTypeListBean.Types.Type type = list.get(position);
        if (convertView == null) {
            // A new row is inflated only when there is no view to reuse.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_item_text, null);
            holder = new ViewHolder();
            holder.textTV = (FontTextView) convertView.findViewById(R.id.select_item_tv_option);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Gravity and padding are set on every bind, so each row looks the same whether its view
        // is new or reused.
        holder.textTV.setGravity(Gravity.LEFT);
        // A null entry shows as an empty row rather than failing.
        holder.textTV.setText(type != null ? type.getName() : "");

        // The value DensityUtil.dip2px returns for 10 is used as the padding on all four sides.
        int dpPx = DensityUtil.dip2px(context, 10);
        holder.textTV.setPadding(dpPx,dpPx,dpPx,dpPx);

        return convertView;
    }

    private class ViewHolder {
        FontTextView textTV;
    }
}
