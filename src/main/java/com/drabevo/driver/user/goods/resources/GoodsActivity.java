/*
 * Shows a goods list fragment beside a two-level filter drawer: the outer drawer holds the filter
 * panel, and the inner drawer lists the choices for one menu at a time. Clicking the type or
 * length caption sets flag, binds the matching adapter to the shared list and opens the inner
 * drawer. Confirming copies that adapter's selection into the stored values and caption.
 * filter_sure passes the four stored values to the listener registered through setOnSiftListener.
 * The adapters are built only while DataConstant.Propresult is non-null, in initViews and again on
 * every opening of the outer drawer.
 */
package com.drabevo.driver.user.goods.resources;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.adapter.CarConfigAdapter;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.GoodsFragment;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class GoodsActivity extends BaseActivity implements DrawerLayout.DrawerListener{

	@ViewInject(R.id.CarConfig_cure)
	FontTextView CarConfig_cure;
	@ViewInject(R.id.CarConfig_title)
	FontTextView CarConfig_title;
	@ViewInject(R.id.CarConfig_sure)
	FontTextView CarConfig_sure;
	@ViewInject(R.id.CarConfig_list)
	ListView CarConfig_list;
	@ViewInject(R.id.filter_length_txt)
	FontTextView lengthTV;
	@ViewInject(R.id.filter_type_txt)
	FontTextView typeTV;
	GoodsFragment goodsFragment;
	int flag; //0为车型   1为车长
	/**
	 * Index 0 serves the type menu and index 1 the length menu, matching flag. The array stays
	 * null while Propresult is null, so each use checks it first.
	 */
	CarConfigAdapter[] adapter;
	String[] TypeMenu;
	String[] LengthMenu;
	/**
	 * Set from outside. While it is null, filter_sure only closes the drawer.
	 */
	MainActivity.OnSiftListener onSiftListener;
	/**
	 * The id and value fields are filled on confirm. The clear button resets all four to null, and
	 * those nulls are what the listener receives when nothing was chosen.
	 */
	String typeId;
	String lengthId;
	int typePosition;
	int lengthPosition;
	String typeValue;       //车型或者车长的value值
	String lengthValue;
	int isOne;
	@ViewInject(R.id.right_drawer_one)
	private LinearLayout filterLayout;  //筛选
	@ViewInject(R.id.drawer_layout)
	private android.support.v4.widget.DrawerLayout mDrawerLayout; //一级抽屉
	@ViewInject(R.id.main_layout)
	private android.support.v4.widget.DrawerLayout mTDrawerLayout; //二级抽屉
	@ViewInject(R.id.right_drawer_two)
	private LinearLayout CarConfigLayout; //车辆配置的二级抽屉
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_goods_acitivity);

	}
	@Override
	protected void initViews(){
		// The flag argument is set before the commit so the fragment can read it when it starts.
		goodsFragment = new GoodsFragment(application, instance, "");
		Bundle b = new Bundle();
		b.putInt("flag",1);
		goodsFragment.setArguments(b);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		t.replace(R.id.goods_activity_fl_main, goodsFragment).commit();
		// Registering here makes onDrawerOpened rebuild the adapters and onDrawerClosed close the
		// inner drawer.
		mDrawerLayout.setDrawerListener(this);
		if (DataConstant.Propresult != null){
			adapter = new CarConfigAdapter[2];
			adapter[0] = new CarConfigAdapter(this, 1);
			adapter[1] = new CarConfigAdapter(this, 2);
		}
	}
	@Event(type = View.OnClickListener.class, value = {R.id.filter_cure, R.id.CarConfig_cure, R.id.filter_clear_btn,
			R.id.CarConfig_sure, R.id.filter_length_txt, R.id.filter_sure, R.id.filter_type_txt
	})
	private void onClick(View view){
		switch (view.getId()) {
			case R.id.CarConfig_cure:
				if (adapter != null) {
					// Only the current menu's adapter is cleared. The stored id, value and caption
					// stay as they were.
					adapter[flag].clearData();
				}
				mTDrawerLayout.closeDrawer(CarConfigLayout);
				break;
			case R.id.CarConfig_sure :
				if(adapter != null && flag == 0){
					// flag comes from the last caption clicked and defaults to 0, so confirming
					// before any click reads the type adapter.
					typeValue = Integer.valueOf(adapter[flag].getId()).toString();
					typeId = adapter[flag].getValue();
					typeTV.setText(adapter[flag].getValueName());
				}
				if(adapter != null && flag == 1){
					lengthValue = Integer.valueOf(adapter[flag].getId()).toString();
					lengthId = adapter[flag].getValue();
					lengthTV.setText(adapter[flag].getValueName());
				}
				mTDrawerLayout.closeDrawer(CarConfigLayout);
				break;
			case R.id.filter_cure:
				// The inner DrawerLayout is itself the outer layout's drawer view, so it is the
				// view that gets closed.
				mDrawerLayout.closeDrawer(mTDrawerLayout);
				break;
			case R.id.filter_clear_btn:
				typeTV.setText("车型");
				lengthTV.setText("车长");
				if (adapter != null) {
					// Both menus reset together, with the captions restored to their defaults.
					adapter[0].clearData();
					adapter[1].clearData();
				}

				typeId = null;
				typeValue = null;
				lengthId = null;
				lengthValue = null;
				break;
			case R.id.filter_type_txt : //车型
				flag = 0;
				if(adapter != null && adapter[0] != null){
					CarConfig_list.setAdapter(adapter[0]);
					// The listener is replaced on each open because both menus share one list. A
					// tap only marks the row; nothing is stored until confirm.
					CarConfig_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							adapter[0].setIsSelected(position);
							typePosition = position;
						}
					});
				}
				CarConfig_title.setText("车型");
				mTDrawerLayout.openDrawer(CarConfigLayout);
				break;
			case R.id.filter_length_txt:
				flag = 1;
				if(adapter != null && adapter[1] != null){
					CarConfig_list.setAdapter(adapter[1]);
					CarConfig_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							adapter[1].setIsSelected(position);
							lengthPosition = position;
						}
					});
				}
				CarConfig_title.setText("车长");
				mTDrawerLayout.openDrawer(CarConfigLayout);
				break;
			case  R.id.filter_sure:
				if(onSiftListener != null){
					// Values that were never chosen or were cleared are passed as null.
					onSiftListener.onSift(typeId, typeValue, lengthId, lengthValue);
				}
				mDrawerLayout.closeDrawer(mTDrawerLayout);
				break;
		}
	}
	public void setOnSiftListener(MainActivity.OnSiftListener onSiftListener) {
		this.onSiftListener = onSiftListener;
	}
	public void siftDrawerOut(){
		// Public entry for opening the filter panel.
		mDrawerLayout.openDrawer(mTDrawerLayout);
	}
	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		if (DataConstant.Propresult != null){
			// New instances replace the old ones on every opening, so row marks held by earlier
			// adapters are dropped, while the stored ids and captions remain.
			adapter = new CarConfigAdapter[2];
			adapter[0] = new CarConfigAdapter(this, 1);
			adapter[1] = new CarConfigAdapter(this, 2);
		}
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		// Closing the outer drawer also shuts the inner one, so it does not reappear open.
		if (mTDrawerLayout.isDrawerOpen(CarConfigLayout)){
			mTDrawerLayout.closeDrawer(CarConfigLayout);
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}
}
