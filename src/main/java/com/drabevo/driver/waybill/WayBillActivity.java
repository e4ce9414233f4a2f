/*
 * Hosts one of three waybill list fragments in the goods_list_fl_main container, chosen by the
 * "id" intent extra: 2 for awaiting departure, 3 for awaiting unloading and 4 for claims. Each
 * choice also sets the matching title, and the back button closes the screen.
 */
package com.drabevo.driver.waybill;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drabevo.driver.View.FontTextView;
import com.drabevo.driver.lib.BaseActivity;
import com.drabevo.driver.main.R;

/**
 * @ClassName: WayBillActivity
 * @Description: 运单管理
 */
public class WayBillActivity extends BaseActivity {
	FontTextView title;
	LinearLayout back;
	RelativeLayout titleLayout;
	MyWayBill_SteamcarActivity obligationFragment;
	MyWayBill_TodischargeActivity tosendFragment;
	MyWayBill_claimsActivity claimsFragemnt;
	int id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_goods_list_activity);
	}

	@Override
	protected void initViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.owner_goods_list_title);
		titleLayout.setVisibility(View.VISIBLE);
		title = (FontTextView) findViewById(R.id.title_tv_title);
		back = (LinearLayout) findViewById(R.id.title_iv_back);
		// All three fragments are built on each start, with the application, the instance and an
		// empty string, but only the one matching id is attached.
		obligationFragment = new MyWayBill_SteamcarActivity(application, instance, "");
		tosendFragment = new MyWayBill_TodischargeActivity(application, instance, "");
		claimsFragemnt = new MyWayBill_claimsActivity(application, instance, "");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A missing extra gives -1, which matches no case, so the title stays unset and the commit
		// below runs with an empty transaction.
		id = getIntent().getIntExtra("id", -1);
		FragmentTransaction t = getSupportFragmentManager()
				.beginTransaction();
		switch (id) {
			case 2:
				title.setText("待发车");
				t.replace(R.id.goods_list_fl_main, obligationFragment);
				break;
			case 3:
				title.setText("待卸货");
				t.replace(R.id.goods_list_fl_main, tosendFragment);
				break;
			case 4:
				title.setText("理赔");
				t.replace(R.id.goods_list_fl_main, claimsFragemnt);
				break;
		}
		t.commit();
	}
}
