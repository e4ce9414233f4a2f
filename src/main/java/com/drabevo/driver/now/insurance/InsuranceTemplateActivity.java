/*
 * Lists saved insurance templates in a swipeable pull-to-refresh list and lets the user pick,
 * delete or add one. initViews wires the views, builds the adapter in initView and loads the list
 * with getTemplate, which switches between the list and an empty label. A swiped row's delete
 * callback posts DeleteTemplate and reloads on success. The add button opens AddPolicyActivity for
 * result and reloads when it returns RESULT_OK. Tapping a row sends its insurance id back under
 * "id" with RESULT_OK and finishes.
 */
package com.drabevo.driver.now.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;
import com.handmark.pulltorefresh.library.SwipeListView;
import com.drabevo.driver.View.FontButton;
import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.InsuranceTempletAdapter;
import com.drabevo.driver.bean.BaseModel;
import com.drabevo.driver.bean.InsuranceTemplateBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.Interface;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InsuranceTemplateActivity extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener{

	LinearLayout back;
	FontTextView title;
	PullToRefreshSwipeListView listview;
	SwipeListView mSwipeListView;
	InsuranceTempletAdapter adapter;
	/**
	 * Starts empty so the adapter has a list before the first response arrives; getTemplate later
	 * replaces this reference with the server's list.
	 */
	List<InsuranceTemplateBean.InsuranceTemplate> data = new ArrayList<InsuranceTemplateBean.InsuranceTemplate>();
	LinearLayout label;
	FontButton add;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_now_insurance_templet_layout);
	}

	@Override
	protected void initViews() {
		  back = (LinearLayout) this.findViewById(R.id.title_iv_back);
	      title = (FontTextView) this.findViewById(R.id.title_tv_title);
	      listview= (PullToRefreshSwipeListView) findViewById(R.id.driver_pull_refresh_list);
	      label = (LinearLayout)this.findViewById(R.id.owner_insurance_templet_label);
	      add = (FontButton)this.findViewById(R.id.owner_insurance_templet_add);
	      title.setText("一键填写保单");
	     
	      listview.setOnItemClickListener(this);
	      initView();
	      getTemplate() ;
	      back.setOnClickListener(this);
	      add.setOnClickListener(this);
	}

	private void initView() {
		// The adapter works on the inner SwipeListView. It receives that list's right view width,
		// the shared data list and the delete callback.
		mSwipeListView = listview.getRefreshableView();
		adapter = new InsuranceTempletAdapter(this, mSwipeListView.getRightViewWidth(), data, new Interface.OnItemClickViewListener() {
			
			@Override
			public void OnItemClickedListener(View convertView, int position) {
				// Open swiped rows are reset before the delete request, so no row is left open
				// when the list reloads.
				mSwipeListView.resetItems();
				// position indexes the data field, which getTemplate replaces after each load, so
				// the id comes from the latest list.
				deletTemplate(data.get(position).getInsuranceId());
			}
		});
		mSwipeListView.setAdapter(adapter);
	}
	
	private void getTemplate() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.TemplateList, map, new MyCallBack<InsuranceTemplateBean>(){

			@Override
			public void onSuccess(InsuranceTemplateBean arg0) {
				super.onSuccess(arg0);
				// Only code 4000 changes the screen. A non-empty list goes to adapter.UpdateData
				// and is shown; an empty one shows the label. On other codes the current list
				// stays.
				if (arg0.getCode() == 4000) {
					data = arg0.getSource();
					if(data.size()!=0){
						adapter.UpdateData(data);
						label.setVisibility(View.GONE);
						listview.setVisibility(View.VISIBLE);
					}
					else{
						label.setVisibility(View.VISIBLE);
						listview.setVisibility(View.GONE);
					}
				}
			}
			
		});
	}
	
	private void deletTemplate(int TemplateId) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("TemplateId", TemplateId);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("AuthenticationCustomerId",UserInfo.loginBean.getSource().getUserId());
		XUtilHttp.Post(UrlConstant.DeleteTemplate, map, new MyCallBack<BaseModel>(){

			@Override
			public void onSuccess(BaseModel arg0) {
				super.onSuccess(arg0);
				if (arg0.getCode() == 4000) {
					// After a successful delete the whole list is fetched again instead of
					// removing the row locally.
					ToastUtil.showLong(InsuranceTemplateActivity.this, "模板删除成功！");
					getTemplate();
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_back:
			this.finish();
			break;
		case R.id.owner_insurance_templet_add:
			Intent add = new Intent(InsuranceTemplateActivity.this, AddPolicyActivity.class);
			// Request code 1006; onActivityResult reloads on any RESULT_OK without checking the
			// request code.
			startActivityForResult(add, 1006);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			getTemplate();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header occupies position 0
		int InsuranceId = ((InsuranceTemplateBean.InsuranceTemplate)adapter.getItem(position-1)).getInsuranceId();

		Intent intent = new Intent();
		// The chosen template's id goes back to the calling screen under the "id" extra, and this
		// screen closes.
		intent.putExtra("id", InsuranceId);
		setResult(RESULT_OK, intent);
		this.finish();
	}

}
