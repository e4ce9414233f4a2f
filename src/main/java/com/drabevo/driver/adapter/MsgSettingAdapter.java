/*
 * Lists message settings, each as a name with a toggle, and tells an optional OnSetChangeListener
 * which MsgSet the user toggled. The toggle state is read from the MsgSet on every bind. The new
 * checked value is not written back here, so the owner of the listener has to update the MsgSet.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.self.MessageSettingActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MsgSettingAdapter extends BaseAdapter {

    Context context;
    List<MessageSettingActivity.MsgSet> msgSets;
    OnSetChangeListener onSetChangeListener;

    public MsgSettingAdapter(Context context, List<MessageSettingActivity.MsgSet> msgSets) {
        this.context = context;
        this.msgSets = msgSets;
    }

    @Override
    public int getCount() {
        return msgSets != null ? msgSets.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return msgSets != null ? msgSets.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MessageSettingActivity.MsgSet set = msgSets.get(i);
        if (set != null) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.driver_message_setting_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.nameTV.setText(set.getName());
            // Removing the old listener before setChecked stops a recycled row's previous callback
            // from firing for this programmatic state change.
            holder.setTB.setOnCheckedChangeListener(null);
            holder.setTB.setChecked(set.getValue());
            holder.setTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only the MsgSet is passed on, and the new checked value b is not forwarded.
                    if (onSetChangeListener != null)
                        onSetChangeListener.onSetChange(set);
                }
            });
        }
        return view;
    }

    public void setOnSetChangeListener(OnSetChangeListener onSetChangeListener) {
        this.onSetChangeListener = onSetChangeListener;
    }

    public interface OnSetChangeListener {
        void onSetChange(MessageSettingActivity.MsgSet msgSet);
    }

    /**
     * xUtils fills these fields from the annotated ids when a row is first inflated.
     */
    private class ViewHolder {
        @ViewInject(R.id.driver_message_item_tag)
        FontTextView nameTV;
        @ViewInject(R.id.driver_message_item_set)
        ToggleButton setTB;
    }
}
