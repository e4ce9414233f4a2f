/*
 * Shows the signed-in user's car sources with status 1 in a pull-to-refresh list, lets the user
 * pick one, and submits it against the GoodsId and CustomerId passed in the launching intent.
 * initViews reads those extras, builds the adapter and loads page 0. Pulling down reloads page 0
 * and pulling up asks for the next page. Each response replaces or appends the adapter data, shows
 * the empty layout, or rolls the page counter back. The carry button goes through sendShipper() to
 * sendShipper(ids), which finishes with RESULT_OK on success; the add button opens the add-vehicle
 * screen, and a RESULT_OK return reloads page 0.
 */
package com.drabevo.driver.user.carry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarriageToCarSourceListAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.CarSourceListBean;
import com.drabevo.driver.config.CarStatusConfig;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 承运货源车源列表
 */
public class CarriageToCarSourceListActivity extends BaseActivity implements Interface.OnSuccess {

    @ViewInject(R.id.title_iv_message)
    ImageView add;

    @ViewInject(R.id.title_tv_title)
    FontTextView title;

    @ViewInject(R.id.title_add_layout)
    LinearLayout addLL;

    @ViewInject(R.id.lv_common)
    PullToRefreshListView listview;

    @ViewInject(R.id.carry_accept_btn)
    FontButton carryBtn;

    @ViewInject(R.id.carry_accept_ll_empty)
    LinearLayout emptyLL;

    CarriageToCarSourceListAdapter adapter;
    CarStatusConfig config;

    /**
     * Replaced by the map delivered to onSuccess(T) and handed on to the adapter for display.
     */
    Map<String, String> Configmap;

    /**
     * Holds only the most recent non-empty page received, not the whole list; the carry button
     * uses it being non-null to mean that at least one page has loaded.
     */
    List<CarSourceListBean.CarSource> Source;

    /**
     * Index of the last page requested; pull-up increments it before the request, and rollBackPage
     * undoes that when the page brings nothing back.
     */
    int page;
    private final int ADD_CARSOURCE = 2314;

    /**
     * Both stay -1 when the intent lacks the extra, and sendShipper() then sends nothing.
     */
    int GoodsId;
    int CustomerId;

    /**
     * Page size sent as PageSize with every list request.
     */
    int NumByPage = 10;

