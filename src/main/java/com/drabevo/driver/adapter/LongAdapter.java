/*
 * Lists city names as swipe rows of item_long, each with a city label on the left and a delete
 * button on a right panel. The caller fixes the panel width and the delete listener at
 * construction. UpdateData swaps in a new list and redraws all rows. A delete tap only reports the
 * tapped row's position, so the shown list changes only when the caller hands a new one to
 * UpdateData.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 常跑城市列表。Each row is a swipe layout: the city fills the width, and the right delete panel
 * is mRightWidth wide.
 */
public class LongAdapter extends BaseAdapter {

    private List<String> data;
    private Context mContext;
    /**
     * Width in pixels passed straight to LayoutParams; 0 gives the delete panel no width at all.
     */
    private int mRightWidth = 0;
    /**
     * Set once in the constructor and may be null, in which case delete taps are ignored.
     */
    Interface.OnItemClickViewListener OnItemClickViewListener;

    public LongAdapter(Context context, int rightWidth, List<String> datas, Interface.OnItemClickViewListener listener) {
        mContext = context;
        data = datas;
        mRightWidth = rightWidth;
        OnItemClickViewListener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and notifyDataSetChanged makes the list view rebind
     * every visible row from it.
     */
    public void UpdateData(List<String> data) {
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
        // The position serves as the id, so ids shift when a city is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_long, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            // The tag holds the injected holder so a recycled row is filled without another view
            // lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reapplied on every bind so recycled rows also get the full-width left part and the
        // fixed-width right panel.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_left.setLayoutParams(lp1);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(lp2);

        // The city string is shown as given, with no trimming or formatting.
        holder.city.setText(data.get(position));
        // The delete click reports this row's position; removing the city is left to the listener.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnItemClickViewListener != null) {
                    OnItemClickViewListener.OnItemClickedListener(view, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        /**左边内容layout*/
        @ViewInject(R.id.item_long_left_layout)
        View item_left;
        /**右边布局*/
        @ViewInject(R.id.item_right_layout)
        View item_right;
        /**右边的删除按钮*/
        @ViewInject(R.id.item_right_delete)
        FontTextView delete;
        @ViewInject(R.id.item_long_city)
        FontTextView city;
    }
}
