/*
 * Drives the driver app's waybill screens under Robolectric against a backend store that the tests
 * fill and read directly. Each test builds orders through the store's shipper-side calls (publish
 * goods, invite a car source, confirm carriage and order) and forces the status it needs. It then
 * launches or follows a screen and waits with AppHost.until until the replies show up in views,
 * toasts or the store. Screens the app starts are read back as intents from the application's
 * shadow, one at a time and in order. setUp logs in and waits for the main screen's static
 * DataConstant data, and tearDown stops the host.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.wallet.CashiersActivity;
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.waybill.CarPositionActivity;
import com.drabevo.driver.waybill.HighwayfreightInsuranceActivity;
import com.drabevo.driver.waybill.MyWayBillActivity;
import com.drabevo.driver.waybill.MyWayBill_detailActivity;
import com.drabevo.driver.waybill.MyWayBill_dischargeActivity;
import com.drabevo.driver.waybill.MyWayBill_lossReportActivity;
import com.drabevo.driver.waybill.WayBillActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import freight.backend.Store;

/** Waybills: orders made by the shipper's calls, driven through the waybill screens. */
@RunWith(RobolectricTestRunner.class)
public class WaybillTest {

	/**
	 * Started and logged in by setUp and stopped by tearDown; its store is the data every test
	 * seeds and checks.
	 */
	private AppHost host;
	/**
	 * Id given to the next car source that order makes; it only grows, so each order in a test
	 * gets its own car source.
	 */
	private int nextSource = 9100;
	/**
	 * Kept for the home shortcut in the first test, the only test that starts from the main
	 * screen.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
		host.login("13800000001", "123456");
		// These statics outlive a test in the same JVM; clearing them lets the wait below tell a
		// fresh load from one left by an earlier test.
		DataConstant.Certification = 0;
		DataConstant.OrderMap = null;
		DataConstant.InsuranceMap = null;
		// The waybill screens open from the main screen, which loads the regions, the status names and the
		// certification they rely on.
		main = AppHost.launch(MainActivity.class);
		// Blocks until the main screen's replies have set the certification to 3 and filled
		// OrderMap; screens opened before then would read stale or empty values.
		AppHost.until(() -> DataConstant.Certification == 3 && DataConstant.OrderMap != null);
		// Drains the intents queued while the main screen started, so each later
		// getNextStartedActivity returns only what the test itself triggered.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** An order of owner 1001 (driver 1003) for new goods, carried by a new car source, taken to the state. */
	private Store.Order order(String goodsName, int status) {
		// Publishes new goods named goodsName and passes their id to the overload below, so each
		// call gets goods of its own, unlike the fixed goods 4001 used by later tests.
		return order(host.store().publishGoods(2001, goodsName, "110105", "310115", 1000).id, status);
	}

	/**
	 * The shipper invites a new car source of owner 1001 for the goods, confirms the carriage and the order; the
	 * later states (departure, unloading, closing) are the jobs under test, so set-up puts the order there.
	 */
	private Store.Order order(int goodsId, int status) {
		Store s = host.store();
		Store.CarSource cs = new Store.CarSource();
		// The car source is written under the store's monitor, the same lock the tests take
		// whenever they change store objects directly.
		synchronized (s) {
			cs.id = nextSource++;
			cs.ownerId = 1001;
			cs.carId = 3001;
			cs.driverId = 1003;
			cs.start = "110000";
			cs.end = "310000";
			s.carSources.put(cs.id, cs);
		}
		// confirmCarriage turns the invitation into an order; without it no order exists for the
		// screens to list.
		Store.Order o = s.confirmCarriage(s.inviteCarSource(goodsId, cs.id).id);
		// Only states of 10 and above go through confirmOrder; for example order("钢管", 5) stops
		// after confirmCarriage and then gets status 5 written directly.
		if (status >= 10) {
			s.confirmOrder(o.id);
		}
		synchronized (s) {
			// Written last, so the requested status overrides whatever status the confirm calls
			// left on the order.
			o.status = status;
		}
		return o;
	}

