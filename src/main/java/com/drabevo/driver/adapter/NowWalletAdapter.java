/*
 * Builds a fixed wallet menu whose labels come from the wallet_list string array, each paired by
 * position with an icon from img. Positions 7 and 8 get a plain white background with the icon
 * hidden. Position 4 shows the amount most recently given to updateBalance, which stores it and
 * redraws the list.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class NowWalletAdapter extends BaseAdapter {

    String[] name;
    /**
     * Icons are read by position, so the wallet_list array must have at most nine entries or
     * getView would go past the end of this array.
     */
    int[] img = {
            R.drawable.wdqb_szmx,
            R.drawable.wdqb_cz,
            R.drawable.wdqb_tx,
            R.drawable.wdqb_wdyhk,
            R.drawable.wdqb_wxy,
            R.drawable.wdqb_aqzx,
            R.drawable.wdqb_wdyhq,
            R.drawable.wdqb_wdyhq,
            R.drawable.wdqb_wdyhq
    };
    Context context;
    /**
     * Defaults to 0 until updateBalance is called; a value of 0 means no amount is written into
     * the position 4 hint.
     */
    double money;

    private class ViewHolder {

        @ViewInject(R.id.owner_new_wallet_list_item_layout)
        RelativeLayout layout;
        @ViewInject(R.id.owner_new_wallet_list_item_iv)
        ImageView iv;
        @ViewInject(R.id.owner_new_wallet_list_item_name)
        FontTextView name;
        @ViewInject(R.id.owner_new_wallet_list_item_hint)
        FontTextView hint;

    }

    public NowWalletAdapter(Context context) {
        this.context = context;
        name = context.getResources().getStringArray(R.array.wallet_list);

    }

    public void updateBalance(double money) {
        this.money = money;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return name.length;
    }

    @Override
    public Object getItem(int position) {
        return name[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.owner_now_wallet_list_item, null);
            holder = new ViewHolder();
            x.view().inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.iv.setBackgroundResource(img[position]);
        
        // Rows 7 and 8 keep their layout slot but show no icon, because INVISIBLE hides the view
        // without removing it.
        if(position==7||position==8){
            holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
            holder.iv.setVisibility(View.INVISIBLE);
        } else {
            holder.layout.setBackgroundResource(R.drawable.white_to_gray);
            holder.iv.setVisibility(View.VISIBLE);
        }

        // For example, money 150.5 makes the hint from 额度, 150.5 and 元. Every row other than 4
        // clears its hint, so a reused view does not carry the amount into another row.
        if (position == 4) {
            if (money != 0) {
                holder.hint.setText(StringUtil.appand("额度", Double.toString(money), "元"));
            }
        } else {
            holder.hint.setText("");
        }

        holder.name.setText(name[position]);

        return convertView;
    }
}
