/*
 * Shows the logged-in user's drivers as a list sorted by the first pinyin letter of each name,
 * with a side bar for jumping to a letter. initData posts a list request with IsSelf set to 1. On
 * success, getDriverSelf moves the entry flagged as self out of the list into its own header row;
 * filledData then assigns sort letters, and the list is sorted and bound to a new adapter. Tapping
 * a list row or the self row opens the driver detail screen with id, name and phone extras.
 * Returning from the add screen or from a row's detail screen reloads the whole list.
 */
package com.drabevo.driver.user.driver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.DriverListViewAdapter;
import com.drabevo.driver.bean.DriverListBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.http.XUtilHttp;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.port.MyCallBack;
import com.drabevo.driver.view.grouplistview.CharacterParser;
import com.drabevo.driver.view.grouplistview.PinyinComparator;
import com.drabevo.driver.view.grouplistview.SideBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class MyDriverActivity extends BaseActivity {

	@ViewInject(R.id.title_iv_message)
	ImageView addIV;// 添加司机
	@ViewInject(R.id.title_tv_title)
	FontTextView titleTV;// title
	@ViewInject(R.id.title_add_layout)
	LinearLayout addLL;

	// 自己的司机信息
	@ViewInject(R.id.my_driver_owners_tv_name)
	FontTextView selfNameTV;// 姓名

	private ListView driverLV;
	DriverListViewAdapter adapter;
	private List<DriverListBean.Driver> driverList;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBarView sideBar;
	private FontTextView dialog;

	/**
	 * Always 1 in this code; sent as the IsSelf request parameter.
	 */
	int isSelf;
	
	private final int ADDDRIVER = 1060;
	/**
	 * Passed under the extra "is" only when the self row opens the detail screen; list rows send
	 * no such extra.
	 */
	public static final int ISME = 1063;
	private final int INFORMATION  = 1064;

	/**
	 * Set by getDriverSelf from the first entry whose getIsSelf is true. It stays null until a
	 * list with such an entry loads, and until then the self row shows a toast instead of opening
	 * details. It is not cleared on reload, so a later list without a self entry keeps the old
	 * value.
	 */
	DriverListBean.Driver selfDriver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_driver_activity);
	}

	@Override
	protected void initViews() {
		addIV.setVisibility(View.VISIBLE);
		addLL.setVisibility(View.VISIBLE);
		addIV.setBackgroundResource(R.drawable.ico_add);
		titleTV.setText("我的司机");
		initView();
		initData();
	}

	private void initView() {
		driverLV = (ListView) findViewById(R.id.my_driver_owners_lv_drivers);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBarView) findViewById(R.id.my_driver_owners_sbv_drivers);
		dialog = (FontTextView) findViewById(R.id.my_driver_owners_tv_dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBarView.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter == null) {
					return;
				}
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					driverLV.setSelection(position);
				}
			}
		});

		driverLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 这里要利用adapter.getItem(position)来获取当前position所对应的对象
				DriverListBean.Driver driver = (DriverListBean.Driver) adapter
						.getItem(position);
				Intent intent = new Intent(MyDriverActivity.this,
						DriverInformationActivity.class);
				intent.putExtra("driverId", driver.getDriverId());
				intent.putExtra("driverName", driver.getDriverName());
				intent.putExtra("driverPhone", driver.getPhone());
				startActivityForResult(intent, INFORMATION);
			}
		});
	}

	private void initData() {
		isSelf = 1;
		getDriverList(isSelf);
	}

	/**
	 * Sets a sort letter on each driver in place and copies the drivers into a new list. The first
	 * pinyin character, upper-cased, becomes the letter when it is A to Z; anything else, such as
	 * a digit, becomes "#". For example, a name whose pinyin starts with "w" gets "W".
	 */
	private List<DriverListBean.Driver> filledData(
			List<DriverListBean.Driver> data) {
		List<DriverListBean.Driver> list = new ArrayList<DriverListBean.Driver>();
		for (int i = 0; i < data.size(); i++) {
			DriverListBean.Driver driver = data.get(i);
			String pinyin = characterParser.getSelling(driver.getDriverName());
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				driver.setSortLetters(sortString.toUpperCase());
			} else {
				driver.setSortLetters("#");
			}
			list.add(driver);
		}
		return list;
	}

	public void getDriverList(int isSelf) {
		Map<String, Object> map = new HashMap<String, Object>();
		String userId = UserInfo.loginBean.getSource().getUserId();
		map.put("CustomerId", userId);
		map.put("AccessToken", UserInfo.loginBean.getSource().getAccessToken());
		map.put("IsSelf", isSelf);
		map.put("AuthenticationCustomerId", userId);
		XUtilHttp.Post(UrlConstant.DriverList, map,
				new MyCallBack<DriverListBean>() {
					@Override
					public void onSuccess(DriverListBean result) {
						super.onSuccess(result);
						if (result.getCode() == 4000) {
							driverList = new ArrayList<DriverListBean.Driver>();
							// The new ArrayList is replaced at once by the server's list, so
							// getDriverSelf removes the self entry from that returned list
							// directly.
							driverList = result.getSource();
							getDriverSelf();
						} else {
							Toast.makeText(getBaseContext(),
									result.getResultMessage(),
									Toast.LENGTH_SHORT).show();
							// On a code other than 4000 the list is reset to empty and a new
							// adapter is bound, so drivers from an earlier load disappear.
							driverList = new ArrayList<DriverListBean.Driver>();
							adapter = new DriverListViewAdapter(
									MyDriverActivity.this, driverList);
							driverLV.setAdapter(adapter);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
					}
				});
	}

	private void getDriverSelf() {
		// Only the first self entry is moved out; break ends the loop right after remove, so the
		// shifted indices are never read.
		for (int i = 0; i < driverList.size(); i++) {
			if (driverList.get(i).getIsSelf() == true) {
				selfDriver = driverList.get(i);
				
				driverList.remove(i);
				break;
			}
		}
		// The header shows 自己 when no self entry exists or when its name equals the placeholder
		// 未设置.
		if(selfDriver != null && !"未设置".equals(selfDriver.getDriverName())){
			selfNameTV.setText(selfDriver.getDriverName());
			
		}
		else{
			selfNameTV.setText("自己");
		}
		driverList = filledData(driverList);
		Collections.sort(driverList, pinyinComparator);
		// A new adapter is built on every load rather than the old one being updated.
		adapter = new DriverListViewAdapter(MyDriverActivity.this, driverList);
		// 设置适配器
		driverLV.setAdapter(adapter);

	}

	@Event(type = View.OnClickListener.class, value = { R.id.my_driver_owners_rl,
			R.id.title_add_layout, R.id.title_iv_back })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_driver_owners_rl:
		
			Intent selfDriverInfoIntent = new Intent(MyDriverActivity.this, DriverInformationActivity.class);
			selfDriverInfoIntent.putExtra("is", ISME);
			if(null != selfDriver){
				selfDriverInfoIntent.putExtra("driverId", selfDriver.getDriverId());
				selfDriverInfoIntent.putExtra("driverName", selfDriver.getDriverName());
				selfDriverInfoIntent.putExtra("driverPhone", selfDriver.getPhone());
				
				// Started without a request code, so returning from the self row does not trigger
				// the reload in onActivityResult.
				startActivity(selfDriverInfoIntent);
			}
			else{
				Toast.makeText(MyDriverActivity.this, "网络异常，没有加载到数据", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.title_add_layout:
			Intent intent = new Intent(this,
					AddDriverActivity.class);
			startActivityForResult(intent, ADDDRIVER);
			break;
		case R.id.title_iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes reload the list whatever the resultCode is, so even backing out of
		// the add or detail screen fetches the list again.
		switch (requestCode) {
		case ADDDRIVER:
			initData();
			break;
		case INFORMATION:
			initData();
			break;
		}
	}

}
