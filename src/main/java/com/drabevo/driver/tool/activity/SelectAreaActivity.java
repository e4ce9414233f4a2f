/*
 * A half-screen popup with one three-column grid that steps down from provinces to cities and,
 * when which is 1, to districts, putting a new adapter on the same GridView at each step. DivArea
 * records the level shown, and the back layout climbs one level and clears the lower choice, or
 * closes the popup at the top level. Each tap stores a name and id in fields. The confirm button
 * builds a SelectCityBackBean from them and hands it, with the district count, to the InterCity
 * callback. Opening dims the host window to half alpha and dismiss restores it; setProvince relies
 * on provinceList, so the two-argument constructor must run first.
 */
package com.drabevo.driver.tool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.SelectAreaAdapter;
import com.drabevo.driver.bean.Province;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 地址选择的弹出框
 */

public class SelectAreaActivity extends PopupWindow {
    /**
     * Inflated layout that holds every child view looked up in the constructor; it becomes the
     * popup's content.
     */
    private View contentView;
    Activity activity;

    LinearLayout cureLayout;
    FontTextView select_sure, select_name;

    FontButton select_cure;
    GridView gridView;
    /**
     * Receives the confirmed selection; when null, confirm only dismisses.
     */
    Interface.InterCity c;


    /**
     * 省份数据
     */
    List<Province> provinceList;
    /**
     * Holds names in provinceList order, so one grid position indexes both lists.
     */
    List<String> arrProvinces = new ArrayList<>();
    SelectAreaAdapter provinceAdapter;
    int provinceId;
    Intent lastIntent = new Intent();

    /**
     * 市级数据
     */
    List<Province.City> sCity = new ArrayList<>();
    int cityId;
    List<String> arrCitys;
    SelectAreaAdapter cityAdapter;

    /**
     * 区级数据
     */
    List<Province.City.District> sArea = new ArrayList<>();
    int AreaId;
    List<String> arrAreas;
    SelectAreaAdapter areaAdapter;

    /**
     * Level shown in the grid: 0 provinces, 1 cities, 2 districts; the back handler branches on
     * it.
     */
    int DivArea = 0;
    /**
     * 判断选中改变背景
     */
    private HashMap<Integer, Boolean> isProvinceSelected = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> isCitySelected = new HashMap<Integer, Boolean>();
    private HashMap<Integer, Boolean> isAreaSelected = new HashMap<Integer, Boolean>();
    /**
     * 选中人省份名称、行政编号，城市，
     */
    private String getProvinceName, getProvinceId;
    private String getCityName, getCityId;
    private String getAreaName, getAreaId;

    /**
     * 单程，往返
     */
    int which = 0;

    /**
     * Leaves activity and all views null, so init, dismiss and showInWindow can only work after
     * the two-argument constructor.
     */
    public SelectAreaActivity() {
    }

