/*
 * Lists the customer's orders from the CarCustomerAccidentOrderList endpoint in a pull-to-refresh
 * list, 10 rows per page, with an image in its place when page 0 is empty. The first page is
 * requested once in initViews and again on each pull-down. Pull-up appends the next page.
 * Alongside the orders, it loads an insurance status list into DataConstant.InsuranceMap. That
 * list comes from the network when a connection exists and the cached copy fails
 * Utils.isCacheDataFailure, and from the cached JSON otherwise or after a network error. Row
 * clicks and the adapter's onSuccess callback both open the detail screen with sort 5 for the
 * tapped row.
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
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.connection.NetCheckTool;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.ToastUtil;
import com.drabevo.driver.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 
 * 我的运单----->理赔
 *
 */
public class MyWayBill_claimsActivity extends BaseFragment implements Interface.OnItemClickViewListener, Interface.OnSuccess {
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview;
	int PageIndex;
	int PageSize = 10;
	int DataSize;
	WayBillAdapter adapter;
	List<CarCustomerAllOrderListBean.Source> Source = new ArrayList<>();
	/**
	 * Parsed status list, from either the server or the cache. InsuranceList2Map reads it.
	 */
	CommenBean InsuranceStatusListBean;
	Interface.OnItemClickedListener onItemClickedListener;
	@ViewInject(R.id.driver_isempty_img)
	ImageView isemptyImg;
	/**
	 * Raw JSON read back from the cache.
	 */
	private String InsuranceStatusListResult;
	/**
	 * Cache key used when saving the status JSON, when reading it back and when checking it with
	 * isCacheDataFailure.
	 */
	private String InsuranceCash = "cash_InsuranceStatusList";

	public MyWayBill_claimsActivity(BaseApplication baseApplication, BaseActivity baseActivity, String name) {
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
		// Starts the status list load before the order list is set up.
		getInsuranceStatusConfig();
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new WayBillAdapter(getActivity(), Source, this, this);
		listview.setAdapter(adapter);
		// The first page is requested here, once per view creation. There is no onResume reload in
		// this class.
		PageIndex = 0;
		DataSize = 0;
		getClaims(0);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets to page 0, so the next pull-up asks for page 1.
				PageIndex = 0;
				DataSize = 0;
				getClaims(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up advances the index first. Only a request error in onError steps it back.
				PageIndex++;
				getClaims(PageIndex);
			}
		});
	}

	/**
	 * The final parameter records the page this request asked for, so onError can compare it with
	 * the field.
	 */
	private void getClaims(final int PageIndex) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarCustomerAccidentOrderList, map, new MyCallBack<CarCustomerAllOrderListBean>() {
			@Override
			public void onSuccess(CarCustomerAllOrderListBean result) {
				super.onSuccess(result);
				listview.onRefreshComplete();
				if (result.getCode() == 4000) {
					// An empty reply on page 0 clears the rows already shown; on later pages it
					// is skipped.
					if (result.getSource().size() != 0 || PageIndex == 0) {
						setData(PageIndex, result.getSource());
					}
				} else {
					ToastUtil.show(getActivity(), result.getResultMessage(), 1);
				}
				// Also runs after a reply that is not 4000. With an empty later page, the earlier
				// rows stay visible.
				JudgeEmpty(PageIndex);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				listview.onRefreshComplete();
				// Example: a request for page 2 errors while the field is 2, so the field returns
				// to 1. A reply that is not 4000 keeps the advanced index.
				if (PageIndex > 0 && PageIndex == MyWayBill_claimsActivity.this.PageIndex) {
					MyWayBill_claimsActivity.this.PageIndex--;
				}
			}
		});
	}

	/** 设置数据 */
	private void setData(int PageIndex, List<CarCustomerAllOrderListBean.Source> data) {
		// Page 0 replaces the reference with the reply's list. Later non-empty pages are appended
		// in order.
		if (PageIndex == 0) {
			Source = data;
		} else if (data.size() != 0) {
			for (int i = 0; i < data.size(); i++) {
				Source.add(data.get(i));
			}
		}
		// The adapter is re-pointed because a page-0 load makes Source a new list object.
		adapter.setData(Source);
		if (onItemClickedListener != null) {
			// DataSize is reset to 0 by each page-0 load and is passed as is.
			onItemClickedListener.OnItemClickListener(5, DataSize);
		}
	}

	/** 判断是否为空 */
	private void JudgeEmpty(int PageIndex) {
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
		// A click and the adapter's onSuccess callback lead to the same detail screen with sort 5.
		Intent it = new Intent(getActivity(), MyWayBill_detailActivity.class);
		it.putExtra("sort", 5);
		it.putExtra("OrderId", Source.get(position).getOrderId());
		startActivity(it);
	}

	@Override
	public <T> void onSuccess(T t) {
		Intent it = new Intent(getActivity(), MyWayBill_detailActivity.class);
		it.putExtra("sort", 5);
		// t must be an Integer row position. Other types fail the cast.
		it.putExtra("OrderId", Source.get((Integer) t).getOrderId());
		startActivity(it);
	}

	// 保险状态集合
	private void getInsuranceStatusConfig() {
		// The network is used only when a connection exists and the cache check for InsuranceCash
		// reports failure. In every other case the cached JSON is read.
		if (NetCheckTool.isNetworkConnected(getActivity()) && Utils.isCacheDataFailure(getActivity(), InsuranceCash)) {
			InsuranceStatusList();
		} else {
			readInsuranceStatusCache();
		}
	}

	/** Reads the cached status list; the map is left as it was if that does not parse. */
	private void readInsuranceStatusCache() {
		// The cached object is cast to String. It is the raw reply that InsuranceStatusList stored
		// with saveObject.
		InsuranceStatusListResult = (String) Utils.readObject(getActivity(), InsuranceCash);
		InsuranceStatusListBean = GsonTool.fromJson(InsuranceStatusListResult, CommenBean.class);
		if (InsuranceStatusListBean != null) {
			InsuranceList2Map();
		}
	}

	private void InsuranceStatusList() {
		XUtilHttp.Post(UrlConstant.InsuranceStatusList, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a network error the code falls back to the cached copy, so a list saved
				// earlier can still fill the map.
				readInsuranceStatusCache();
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onSuccess(String result) {
				InsuranceStatusListBean = GsonTool.fromJson(result, CommenBean.class);
				// Only replies with code 4000 are cached and mapped. For other codes the message
				// is shown and both the cache and the map stay as they were.
				if (InsuranceStatusListBean.getCode() == 4000) {
					// The raw reply is saved as a string, so a later readInsuranceStatusCache
					// parses the same JSON.
					Utils.saveObject(getActivity(), result, InsuranceCash);
					InsuranceList2Map();
				} else {
					ToastUtil.show(getActivity(), InsuranceStatusListBean.getResultMessage(), 1);
				}
			}
		});
	}

	private void InsuranceList2Map() {
		// A fresh map is built each time, so entries from an earlier list do not survive. Keys are
		// the integer value in decimal. Example: value 2 becomes key "2" mapped to its text. If
		// two entries share a value, the later one wins.
		DataConstant.InsuranceMap = new HashMap<String, String>();
		for (int i = 0; i < InsuranceStatusListBean.getSource().size(); i++) {
			String Key = Integer.toString(InsuranceStatusListBean.getSource().get(i).getValue());
			DataConstant.InsuranceMap.put(Key, InsuranceStatusListBean.getSource().get(i).getText());
		}
	}
}
