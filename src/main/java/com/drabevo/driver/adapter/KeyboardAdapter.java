/*
 * Supplies a twelve-key grid from a fixed comma-separated list and forwards each press, with its
 * position and key string, to an optional Interface.OnKeyboardListener. Keys "10" and "11" are
 * drawn as special cells with the main background colour and hidden text, and "11" shows an image
 * instead. The cell at position 9 is made non-clickable.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;

public class KeyboardAdapter extends BaseAdapter {

    Context context;
    String[] keys;
    Interface.OnKeyboardListener OnKeyboardListener;

    public KeyboardAdapter(Context context) {
        this.context = context;
        // The split gives positions 0 to 8 for keys "1" to "9", position 9 for "10", position 10
        // for "0" and position 11 for "11".
        keys = "1,2,3,4,5,6,7,8,9,10,0,11".split(",");
    }

    public Interface.OnKeyboardListener getOnKeyboardListener() {
        return OnKeyboardListener;
    }

    public void setOnKeyboardListener(Interface.OnKeyboardListener onKeyboardListener) {
        OnKeyboardListener = onKeyboardListener;
    }

    @Override
    public int getCount() {
        return keys != null ? keys.length : 0;
    }

    @Override
    public Object getItem(int i) {
        return keys != null ? keys[i] : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final String key = keys[i];
        if (key != null) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.owner_wallet_keyboard_item, null);
                holder = new ViewHolder();
                holder.keyTV = (FontTextView) view.findViewById(R.id.keyboard_item_tv_key);
                holder.keyIV = (ImageView) view.findViewById(R.id.keyboard_item_iv_key);
                // Captures the layout's own background when the cell is inflated, so a recycled
                // cell that showed a special key can get it back when bound to an ordinary key.
                holder.defaultBg = view.getBackground();
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.keyTV.setText(key);
            // Every branch sets the background, text visibility and image visibility, so a
            // recycled cell carries nothing over from its previous key.
            if (key.equals("10") || key.equals("11")) {
                view.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorMainBg)));
                holder.keyTV.setVisibility(View.INVISIBLE);
                if (key.equals("11")) {
                    holder.keyIV.setVisibility(View.VISIBLE);
                } else {
                    holder.keyIV.setVisibility(View.GONE);
                }
            } else {
                view.setBackgroundDrawable(holder.defaultBg);
                holder.keyTV.setVisibility(View.VISIBLE);
                holder.keyIV.setVisibility(View.GONE);

            }
        }
        // The listener is set again on each bind so that it carries this cell's position and key.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OnKeyboardListener != null) {
                    OnKeyboardListener.OnItemClickListener(i, key);
                }
            }
        });
        // Must run after setOnClickListener, because Android marks a view clickable when a click
        // listener is set. This switches position 9 back off.
        if (i == 9) {
            view.setClickable(false);
        } else {
            view.setClickable(true);
        }
        return view;
    }

    private class ViewHolder {
        FontTextView keyTV;
        ImageView keyIV;
        Drawable defaultBg;
    }
}