    /**
     * Optional; stays null unless init is called, and when set it receives the row count of each
     * non-empty page.
     */
    Interface.OnSuccess successListener;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.driver_carry_accept_activity);

    }

    public void init(Interface.OnSuccess onSuccess){
        this.successListener = onSuccess;
    }
    @Override
    protected void initViews() {
        GoodsId = getIntent().getIntExtra("GoodsId", -1);
        CustomerId = getIntent().getIntExtra("CustomerId", -1);
        title.setText("我的车源");
        adapter = new CarriageToCarSourceListAdapter(this, Source);
        listview.setAdapter(adapter);
        config = new CarStatusConfig(this, this);
        Configmap = new HashMap<>();
        carryBtn.setVisibility(View.VISIBLE);
        add.setVisibility(View.VISIBLE);
        addLL.setVisibility(View.VISIBLE);
        add.setBackgroundResource(R.drawable.ico_add);
        // BOTH enables pull-down refresh and pull-up loading through the OnRefreshListener2 set
        // below.
        listview.setMode(PullToRefreshBase.Mode.BOTH);


        getCarCarriageList(0, 0);

        listview.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page here lets a later pull-up continue from 1 rather than from the
                // old position.
                page = 0;
                getCarCarriageList(0, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getCarCarriageList(page, 0);
            }
        });
    }


    /**
     * Posts one page request for the current user; isCarriage 0, which every call in this class
     * passes, lets the response update the list, stop the refresh spinner and roll back the page.
     */
    public void getCarCarriageList(final int page, final int isCarriage) {
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("PageIndex", page);
        map.put("PageSize", NumByPage);
        map.put("CarSourceStatus", 1);
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());


        XUtilHttp.Post(UrlConstant.CarSourceList, map, new MyCallBack<CarSourceListBean>() {
            @Override
            public void onSuccess(CarSourceListBean result) {
                super.onSuccess(result);
                // The spinner has to be stopped on every response, including failures, or the list
                // stays in its refreshing state.
                if (isCarriage == 0)
                    listview.onRefreshComplete();
                // 4000 is the only code treated as success; any other code only rolls the page
                // back.
                if (result.getCode() == 4000) {
                    if (result.getSource().size() != 0) {
                        if(successListener!=null)
                            successListener.onSuccess(result.getSource().size());
                        if (isCarriage == 0) {
                            emptyLL.setVisibility(View.GONE);
                            Source = result.getSource();
                            // Page 0 replaces the adapter contents, and later pages are appended
                            // after them.
                            if (page == 0) {
                                adapter.updataData(Source);
                            } else {
                                adapter.addData(Source);
                            }
                        }
                    } else {
                        // An empty first page shows the empty layout; an empty later page means
                        // the end was passed, so the counter is stepped back.
                        if (page == 0)
                            emptyLL.setVisibility(View.VISIBLE);
                        else if (isCarriage == 0)
                            rollBackPage(page);
                    }
                } else if (isCarriage == 0) {
                    rollBackPage(page);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isCarriage == 0) {
                    listview.onRefreshComplete();
                    rollBackPage(page);
                }

            }
        });
    }

    /**
     * Steps page back only when it still equals the failed page. Example: after a pull-up moves
     * page to 2 and page 2 comes back empty, page becomes 1 and the next pull-up asks for 2 again.
     * If a pull-down has reset page to 0 in the meantime, the check fails and 0 is kept.
     */
    private void rollBackPage(int failedPage) {
        if (failedPage > 0 && page == failedPage)
            page = failedPage - 1;
    }

    @Event(value = {R.id.title_iv_back,
            R.id.title_add_layout,
            R.id.carry_accept_btn}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_back:
                finish();
                break;
            case R.id.title_add_layout:
                Intent add = new Intent(this, AddVehicleResourcesActivity.class);
                add.putExtra("add", 1);
                // The result handler does not check the request code, so any RESULT_OK return
                // reloads page 0.
                startActivityForResult(add, ADD_CARSOURCE);
                break;
            case R.id.carry_accept_btn:
                if (Source != null)
                    sendShipper();
                break;
        }
    }


    /**
     * Posts the chosen car source against the goods; on code 4000 it returns RESULT_OK to the
     * caller and closes. The server message is shown for every response that reaches onSuccess.
     */
    public void sendShipper(int CarSourceId, int CustomerId, int GoodsId) {
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", CustomerId);
        map.put("GoodsId", GoodsId);
        map.put("CarSourceId", CarSourceId);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        // pb.onOff() is called once before the request and once in each callback.
        pb.onOff();
        XUtilHttp.Post(UrlConstant.Shipper, map, new MyCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel result) {
                super.onSuccess(result);
                pb.onOff();
                ToastUtil.show(CarriageToCarSourceListActivity.this, result.getResultMessage(), 1);
                if (result.getCode() == 4000) {
                    setResult(RESULT_OK);
                    finish();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                pb.onOff();
            }
        });
    }


    public void sendShipper() {

        // -1 means no row is selected.
        int position = adapter.getIsSlected();

        if (position != -1) {
            CarSourceListBean.CarSource car = (CarSourceListBean.CarSource) adapter.getItem(position);
            if (CustomerId != -1 && GoodsId != -1)
                sendShipper(car.getCarSourceId(), CustomerId, GoodsId);
        } else
            Toast.makeText(getBaseContext(), "请选择一个车源", Toast.LENGTH_SHORT).show();
    }


    @Override
    public <T> void onSuccess(T t) {
        if (t != null) {
            // Unchecked cast; the activity passes itself as the listener to CarStatusConfig, and
            // the adapter can only receive the map once it exists.
            Configmap = (Map<String, String>) t;
            if (adapter != null) {
                adapter.getConfigMap(Configmap);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            page = 0;
            getCarCarriageList(0, 0);
        }
    }
}
