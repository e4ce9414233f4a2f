/*
 * Feeds an expandable list of cars grouped under title strings: parentItem fixes the group order,
 * and each title is the key into map for that group's CarInfoBean children. Group rows show the
 * title on a grey background. Child rows show the car number, a bracketed audit status, the car
 * type, the length and a photo loaded through the Universal Image Loader singleton. updateData
 * swaps both collections together and getConfigMap swaps the status-label lookup, each then
 * calling notifyDataSetChanged so the list rebinds. Every title in parentItem needs a list in map,
 * because the count, child and view lookups all call map.get(title) without a check.
 */
package com.drabevo.driver.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.CircleImageViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    Activity activity;
    List<String> parentItem = new ArrayList<String>();
    /**
     * Maps a group title to that group's cars, and must hold a list for every entry of parentItem.
     */
    Map<String, List<CarInfoBean>> map;
    /**
     * Maps an audit status code, written as its decimal string, to the label shown instead of the
     * bean's own status text. It stays empty until getConfigMap supplies one.
     */
    Map<String, String> ConfigMap = new HashMap<String, String>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * status and color are scratch values for getChildView, overwritten on each bind before they
     * are used.
     */
    String status;
    int color;

    public ExpandableListAdapter(Activity activity,
                                 Map<String, List<CarInfoBean>> map, List<String> parentItem) {
        this.activity = activity;
        this.map = map;
        this.parentItem = parentItem;
        // Sets up the shared ImageLoader with default settings before any displayImage call in
        // getChildView.
        imageLoader.init(ImageLoaderConfiguration.createDefault(activity));
    }

    public void updateData(Map<String, List<CarInfoBean>> map, List<String> parentItem) {
        this.map = map;
        this.parentItem = parentItem;
        notifyDataSetChanged();
    }

    /**
     * Stores the lookup used for status labels and rebinds. An empty map sends child rows back to
     * the bean's own status text, with no colour change.
     */
    public void getConfigMap(Map<String, String> ConfigMap) {
        this.ConfigMap = ConfigMap;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = parentItem.get(groupPosition);
        return map.get(key).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the position within the group, so they change when the data changes,
        // which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String key = parentItem.get(groupPosition);
        int size = map.get(key).size();
        return size;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View view, ViewGroup group) {

        // Resolves the child through the group's title, the same path getChild uses.
        String key = parentItem.get(groupPosition);
        CarInfoBean info = map.get(key).get(childPosition);
        if (info != null) {
            ViewHolder holder = null;
            // Only a fresh row is inflated and has its ViewHolder fields injected; a recycled row
            // reuses the holder stored in its tag.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.driver_mycar_list_item, null);
                holder = new ViewHolder();
                x.view().inject(holder, view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.carNum.setText(info.getCarNo());
            int AuditStatusVal = info.getAuditStatusVal();
            // With a non-empty ConfigMap, code 3 with an entry "3" mapped to X shows "(X)". If the
            // code has no entry, the bean's status text is bracketed instead. An empty map skips
            // both the lookup and the colouring.
            if (ConfigMap.size() != 0) {
                if (ConfigMap.containsKey(Integer.toString(AuditStatusVal))) {
                    status = "(" + ConfigMap.get(Integer.toString(AuditStatusVal)) + ")";
                } else {
                    status = "(" + info.getAuditStatus() + ")";
                }
                // Code 2 is drawn in colorRed and every other code in MainBlue.
                if (AuditStatusVal == 2) {
                    color = activity.getResources().getColor(R.color.colorRed);
                } else {
                    color = activity.getResources().getColor(R.color.MainBlue);
                }
                holder.carStatus.setText(status);
                holder.carStatus.setTextColor(color);

            } else {
                // Without a lookup only the text is set, and the text colour stays whatever the
                // row view already has.
                status = "(" + info.getAuditStatus() + ")";
                holder.carStatus.setText(status);
            }

            String type = null;
            String length = "";//长度带单位
            String lengthone = null;
            // The order of the attribute list decides its meaning. If the first key is the fixed
            // length label, its value is the length, and the second value is the type only when
            // exactly two attributes exist. Otherwise the first value is the type, and the second
            // is the length, again only with exactly two. For example, [length "9.6", type "van"]
            // gives a length built by StringUtil.appand from "9.6" and the unit suffix, plus type
            // "van". A lone [type "van"] gives type "van" and an empty length.
            int CarConfigSize = info.getCarCommonAttribute().size();
            if (CarConfigSize != 0) {
                String Carkey = info.getCarCommonAttribute().get(0).getKey();
                String valueOne = info.getCarCommonAttribute().get(0).getAttributeValue();
                if (Carkey.equals("车长")) {
                    lengthone = valueOne;
                    if (lengthone != null) {
                        length = StringUtil.appand(valueOne, "米");
                    }
                    if (CarConfigSize == 2) {
                        type = info.getCarCommonAttribute().get(1).getAttributeValue();
                    }
                } else {
                    if (CarConfigSize == 2) {
                        lengthone = info.getCarCommonAttribute().get(1).getAttributeValue();
                    }
                    if (lengthone != null) {
                        length = StringUtil.appand(lengthone, "米");
                    }
                    type = valueOne;
                }

            }
            // type may still be null here, which clears the text, and length stays "" when no
            // length value was found.
            holder.carType.setText(type);
            holder.carLength.setText(length);
            // Without a photo URI, displayImage is still called with null, so the loader is still
            // handed this view rather than the view being left alone.
            if (info.getCarExtendAttr() != null && info.getCarExtendAttr().getCarPhoto() != null)
                imageLoader.displayImage(info.getCarExtendAttr().getCarPhoto(), holder.head);
            else
                imageLoader.displayImage(null, holder.head);
        }
        return view;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentItem.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentItem.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Group rows reuse convertView when one is given, and the grey background and title are
        // set on every bind.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.textview_two, null);
        }
        FontTextView tv = (FontTextView) view.findViewById(R.id.tv_two);
        tv.setBackgroundColor(Color.parseColor("#dbdbdb"));
        tv.setText(parentItem.get(groupPosition));
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which shift when the data is replaced.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * xUtils fills these fields from the annotated ids when a child row is first inflated.
     */
    public class ViewHolder {

        @ViewInject(R.id.mycar_list_carNum)
        FontTextView carNum;
        @ViewInject(R.id.mycar_list_carStatus)
        FontTextView carStatus;
        @ViewInject(R.id.mycar_list_carType)
        FontTextView carType;
        @ViewInject(R.id.mycar_list_carLength)
        FontTextView carLength;
        @ViewInject(R.id.mycar_list_CarHead)
        CircleImageViewNew head;

    }
}
