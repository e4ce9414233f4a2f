/*
 * Shows the signed-in user's vehicle sources in a pull-to-refresh list, ten per page. onResume,
 * pull-down and a RESULT_OK from a launched screen all reset page to 0 and reload, while pull-up
 * asks for the next page. getVehicleResourcesList posts the request, and setData either replaces
 * or appends to carSourceList before handing it to the adapter. When the first page is empty, a
 * prompt label replaces the list.
 */
package com.drabevo.driver.user.vehicle.resources;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.OptionsListAdapter;
import com.drabevo.driver.bean.CarSourceListBean;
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
 * 我的车源
 *
 */
public class MyVehicleResourcesActivity  extends BaseActivity implements OptionsListAdapter.OnCarSourceDetailsListener{
	@ViewInject(R.id.title_tv_title)
	FontTextView  title;
	@ViewInject(R.id.title_iv_message)
	ImageView  add;
	@ViewInject(R.id.options_label_layout)
	LinearLayout  label_layout;
	@ViewInject(R.id.options_label)
	FontTextView  label;
	@ViewInject(R.id.title_add_layout)
	LinearLayout add_layout;
	@ViewInject(R.id.lv_common)
	PullToRefreshListView listview;
	/**
	 * Index of the last requested page, starting at 0; the error callback rolls it back so a
	 * failed pull-up can be retried for the same page.
	 */
	int page;
	OptionsListAdapter adapter;
	List<CarSourceListBean.CarSource> carSourceList;
	public final int  CARSOURCE_DETAILS=2019;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_vehicle_resources_activity);
	}
	@Override
	protected void initViews() {
		title.setText("我的车源");
		label_layout.setVisibility(View.GONE);
		// Only the prompt words are coloured, but the whole label is the click target handled in
		// onClick.
		label.setText(Html.fromHtml("您目前还没有车源，赶快<font  color=\"#07AAF7\">发布车源</font>吧！"));
		add_layout.setVisibility(LinearLayout.VISIBLE);
		add.setBackgroundResource(R.drawable.ico_add);
		initData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		page = 0;
		getVehicleResourcesList(page);
	}
	
	public  void  initData(){
		// BOTH enables pull-down, which reloads from page 0, and pull-up, which fetches the next
		// page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		carSourceList=new  ArrayList<CarSourceListBean.CarSource>();
	    adapter=new  OptionsListAdapter(carSourceList,this);
	    adapter.setOnCarSourceDetailsListener(this);
		listview.setAdapter(adapter);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 0;
				getVehicleResourcesList(page);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				getVehicleResourcesList(page);
			}
		});
	}
	@Event(type = View.OnClickListener.class, value = { R.id.title_iv_back,
			R.id.title_add_layout,R.id.options_label})
	private  void  onClick(View view){
		switch (view.getId()) {
		case R.id.title_iv_back:
			finish();
			break;
		case R.id.title_add_layout:
			Intent add=new  Intent(this,AddVehicleResourcesActivity.class);
			// An add value of 0 is not 1, so after a successful post the add screen opens its
			// success page rather than returning here. The prompt-label path omits the extra and
			// gets the same behaviour through the -1 default.
			add.putExtra("add", 0);
			startActivity(add);
			break;
		case R.id.options_label:
			Intent LabelToAdd=new  Intent(this,AddVehicleResourcesActivity.class);
			startActivity(LabelToAdd);
			break;
		}				
	}
	

	int  PageSize=10;
	/**
	 * The page is a final parameter so the callbacks see this request's index even if the field
	 * changes before the reply arrives. For example, pulling up from page 0 sends PageIndex 1 with
	 * PageSize 10; if that request fails, page goes back to 0.
	 */
	public void getVehicleResourcesList(final int page){
		Map<String, Object> map=new  HashMap<String, Object>();
	    map.put("CustomerId",UserInfo.loginBean.getSource().getUserId());
	    map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
	    map.put("PageIndex",page);
		map.put("PageSize", PageSize);
		map.put("AuthenticationCustomerId", UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.CarSourceList,map,new  MyCallBack<CarSourceListBean>(){
			@Override
			public void onSuccess(CarSourceListBean result) {
				super.onSuccess(result);	
				listview.onRefreshComplete();
				// A reply with a code other than 4000 leaves the list unchanged, but the empty
				// check below still runs.
				if(result.getCode()==4000){
					setData(page, result.getSource());
				}
				// The prompt replaces the list only when the first page yields nothing; an empty
				// later page keeps the existing rows visible.
				if(carSourceList.size()==0&&page==0){
					setGoneList();
				}else{
					setVisibleList();
				}
			}		
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				listview.onRefreshComplete();
				if(page>0){
					MyVehicleResourcesActivity.this.page=page-1;
				}
			}
		});
	}
	private void setGoneList(){
		label_layout.setVisibility(View.VISIBLE);
		listview.setVisibility(View.GONE);
	}
	private void setVisibleList(){
		label_layout.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
	}
	/**
	 * Page 0 adopts the returned list object itself as carSourceList, so later pages append into
	 * it; other pages add each item in order.
	 */
	private void setData(int PageIndex,List<CarSourceListBean.CarSource> data){
		if(PageIndex==0){
			carSourceList=data;
		}else{
			if (data.size()!=0){
		     for(int i=0;i<data.size();i++){
			    carSourceList.add(data.get(i));
			 }			
		  }
		}
		adapter.setData(carSourceList);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, such as one from the details screen, reloads from the first page.
		if(resultCode==RESULT_OK){
			page=0;
			getVehicleResourcesList(page);
		}
	}
	@Override
	public void onCarSourceDetails(int carSourceId) { 
		Intent detail=new  Intent(this,VehicleResourcesDetailsActivity.class);
		detail.putExtra("CarsourceId", carSourceId);
		// flag 0 is passed to the details screen together with the chosen id.
		detail.putExtra("flag", 0);
		startActivityForResult(detail, CARSOURCE_DETAILS);
	}

	
	
}