    @SuppressWarnings("deprecation")
    public SelectAreaActivity(Activity context, Interface.InterCity c) {
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.select_area_gridview, null);
        cureLayout = (LinearLayout) contentView.findViewById(R.id.select_Area_cure_layout);
        select_sure = (FontTextView) contentView.findViewById(R.id.select_Area_sure);
        select_name = (FontTextView) contentView.findViewById(R.id.select_Area_Name);
        select_cure = (FontButton) contentView.findViewById(R.id.select_Area_cure);
        gridView = (GridView) contentView.findViewById(R.id.select_Area_gridview);
        this.c = c;
        // Display height in pixels; the popup gets half of it by integer division, so 1921 gives
        // 960.
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        init();//初始化控件和他的oc方法
        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(h / 2 * 1);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置点击弹出窗体外部可关闭
        this.setOutsideTouchable(true);
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
        this.setBackgroundDrawable(new BitmapDrawable());
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }

    protected void init() {
        // Reads the shared list from DataConstant; it must be filled before this popup is built.
        provinceList = DataConstant.provinceList;
        initProvincesAdapter();
        gridView.setNumColumns(3);
        cureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each back step restores the grid and title of the level above and drops the
                // choice made below it.
                switch (DivArea) {//可以在三个界面都可以设置省市区
                    case 0:
                        dismiss();
                        break;
                    case 1:
                        // The province tap replaced this label with an arrow drawable, so the top
                        // level gets its text and a transparent background back.
                        select_cure.setText("取消");
                        select_cure.setBackgroundColor(Color.parseColor("#00000000"));
                        DivArea = 0;
                        gridView.setAdapter(provinceAdapter);
                        select_name.setText("全国");
                        // Clearing the city means confirm in mode 0 asks for a city again; the
                        // province choice is kept.
                        getCityId = null;
                        getCityName = null;
                        break;
                    case 2:
                        // Reuses the existing city adapter, so its highlight and the stored city
                        // stay as they were.
                        DivArea = 1;
                        gridView.setAdapter(cityAdapter);
                        select_name.setText(getProvinceName);
                        getAreaName = null;
                        getAreaId = null;
                        break;
                }
            }
        });
        select_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example in mode 0: province P and city C give the site built from P, a space and
                // C; with no city it stays P.
                String site = getProvinceName;
                switch (which) {
                    case 0:
                        if (!TextUtils.isEmpty(getCityName)) {
                            site = StringUtil.appand(site, " ", getCityName);
                        }
                        break;
                    // Precedence in mode 1 is district, then city, then province, then 全国;
                    // province P with city C and no district yields C.
                    case 1:

                        if (!TextUtils.isEmpty(getCityName)) {
                            site = getCityName;
                        }
                        if (!TextUtils.isEmpty(getAreaName)) {
                            site = getAreaName;
                        }
                        if (TextUtils.isEmpty(site)) {
                            site = "全国";
                        }
                        break;
                }
                // In mode 0 without a city, only a toast appears and the popup stays open.
                if (TextUtils.isEmpty(getCityName) && which == 0) {
                    ToastUtil.show(activity, "请选择城市", 1);
                } else {
                    SelectCityBackBean Scity = new SelectCityBackBean(site, getProvinceId, getCityId, getAreaId);
                    if (c != null) {
                        // The second argument is the district count of the last city reached, not
                        // whether a district was picked.
                        c.city(Scity, sArea.size());
                    }
                    dismiss();
                }
            }
        });
    }

    /* ******************  逻辑梳理  ***********************
     *
     * getProvinceName记录省份，getProvinceId真正的id
     * getCityName ,getCityId 城市
     * getAreaName ,getAreaId 地区
     *
     *  */
    private void initProvincesAdapter() {
        // Called once from init; the names are appended to a list created with the field.
        int size = provinceList.size();
        for (int i = 0; i < size; i++) {
            arrProvinces.add(provinceList.get(i).getName());
        }
        for (int i = 0; i < arrProvinces.size(); i++) {
            isProvinceSelected.put(i, false);
        }
        provinceAdapter = new SelectAreaAdapter(arrProvinces, activity, isProvinceSelected);
        gridView.setAdapter(provinceAdapter);
        provinceAdapter.setOnItemTouchedListener(new Interface.OnItemTouchedListener() {
            @Override
            public void onItemTouched(View v, int p) {
                // Only keys 0 to n-1 exist, so iterating by map size covers every position.
                for (int i = 0; i < isProvinceSelected.size(); i++) {
                    if (i == p) {
                        isProvinceSelected.put(i, true);
                    } else {
                        isProvinceSelected.put(i, false);
                    }
                }
                provinceAdapter.notifyDataSetChanged();
                getProvinceName = provinceList.get(p).getName();//provinceList: 省份的集合   p：点击的GridView的position
                getProvinceId = provinceList.get(p).getId();
                // sCity now points at the tapped province's own child list, which initCityAdapter
                // reads.
                sCity = provinceList.get(p).getChilds();//省份中市的集合
                select_name.setText(getProvinceName);
                // A province without cities keeps the province grid and DivArea 0.
                if (sCity.size() != 0) {//因为省份之下的市的集合有可能是空？？？
                    select_cure.setText("");
                    select_cure.setBackgroundResource(R.drawable.cylb_xzcs_fh);
                    initCityAdapter();//市的GridView的适配器方法
                    DivArea = 1;
                }
            }
        });
    }

    private void initCityAdapter() {
        // A fresh name list is built per call, but the flag map is reused with its current
        // positions reset to false.
        arrCitys = new ArrayList<String>();
        int size = sCity.size();
        for (int i = 0; i < size; i++) {
            arrCitys.add(sCity.get(i).getName());
        }
        for (int i = 0; i < arrCitys.size(); i++) {
            isCitySelected.put(i, false);
        }
        cityAdapter = new SelectAreaAdapter(arrCitys, activity, isCitySelected);
        gridView.setAdapter(cityAdapter);
        cityAdapter.setOnItemTouchedListener(new Interface.OnItemTouchedListener() {
            @Override
            public void onItemTouched(View v, int p) {
                for (int i = 0; i < isCitySelected.size(); i++) {
                    if (i == p) {
                        isCitySelected.put(i, true);
                    } else {
                        isCitySelected.put(i, false);
                    }
                }
                cityAdapter.notifyDataSetChanged();
                getCityName = sCity.get(p).getName();
                getCityId = sCity.get(p).getId();
                sArea = sCity.get(p).getChilds();
                // Districts open only in mode 1 and only when the city has some; otherwise the
                // city grid stays with the city recorded.
                if (which == 1 && sArea.size() != 0) {
                    initAreaAdapter();
                    DivArea = 2;
                }
                select_name.setText(getCityName);

            }
        });
    }

    private void initAreaAdapter() {
        // Sets the back arrow here because setProvince can reach this level without any province
        // tap.
        select_cure.setText("");
        select_cure.setBackgroundResource(R.drawable.cylb_xzcs_fh);
        arrAreas = new ArrayList<String>();
        int size = sArea.size();
        for (int i = 0; i < size; i++) {
            arrAreas.add(sArea.get(i).getName());
        }
        for (int i = 0; i < arrAreas.size(); i++) {
            isAreaSelected.put(i, false);
        }
        areaAdapter = new SelectAreaAdapter(arrAreas, activity, isAreaSelected);
        gridView.setAdapter(areaAdapter);
        areaAdapter.setOnItemTouchedListener(new Interface.OnItemTouchedListener() {
            @Override
            public void onItemTouched(View v, int p) {
                for (int i = 0; i < isAreaSelected.size(); i++) {
                    if (i == p) {
                        isAreaSelected.put(i, true);
                    } else {
                        isAreaSelected.put(i, false);
                    }
                }
                areaAdapter.notifyDataSetChanged();
                // The district fields feed both the mode 1 site and the callback bean.
                getAreaName = sArea.get(p).getName();
                getAreaId = sArea.get(p).getId();
                select_name.setText(getAreaName);
            }
        });
    }

    /**
     * 关闭窗口
     */
    public void closePopupWindow() {
        // Restores full alpha before dismissing; dismiss restores it as well.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // Back-key and outside-touch dismissals made by the framework also go through this
        // override, so the host window always regains full alpha.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 1f;
        activity.getWindow().setAttributes(params);
        super.dismiss();
    }

    /**
     * 在parent上按gravity和偏移显示popupWindow，已显示时则关闭
     */

    public void showInWindow(View parent, int gravity, int x, int y) {
        //弹出界面之后背景变暗，使焦点集中在界面上
        if (!this.isShowing()) {
            // Dims the host window to half opacity while the popup is shown.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.5f;
            activity.getWindow().setAttributes(params);
            this.showAtLocation(parent, gravity, x, y);
        } else {
            // A second call while showing closes the popup, so the method toggles.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 1f;
            activity.getWindow().setAttributes(params);
            this.dismiss();
        }
    }

    /***
     * 我的位置
     *
     * @param sProvinceId 省份id
     * @param sCityId     城市id
     */
    public void setProvince(String sProvinceId, String sCityId) {
        // This stops at the first province whose id matches and records it. If the city id matches
        // too, the city is recorded and the district grid opens directly, with back going to the
        // province's cities. Ids that match nothing leave no districts.
        sArea = new ArrayList<>();
        for (int i = 0; i < provinceList.size(); i++) {
            if (provinceList.get(i).getId().equals(sProvinceId)) {
                getProvinceName = provinceList.get(i).getName();
                getProvinceId = sProvinceId;
                sCity = provinceList.get(i).getChilds();

                int CitySize = provinceList.get(i).getChilds().size();
                if (CitySize > 0) {
                    for (int j = 0; j < CitySize; j++) {
                        if (provinceList.get(i).getChilds().get(j).getId().equals(sCityId)) {
                            Province.City city = new Province().new City();
                            city = provinceList.get(i).getChilds().get(j);
                            sArea = city.getChilds();
                            getCityName = city.getName();
                            getCityId = sCityId;
                        }
                    }
                }
                break;


            }
        }
        // Without districts the grid and DivArea stay unchanged, yet any matched province and city
        // fields remain set and confirm reports them; this path ignores which.
        if (sArea.size() != 0) {
            initCityAdapter();
            initAreaAdapter();
            DivArea = 2;
        }
    }

}
