/*
 * Lists vehicles as rows with a single-choice selection kept in a map from row index to Boolean.
 * The constructor and updateListview seed that map with false, and a row click flips the clicked
 * index, clears the others and redraws. On each redraw getView copies the map into the row's
 * checkbox. getView also takes the type and length labels from the first one or two common
 * attributes, and uses the audit status to choose between a checkbox and status text. getIsSlected
 * gives the caller the chosen index.
 */
package com.drabevo.driver.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;

import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 选择车辆界面ListView的适配器
 */

public class SelectCarAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holder of the row bound most recently. getView sets it before calling setTextColorAndStatus,
     * which works on this field rather than on a parameter.
     */
    ViewHolder holder;

    private List<CarInfoBean> data;
    private HashMap<Integer, Boolean> isSelected;

    /**
     * The selection map is filled here and by updateListview.
     */
    public SelectCarAdapter(Context context, List<CarInfoBean> data) {
        this.data = data;
        this.context = context;
        isSelected = new HashMap<>();
        initDate();
    }

    /**
     * Puts false for indices 0 to size-1. Keys at or beyond the current size keep whatever value
     * they already had.
     */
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
        final CarInfoBean bean = data.get(position);
        if (bean != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (convertView == null) {
                // A row is inflated only when no recycled view is given. x.view().inject fills the
                // holder's @ViewInject fields, and the tag keeps the holder so a recycled view can
                // reuse it.
                convertView = inflater.inflate(R.layout.driver_options_car_listview_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.CarName.setText(bean.getCarNo());
            int CarConfigSize=bean.getCarCommonAttribute().size();
            // With no attributes, both labels are blanked so a recycled row shows none of its
            // earlier values.
            if(CarConfigSize==0){
                holder.Type.setText("");
                holder.Length.setText("");
            }else{
                String key = bean.getCarCommonAttribute().get(0).getKey();
                String value1 = bean.getCarCommonAttribute().get(0).getAttributeValue();
                String type=null;
                String length=null;
                // When the first key equals "车长", the first value feeds the length and a second
                // entry feeds the type. Otherwise the first value is the type and a second entry
                // feeds the length. Only a list of exactly two entries is read past index 0.
                // Example: one entry with another key gives type = that value and length = null,
                // so Length is cleared below.
                if(key.equals("车长")){
                    if(value1!=null){
                        length=StringUtil.appand(value1, "米");
                    }
                    if(CarConfigSize==2){
                         type = bean.getCarCommonAttribute().get(1).getAttributeValue();
                    }
                }else{
                    String lengthone=null;
                    if(CarConfigSize==2){
                        lengthone = bean.getCarCommonAttribute().get(1).getAttributeValue();
                    }
                    if(lengthone!=null){
                        length=StringUtil.appand(lengthone, "米");
                    }
                     type = value1;
                }
                holder.Type.setText(type);
                // The Length view is cleared when no length value was found.
                if(length!=null){
                    holder.Length.setText(length);
                }else{
                    holder.Length.setText("");
                }
            }
            int AuditStatus = bean.getAuditStatusVal();
            int CarStatus = bean.getCarStatusVal();
            // Any audit status other than 3 shows the audit text. Status 3 takes case 3, which
            // shows the checkbox and hides the status text.
            if (AuditStatus != 3) {
                setTextColorAndStatus(1);
                holder.Status.setText(bean.getAuditStatus());
            } else if (CarStatus == 1 || CarStatus == 2 || AuditStatus == 3) {
                setTextColorAndStatus(3);
            } else {
                setTextColorAndStatus(1);
                holder.Status.setText(bean.getCarStatus());
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 重新设置Map，如果索引为true就变false，如果为false就变true
                    boolean current = !isSelected.get(position);
                    // The value is flipped before all keys are reset, so clicking the selected row
                    // deselects it. Example: row 2 selected and clicked gives current = false,
                    // every key false and nothing chosen. Clicking row 4 instead leaves 4 as the
                    // only true key.
                    for (Integer p : isSelected.keySet()) {
                        isSelected.put(p, false);
                    }
                    isSelected.put(position, current);

                    setIsSelected(isSelected);
                    notifyDataSetChanged();
                }
            });
            // Set on every bind, recycled views included, so the checkbox always matches the map
            // for this position.
            holder.State.setChecked(isSelected.get(position));
        }
        return convertView;
    }

    public HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        this.isSelected = isSelected;
    }

    /**
     * Returns the lowest index whose value is true, or -1 when data is null or nothing is
     * selected.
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

    /**
     * Replaces the list and redraws. A non-empty list resets its indices to unselected, while an
     * empty list leaves the map as it was.
     */
    public void updateListview(List<CarInfoBean> data) {
        this.data = data;
        if(data.size()!=0){
            initDate();
        }
        notifyDataSetChanged();
    }

    /**
     * Only 1 and 3 change anything; other values leave the row's visibility untouched.
     */
    private void setTextColorAndStatus(int i) {
        switch (i) {
            case 1:
                // 显示状态文字，隐藏选择框
                holder.State.setVisibility(View.GONE);
                holder.Status.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 可选车辆：显示选择框，隐藏状态文字
                holder.State.setVisibility(View.VISIBLE);
                holder.Status.setVisibility(View.GONE);
                break;
            default:
                break;
        }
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
