/*
 * Lists the customer's orders from the CarCustomerUndownOrderList endpoint in a pull-to-refresh
 * list, 10 rows per page, with an image in its place when page 0 is empty. Pull-down and onResume
 * reload page 0, IsSuccess reloads only when passed true, and pull-up appends the next page.
 * rollBackPage undoes the page step when a reply has a code other than 4000 and when the request
 * errors. After each accepted page, setData reports the row count to the optional host listener.
 * Row callbacks from the adapter open the position, discharge and detail screens for the order at
 * the tapped index.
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

/**
 * 
 * 我的运单----->待卸
 *
 */
public class MyWayBill_TodischargeActivity extends BaseFragment implements Interface.OnItemTouchedListener, Interface.OnItemClickViewListener, Interface.OnSuccess, Interface.isSuccess {
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview;
	/**
	 * Zero-based index of the last page requested. It is moved forward by pull-up and back by
	 * rollBackPage.
	 */
	int PageIndex;
	int PageSize = 10;
	/**
	 * Holds the total row count after each accepted page and is reset to 0 on refresh.
	 */
	int DataSize;
	WayBillAdapter adapter;
	List<CarCustomerAllOrderListBean.Source> Source = new ArrayList<>();
	/**
	 * Instance created with new in initViews, used to register this fragment through
	 * initOnSuccess.
	 */
	MyWayBill_dischargeActivity discharge;
	Interface.OnItemClickedListener onItemClickedListener;
	@ViewInject(R.id.driver_isempty_img)
	ImageView isemptyImg;

	public MyWayBill_TodischargeActivity(BaseApplication baseApplication, BaseActivity baseActivity, String name) {
		super(baseApplication, baseActivity, name);
	}

	public void init(Interface.OnItemClickedListener onItemClickedListener) {
		this.onItemClickedListener = onItemClickedListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutResId = R.layout.driver_isempty_layout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		// Built with new rather than started through an Intent.
		discharge = new MyWayBill_dischargeActivity();
		discharge.initOnSuccess(this);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter gets this fragment for three listener arguments, matching the touch, click
		// and onSuccess callbacks below.
		adapter = new WayBillAdapter(getActivity(), Source, this, this, this);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				RefreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request. rollBackPage reverses it if the reply fails.
				PageIndex++;
				getUndowngoods(PageIndex);
			}
		});
	}

	/**
	 * The final parameter records the page this request asked for, so the callbacks can compare it
	 * with the field that later pulls may change.
	 */
	private void getUndowngoods(final int PageIndex) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarCustomerUndownOrderList, map, new MyCallBack<CarCustomerAllOrderListBean>() {
			@Override
			public void onSuccess(CarCustomerAllOrderListBean result) {
				super.onSuccess(result);
				listview.onRefreshComplete();
				if (result.getCode() == 4000) {
					setData(PageIndex, result.getSource());
				} else {
					ToastUtil.show(getActivity(), result.getResultMessage(), 1);
					// A reply that is not 4000 leaves the rows unchanged and rolls the page back,
					// so the next pull-up retries the same page.
					rollBackPage(PageIndex);
				}
				JudgeEmpty(PageIndex);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				listview.onRefreshComplete();
				rollBackPage(PageIndex);
			}
		});
	}

	/**
	 * Example: the field is 3 and a reply for page 3 fails, so the field becomes 2. If a refresh
	 * has already reset the field to 0, it is left alone. Page 0 never goes negative.
	 */
	private void rollBackPage(int page) {
		if (page > 0 && this.PageIndex == page) {
			this.PageIndex = page - 1;
		}
	}

	/** 设置数据 */
	private void setData(int PageIndex, List<CarCustomerAllOrderListBean.Source> data) {
		// Page 0 swaps in the reply's list. Later non-empty pages are appended in order.
		if (PageIndex == 0) {
			Source = data;
		} else if (data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				Source.add(data.get(i));
			}
		}
		// The adapter is re-pointed because a page-0 load makes Source a new list object.
		adapter.setData(Source);
		// Example: 10 rows from page 0 give 10. A page 1 with 4 rows then gives 14.
		DataSize = Source.size();
		if (onItemClickedListener != null) {
			onItemClickedListener.OnItemClickListener(5, DataSize);
		}
	}

	/** 判断是否为空 */
	private void JudgeEmpty(int PageIndex) {
		// The image replaces the list only when page 0 has no rows. An empty later page keeps the
		// list visible.
		if (Source.size() == 0 && PageIndex == 0) {
			listview.setVisibility(View.GONE);
			isemptyImg.setVisibility(View.VISIBLE);
		} else {
			listview.setVisibility(View.VISIBLE);
			isemptyImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onItemTouched(View convertView, int position) {
		// A touch opens the car position screen with the row's driver, order number, car number,
		// order id and destination.
		Intent it = new Intent(getActivity(), CarPositionActivity.class);
		it.putExtra("DriverId", Source.get(position).getDriverId());
		it.putExtra("OrderNo", Source.get(position).getOrderNo());
		it.putExtra("CarNo", Source.get(position).getCarNo());
		it.putExtra("OrderId", Source.get(position).getOrderId());
		it.putExtra("Destination", Source.get(position).getDestination());
		startActivity(it);
	}

	@Override
	public void OnItemClickedListener(View convertView, int position) {
		// A click opens the discharge screen with the row's order number and id.
		Intent it = new Intent(getActivity(), MyWayBill_dischargeActivity.class);
		it.putExtra("OrderNo", Source.get(position).getOrderNo());
		it.putExtra("OrderId", Source.get(position).getOrderId());
		startActivity(it);
	}

	@Override
	public <T> void onSuccess(T t) {
		Intent it = new Intent(getActivity(), MyWayBill_detailActivity.class);
		it.putExtra("sort", 3);
		// t must be an Integer row position. Other types fail the cast.
		it.putExtra("OrderId", Source.get((Integer) t).getOrderId());
		startActivity(it);
	}

	private void RefreshData() {
		PageIndex = 0;
		DataSize = 0;
		getUndowngoods(0);
	}

	@Override
	public void IsSuccess(boolean success) {
		// A false result keeps the current rows and page index.
		if (success) {
			RefreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 0, so appended pages are dropped.
		RefreshData();
	}
}
