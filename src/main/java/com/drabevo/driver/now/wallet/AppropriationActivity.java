/*
 * Lists the driver's income and expense records page by page from CustomerAmountLogs; pull-down
 * reloads the first page and pull-up appends the next. Tapping the title opens a popup of payment
 * types loaded through CacheManager, and picking one stores it in PaymentType and reloads from
 * page 0. Started with flag 1, the screen skips the first unfiltered load, waits for the types,
 * then filters to value 5 labelled 提现 and locks the title. Tapping a row opens DailDetailsActivity
 * for that record's payId.
 */
package com.drabevo.driver.now.wallet;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CommenAdapter;
import com.drabevo.driver.adapter.DealDetailsAdapter;
import com.drabevo.driver.bean.CommenBean;
import com.drabevo.driver.bean.DealListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.CacheManager;
import com.drabevo.driver.tool.StringUtil;
import com.drabevo.driver.view.MyPopupWindow;
import com.drabevo.driver.view.ScrollListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 收支明细界面
 */
public class AppropriationActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	List<DealListBean.DealDetails> dealList;
	DealDetailsAdapter adapter;
	@ViewInject(R.id.deal_details_ptrflv_list)
	PullToRefreshListView listLV;
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;
	MyPopupWindow popWindow;// 选项框
	ScrollListView optionLV; // 选项框列表
	CommenAdapter typeAdpater; // 选项框的选项适配器
	/**
	 * 0 means no filter and is sent as a null PaymentType; any other value is sent as is.
	 */
	int PaymentType; // 收支明细类型
	int flag; // 为1时只显示提现记录
	/**
	 * Zero-based page counter advanced by getDealDetailsList; each request asks for PageSize rows.
	 */
	int PageIndex = 0;
	int PageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_wallet_appropriation_analysis_activity);
	}

	@Override
	protected void initViews() {
		titleTV.setText("收支明细");
		// A missing extra reads as 0, the normal unfiltered mode.
		flag = getIntent().getIntExtra("flag", 0);

		// 设置标题拉出对话框的图片
		Drawable drawable = getResources().getDrawable(R.drawable.szmx_icon);
		// setCompoundDrawables draws a drawable within bounds already set on it, so the bounds are
		// taken from its minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		titleTV.setCompoundDrawables(null, null, drawable, null);
		titleTV.setCompoundDrawablePadding(DensityUtil.dip2px(5));

		dealList = new ArrayList<DealListBean.DealDetails>();
		adapter = new DealDetailsAdapter(this, dealList);
		listLV.setAdapter(adapter);
		// Mode.BOTH enables both pull directions, handled by onPullDownToRefresh and
		// onPullUpToRefresh.
		listLV.setMode(PullToRefreshBase.Mode.BOTH);
		listLV.setOnRefreshListener(this);
		listLV.setOnItemClickListener(this);

		// With flag 1 the first load is left to setSift, called once the payment types arrive, so
		// the unfiltered list is not fetched first.
		if (flag == 0) {
			getDealDetailsList(0);
		}
		initPopupWindow();
	}

	/**
	 * 设置交易分类方式
	 * 
	 * @param paymentType 交易分类列表
	 * @param id 分类值
	 * @param sift 分类名称
	 */
	private void setSift(CommenBean paymentType, int id, String sift) {
		// Removing the arrow and making the title unclickable keeps the filter fixed for this
		// screen.
		titleTV.setCompoundDrawables(null, null, null, null);
		titleTV.setText(sift);
		titleTV.setClickable(false);
		// PaymentType changes only when an entry matches both id and text. If none does, it keeps
		// its value (0 at start, so the list stays unfiltered) and the reload still runs.
		for (int i = 0; i < paymentType.getSource().size(); i++) {
			if (paymentType.getSource().get(i).getValue() == id && sift.equals(paymentType.getSource().get(i).getText())) {
				PaymentType = id;
				break;
			}
		}
		getDealDetailsList(0);
	}

	/**
	 * 请求网络数据
	 */
	public void getDealDetailsList(final int flag) {
		// The parameter shadows the field flag: 0 resets to page 0 and the result goes to
		// adapter.update, while 1 moves to the next page and goes to adapter.addUpdate. Example:
		// after pages 0 and 1, a pull-up asks for PageIndex 2; if that fails, PageIndex goes back
		// to 1, so the next pull-up asks for 2 again.
		if (flag == 0) {
			PageIndex = 0;
		} else {
			PageIndex++;
		}

		String CustomerId = UserInfo.loginBean.getSource().getUserId();

		Map<String, Object> map = new HashMap<String, Object>();
		if (PaymentType == 0) {
			map.put("PaymentType", null);
		} else {
			map.put("PaymentType", PaymentType);
		}

		map.put("BeginDate", null);
		map.put("EndDate", null);
		map.put("PageIndex", PageIndex);
		map.put("PageSize", PageSize);
		map.put("AuthenticationCustomerId",
				UserInfo.loginBean.getSource().getUserId());
		map.put("AccessToken",
				UserInfo.loginBean.getSource().getAccessToken());

		pb.onOff();

		XUtilHttp.Post(StringUtil.appand(UrlConstant.CustomerAmountLogs, "/",
				CustomerId), map, new MyCallBack<DealListBean>() {

			@Override
			public void onSuccess(DealListBean result) {
				super.onSuccess(result);
				pb.onOff();
				if (result.getCode() == 4000) {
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
				// onRefreshComplete is called in both callbacks, so the pull indicator is reset
				// whether the request succeeded or failed.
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

	/**
	 * 获取交易分类方式
	 */
	private void getPaymentType() {
		CacheManager cacheManager = new CacheManager();
		cacheManager.getPaymentType(getApplicationContext(), new CacheManager.OnGetData() {
			@Override
			public void onSuccess(Object data) {
				final CommenBean paymentType = (CommenBean) data;
				// The adapter is set only when the types arrive; if CacheManager reports failure,
				// the popup list stays without items.
				typeAdpater = new CommenAdapter(
						AppropriationActivity.this, paymentType.getSource());
				optionLV.setAdapter(typeAdpater);
				if (flag == 1) {
					setSift(paymentType, 5, "提现");
				}
			}

			@Override
			public void onFailed() {
			}
		});
	}

	private void initPopupWindow() {
		// Popup width is half the screen width, and its height wraps the option list.
		popWindow = new MyPopupWindow(this,
				R.layout.owner_now_wallet_details_pop, screenWidth / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		optionLV = (ScrollListView) popWindow.getView().findViewById(
				R.id.wallet_details_lv_option);
		getPaymentType();
		optionLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Choosing a type sets the filter, reloads from page 0 and shows the type's text
				// as the title.
				PaymentType = ((CommenBean.Source) typeAdpater.getItem(position)).getValue();
				getDealDetailsList(0);
				titleTV.setText(((CommenBean.Source) typeAdpater.getItem(position)).getText());
				popWindow.dismiss();
			}
		});
	}

	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.title_tv_title })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_tv_title:
			// initViews already builds the popup, so the null branch covers only a missing one;
			// both branches show it at the same offset from the title.
			if (popWindow == null) {
				initPopupWindow();
				popWindow.show(titleTV, DensityUtil.dip2px(-40), 10);
			} else {
				popWindow.show(titleTV, DensityUtil.dip2px(-40), 10);
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDealDetailsList(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getDealDetailsList(1);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// PullToRefreshListView counts its header row in position, so position - 1 is the adapter
		// index.
		DealListBean.DealDetails dealDetails = (DealListBean.DealDetails) adapter.getItem(position - 1);
		int payId = dealDetails.getPayId();
		Intent intent = new Intent(AppropriationActivity.this,
				DailDetailsActivity.class);
		intent.putExtra("payId", payId);
		startActivity(intent);
	}

}
