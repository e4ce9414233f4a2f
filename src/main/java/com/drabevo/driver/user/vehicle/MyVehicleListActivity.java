/*
 * Shows the logged-in user's vehicles, fetched from the CarListByCustomer endpoint and split into
 * two expandable groups by audit status. A tap on a vehicle opens its detail screen. The add
 * actions open the add screen only while fewer than five vehicles are known. Any child screen
 * returning RESULT_OK triggers a fresh fetch, which rebuilds parentItem and map. parentItem gives
 * the group order, and map gives each group's vehicles keyed by group title. A config map supplied
 * through the Interface.OnSuccess callback is forwarded to the adapter independently of the
 * vehicle data.
 */
package com.drabevo.driver.user.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.ExpandableListAdapter;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.bean.CarListByCustomerBean;
import com.drabevo.driver.config.CarAuditConfig;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyVehicleListActivity extends BaseActivity implements Interface.OnSuccess {

    @ViewInject(R.id.title_tv_title)
    FontTextView title;

    @ViewInject(R.id.mycar_label)
    FontTextView label;

    @ViewInject(R.id.mycar_list)
    ExpandableListView listview;

    @ViewInject(R.id.mycar_label_layout)
    LinearLayout label_layout;

    /**
     * This is the request code for the detail and add screens. onActivityResult does not check it.
     */
    private final int CAR_DETAILS = 2030;
    ExpandableListAdapter adapter;
    /**
     * Group titles in display order; each title is also the key into map, so a group index
     * resolves to a title and then to that group's vehicles.
     */
    List<String> parentItem = new ArrayList<String>();
    Map<String, List<CarInfoBean>> map = new HashMap<String, List<CarInfoBean>>();

    CarAuditConfig config;

    /**
     * 当前车辆数，上限为5
     */
    int size;

    /**
     * Replaced by whatever map arrives in onSuccess(T).
     */
    Map<String, String> Configmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_mycar_activity);
    }

    @Override
    protected void initViews() {
        adapter = new ExpandableListAdapter(this, map, parentItem);
        listview.setAdapter(adapter);
        config = new CarAuditConfig(this, this);
        Configmap = new HashMap<String, String>();

        title.setText("我的车辆");
        label.setText(Html.fromHtml("您目前还没有车辆，快<font  color=\"#07AAF7\">添加车辆</font>吧！"));

        // Without a login bean no request is sent, and the list and empty label keep their layout
        // visibility.
        if (UserInfo.loginBean != null) {
            readVehicle();
        }

    }

    @Event(value = {R.id.title_iv_back, R.id.mycar_addcar, R.id.mycar_label}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.mycar_label:
                addVehicle();
                break;
            case R.id.mycar_addcar:
                addVehicle();
                break;
        }
    }


    private void addVehicle() {

        // size is the vehicle count from the last non-empty response; for example, with 5 vehicles
        // the add screen is refused and a toast is shown.
        if (size < 5) {
            Intent add = new Intent(this, AddVehicleActivity.class);

            startActivityForResult(add, CAR_DETAILS);
        } else {
            ToastUtil.show(this, "您的车辆数已达上限！", 1);
        }

    }

    private void readVehicle() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The same user id is sent both as CustomerId and as AuthenticationCustomerId.
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // Paired with the pb.onOff() call in onSuccess and the one in onError.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.CarListByCustomer, map, new MyCallBack<CarListByCustomerBean>() {
            @Override
            public void onSuccess(CarListByCustomerBean result) {
                super.onSuccess(result);
                pb.onOff();

                // Only code 4000 with a non-empty source counts as having vehicles. An empty list
                // or any other code shows the server message and the empty-state label, and leaves
                // size unchanged.
                if (result.getCode() == 4000 && result.getSource() != null && result.getSource().size() != 0) {
                    size = result.getSource().size();

                    listview.setVisibility(View.VISIBLE);
                    label_layout.setVisibility(View.GONE);
                    grouping(result);
                } else {
                    Toast.makeText(getBaseContext(), result.getResultMessage(), Toast.LENGTH_SHORT).show();
                    label_layout.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void grouping(CarListByCustomerBean result) {
        parentItem.clear();
        // map gets a new instance instead of being cleared. The adapter receives it through
        // updateData, and the child-click listener reads the field at click time, so both see the
        // new map.
        map = new HashMap<String, List<CarInfoBean>>();

        List<CarInfoBean> failed = new ArrayList<CarInfoBean>();
        List<CarInfoBean> Successed = new ArrayList<CarInfoBean>();
        for (int i = 0; i < result.getSource().size(); i++) {
            int audit = result.getSource().get(i).getAuditStatusVal();
            // Statuses 0, 1 and 2 go to the audit group and 3 to the status group; any other value
            // is dropped and appears in neither.
            if (audit == 1 || audit == 2 || audit == 0) {
                failed.add(result.getSource().get(i));
            } else if (audit == 3) {
                Successed.add(result.getSource().get(i));
            }
        }

        if (failed.size() != 0) {
            parentItem.add("车辆审核状态");
            map.put("车辆审核状态", failed);
        }
        if (Successed.size() != 0) {
            parentItem.add("车辆状态");
            map.put("车辆状态", Successed);
        }

        adapter.updateData(map, parentItem);

        // map holds one entry per non-empty group (0 to 2), matching parentItem, so every shown
        // group is expanded.
        for (int i = 0; i < map.size(); i++) {
            listview.expandGroup(i);
        }
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Returning true consumes group clicks, so the groups cannot be collapsed.
                return true;
            }
        });
        setOnclick();
    }

    private void setOnclick() {
        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(MyVehicleListActivity.this, VehicleDetailActivity.class);
                // Resolves group index to title, then title to list, then the child, and passes
                // that vehicle's carId as "id".
                intent.putExtra("id", map.get(parentItem.get(groupPosition)).get(childPosition).getCarId());
                startActivityForResult(intent, CAR_DETAILS);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored: any screen returning RESULT_OK reloads the whole list from the
        // server.
        if (resultCode == RESULT_OK) {
            readVehicle();
        }
    }

    @Override
    public <T> void onSuccess(T result) {
        if (result != null) {
            // Unchecked cast: the callback's result is taken to be a Map<String, String>; a null
            // result is ignored.
            Configmap = (Map<String, String>) result;
            if (adapter != null) {
                adapter.getConfigMap(Configmap);
            }
        }
    }
}