	/** The list of a waybill page: a fragment of MyWayBillActivity's pager, or WayBillActivity's one. */
	private static ListView rows(FragmentActivity a, int page) {
		// On MyWayBillActivity the page fragment is found by the tag FragmentPagerAdapter gives it
		// ("android:switcher:", the pager id and the position); page 0 is all waybills. Other
		// screens hold one list fragment in goods_list_fl_main and ignore page.
		Fragment f = a instanceof MyWayBillActivity
				? a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.owner_waybill_viewpager + ":" + page)
				: a.getSupportFragmentManager().findFragmentById(R.id.goods_list_fl_main);
		// Returns the inner ListView, whose adapter includes the pull-to-refresh header; count and
		// row allow for that header.
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_common)).getRefreshableView();
	}

	private static int count(ListView lv) {
		// Only order rows are counted: header and footer views are taken off, so an empty page
		// gives 0.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i (0 = first order) drawn by the page's adapter. */
	private static View row(ListView lv, int i) {
		// The adapter puts a header at position 0, so order i is drawn from position i + 1;
		// convertView is null, so no earlier view is reused.
		return lv.getAdapter().getView(i + 1, null, lv);
	}

	/** The texts of the row's visible buttons. */
	private static List<String> buttons(View row) {
		List<String> l = new ArrayList<>();
		// Both row buttons are checked, first then second; hidden ones are skipped, so a row with
		// both hidden gives an empty list.
		for (int id : new int[] {R.id.waybill_item_btn_first, R.id.waybill_item_btn_second}) {
			TextView b = row.findViewById(id);
			if (b.getVisibility() == View.VISIBLE) {
				l.add(b.getText().toString());
			}
		}
		return l;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The badge BadgeView put beside a tab title. */
	private static String badge(Activity a, int tab) {
		// The badge is the second child of the tab view's parent; with no badge attached the
		// parent has one child and "" is returned.
		ViewGroup box = (ViewGroup) a.findViewById(tab).getParent();
		return box.getChildCount() < 2 ? "" : ((TextView) box.getChildAt(1)).getText().toString();
	}

	@Test
	public void waybillsByStatusWithCountsAndButtons() {
		// Each order is newer than the one before it and lists show newest first, so the all page
		// runs e, d, c, b, a.
		Store.Order a = order("钢管", 5);
		Store.Order b = order("木材", 10);
		Store.Order c = order("玻璃", 20);
		Store.Order d = order("煤炭", 30);
		Store.Order e = order("家电", 20);
		// Marks e as reported, which puts it on the claims tab.
		host.store().setOrderInsuranceStatus(e.id, 1);
		// The home shortcut (certified owners only).
		tap(main.findViewById(R.id.home_iv_waybill));
		// follow takes the screen the tap started and returns the running activity to inspect.
		MyWayBillActivity w = (MyWayBillActivity) AppHost.follow();
		// The five rows and the all badge are both awaited before the other badges are read.
		AppHost.until(() -> count(rows(w, 0)) == 5 && badge(w, R.id.wayBill_all).equals("5"));
		// Badge counts by status: one order at 10 (b), two at 20 (c and e), one reported claim
		// (e); a at 5 and d at 30 fall in none of these tabs.
		assertEquals("1", badge(w, R.id.wayBill_obligation));
		assertEquals("2", badge(w, R.id.wayBill_Tosendthegoods));
		assertEquals("1", badge(w, R.id.wayBill_claims));
		ListView all = rows(w, 0);
		// Newest first; the buttons follow the status, a reported claim shows only "查看".
		assertEquals(e.orderNo, text(row(all, 0), R.id.waybill_item_number));
		assertEquals(Arrays.asList("查看"), buttons(row(all, 0)));
		// d at status 30 shows no buttons, only its finish mark.
		assertEquals(Arrays.asList(), buttons(row(all, 1)));
		assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.waybill_item_finish).getVisibility());
		assertEquals(Arrays.asList("查看车辆定位", "卸货"), buttons(row(all, 2)));
		assertEquals("待卸货", text(row(all, 2), R.id.waybill_item_pay_status));
		// Only b's second button is visible, which is why the departure press below uses
		// btn_second.
		assertEquals(Arrays.asList("发车"), buttons(row(all, 3)));
		// a at status 5 shows no buttons.
		assertEquals(Arrays.asList(), buttons(row(all, 4)));
		assertEquals(a.orderNo, text(row(all, 4), R.id.waybill_item_number));
		// The "to depart" tab lists only the status-10 order.
		w.findViewById(R.id.wayBill_obligation).performClick();
		AppHost.until(() -> count(rows(w, 1)) == 1);
		assertEquals(b.orderNo, text(row(rows(w, 1), 0), R.id.waybill_item_number));
		w.findViewById(R.id.wayBill_claims).performClick();
		// The claims row's status text comes from InsuranceMap, so the wait also covers that map
		// being loaded.
		AppHost.until(() -> count(rows(w, 3)) == 1 && DataConstant.InsuranceMap != null);
		assertEquals(e.orderNo, text(row(rows(w, 3), 0), R.id.waybill_item_number));
		assertEquals("已报案", text(row(rows(w, 3), 0), R.id.waybill_item_pay_status));
		// The all page is checked again after the tab switches: c and d are still at rows 2 and 1.
		assertEquals(c.orderNo, text(row(all, 2), R.id.waybill_item_number));
		assertEquals(d.orderNo, text(row(all, 1), R.id.waybill_item_number));
		// What the buttons and a row tap open, with the extras those screens read.
		Intent i = press(row(all, 3), R.id.waybill_item_btn_second);
		assertEquals(HighwayfreightInsuranceActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(b.goodsId, i.getIntExtra("GoodsId", 0));
		assertEquals(b.id, i.getIntExtra("OrderId", 0));
		i = press(row(all, 2), R.id.waybill_item_btn_first);
		assertEquals(CarPositionActivity.class.getName(), i.getComponent().getClassName());
		// 1003 is the driver that order sets on every car source.
		assertEquals(1003, i.getIntExtra("DriverId", 0));
		assertEquals(c.orderNo, i.getStringExtra("OrderNo"));
		i = press(row(all, 2), R.id.waybill_item_btn_second);
		assertEquals(MyWayBill_dischargeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(c.id, i.getIntExtra("OrderId", 0));
		// For a reported order, "查看" is the second button, and it opens the detail.
		i = press(row(all, 0), R.id.waybill_item_btn_second);
		assertEquals(MyWayBill_detailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(e.id, i.getIntExtra("OrderId", 0));
		// A tap on the row itself also opens a screen with the order id; a is used because it has
		// no buttons.
		row(all, 4).performClick();
		assertEquals(a.id, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("OrderId", 0));
	}

	/** Presses a button of a row and returns the intent of the screen the app asked for. */
	private static Intent press(View row, int id) {
		// Reads from the application's shadow, so it returns null if the click started nothing,
		// and returns an older intent if one was left undrained.
		row.findViewById(id).performClick();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The library's pull-up: on release it calls the list's listener. */
	@SuppressWarnings("unchecked")
	private static void pullUp(PullToRefreshListView p) throws Exception {
		// Reads the library's private listener field by reflection and calls its pull-up callback
		// directly in place of a drag gesture; the cast fits only a screen that registered an
		// OnRefreshListener2.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(p)).onPullUpToRefresh(p);
	}

	@Test
	public void oneStatusScreenPagesByTen() throws Exception {
		List<Store.Order> departing = new ArrayList<>();
		// Eleven orders wait for departure, one more than the first page holds.
		for (int i = 0; i < 11; i++) {
			departing.add(order("货" + i, 10));
		}
		// A status-20 order that the "待发车" screen must leave out, so 11 rows end up listed, not
		// 12.
		order("在途", 20);
		// The Me tab's "待发车" button.
		WayBillActivity w = AppHost.launch(WayBillActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WayBillActivity.class).putExtra("id", 2));
		// The extra "id" set to 2 selects which status screen opens, as this title check shows.
		assertEquals("待发车", text(w.getWindow().getDecorView(), R.id.title_tv_title));
		AppHost.until(() -> count(rows(w, 0)) == 10);
		// The newest order, departing.get(10), heads page one; after the pull-up, the oldest,
		// departing.get(0), appears as the eleventh row at index 10.
		assertEquals(departing.get(10).orderNo, text(row(rows(w, 0), 0), R.id.waybill_item_number));
		pullUp((PullToRefreshListView) w.findViewById(R.id.lv_common));
		AppHost.until(() -> count(rows(w, 0)) == 11);
		assertEquals(departing.get(0).orderNo, text(row(rows(w, 0), 10), R.id.waybill_item_number));
	}

	@Test
	public void detailShowsTheOrderAndOpensItsScreens() {
		// Goods 4001 come from the store's own data, which supplies the owner, goods, car, driver
		// and freight texts checked below.
		Store.Order o = order(4001, 20);
		MyWayBill_detailActivity d = AppHost.launch(MyWayBill_detailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MyWayBill_detailActivity.class).putExtra("sort", 1).putExtra("OrderId", o.id));
		// The order number is awaited as the sign that the detail reply has been drawn.
		AppHost.until(() -> o.orderNo.equals(text(d.getWindow().getDecorView(), R.id.waybill_loss_number)));
		assertEquals("获取成功", AppHost.toast());
		View v = d.getWindow().getDecorView();
		assertEquals("赵货主", text(v, R.id.waybill_main_owner_name));
		assertEquals("钢材 20吨", text(v, R.id.owner_comment_goods));
		assertEquals("京A12345", text(v, R.id.waybill_main_driver_number));
		assertEquals("厢式车 9.6米", text(v, R.id.waybill_main_driver_type));
		assertEquals("王五", text(v, R.id.waybill_main_driver));
		assertEquals("6800.00元", text(v, R.id.waybill_main_freight));
		// The goods carry freight insurance: its number and premium show.
		assertNotNull(o.insuranceNo);
		assertEquals(View.VISIBLE, v.findViewById(R.id.waybill_detail_insurance_layout).getVisibility());
		assertEquals(o.insuranceNo, text(v, R.id.waybill_loss_insurance));
		// Matches the insurance screen's figures: 120000.00 × 0.03% = 36.00.
		assertEquals("36.00元", text(v, R.id.waybill_main_expenses));
		// In transit: position, damage report and sign-off; no departure.
		assertEquals(View.VISIBLE, v.findViewById(R.id.owner_waybill_detail_disLayout).getVisibility());
		assertEquals(View.GONE, v.findViewById(R.id.owner_waybill_steamcar_layout).getVisibility());
		// click returns each started screen's intent in turn, so the checks below follow the order
		// of the taps.
		Intent i = click(d, R.id.owner_waybill_detail_look);
		assertEquals(CarPositionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1003, i.getIntExtra("DriverId", 0));
		assertEquals("310115", i.getStringExtra("Destination"));
		assertEquals(o.id, click(d, R.id.owner_waybill_detail_report).getIntExtra("OrderId", 0));
		i = click(d, R.id.owner_waybill_detail_signfor);
		assertEquals(MyWayBill_dischargeActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(o.orderNo, i.getStringExtra("OrderNo"));
		// The car layout passes the car source id, with isWaybill set to true.
		i = click(d, R.id.driver_waybill_main_carslayout);
		assertEquals(o.carSourceId, i.getIntExtra("CarsourceId", 0));
		assertTrue(i.getBooleanExtra("isWaybill", false));
		// The goods screen is followed as an activity rather than read as an intent, so the intent
		// it received can be checked.
		tap(d.findViewById(R.id.driver_waybill_main_goodslayout));
		Activity goods = AppHost.follow();
		assertTrue(goods instanceof GoodsDetailsActivity);
		assertEquals(4001, goods.getIntent().getIntExtra("Id", 0));
	}

	/** Clicks a view and returns the intent of the screen the app asked for. */
	private static Intent click(Activity a, int id) {
		// Like press, but for any view of a screen; null means nothing was started.
		tap(a.findViewById(id));
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void tap(View v) {
		v.performClick();
	}

	@Test
	public void departAfterViewingTheFreightInsurance() {
		Store.Order o = order(4001, 10);
		// These stored preferences give the position the departure records; the first track point
		// carries this latitude and address.
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lat", "39.9219");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "lon", "116.4436");
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "address", "北京市朝阳区建国路88号");
		// The all-waybills row button "发车" of a status-10 order.
		HighwayfreightInsuranceActivity h = AppHost.launch(HighwayfreightInsuranceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HighwayfreightInsuranceActivity.class)
						.putExtra("GoodsId", 4001).putExtra("OrderNo", o.orderNo).putExtra("OrderId", o.id));
		View v = h.getWindow().getDecorView();
		// The goods name is awaited first, as the sign that the insurance reply has been drawn.
		AppHost.until(() -> "钢材".equals(text(v, R.id.waybill_insurance_goodsName)));
		assertEquals("120000.00元", text(v, R.id.waybill_insurance_value));
		assertEquals("0.03%", text(v, R.id.waybill_insurance_rate));
		// Premium from value and rate: 120000.00 × 0.03% = 36.00, shown with a yuan sign.
		assertEquals("￥36.00", text(v, R.id.waybill_insurance_premium));
		assertEquals(o.orderNo, text(v, R.id.waybill_insurance_waybillNo));
		tap(h.findViewById(R.id.waybill_insurance_finish));
		// The departure call adds the track point, so waiting on it waits for the whole reply.
		AppHost.until(() -> o.track.size() == 1);
		assertEquals("发车成功", AppHost.toast());
		assertTrue(h.isFinishing());
		// Departure moves the order from 10 to 20, and its car source to status 3.
		assertEquals(20, o.status);
		assertEquals(3, host.store().carSources.get(o.carSourceId).status);
		assertEquals(39.9219, o.track.get(0).latitude, 1e-9);
		assertEquals("北京市朝阳区建国路88号", o.track.get(0).place);
	}

	@Test
	public void unloadWithTheReceiptPhotoThenSign() throws Exception {
		Store.Order o = order(4001, 20);
		// The "卸货" row button of an order in transit.
		MyWayBill_dischargeActivity u = AppHost.launch(MyWayBill_dischargeActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyWayBill_dischargeActivity.class).putExtra("OrderNo", o.orderNo)
				.putExtra("OrderId", o.id));
		assertEquals(o.orderNo, text(u.getWindow().getDecorView(), R.id.waybill_discharge_report_number));
		tap(u.findViewById(R.id.waybill_discharge_selctpic_layout));
		ShadowActivity.IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
		assertEquals(SelectPicActivity.class.getName(), pick.intent.getComponent().getClassName());
		// The photo is an 8×8 PNG saved under a .jpg name in the cache dir; only its path is
		// handed back to the screen.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns the picker's result to the screen as the picture screen would, with the path
		// under "photo_path".
		shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("photo_path", photo.getPath()));
		tap(u.findViewById(R.id.waybill_discharge_submit));
		// A successful unload sets status 25; the photo path stored on the order keeps the .jpg
		// ending.
		AppHost.until(() -> o.status == 25);
		assertTrue(o.receiptPhoto.endsWith(".jpg"));
		AppHost.until(u::isFinishing);
		// The success toast uses a custom layout, so its title and content are read from its view,
		// not through AppHost.toast.
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("提交成功", text(toast, R.id.toast_title));
		assertEquals("恭喜您运输完成", text(toast, R.id.toast_content));
		// The shipper confirms receipt: the order is done and the car source finished.
		host.store().closeOrder(o.id);
		assertEquals(4, host.store().carSources.get(o.carSourceId).status);
	}

	@Test
	public void reportCargoDamageWithAReasonFromTheList() throws Exception {
		Store.Order o = order(4001, 20);
		// The detail's "申请报损" button sends the order id.
		MyWayBill_lossReportActivity r = AppHost.launch(MyWayBill_lossReportActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyWayBill_lossReportActivity.class).putExtra("OrderId", o.id));
		tap(r.findViewById(R.id.waybill_loss_report_layout));
		// The reasons popup is taken from the application's shadow right after the tap.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The list creates its rows only at layout, so the main looper runs before the children
		// are counted.
		AppHost.idle();
		ListView reasons = popup.getContentView().findViewById(R.id.owner_waybill_select_loss_listview);
		assertEquals(5, reasons.getChildCount());
		// Row 1 is "货物丢失", the text checked next; the sure button copies the selection into the
		// report screen.
		reasons.getChildAt(1).performClick();
		popup.getContentView().findViewById(R.id.owner_waybill_select_loss_sure).performClick();
		assertEquals("货物丢失", text(r.getWindow().getDecorView(), R.id.waybill_loss_report_content));
		tap(r.findViewById(R.id.waybill_loss_report_submit));
		// insuranceStatus 1 is the same reported state the first test sets, shown there as "已报案".
		AppHost.until(() -> o.insuranceStatus == 1);
		assertEquals("货物丢失", o.crashDesc);
		AppHost.until(r::isFinishing);
		assertEquals("报案成功", AppHost.toast());
		// The detail now shows the reported reason in place of the status buttons.
		MyWayBill_detailActivity d = AppHost.launch(MyWayBill_detailActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyWayBill_detailActivity.class).putExtra("OrderId", o.id));
		// For a reported order the title field holds the reason and the status button layout is
		// hidden.
		AppHost.until(() -> "货物丢失".equals(text(d.getWindow().getDecorView(), R.id.waybill_loss_report_title)));
		assertEquals(View.GONE, d.findViewById(R.id.owner_waybill_detail_disLayout).getVisibility());
	}

	/** The platform geocoder of the device: it places every name at one point (Shanghai). */
	@Implements(Geocoder.class)
	public static class ShanghaiGeocoder {
		/**
		 * Reports a geocoder as present, so the screen goes on to call it.
		 */
		@Implementation
		protected static boolean isPresent() {
			return true;
		}

		@Implementation
		protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
			Address a = new Address(Locale.CHINA);
			// The navigation URI shows these as 31.230400,121.473700, with six decimals.
			a.setLatitude(31.2304);
			a.setLongitude(121.4737);
			listener.onGeocode(Collections.singletonList(a));
		}
	}

	/**
	 * Builds one track entry for the tests to add to an order.
	 */
	private static Store.Point point(double lat, double lon, String place) {
		Store.Point p = new Store.Point();
		p.latitude = lat;
		p.longitude = lon;
		p.place = place;
		return p;
	}

	@Test
	@Config(shadows = ShanghaiGeocoder.class)
	public void vehiclePositionTrackAndNavigation() throws Exception {
		// Track points are added oldest first; the screen treats the last, 济南市历下区, as the current
		// position.
		Store.Order o = order(4001, 20);
		synchronized (host.store()) {
			o.track.add(point(39.9219, 116.4436, "北京市朝阳区建国路88号"));
			o.track.add(point(36.6512, 117.1201, "济南市历下区"));
		}
		// The "查看车辆定位" row button.
		CarPositionActivity c = AppHost.launch(CarPositionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CarPositionActivity.class).putExtra("DriverId", o.driverId).putExtra("OrderNo", o.orderNo)
				.putExtra("CarNo", "京A12345").putExtra("OrderId", o.id).putExtra("Destination", "310115"));
		View v = c.getWindow().getDecorView();
		// The info line joins the driver's name and phone with a colon; waiting for it waits for
		// the driver reply.
		AppHost.until(() -> "王五:13800000003".equals(text(v, R.id.waybill_car_position_info)));
		assertEquals("济南市历下区", text(v, R.id.car_position_tv_address));
		// The list has one row per track point.
		assertEquals(2, ((ListView) c.findViewById(R.id.map_orbit_lv)).getCount());
		BaiduMap map = ((MapView) c.findViewById(R.id.car_position_bdmv_map)).getMap();
		// The latest point, the destination and the driving time of the route there (about 700 km at 60 km/h).
		AppHost.until(() -> map.getInfoWindow() != null && text(map.getInfoWindow().getView()).contains("小时"));
		// The wait above needed an hours figure, which comes only from the route time; the same
		// window also names the latest place.
		assertTrue(text(map.getInfoWindow().getView()).contains("济南市历下区"));
		Intent navi = click(c, R.id.navigation_btn);
		assertEquals(Intent.ACTION_VIEW, navi.getAction());
		// Navigation is a plain ACTION_VIEW geo: intent aimed at the geocoded destination.
		assertTrue(navi.getDataString().startsWith("geo:31.230400,121.473700"));
		// The track tab: one marker per point, no navigation.
		tap(c.findViewById(R.id.title_tab2_tv));
		// On the track tab the map is redrawn with one overlay for each of the two points.
		assertEquals(2, map.getOverlays().size());
		assertEquals(View.GONE, c.findViewById(R.id.navigation_btn).getVisibility());
	}

	/**
	 * Overload that reads a TextView passed in directly, such as the info window's view.
	 */
	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void cashierForAWaybillOpensWhenStartedDirectly() {
		Store.Order o = order(4001, 10);
		// PayType 2, with order number, id and amount, opens the cashier straight from a waybill.
		CashiersActivity c = AppHost.launch(CashiersActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CashiersActivity.class).putExtra("PayType", 2).putExtra("OrderNo", o.orderNo).putExtra("OrderId", o.id)
				.putExtra("Amount", "6800.00"));
		// The hint shows the waybill form at once; the payment list loads afterwards, hence the
		// wait for at least one row.
		assertEquals("运单支付：", text(c.getWindow().getDecorView(), R.id.owner_now_wallet_cashiers_hint));
		AppHost.until(() -> ((ListView) c.findViewById(R.id.owner_now_wallet_cashiers_listview)).getCount() > 0);
	}

	@Test
	public void refusalsAndMissingChoicesLeaveTheOrderAsItWas() throws Exception {
		// The order is already at 20, so the departure below is refused.
		Store.Order o = order(4001, 20);
		// Departing again from a stale list: the server refuses and the screen stays.
		HighwayfreightInsuranceActivity h = AppHost.launch(HighwayfreightInsuranceActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HighwayfreightInsuranceActivity.class)
						.putExtra("GoodsId", 4001).putExtra("OrderNo", o.orderNo).putExtra("OrderId", o.id));
		tap(h.findViewById(R.id.waybill_insurance_finish));
		// The refusal arrives as a toast; the status stays 20 and the screen stays open.
		AppHost.until(() -> "运单已发车".equals(AppHost.toast()));
		assertFalse(h.isFinishing());
		assertEquals(20, o.status);
		// Unloading needs the receipt photo first.
		MyWayBill_dischargeActivity u = AppHost.launch(MyWayBill_dischargeActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyWayBill_dischargeActivity.class).putExtra("OrderNo", o.orderNo)
				.putExtra("OrderId", o.id));
		// Without a chosen photo the screen checks locally and sends nothing, so the toast is read
		// with no wait.
		tap(u.findViewById(R.id.waybill_discharge_submit));
		assertEquals("您还没选择回执单照片，请选择！", AppHost.toast());
		assertFalse(u.isFinishing());
		// A damage report needs a reason; one for an order already reported is refused, and the screen closes
		// on the reply whatever it says.
		synchronized (host.store()) {
			// The order is marked as reported directly in the store, so the report below is
			// refused with "该运单已报案".
			o.insuranceStatus = 1;
			o.crashDesc = "货物破损";
		}
		MyWayBill_lossReportActivity r = AppHost.launch(MyWayBill_lossReportActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MyWayBill_lossReportActivity.class).putExtra("OrderId", o.id));
		// Submitting with no reason is caught on the screen before any request is sent.
		tap(r.findViewById(R.id.waybill_loss_report_submit));
		assertEquals("您还没选择货损原因，请选择！", AppHost.toast());
		tap(r.findViewById(R.id.waybill_loss_report_layout));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.idle();
		((ListView) popup.getContentView().findViewById(R.id.owner_waybill_select_loss_listview)).getChildAt(2).performClick();
		// Row 2 is picked this time; the refused report leaves crashDesc at "货物破损".
		popup.getContentView().findViewById(R.id.owner_waybill_select_loss_sure).performClick();
		tap(r.findViewById(R.id.waybill_loss_report_submit));
		// The screen finishes on the refusal too, so only the toast tells the outcome.
		AppHost.until(r::isFinishing);
		assertEquals("该运单已报案", AppHost.toast());
		assertEquals("货物破损", o.crashDesc);
	}

	@Test
	public void positionWithoutTrackThenWithADestinationThatCannotBePlaced() throws Exception {
		// The order starts with an empty track.
		Store.Order o = order(4001, 20);
		CarPositionActivity c = AppHost.launch(CarPositionActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CarPositionActivity.class).putExtra("DriverId", o.driverId).putExtra("OrderNo", o.orderNo)
				.putExtra("CarNo", "京A12345").putExtra("OrderId", o.id).putExtra("Destination", "310115"));
		View refresh = c.findViewById(R.id.car_position_iv_refresh);
		// No point yet: the server has none, the refresh icon stops and the screen stays empty.
		AppHost.until(() -> refresh.getAnimation() == null);
		assertEquals("", text(c.getWindow().getDecorView(), R.id.waybill_car_position_info));
		assertEquals(0, ((ListView) c.findViewById(R.id.map_orbit_lv)).getCount());
		synchronized (host.store()) {
			// One point is added, and a manual refresh then fetches it.
			o.track.add(point(39.9219, 116.4436, "北京市朝阳区建国路88号"));
		}
		tap(refresh);
		// The device's geocoder cannot place the destination: no route, and navigation starts nothing.
		AppHost.until(() -> "抱歉，未能找到结果".equals(AppHost.toast()));
		// Without the ShanghaiGeocoder shadow the destination gets no place, but the current
		// address still comes from the track.
		assertEquals("北京市朝阳区建国路88号", text(c.getWindow().getDecorView(), R.id.car_position_tv_address));
		// With no destination point, navigation starts no activity, so click returns null.
		assertNull(click(c, R.id.navigation_btn));
	}
}
