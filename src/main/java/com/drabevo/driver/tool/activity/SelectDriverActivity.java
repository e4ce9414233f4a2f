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
import com.drabevo.driver.adapter.SelectDriverAdapter;
import com.drabevo.driver.bean.DriverForCarListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.user.driver.AddDriverActivity;
import com.drabevo.driver.user.driver.MyDriverActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 司机选择页面. The twin of SelectCarActivity, on the same layout: returns "driver" (name and
 * mobile) and "id" (the driver id, -1 when none is selected).
 */
public class SelectDriverActivity extends BaseActivity {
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
    SelectDriverAdapter adapter;
    String driverInfo = "";
    int driverId = -1;
    List<DriverForCarListBean.DriverForCar> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_options_car_listview);
        // The window is stretched to fill the screen in both directions.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void initViews() {
        title.setText("选择司机");
        manager.setText("管理司机");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is reloaded each time the page becomes visible.
        adapter = new SelectDriverAdapter(this, data);
        listview.setAdapter(adapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        readDrivers();
    }

    @Event(value = {R.id.options_car_list_manager, R.id.options_car_listview_label, R.id.options_car_add}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.options_car_list_manager:
                Intent list = new Intent(this, MyDriverActivity.class);
                startActivity(list);
                // Leaves for the driver list and finishes without returning a result.
                finish();
                break;
            case R.id.options_car_listview_label:
                toAdd();
                break;
            case R.id.options_car_add:
                // With drivers listed, the button confirms the selected driver and returns
                // "driver" and "id". With none, it goes to adding one.
                if (data.size() != 0) {
                    getSelectedDriver();
                    Intent lastIntent = new Intent();
                    lastIntent.putExtra("driver", driverInfo);
                    lastIntent.putExtra("id", driverId);
                    setResult(RESULT_OK, lastIntent);
                    finish();
                } else {
                    toAdd();
                }
                break;
        }
    }

    private void toAdd() {
        Intent add = new Intent(this, AddDriverActivity.class);
        startActivity(add);
        finish();
    }

    /**
     * 读取可选司机列表
     */
    private void readDrivers() {
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
        XUtilHttp.Post(UrlConstant.GetAllDrivies, map, new MyCallBack<DriverForCarListBean>() {
            @Override
            public void onSuccess(DriverForCarListBean result) {
                super.onSuccess(result);
                // Only code 4000 refreshes data; otherwise it keeps its earlier contents. The
                // adapter fills its selection map when built, so it is rebuilt on the new list.
                if (result.getCode() == 4000 && result.getSource() != null) {
                    data.clear();
                    data.addAll(result.getSource());
                    adapter = new SelectDriverAdapter(SelectDriverActivity.this, data);
                    listview.setAdapter(adapter);
                }
                // With no drivers, the list is hidden and the hint label shown. The button then
                // reads "去添加司机".
                if (data.size() == 0) {
                    add.setText("去添加司机");
                    manager.setVisibility(View.GONE);
                    label.setText(Html.fromHtml("<font  color=\"#cccccc\">您目前还没有司机哦，赶快</font><font  color=\"#07AAF7\">添加</font><font  color=\"#cccccc\">吧！</font>"));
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
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * -1 from the adapter means no row is selected; then driverInfo and driverId keep their
     * current values.
     */
    private void getSelectedDriver() {
        int position = adapter.getIsSlected();
        if (position != -1) {
            DriverForCarListBean.DriverForCar driver = data.get(position);
            driverInfo = StringUtil.appand(driver.getName(), "  ", driver.getMobile());
            driverId = driver.getId();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that child views do not consume closes the page.
        this.finish();
        return super.onTouchEvent(event);
    }
}
