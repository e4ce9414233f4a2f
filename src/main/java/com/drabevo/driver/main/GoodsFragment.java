/*
 * Shows a paged list of goods sources, filtered by start address, end address and sift attributes
 * that all live in one SiftGoodsBean, and posts that bean's fields to the goods page-list
 * endpoint. The area picker reports start and end picks through city(), and the sift drawer
 * reports its picks through onSift(). Pull gestures arrive through the two refresh callbacks. Each
 * of these rebuilds the filter and calls getGoodsPageList: mode 0 replaces the list from page 0
 * and mode 1 appends the next page. initViews must run first, because it creates siftGoods, the
 * list header and the adapter that the other methods use.
 */
package com.drabevo.driver.main;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.Log;
import com.drabevo.driver.View.FontRadioButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.GoodsListAdapter;
import com.drabevo.driver.bean.GoodsPageListBean;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.bean.request.SiftGoodsBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.lib.BaseFragment;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.tool.activity.SelectAreaActivity;
import com.drabevo.driver.user.carry.CarriageToCarSourceListActivity;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 货源列表
 * 
 */
public class GoodsFragment extends BaseFragment implements
		Interface.InterCity, GoodsListAdapter.OnCarryListener,
		GoodsListAdapter.OnItemClickedListener,
		PullToRefreshBase.OnRefreshListener2<ListView>,
		AbsListView.OnScrollListener, MainActivity.OnSiftListener {

	/**
	 * Host activity, cast to GoodsActivity when where is 1 and to MainActivity otherwise; onClick
	 * casts it back the same way to open the sift drawer.
	 */
	Activity mainActivity;

	@ViewInject(R.id.goods_ptrlv_goods)
	// 刷新加载(刷新数据和加载数据)
	PullToRefreshListView mainPTRLV;
	public final int SELECTSTART = 1069, SELECTEND = 1070;

	GoodsListAdapter goodsListAdapter;

	@ViewInject(R.id.title_rbtn_nearby)
	// 按近期
	FontRadioButton nearbyRBTN;
	@ViewInject(R.id.goods_tv_start)
	// 出发地
	FontTextView startTV;
	@ViewInject(R.id.goods_tv_end)
	// 目的地
	FontTextView endTV;

	/**
	 * Holds the latest mode-0 result; it is assigned only in the mode-0 success callback, and
	 * mode-1 pages go straight to the adapter instead.
	 */
	List<GoodsPageListBean.GoodsInfo> goodsList;// 货源列表

	/**
	 * Picks which side city() fills; onClick sets it to 1 or 0 just before the area picker opens,
	 * since both pickers are built with setWhich(1).
	 */
	int isStart; // 1、出发地 0、目的地

	SiftGoodsBean siftGoods;
	SelectAreaActivity popupWindow;
	SelectCityBackBean EndCity;
	SelectCityBackBean StartCity;

	@ViewInject(R.id.goods_fl_main)
	// 主体
	RelativeLayout mainFL;

	GridView siftGV;

	@ViewInject(R.id.goods_ll_sift)
	// 筛选
	LinearLayout siftLL;
	@ViewInject(R.id.title_iv_back)
	// 返回
	LinearLayout backLL;
	@ViewInject(R.id.goods_ll_title)
	// 标题
	LinearLayout titleLL;
	@ViewInject(R.id.title_tv_title)
	// 标题
	FontTextView titleTV;
	@ViewInject(R.id.goods_title) // 标题栏
	View titleV;
	@ViewInject(R.id.goods_Tothetop) // 回到顶部
	ImageView topIV;
	LinearLayout noResultLL;
	/**
	 * headerV is an empty spacer as tall as titleLL, so the first row starts below the floating
	 * title; noResultLL sits under it inside headerLL.
	 */
	View headerV; // hader
	LinearLayout headerLL; // header布局
	int titleHeight; // 标题栏高度
	public final int GOODS_DETAILS = 2012; // 详情页
	private final int CARRY = 2164; // 搬家车

	int flag = 0;
	/**
	 * Read from the "flag" argument: 1 means the host is GoodsActivity, any other value means
	 * MainActivity.
	 */
	int where;// 1：从货源页进入
	/**
	 * titleOut and firstItem let onScroll tell scroll direction and avoid replaying the title
	 * animation.
	 */
	boolean titleOut = true; // 标题栏是否显示 默认显示
	int goodsLVY = 0; // 货源列表Y轴坐标 默认为0
	int firstItem = 0; // 货源列表第一个item的位置 默认为0
	boolean hasHeader = false;

	public GoodsFragment(BaseApplication application, BaseActivity activity,
			String fragmentName) {
		super(application, activity, fragmentName);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layoutResId = R.layout.driver_goods_fragment;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		nearbyRBTN.setVisibility(View.GONE);
		titleTV.setText("货源列表");
		where = getArguments().getInt("flag", 0);
		if (where == 1) {
			backLL.setVisibility(View.VISIBLE);
			mainActivity = (GoodsActivity) getActivity();
			((GoodsActivity) mainActivity).setOnSiftListener(this);
		} else {
			mainActivity = (MainActivity) getActivity();
			((MainActivity) mainActivity).setOnSiftListener(this);
			backLL.setVisibility(View.GONE);
		}
		startTV.setText("出发地");
		endTV.setText("目的地");
		setHeader();
		// BOTH enables pull-down, which reloads page 0, and pull-up, which loads the next page.
		mainPTRLV.setMode(PullToRefreshBase.Mode.BOTH);
		 initData();
		goodsListAdapter = new GoodsListAdapter(getActivity(), goodsList);
		mainPTRLV.setAdapter(goodsListAdapter);
		mainPTRLV.setOnRefreshListener(this);
		mainPTRLV.setOnScrollListener(this);
		goodsListAdapter.setOnCarryListener(this);
		goodsListAdapter.setOnItemClickedListener(this);
	}

	// 初始化筛选条件并加载第一页
	public void initData() {
		siftGoods = new SiftGoodsBean();
		// Page size is 10 and page indexes count from 0.
		siftGoods.setPageSize(10);
		siftGoods.setPageIndex(0);
		getGoodsPageList(0);
	}

	// 设置listview头部
	public void setHeader() {
		// UNSPECIFIED specs measure the views at their natural size before layout; titleHeight
		// becomes the slide distance in onScroll, and titleLLHeight becomes the spacer height.
		int twidth = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int theight = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		titleV.measure(twidth, theight);
		titleHeight = titleV.getMeasuredHeight();

		titleLL.measure(twidth, theight);
		int titleLLHeight = titleLL.getMeasuredHeight();

		headerV = new View(getContext());
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, titleLLHeight);
		headerV.setLayoutParams(headerParams);

		noResultLL = new LinearLayout(getContext());
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		p.gravity = Gravity.CENTER;
		noResultLL.setLayoutParams(p);
		noResultLL.setOrientation(LinearLayout.VERTICAL);
		// Padding values are raw pixels, not dp.
		noResultLL.setPadding(15, 60, 15, 60);

		TextView hintTV = new TextView(getContext());
		Drawable left = getResources().getDrawable(R.drawable.kulian);
		LinearLayout.LayoutParams hintP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		hintP.gravity = Gravity.CENTER;
		left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
		hintTV.setGravity(Gravity.CENTER);
		hintTV.setLayoutParams(hintP);
		hintTV.setCompoundDrawables(left, null, null, null);
		hintTV.setText("没有找到符合条件的结果");
		noResultLL.addView(hintTV);

		headerLL = new LinearLayout(getContext());
		AbsListView.LayoutParams headerLLP = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		headerLL.setLayoutParams(headerLLP);
		headerLL.setGravity(Gravity.CENTER);
		headerLL.setOrientation(LinearLayout.VERTICAL);
		headerLL.addView(headerV);
		headerLL.addView(noResultLL);
		// The hint starts hidden and is shown only when a mode-0 load returns no rows.
		noResultLL.setVisibility(View.GONE);
		noResultLL.setEnabled(false);
		noResultLL.setClickable(false);
		headerLL.setEnabled(false);
		headerLL.setClickable(false);
		// The header is added before setAdapter runs in initViews; on older Android versions,
		// adding a header after the adapter is set throws.
		mainPTRLV.getRefreshableView().addHeaderView(headerLL);
	}

	/**
	 * 页面中所有控件点击事件集合
	 * 
	 * @param v
	 */
	@Event(type = View.OnClickListener.class, value = { 2131296790,
			2131296566, 2131296569, 2131296571, 2131296562,
			2131296568, 2131296564, 2131296565 })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_Tothetop: // 回到顶部
			mainPTRLV.getRefreshableView().setSelection(0);
			topIV.setVisibility(View.GONE);
			break;
		case R.id.goods_start_layout: // 出发地
			isStart = 1;
			// The picker answers through city(); isStart, set just above, decides whether the
			// start or the end field is filled.
			popupWindow = new SelectAreaActivity(getActivity(), this);
			popupWindow.setWhich(1);
			popupWindow.showInWindow(mainFL, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.goods_iv_arrow: // 位置互换
			// The swap needs both addresses; if either is null, nothing changes. Example: start A
			// and end B become start B and end A, with the labels swapped to match, and the list
			// reloads from page 0.
			if (siftGoods.getStartAddress() == null
					|| siftGoods.getEndAddress() == null) {
				return;
			}
			String tAddress = siftGoods.getStartAddress();
			siftGoods.setStartAddress(siftGoods.getEndAddress());
			siftGoods.setEndAddress(tAddress);
			String tAddressStr = startTV.getText().toString();
			startTV.setText(endTV.getText().toString());
			endTV.setText(tAddressStr);
			getGoodsPageList(0);
			break;
		case R.id.goods_end_layout: // 目的地
			isStart = 0;
			popupWindow = new SelectAreaActivity(getActivity(), this);
			popupWindow.setWhich(1);
			popupWindow.showInWindow(mainFL, Gravity.BOTTOM, 0, 0);
			break;
		// The drawer's choices come back through onSift.
		case R.id.goods_tv_sift:
			 if(where == 1){
				 ((GoodsActivity)mainActivity).siftDrawerOut();
			 }else{
				 ((MainActivity) mainActivity).siftDrawerOut();
			 }
			break;
		case R.id.title_iv_back:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取货源列表
	 * 
	 * @param mode
	 *            0：初始化，或者是刷新；1：加载
	 */
	public void getGoodsPageList(int mode) {
		// Mode 1 keeps the page index that onPullUpToRefresh has already incremented.
		if (mode == 0) { // 替换列表：从第一页取
			siftGoods.setPageIndex(0);
		}
		// Without a login, both ids stay null and are still sent as null map values.
		String CarCustomerId = null;
		String AccessToken = null;
		if(UserInfo.loginBean != null){
			CarCustomerId = UserInfo.loginBean.getSource().getUserId();
			AccessToken = UserInfo.loginBean.getSource().getAccessToken();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("StartAddress", siftGoods.getStartAddress());
		map.put("EndAddress", siftGoods.getEndAddress());
		map.put("OrderBy", siftGoods.getOrderBy());
		map.put("CarSourceAttribute", siftGoods.getCarSourceAtrribute());
		map.put("PageIndex", siftGoods.getPageIndex());
		map.put("PageSize", siftGoods.getPageSize());
		map.put("CarCustomerId", CarCustomerId);
		// The same user id is sent under two keys.
		map.put("AuthenticationCustomerId", CarCustomerId);
		map.put("AccessToken", AccessToken);
		XUtilHttp.Post(UrlConstant.GoodsPageList, map, new MyCallBack<GoodsPageListBean>() {
			@Override
			public void onSuccess(GoodsPageListBean result) {
				super.onSuccess(result);
			 // The pull spinner is stopped before the code check, so it also stops when the code
			 // is not 4000.
			 mainPTRLV.onRefreshComplete();
				// Only code 4000 changes the list; any other code leaves the current rows as they
				// are.
				if (result.getCode() == 4000) {
					if (mode == 0) {
						goodsList = result.getSource();
						goodsListAdapter.update(goodsList);
						noResultLL.setVisibility(View.GONE);
						// An empty or null mode-0 result shows a toast and reveals the hint
						// header.
						if(goodsList == null || goodsList.size() == 0){
							Toast.makeText(getContext(), "没有符合条件的筛选结果", Toast.LENGTH_SHORT).show();
							noResultLL.setVisibility(View.VISIBLE);
						}
					} else if (mode == 1) {
						goodsListAdapter.addUpdate(result.getSource());
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				mainPTRLV.onRefreshComplete();
				// Undoes the increment made by onPullUpToRefresh so the next pull-up asks for the
				// same page. Example: index 2 becomes 3 on the pull, the request fails, and the
				// index goes back to 2.
				if (mode == 1) {
					siftGoods.setPageIndex(siftGoods.getPageIndex() - 1);
				}
			}
		});
	}

	@Override
	public void onDestroy() { // 移出布局
		// Detaches the header view before the fragment is torn down.
		mainPTRLV.getRefreshableView().removeHeaderView(headerLL);
		super.onDestroy();
	}

	/**
	 * item点击事件回调 跳转到货源详情
	 */
	@Override
	public void OnItemClickedListener(int id) {
		Intent intent = new Intent(getActivity(), GoodsDetailsActivity.class);
		intent.putExtra("Id", id);

		startActivityForResult(intent, GOODS_DETAILS);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK reload covers both the details screen and the carry screen, whatever the
		// request code.
		if (resultCode == Activity.RESULT_OK) { // 刷新最新数据
			this.getGoodsPageList(0);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 货源列表滑动监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Compares the first visible position with the last one seen. Example: a change from 0 to
		// 2 means scrolling down, so the title slides up by titleHeight over 300 ms and the top
		// button appears. A change back from 2 to 1 reverses both. A scroll within the same row
		// changes nothing, and the header row counts as position 0.
		if (firstItem < firstVisibleItem) {
			if (titleOut == true) {
				ObjectAnimator.ofFloat(titleLL, "translationY", 0, -titleHeight)
						.setDuration(300).start();
				titleOut = false;
				topIV.setVisibility(View.VISIBLE);
			}
			firstItem = firstVisibleItem;
		} else if (firstItem > firstVisibleItem) {
			if (titleOut != true) {
				ObjectAnimator.ofFloat(titleLL, "translationY", -titleHeight, 0)
						.setDuration(300).start();
				titleOut = true;
				topIV.setVisibility(View.GONE);
			}
			firstItem = firstVisibleItem;
		}

	}

	/**
	 * 筛选监听回调
	 */
	@Override
	public void onSift(String typeId, String typeValue, String lengthId,
			String lengthValue) {
		// Adds up to two attributes, type and length; each is added when either its id or its
		// value is non-null.
		List<SiftGoodsBean.Attribute> attributeList = new ArrayList<SiftGoodsBean.Attribute>();
		
		if (typeId != null || typeValue != null) {
			// Attribute is an inner class, so each one needs a SiftGoodsBean instance to be
			// created from.
			SiftGoodsBean.Attribute type = (new SiftGoodsBean()).new Attribute();
			type.setAttributeTypeId(typeId);
			type.setAttributeValueId(typeValue);

			attributeList.add(type);
		}
		if (lengthId != null || lengthValue != null) {
			SiftGoodsBean.Attribute length = (new SiftGoodsBean()).new Attribute();
			length.setAttributeTypeId(lengthId);
			length.setAttributeValueId(lengthValue);
			
			attributeList.add(length);
		}
		// The list is serialized to JSON; when it is empty, the attribute filter is cleared to
		// null instead.
		if (attributeList != null && attributeList.size() > 0) {
			String atrribute = GsonTool.ListToJson(attributeList);
			siftGoods.setCarSourceAtrribute(atrribute);
		} else {
			siftGoods.setCarSourceAtrribute(null);
		}
		Log.e("attributeList", attributeList.size() + "*******");
		getGoodsPageList(0);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		siftGoods.setPageIndex(0);
		getGoodsPageList(0);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The index is raised before the request and rolled back in onError if the request
			// fails.
			siftGoods.setPageIndex(siftGoods.getPageIndex() + 1);
			getGoodsPageList(1);
	}

	/**
	 * 搬家车点击回调
	 */
	@Override
	public void onCarry(int GoodsId, int CustomerId) {
		// Refused without a logged-in user; role 3 is refused too.
		if (UserInfo.loginBean != null
				&& UserInfo.loginBean.getSource().getRoleId() != 3) {
			// A RESULT_OK from this screen reloads the list through onActivityResult.
			Intent carriage = new Intent(getActivity(),
					CarriageToCarSourceListActivity.class);
			carriage.putExtra("GoodsId", GoodsId);
			carriage.putExtra("CustomerId", CustomerId);
			startActivityForResult(carriage, CARRY);
		} else {
			// This branch handles both a missing login and role 3.
			ToastUtil.show(getActivity(), "无权限！", 1);
		}
	}

	/**
	 * 获取城市名字回调
	 */
	@Override
	public <T> void city(T t, int which) {
		// The result is cast to SelectCityBackBean, and its site text is shown. The filter uses
		// the city if there is one, falls back to the province, and otherwise clears that side to
		// null, which removes that address from the filter.
		switch (isStart) {
		case 0:
			EndCity = (SelectCityBackBean) t;
			endTV.setText(EndCity.getSite());
			if (EndCity.getGetCity() != null) {
				siftGoods.setEndAddress(EndCity.getGetCity());
			} else if (EndCity.getGetProvince() != null) {
				siftGoods.setEndAddress(EndCity.getGetProvince());
			} else {
				siftGoods.setEndAddress(null);
			}
			break;
		case 1:
			StartCity = (SelectCityBackBean) t;
			startTV.setText(StartCity.getSite());
			if (StartCity.getGetCity() != null) {
				siftGoods.setStartAddress(StartCity.getGetCity());
			} else if (StartCity.getGetProvince() != null) {
				siftGoods.setStartAddress(StartCity.getGetProvince());
			} else {
				siftGoods.setStartAddress(null);
			}
			break;

		default:
			break;
		}

		// Without a login, only the label and the filter change, and the new filter is used by the
		// next load.
		if (UserInfo.loginBean != null) {
			getGoodsPageList(0);
		}
	}

}
