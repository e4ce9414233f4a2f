/*
 * Shows a paged, pull-to-refresh list of insurance entries from the audit endpoint and opens a
 * detail screen for a chosen entry. initViews builds the adapter over a shared list and loads page
 * 0. It then wires pull-down to reload page 0 and pull-up to fetch the next page. Both gestures go
 * through getInsurance, whose callback either replaces or appends the adapter content. The field
 * PageIndex tracks the last requested page and is rolled back when a load-more fails.
 */
package com.drabevo.driver.now.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.adapter.MyInsuranceAdapter;
import com.drabevo.driver.bean.InsuranceBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 *
 * @className：MyInsurance_InReviewFragment
 * @description: 我的保险,待审核
 */


public class MyInsurance_InReviewFragment extends BaseFragment implements Interface.OnSuccess {
	//准备数据
	int PageIndex;
	MyInsuranceAdapter adapter;
	List<InsuranceBean.Insurance> data;
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview ;
	@ViewInject(R.id.owner_now_myinsurance_item_label)
	LinearLayout label;
	@ViewInject(R.id.owner_now_myinsurance_item_goSee)
	FontButton goSeeBtn;
	/**
	 *
	 * @param application      application
	 * @param activity         activity  (this)
	 * @param businessCategory
	 *
	 */
	public MyInsurance_InReviewFragment(BaseApplication application, BaseActivity activity, String businessCategory) {
		super(application, activity, businessCategory);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		layoutResId = R.layout.owner_now_myinsurance_itemlayout;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		data = new ArrayList<InsuranceBean.Insurance>();
		adapter = new MyInsuranceAdapter(getContext(), data);
		listview.setAdapter(adapter);
		adapter.setC(this);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		// The first load passes 0 directly; the field PageIndex is still its default 0 here, so
		// the first pull-up requests page 1.
		getInsurance(0);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				PageIndex = 0;
				getInsurance(PageIndex);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The field is incremented before the request, so onError can undo it by comparing
				// the field against the page that failed.
				PageIndex++;
				getInsurance(PageIndex);
			}
		});
		//页面跳转
		goSeeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// The button closes the host activity rather than opening another screen.
					getActivity().finish();
			}
		});
	}

	/**
	 *
	 * @param PageIndex
	 * 获取保险单数据
	 */
	private void getInsurance(int PageIndex) {
		// The parameter PageIndex shadows the field, so each callback sees the page it asked for,
		// not the field's current value.
		MyInsuranceComment.getInsurance(PageIndex, UrlConstant.InsuranceAudit, new MyCallBack<InsuranceBean>() {
			@Override
			public void onSuccess(InsuranceBean result) {
				super.onSuccess(result);
				listview.onRefreshComplete();
				// An empty first page shows the empty-state label and hides the list. An empty
				// later page falls to the else branch and appends nothing.
				if (PageIndex == 0 && result.getSource().size() == 0) {
					label.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				} else {
					label.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					if (PageIndex == 0) {
						adapter.update(result.getSource());
					} else {
						adapter.add(result.getSource());
					}
				}
			}

			@Override
			public void onError(Throwable error, boolean flag) {
				super.onError(error, flag);
				listview.onRefreshComplete();
				// The page rolls back only if no newer request changed the field. Example: a
				// pull-up moves the field from 2 to 3 and page 3 fails; the field is still 3, so
				// it returns to 2. If a pull-down had reset the field to 0 meanwhile, it stays 0.
				if (PageIndex > 0 && MyInsurance_InReviewFragment.this.PageIndex == PageIndex) {
					MyInsurance_InReviewFragment.this.PageIndex = PageIndex - 1;
				}
			}
		});
	}

	/**
	 * 点击跳转保险单详情
	 * @param insuranceId
	 */
	@Override
	public <T> void onSuccess(T insuranceId) {
		Intent detail = new Intent(getContext(),
				PolicyDetailsActivity.class);
		// The argument is cast to Integer, so the caller must pass an Integer id; any other type
		// throws ClassCastException.
		detail.putExtra("InsuranceId", ((Integer) insuranceId).intValue());
		startActivity(detail);

	}
}
