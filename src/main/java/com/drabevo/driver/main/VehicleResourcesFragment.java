/*
 * Shows the signed-in user's vehicle sources as a paged pull-to-refresh list, or a prompt label
 * when there are none. Each onStart checks DataConstant.Certification. When it equals 3, initData
 * builds a new adapter and fetches page 0; otherwise the list is hidden and a toast is shown.
 * Pull-down reloads page 0 and pull-up asks for the next page through getVehicleResourcesList,
 * whose callback merges rows with setData and switches between the list and the label. Row taps
 * reach onCarSourceDetails through the adapter listener, and the add button and label open the add
 * screen unless the role id is 3.
 */
package com.drabevo.driver.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.OptionsListAdapter;
import com.drabevo.driver.bean.CarSourceListBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.drabevo.driver.user.vehicle.resources.VehicleResourcesDetailsActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class VehicleResourcesFragment extends BaseFragment implements OptionsListAdapter.OnCarSourceDetailsListener{

	@ViewInject(R.id.title_iv_back)
	LinearLayout back;
	@ViewInject(R.id.title_tv_title)
	FontTextView title;
	@ViewInject(R.id.title_add_layout)
	LinearLayout add_layout;
	@ViewInject(R.id.title_iv_message)
	ImageView add;
	@ViewInject(R.id.options_label_layout)
	LinearLayout label_layout;
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview;
	@ViewInject(R.id.options_label)
	FontTextView label;
	/**
	 * List shared with the adapter; setData replaces it on a page-0 load and appends to it on
	 * later pages.
	 */
	List<CarSourceListBean.CarSource> carSourceList;
	OptionsListAdapter adapter;
	public final int CARSOURCE_DETAILS = 2028;
	/**
	 * Rows requested per page, sent as PageSize.
	 */
	int PageSize = 10;
	/**
	 * Zero-based index of the last page requested; pull-up advances it and a failed request rolls
	 * it back.
	 */
	int page;
	

	public VehicleResourcesFragment(BaseApplication mApp, BaseActivity mActivity, String mStatName) {
		super(mApp, mActivity, mStatName);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// layoutResId is assigned before delegating so the base implementation has the layout id
		// when it builds the view.
		layoutResId  = R.layout.driver_vehicle_resources_activity;
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected void initViews(Bundle savedInstanceState) {
		back.setVisibility(View.GONE);
		title.setText("我的车源");
		label_layout.setVisibility(View.GONE);
		// Html.fromHtml turns the font tag into styled text, so the call-to-action phrase in the
		// middle of the label is coloured.
		label.setText(Html.fromHtml("您目前还没有车源，赶快"+"<font  color=\"#07AAF7\">"+"发布车源"+"</font>"+"吧！"));
		add_layout.setVisibility(View.VISIBLE);
		add.setBackgroundResource(R.drawable.ico_add);
	}
	@Override
	public void onStart() {
		super.onStart();
		// This check runs on every onStart, so coming back from the add or details screen reloads
		// the list from page 0.
		if(DataConstant.Certification==3){
			initData();
		}
		else{
			setGoneList();
			Toast.makeText(getContext(), "您还没有通过认证", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void initData() {
		// Mode BOTH enables pull-down refresh and pull-up load-more on the same list.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// A fresh list and adapter are built on each call, so rows from before a restart are not
		// kept.
		carSourceList = new ArrayList<CarSourceListBean.CarSource>();
		adapter = new OptionsListAdapter(carSourceList, getActivity());
		adapter.setOnCarSourceDetailsListener(this);
		listview.setAdapter(adapter);
		page = 0;
		getVehicleResourcesList(0);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				 page = 0;
				getVehicleResourcesList(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Example: after pages 0 and 1 have loaded, page becomes 2 and PageIndex 2 is
				// requested; if that fails, onError puts it back to 1.
				page++;
				getVehicleResourcesList(page);
			}
		});
	}

	@Event(value = { R.id.title_add_layout ,R.id.options_label },type = View.OnClickListener.class)
	private void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_add_layout:
			// A role id of 3 gets a no-permission toast; any other role opens
			// AddVehicleResourcesActivity.
			if(UserInfo.loginBean.getSource().getRoleId()!=3)
			{
				Intent add = new Intent(getActivity(),AddVehicleResourcesActivity.class);
				startActivity(add);
			}
			else {
				ToastUtil.show(getActivity(), "无权限！", Toast.LENGTH_LONG);
			}
			break;
		case R.id.options_label:
			if(UserInfo.loginBean.getSource().getRoleId()!=3)
			{
				Intent LabelToAdd = new Intent(getActivity(),AddVehicleResourcesActivity.class);
				startActivity(LabelToAdd);
			}
			else{
				ToastUtil.show(getActivity(), "无权限！", Toast.LENGTH_LONG);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The parameter page shadows the field. The callbacks use the parameter for their decisions
	 * and VehicleResourcesFragment.this.page for the rollback.
	 */
	public void getVehicleResourcesList(final int page) {
		// The user id is sent both as CustomerId and as AuthenticationCustomerId, along with the
		// access token and the paging values.
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("CustomerId", UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("PageIndex", page);
		map.put("PageSize", PageSize);
		map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarSourceList, map, new MyCallBack<CarSourceListBean>() {
			@Override
			public void onSuccess(CarSourceListBean result) {
				super.onSuccess(result);
				listview.onRefreshComplete();
				listview.onRefreshComplete();
				// Only code 4000 changes the data; other codes leave the list as it was, but
				// visibility is still decided below.
				if (result.getCode() == 4000) {
					setData(page, result.getSource());
				}
				// The label replaces the list only when a page-0 load leaves it empty. An empty
				// later page keeps the list visible, so earlier rows stay on screen.
				if(carSourceList.size()==0&&page==0)
				{
					setGoneList();
				}
				else{
					setVisibleList();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				listview.onRefreshComplete();
				// Rolling the field back makes the next pull-up retry the same page; a page-0
				// failure leaves it at 0.
				if (page > 0) {
					VehicleResourcesFragment.this.page--;
				}
			}
		});
	}
	
	private void setGoneList() {
		label_layout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}

	private void setVisibleList() {
		label_layout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Example: page 0 returning 10 items makes the list those 10, and a following page 1 with 4
	 * items brings it to 14. An empty later page adds nothing. The adapter is then given the
	 * current list.
	 */
	private void setData(int PageIndex, List<CarSourceListBean.CarSource> data) {
		if (PageIndex == 0) {
			carSourceList =  data;
		} else {
			if(data.size()!=0)
			{
				for (int i = 0; i < data.size(); i++) {
					carSourceList.add(data.get(i));
				}
			}
		}
		adapter.setData(carSourceList);
	}

	@Override
	public void onCarSourceDetails(int carSourceId) {
		Intent detail = new Intent(getActivity(),VehicleResourcesDetailsActivity.class);
		detail.putExtra("CarsourceId", carSourceId);
		detail.putExtra("flag", 0);
		startActivity(detail);
	}
}
