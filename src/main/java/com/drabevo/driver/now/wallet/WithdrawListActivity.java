/*
 * Lists the user's withdrawal records fifteen at a time in a pull-to-refresh list. Pulling down
 * reloads page 0, pulling up fetches the next page, and tapping a row opens
 * WithdrawDetailsActivity with that record's id. PageIndex is shared between requests and moves
 * before each request. If a next-page request fails, it steps back, so the next pull-up asks for
 * the same page again.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.WithdrawAdapter;
import com.drabevo.driver.bean.WithdrawListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * <p>描述：钱包-提现记录</p>
 */
public class WithdrawListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	// 提现记录列表
	@ViewInject(R.id.deal_details_ptrflv_list)
	PullToRefreshListView listLV;
	/**
	 * Zero-based page of the latest request. Each page holds PageSize records.
	 */
	int PageIndex = 0;
	int PageSize = 15;
	List<WithdrawListBean.Withdraw> dealList;
	WithdrawAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_appropriation_analysis_activity);
	}

	@Override
	protected void initViews() {

		titleTV.setText("提现");

		// 下拉刷新、上拉加载
		listLV.setMode(PullToRefreshBase.Mode.BOTH);
		listLV.setOnRefreshListener(this);
		listLV.setOnItemClickListener(this);
		dealList = new ArrayList<>();
		adapter = new WithdrawAdapter(this, dealList);
		listLV.setAdapter(adapter);

		getTakeMoneyRecordList(0);
	}

	// flag: 0 刷新第一页，1 加载下一页
	private void getTakeMoneyRecordList(final int flag) {
		// Example: after pages 0 and 1 have loaded, a pull-up sends PageIndex 2. If that fails
		// with another code or an error, PageIndex drops back to 1.
		if (flag == 0)
			PageIndex = 0;
		else
			PageIndex++;
		String CustomerId = UserInfo.loginBean.getSource().getUserId();
		Map<String, Object> map = new HashMap<>();
		map.put("CustomerId", CustomerId);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		pb.onOff();
		XUtilHttp.Post(UrlConstant.GetTakeMoneyRecordList, map,
				new MyCallBack<WithdrawListBean>() {

					@Override
					public void onSuccess(WithdrawListBean result) {
						super.onSuccess(result);
						pb.onOff();
						if (result.getCode() == 4000) {
							// A refresh hands the page to adapter.update, and a next page goes to
							// adapter.addUpdate. dealList is reassigned to the page just received.
							dealList = result.getSource();
							if (flag == 1) {
								adapter.addUpdate(dealList);
							} else {
								adapter.update(dealList);
							}

						} else {
							if (flag == 1) {
								PageIndex--;
							}
						}
						// onRefreshComplete is called in both the success and error callbacks, so
						// the pull gesture ends either way.
						listLV.onRefreshComplete();
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						pb.onOff();
						if (flag == 1) {
							PageIndex--;
						}
						listLV.onRefreshComplete();
					}
				});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		getTakeMoneyRecordList(0);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		getTakeMoneyRecordList(1);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, WithdrawDetailsActivity.class);
		// The adapter index is position minus one, so the row at position 1 reads item 0.
		int Id = ((WithdrawListBean.Withdraw) adapter.getItem(position - 1)).getId();
		intent.putExtra("Id", Id);
		startActivity(intent);
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back: // 返回
			finish();
			break;
		}
	}
}
