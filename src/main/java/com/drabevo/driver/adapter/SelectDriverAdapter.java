/*
 * Shows drivers in the same row layout used for vehicles: the name goes in the first label and the
 * mobile number in the length label, the type label is hidden, and every row carries a checkbox.
 * Selection is a single choice held in a map from row index to Boolean. The constructor seeds each
 * index with false, a row click flips the clicked index and clears the rest, and getIsSlected
 * returns the chosen index. The map is static, so all instances share it and each new adapter
 * replaces it for every instance.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.DriverForCarListBean;
import com.drabevo.driver.main.R;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择司机界面ListView的适配器
 */

public class SelectDriverAdapter extends BaseAdapter {
    private Context context;

    private List<DriverForCarListBean.DriverForCar> data;
    private static HashMap<Integer, Boolean> isSelected;

    public SelectDriverAdapter(Context context, List<DriverForCarListBean.DriverForCar> data) {
        this.data = data;
        this.context = context;
        isSelected = new HashMap<>();
        initDate();
    }

    private void initDate() {
        int dataSize = data.size();
        for (int i = 0; i < dataSize; i++) {
            getIsSelected().put(i, false);
        }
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
        final DriverForCarListBean.DriverForCar bean = data.get(position);
        if (bean != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.driver_options_car_listview_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.CarName.setText(bean.getName());
            holder.Type.setVisibility(View.GONE);
            holder.Length.setText(bean.getMobile());

            // Colors are applied on every bind, so recycled rows always get the same text color.
            int textColor = context.getResources().getColor(R.color.colorInformationText);
            holder.CarName.setTextColor(textColor);
            holder.Type.setTextColor(textColor);
            holder.Length.setTextColor(textColor);
            holder.Status.setTextColor(textColor);

            // Every driver row shows the checkbox and hides the status text; nothing here depends
            // on a status value.
            holder.State.setVisibility(View.VISIBLE);
            holder.Status.setVisibility(View.GONE);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 重新设置Map，如果索引为true就变false，如果为false就变true
                    boolean current = !isSelected.get(position);
                    // Flipping before the reset means a click on the selected row clears the
                    // selection, while a click elsewhere leaves only that index true.
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, current);

                    setIsSelected(isSelected);
                    notifyDataSetChanged();
                }
            });
            // Read from the map on each bind, so after notifyDataSetChanged every visible checkbox
            // follows the latest click.
            holder.State.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    /**
     * Lowest index with a true value, or -1 when data is null or no row is selected.
     */
    public int getIsSlected() {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (getIsSelected().get(i) == true) {
                    return i;
                }
            }
        }
        return -1;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        // Writes the static field, so the given map becomes the selection for all instances.
        SelectDriverAdapter.isSelected = isSelected;
    }

    /**
     * 要加载的视图(ListView的ITEM): driver_options_car_listview_item
     */
    class ViewHolder {

        @ViewInject(R.id.options_car_listview_item_Num)
        FontTextView CarName;

        @ViewInject(R.id.options_car_listview_item_Type)
        FontTextView Type;

        @ViewInject(R.id.options_car_listview_item_Length)
        FontTextView Length;

        @ViewInject(R.id.options_car_listview_item_status)
        FontTextView Status;
        @ViewInject(R.id.options_car_listview_item_isSelect)
        CheckBox State;
    }
}
