/*
 * Shows withdrawal records as rows of a list widget, reusing each row through a tag-held holder
 * whose views xUtils injects. update replaces the list and addUpdate appends further items to the
 * list already held. getView renders every record as a withdrawal entry with a negative-signed
 * amount.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.WithdrawListBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class WithdrawAdapter extends BaseAdapter {

    Context context;
    List<WithdrawListBean.Withdraw> list;

    public WithdrawAdapter(Context context, List<WithdrawListBean.Withdraw> list) {
        this.list = list;
        this.context = context;
    }

    public void update(List<WithdrawListBean.Withdraw> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Appends in place to the list already held, so that list must be mutable. When no list is
     * held, the new items are dropped rather than adopted.
     */
    public void addUpdate(List<WithdrawListBean.Withdraw> list) {
        if (this.list != null) {
            this.list.addAll(list);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when no list is held, but still throws for an out-of-range position.
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WithdrawListBean.Withdraw deal = list.get(position);

        if (deal != null) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_wallet_appropriation_analysis_item, null);
                vh = new ViewHolder();
                x.view().inject(vh, convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Every amount is drawn in the same fixed green and prefixed with "-", e.g. 50 shows
            // as -50.
            vh.amountTV.setTextColor(Color.parseColor("#34b934"));
            vh.amountTV.setText(StringUtil.appand("-", deal.getAmount()));
            vh.typeTV.setText("提现");
            // An audit value of 1 shows the creation date; any other value shows the audit date.
            if (deal.getAudit() == 1){
                vh.dataTV.setText(deal.getCreatedOn());
            }else {
                vh.dataTV.setText(deal.getAuditDate());
            }

            // The balance text is still filled, but the view is hidden, so it never shows.
            vh.remainedTV.setVisibility(View.GONE);
            vh.remainedTV.setText(StringUtil.appand("可提现余额：", deal.getBalance()));
        }

        return convertView;
    }

    private class ViewHolder {
        @ViewInject(R.id.deal_details_tv_type)
        FontTextView typeTV;
        @ViewInject(R.id.deal_details_tv_data)
        FontTextView dataTV;
        @ViewInject(R.id.deal_details_tv_remained)
        FontTextView remainedTV;
        @ViewInject(R.id.deal_details_tv_amount)
        FontTextView amountTV;
    }
}
