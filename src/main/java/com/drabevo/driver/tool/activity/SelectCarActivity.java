/*
 * A screen listing the user's cars that pass audit status 3 and car status 0 or 4, loaded from the
 * server each time it starts. The bottom button returns the selected car's description and id as
 * the result, or goes to adding a car when the list is empty. Adding is refused once the server
 * reports five or more cars. Management and adding open other screens and close this one, and a
 * touch that reaches the activity closes it without a result.
 */
package com.drabevo.driver.tool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.SelectCarAdapter;
import com.drabevo.driver.bean.CarInfoBean;
import com.drabevo.driver.bean.CarListByCustomerBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.user.vehicle.AddVehicleActivity;
import com.drabevo.driver.user.vehicle.MyVehicleListActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 车辆选择页面
 */

public class SelectCarActivity extends BaseActivity {
    @ViewInject(R.id.options_car_list_title)
    FontTextView title;
    @ViewInject(R.id.options_car_list_manager)
    FontTextView manager;
    @ViewInject(R.id.options_car_add)
    FontButton add;
    @ViewInject(R.id.options_car_listview_label)
    FontTextView label;
    @ViewInject(R.id.options_car_listview)
    ListView listview;
    SelectCarAdapter adapter;
    CarListByCustomerBean bean;
    String carInfo = "";
    int carid;
    /**
     * Filtered cars shared with the adapter; its selected index points into this list.
     */
    List<CarInfoBean> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_options_car_listview);
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recreated on every start with the same list, which readVehicle then refills.
        adapter = new SelectCarAdapter(this, data);
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        readVehicle();
    }

    @Event(value = {R.id.options_car_list_manager, R.id.options_car_listview_label, R.id.options_car_add}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.options_car_list_manager:
                Intent list = new Intent(this, MyVehicleListActivity.class);
                startActivity(list);
                finish();
                break;
            case R.id.options_car_listview_label:
                JudgeAdd();
                break;
            case R.id.options_car_add:
                // If no row is selected, the result carries an empty car text and car id 0.
                if (data.size() != 0) {
                    getDefaultAdd();
                    Intent lastIntent = new Intent();
                    lastIntent.putExtra("car", carInfo);
                    lastIntent.putExtra("id", carid);
                    setResult(RESULT_OK, lastIntent);
                    finish();
                } else {
                    JudgeAdd();
                }
                break;
        }
    }

    /**
     * 判断能否添加车辆，添加车辆的上线是5辆
     */
    private void JudgeAdd() {
        // The limit counts every car the server returned, not only the filtered ones; before the
        // list has loaded, taps do nothing.
        if (bean != null && bean.getSource() != null) {
            if (bean.getSource().size() < 5) {
                Intent add = new Intent(this, AddVehicleActivity.class);
                startActivity(add);
                finish();
            } else {
                ToastUtil.show(this, "您的车辆数已达上限！", 1);
            }
        }
    }

    /**
     * 读取车辆信息,获取的是可用的车辆列表，有规则（车辆认证是审核成功，车辆状态为0正常，或者为4）
     */
    private void readVehicle() {
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.CarListByCustomer, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                bean = GsonTool.fromJson(result, CarListByCustomerBean.class);
                // Only code 4000 with a non-empty list replaces the data; other replies leave the
                // previous list in place.
                if (bean.getCode() == 4000 && bean.getSource().size() != 0) {
                    data.clear();
                    for (int i = 0; i < bean.getSource().size(); i++) {
                        if (bean.getSource().get(i).getAuditStatusVal() == 3 && (bean.getSource().get(i).getCarStatusVal() == 0 || bean.getSource().get(i).getCarStatusVal() == 4)) {
                            data.add(bean.getSource().get(i));
                        }
                    }
                    adapter.updateListview(data);
                }
                // Chooses between the empty prompt and the list from what the filter kept.
                if (data.size() == 0) {
                    add.setText("去添加车辆");
                    manager.setVisibility(View.GONE);
                    label.setText(Html.fromHtml("<font  color=\"#cccccc\">您目前还没有闲置车辆哦，赶快</font><font  color=\"#07AAF7\">添加</font><font  color=\"#cccccc\">吧！</font>"));
                    label.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                } else {
                    manager.setVisibility(View.VISIBLE);
                    label.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getDefaultAdd() {
        // 車輛選中的角标
        String car_Long = "";
        String model = "";
        // -1 means no row is selected, and then carInfo and carid stay unchanged.
        int Position = adapter.getIsSlected();
        if (Position != -1) {
            int CarConfigSize = data.get(Position).getCarCommonAttribute().size();
            if (CarConfigSize != 0) {
                // Attribute order decides meaning: with key 车长 first, entry 0 is the length and
                // entry 1 the model; otherwise entry 0 is the model and entry 1 the length. For
                // [车长=9.6, X], length is 9.6 and model X.
                if (data.get(Position).getCarCommonAttribute().get(0).getKey().equals("车长")) {
                    car_Long = data.get(Position).getCarCommonAttribute().get(0).getAttributeValue();
                    if (CarConfigSize == 2) {
                        model = data.get(Position).getCarCommonAttribute().get(1).getAttributeValue();
                    }
                } else {
                    if (CarConfigSize == 2) {
                        car_Long = data.get(Position).getCarCommonAttribute().get(1).getAttributeValue();
                    }
                    model = data.get(Position).getCarCommonAttribute().get(0).getAttributeValue();
                }
            }
            String sCarType = data.get(Position).getCarNo();
            // carInfo is built from plate, then model, then length, each through StringUtil.appand
            // with the separators shown; model and length start empty, not null, so they are
            // skipped only when an attribute value is null.
            if (sCarType != null && !sCarType.equals("")) {
                carInfo = StringUtil.appand(carInfo, sCarType, "  ");
            }
            if (model != null) {
                carInfo = StringUtil.appand(carInfo, model, "  ");
            }
            if (car_Long != null) {
                carInfo = StringUtil.appand(carInfo, car_Long, "米");
            }
            carid = data.get(Position).getCarId();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes end here and close the screen without setting a
        // result.
        this.finish();
        return super.onTouchEvent(event);
    }
}
