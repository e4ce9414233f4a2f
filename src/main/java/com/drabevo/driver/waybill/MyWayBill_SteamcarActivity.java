/*
 * Shows the logged-in customer's orders from the CarCustomerPaymentOrderList endpoint in a
 * pull-to-refresh list, 10 rows per page, with an image in its place when page 0 comes back empty.
 * Pulling down, a true or false IsSuccess callback and every onResume reset to page 0 and replace
 * the rows. Pulling up advances PageIndex and appends the next page. Each request reads the user
 * id and access token from UserInfo.loginBean, so login must have filled it before the first load.
 * Taps look up the row in Source by position to open another activity.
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
 * 我的运单----->汽车
 *
 */
public class MyWayBill_SteamcarActivity extends BaseFragment implements Interface.OnItemClickViewListener, Interface.OnSuccess, Interface.isSuccess {
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview;
	/**
	 * Zero-based index of the last page requested. It is advanced before a pull-up request and
	 * stepped back by onError when that request fails.
	 */
	int PageIndex;
	int PageSize = 10;
	/**
	 * Reset to 0 on each refresh and passed to the host listener after every accepted page.
	 */
	int DataSize;
	WayBillAdapter adapter;
	/**
	 * Rows shown by the adapter. A page-0 load replaces this reference with the list from the
	 * reply instead of refilling the initial ArrayList.
	 */
	List<CarCustomerAllOrderListBean.Source> Source = new ArrayList<>();
	Interface.OnItemClickedListener onItemClickedListener;
	@ViewInject(R.id.driver_isempty_img)
	ImageView isemptyImg;

	WayBill_CommentMethed wayBill;

	public MyWayBill_SteamcarActivity(BaseApplication baseApplication, BaseActivity baseActivity, String name) {
		super(baseApplication, baseActivity, name);
	}

	/**
	 * The listener is optional; setData checks it for null before notifying it.
	 */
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
		// BOTH enables the pull-down and pull-up gestures handled by the listener below.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		wayBill = new WayBill_CommentMethed(getActivity(), MyWayBill_SteamcarActivity.this);
		// The adapter starts with the same Source list and gets this fragment for both listener
		// arguments.
		adapter = new WayBillAdapter(getActivity(), Source, this, this);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				RefreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request. If the request fails, onError steps it back, so
				// the next pull-up asks for the same page again.
				PageIndex++;
				getSteamCar(PageIndex);
			}
		});
	}

	/**
	 * The final parameter fixes which page this request is for. The callbacks compare it with the
	 * field, which a later pull may already have changed.
	 */
	private void getSteamCar(final int PageIndex) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarCustomerPaymentOrderList, map, new MyCallBack<CarCustomerAllOrderListBean>() {
			@Override
			public void onSuccess(CarCustomerAllOrderListBean result) {
				super.onSuccess(result);
				// Stops the pull animation whether or not the reply code is 4000.
				listview.onRefreshComplete();
				if (result.getCode() == 4000) {
					setData(PageIndex, result.getSource());
				} else {
					ToastUtil.show(getActivity(), result.getResultMessage(), 1);
				}
				// Also runs after a reply that is not 4000, so the empty image reflects whatever
				// Source holds at that point.
				JudgeEmpty(PageIndex);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				listview.onRefreshComplete();
				// Steps back only if this reply is for the page that is still current. Example: a
				// request for page 3 fails while the field is 3, so the field becomes 2. If a
				// refresh has already set the field to 0, it stays 0. Page 0 is never decremented.
				if (PageIndex > 0 && PageIndex == MyWayBill_SteamcarActivity.this.PageIndex) {
					MyWayBill_SteamcarActivity.this.PageIndex--;
				}
			}
		});
	}

	/** 设置数据 */
	private void setData(int PageIndex, List<CarCustomerAllOrderListBean.Source> data) {
		// Page 0 replaces the rows. Later pages are appended in order, and an empty later page
		// adds nothing.
		if (PageIndex == 0) {
			Source = data;
		} else if (data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				Source.add(data.get(i));
			}
		}
		// The adapter is given Source again because a page-0 load makes it a different list
		// object.
		adapter.setData(Source);
		if (onItemClickedListener != null) {
			onItemClickedListener.OnItemClickListener(5, DataSize);
		}
	}

	/** 判断是否为空 */
	private void JudgeEmpty(int PageIndex) {
		// The image is shown only for an empty page 0. An empty later page leaves the list visible
		// with its earlier rows.
		if (Source.size() == 0 && PageIndex == 0) {
			listview.setVisibility(View.GONE);
			isemptyImg.setVisibility(View.VISIBLE);
		} else {
			listview.setVisibility(View.VISIBLE);
			isemptyImg.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnItemClickedListener(View convertView, int position) {
		// position is used directly as an index into Source, so it must be below Source.size().
		Intent it = new Intent(getActivity(), HighwayfreightInsuranceActivity.class);
		it.putExtra("GoodsId", Source.get(position).getGoodsId());
		it.putExtra("OrderNo", Source.get(position).getOrderNo());
		it.putExtra("OrderId", Source.get(position).getOrderId());
		startActivity(it);
	}

	@Override
	public <T> void onSuccess(T t) {
		Intent it = new Intent(getActivity(), MyWayBill_detailActivity.class);
		it.putExtra("sort", 2);
		// t must be an Integer row position. Any other type fails the cast with a
		// ClassCastException.
		it.putExtra("OrderId", Source.get((Integer) t).getOrderId());
		startActivity(it);
	}

	@Override
	public void IsSuccess(boolean isSuccess) {
		// Reloads whether the flag is true or false.
		RefreshData();
	}

	/** 下拉刷新 */
	private void RefreshData() {
		// Resetting the index first means the next pull-up requests page 1.
		PageIndex = 0;
		DataSize = 0;
		getSteamCar(0);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads from page 0, which discards any appended pages.
		RefreshData();
	}
}
