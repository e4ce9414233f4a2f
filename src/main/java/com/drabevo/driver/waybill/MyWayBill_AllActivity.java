/*
 * Lists every waybill of the logged-in driver in a pull-to-refresh list, loaded ten at a time.
 * onResume, a pull down and the success callbacks all restart from page 0, while a pull up asks
 * for the page after the last loaded one. setData replaces or extends the Source list that the
 * adapter shows and tells the host listener to refresh its counts, and JudgeEmpty swaps in an
 * empty-state image. Taps route to the detail, insurance, discharge or car-position screens
 * according to each order's insurance and order status.
 */
package com.drabevo.driver.waybill;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.adapter.WayBillAdapter;
import com.drabevo.driver.bean.CarCustomerAllOrderListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

public class MyWayBill_AllActivity extends BaseFragment implements Interface.OnItemClickViewListener,
        Interface.OnItemTouchedListener, Interface.OnSuccess, Interface.IsSteamSuccess, Interface.isSuccess {

    @ViewInject(R.id.lv_common)
    PullToRefreshListView listview;
    @ViewInject(R.id.driver_isempty_img)
    ImageView isemptyImg;
    WayBillAdapter adapter;
    /**
     * Host callback set by init; notified after each successful page load.
     */
    Interface.OnItemClickedListener onItemClickedListener;
    String userId;
    HighwayfreightInsuranceActivity high;
    MyWayBill_dischargeActivity discharge;
    int PageSize = 10;
    /**
     * Last page index that loaded successfully; the next pull up requests PageIndex + 1.
     */
    int PageIndex;
    /**
     * Reset to 0 on each refresh and passed to the host unchanged.
     */
    int DataSize;
    /**
     * Rows behind the adapter; page 0 swaps in the server's list, and later pages append to it.
     */
    List<CarCustomerAllOrderListBean.Source> Source = new ArrayList<CarCustomerAllOrderListBean.Source>();

    public MyWayBill_AllActivity(BaseApplication application, BaseActivity instance, String httpTag) {
        super(application, instance, httpTag);
    }

    public void init(Interface.OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before delegating to super.onCreateView so the value is in place when that call
        // runs.
        layoutResId = R.layout.driver_isempty_layout;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        high = new HighwayfreightInsuranceActivity();
        high.initIsSteamSuccess(this);
        discharge = new MyWayBill_dischargeActivity();
        discharge.initOnSuccess(this);
        // BOTH enables pull down to refresh and pull up to load more.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new WayBillAdapter(getActivity(), Source, this, this, this);
        listview.setAdapter(adapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                RefreshData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page number goes up only once the page loads, so pulling up again asks for
                // the same page if the last one failed.
                getAllWayBill(PageIndex + 1);
            }

        });
    }

    /**
     * The parameter shadows the field, which is copied from it only when the response code is
     * 4000.
     */
    private void getAllWayBill(final int PageIndex) {
        userId = UserInfo.loginBean.getSource().getUserId();
        Map<String, Object> map = new HashMap<>();
        map.put("CustomerId", userId);
        map.put("PageIndex", PageIndex);
        map.put("PageSize", PageSize);
        map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
        map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());

        XUtilHttp.Post(UrlConstant.CarCustomerAllOrderList, map, new MyCallBack<CarCustomerAllOrderListBean>() {
            @Override
            public void onSuccess(CarCustomerAllOrderListBean result) {
                super.onSuccess(result);
                // The refresh indicator is stopped in both callbacks, so it ends whether the
                // request succeeds or fails.
                listview.onRefreshComplete();
                if (result.getCode() == 4000) {
                    MyWayBill_AllActivity.this.PageIndex = PageIndex;
                    setData(PageIndex, result.getSource());
                } else {
                    // The server's message is shown and the list is left unchanged.
                    ToastUtil.show(getActivity(), result.getResultMessage(), 1);
                }
                // Runs for both code branches but not in onError, so a failed request leaves the
                // visibility as it was.
                JudgeEmpty(PageIndex);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                listview.onRefreshComplete();
            }
        });
    }

    private void setData(int PageIndex, List<CarCustomerAllOrderListBean.Source> data) {
        // Example: page 0 returns 10 rows and page 1 returns 4, giving 14 rows; an empty later
        // page changes nothing.
        if (PageIndex == 0) {
            Source = data;
        } else {
            if (data.size() != 0) {
                for (int i = 0; i < data.size(); i++) {
                    Source.add(data.get(i));
                }
            }
        }
        adapter.setData(Source);
        if (onItemClickedListener != null) {
            // Sends key 5 with the current DataSize; the host activity ignores both values and
            // refetches its badge counts.
            onItemClickedListener.OnItemClickListener(5, DataSize);
        }
    }

    private void JudgeEmpty(int PageIndex) {
        // The empty image appears only for an empty first page; an empty later page keeps the list
        // visible.
        if (Source.size() == 0 && PageIndex == 0) {
            listview.setVisibility(View.GONE);
            isemptyImg.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            isemptyImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemTouched(View view, int position) {
        // Only orders with status 20 open the car position screen; touches on other rows do
        // nothing.
        if (Source.get(position).getOrderStatus() == 20) {
            Intent look = new Intent(getActivity(), CarPositionActivity.class);
            look.putExtra("DriverId", Source.get(position).getDriverId());
            look.putExtra("OrderNo", Source.get(position).getOrderNo());
            look.putExtra("CarNo", Source.get(position).getCarNo());
            look.putExtra("OrderId", Source.get(position).getOrderId());
            look.putExtra("Destination", Source.get(position).getDestination());
            startActivity(look);
        }
    }

    @Override
    public void OnItemClickedListener(View convertView, int position) {
        Intent steamCar;
        // Insurance status is checked first, so an insured order opens the detail screen with sort
        // 5 whatever its order status; otherwise status 10 opens the insurance screen and 20 the
        // discharge screen.
        if (Source.get(position).getInsuranceStatus() > 0) {
            Intent detail = new Intent(getActivity(), MyWayBill_detailActivity.class);
            detail.putExtra("sort", 5);
            detail.putExtra("OrderId", Source.get(position).getOrderId());
            startActivity(detail);
        } else if (Source.get(position).getOrderStatus() == 10) {
            steamCar = new Intent(getActivity(), HighwayfreightInsuranceActivity.class);
            steamCar.putExtra("GoodsId", Source.get(position).getGoodsId());
            steamCar.putExtra("OrderNo", Source.get(position).getOrderNo());
            steamCar.putExtra("OrderId", Source.get(position).getOrderId());
            startActivity(steamCar);
        } else if (Source.get(position).getOrderStatus() == 20) {
            steamCar = new Intent(getActivity(), MyWayBill_dischargeActivity.class);
            steamCar.putExtra("OrderNo", Source.get(position).getOrderNo());
            steamCar.putExtra("OrderId", Source.get(position).getOrderId());
            startActivity(steamCar);
        }

    }

    @Override
    public <T> void onSuccess(T t) {
        // t is the tapped row position and must be an Integer, or the cast fails; it opens the
        // detail screen with sort 1.
        Intent detail = new Intent(getActivity(), MyWayBill_detailActivity.class);
        detail.putExtra("sort", 1);
        detail.putExtra("OrderId", Source.get((Integer) t).getOrderId());
        startActivity(detail);
    }

    private void RefreshData() {
        // Resetting the index means the next pull up requests page 1.
        PageIndex = 0;
        DataSize = 0;
        getAllWayBill(0);
    }

    @Override
    public void isSteamSuccessed(boolean issuccess) {
        RefreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 0 every time the fragment resumes, e.g. when returning from a screen opened
        // by a tap.
        RefreshData();
    }

    @Override
    public void IsSuccess(boolean isSuccess) {
        RefreshData();
    }
}
