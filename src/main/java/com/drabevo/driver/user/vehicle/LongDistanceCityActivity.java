/*
 * Lets the driver edit a list of up to five frequently run cities for a vehicle and hands the
 * edited list back to the calling screen. The starting list comes from the "long" intent extra.
 * Names are shown in a swipe list, and new cities come from an area-picker popup. Two collections
 * stay index-aligned: longDisCity holds the full beans and list holds only the site names the
 * adapter shows. Every add or delete must touch both at the same position. On back, through the
 * title arrow or the system key, longDisCity is returned as the "long" extra with RESULT_OK.
 */
package com.drabevo.driver.user.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.LongAdapter;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.tool.activity.SelectAreaActivity;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.view.MyDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class LongDistanceCityActivity extends BaseActivity {

    @ViewInject(R.id.title_tv_title)
    FontTextView title;

    @ViewInject(R.id.driver_pull_refresh_list)
    PullToRefreshSwipeListView listview;

    @ViewInject(R.id.title_iv_message)
    ImageView add;

    @ViewInject(R.id.title_add_layout)
    LinearLayout add_layout;

    @ViewInject(R.id.longdistancecity_label)
    FontTextView label;

    @ViewInject(R.id.driver_long_mainLayout)
    LinearLayout layout;

    /**
     * Display names only, in the same order as longDisCity, so one adapter position indexes both
     * collections.
     */
    private ArrayList<String> list = new ArrayList<String>();

    List<SelectCityBackBean> longDisCity = new ArrayList<SelectCityBackBean>();
    LongAdapter adapter;

    SwipeListView mSwipeListView;

    SelectAreaActivity selectArea;

    private String province;
    private String city;
    private String district;
    private String cityONE;

    MyDialog dialog;

    Intent selectCity;

    Intent lastIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_longdistancecity_activity);
    }

    @Override
    protected void initViews() {
        lastIntent = new Intent();

        title.setText("常跑城市");
        add_layout.setVisibility(View.VISIBLE);
        add.setBackgroundResource(R.drawable.ico_add);


        //传递集合放入对象数据实体
        Intent it = getIntent();
        // Unchecked cast of the incoming extra; when the extra is absent this is null, which the
        // else branch below replaces with an empty list.
        longDisCity = (List<SelectCityBackBean>) it.getSerializableExtra("long");

        if (longDisCity != null && longDisCity.size() != 0) {//不为空
            for (int i = 0; i < longDisCity.size(); i++) {
                if (longDisCity.get(i) != null) {
                    list.add(longDisCity.get(i).getSite());
                } else {
                    // The post-decrement keeps the loop from skipping an element. With [A, null,
                    // B], at i=1 the null is removed, i drops to 0, the loop increments it back to
                    // 1, and B, now at index 1, is read.
                    longDisCity.remove(i--);
                }
            }
        } else {
            longDisCity = new ArrayList<SelectCityBackBean>();
        }


        // The view switch happens only when there is at least one entry; with none, listview and
        // label keep whatever visibility the layout gives them.
        if (list.size() != 0) {
            listview.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);
        }

        initView();

    }

    private void initView() {

        mSwipeListView = listview.getRefreshableView();


        adapter = new LongAdapter(this,
                mSwipeListView.getRightViewWidth(), list, new Interface.OnItemClickViewListener() {
            @Override
            public void OnItemClickedListener(View convertView, int position) {
                // The position from the adapter callback is applied to both collections so they
                // stay aligned.
                mSwipeListView.resetItems();
                longDisCity.remove(position);
                list.remove(position);
                adapter.UpdateData(list);
            }


        });

        mSwipeListView.setAdapter(adapter);

        mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtil.show(LongDistanceCityActivity.this, "向左侧滑进行删除！", 1);
            }
        });

    }

    @Event(value = {R.id.title_iv_back, R.id.title_add_layout}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_add_layout:
                selectArea();
                // selectArea() must run first, because it builds the popup shown here; each tap
                // creates a fresh picker.
                selectArea.showInWindow(layout, Gravity.BOTTOM, 0, 0);

                break;
            case R.id.title_iv_back:
                // Same result as onBackPressed, so either way of leaving returns the edited list.
                lastIntent.putExtra("long", (Serializable) longDisCity);
                setResult(RESULT_OK, lastIntent);
                finish();
                break;
        }
    }
    //选择城市
    public void selectArea (){
        selectArea = new SelectAreaActivity(this, new Interface.InterCity() {
            @Override
            public <T> void city(T Scity, int size) {
                // The generic T is cast to SelectCityBackBean, so the picker must deliver that
                // type or a ClassCastException is thrown. These fields are set before
                // notifyAdapter, which reads them to build the stored bean.
                province = ((SelectCityBackBean)Scity).getGetProvince();
                city = ((SelectCityBackBean)Scity).getGetCity();
                district = ((SelectCityBackBean)Scity).getGetCounty();
                cityONE = ((SelectCityBackBean)Scity).getSite();
                notifyAdapter(cityONE);
            }
        });
    }

    private void notifyAdapter(String cityONE) {
        // The limit is counted on list: with 5 names already present, a sixth pick shows the
        // dialog and adds nothing.
        if (list.size() < 5) {
            // Duplicates are judged by the site string alone; the province, city and district
            // fields are not compared.
            if (!JudgeIsSame(cityONE)) {
                SelectCityBackBean Scity = new SelectCityBackBean(cityONE, province, city, district);

                longDisCity.add(Scity);
                listview.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);
                list.add(cityONE);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.show(this, "此长跑城市已存在!", 1);
            }
        } else {//长跑城市不可超过5条，默认上限为5条
            ShowDialog();
        }
    }
    /**
     * Information dialog with the No button hidden, which is why onNoButtonClick does nothing.
     */
    private void ShowDialog() {
        dialog = new MyDialog(this);
        dialog.setTitle("温馨提示");
        dialog.setInfo("每辆车最多可设置５条常跑路线哦！");
        dialog.setNOIsGone(View.GONE);
        dialog.setYes("我知道了");
        dialog.setOnButtonClickListener(new MyDialog.OnButtonClickListener() {
            @Override
            public void onYesButtonClick(MyDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoButtonClick(MyDialog dialog) {

            }
        });
        dialog.show();
    }
    /**
     * Linear, case-sensitive scan of the displayed names; xjingdu must be non-null because equals
     * is called on it.
     */
    private boolean JudgeIsSame(String xjingdu) {
        boolean isSame = false;
        for (int i = 0; i < list.size(); i++) {
            if (xjingdu.equals(list.get(i))) {
                isSame = true;
                break;
            }
        }
        return isSame;
    }
    @Override
    public void onBackPressed() {
        // The result is set before finish(), so the caller receives the list;
        // super.onBackPressed() still runs afterwards.
        lastIntent.putExtra("long", (Serializable) longDisCity);
        setResult(RESULT_OK, lastIntent);
        finish();
        super.onBackPressed();

    }
    /**
     * Converts dp to pixels using the screen density, truncating toward zero; for example, 10 dp
     * at density 1.5 gives 15.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
