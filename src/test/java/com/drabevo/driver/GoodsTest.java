/*
 * Robolectric tests for browsing goods sources, requesting carriage, accepting and cancelling it,
 * and placing calls, against the in-process backend. Each test logs in over HTTP with host.login,
 * or seeds store records first, then opens or follows screens. Lists are driven through their
 * adapters, and area and car-config choices go through the picker helpers. AppHost.until waits for
 * replies. Tests then check row texts, toasts, started intents, result codes and backend store
 * objects such as carriages, orders and voice calls. setUp and tearDown give each test a fresh
 * backend, as in AccountTest.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabevo.driver.main.GoodsFragment;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.activity.FreeCallActivity;
import com.drabevo.driver.user.carry.CarriageToCarSourceListActivity;
import com.drabevo.driver.user.carry.GoodsCarriagedListActivity;
import com.drabevo.driver.user.carry.WaitingCarryCarActivity;
import com.drabevo.driver.user.carry.WaitingCarryGoodsActivity;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.user.goods.resources.GoodsDetailsActivity;
import com.drabevo.driver.user.goods.resources.GoodsMapActivity;
import com.drabevo.driver.user.goods.resources.GoodsOwnerInfoActivity;
import com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import freight.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** Goods sources, carriage and the calls, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

	/**
	 * The seeded account most tests log in as, with the password "123456".
	 */
	private static final String OWNER = "13800000001";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// Each test starts from the seeded store, with no saved login.
		host = AppHost.start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- helpers

	private MainActivity main(String mobile) throws Exception {
		// MainActivity starts with the saved login that host.login leaves, without going through
		// the login screens.
		host.login(mobile, "123456");
		return AppHost.launch(MainActivity.class);
	}

	/** The goods screen as the home page's "find goods" opens it, with its first page loaded. */
	private Activity goodsScreen(String mobile) throws Exception {
		tap(main(mobile).findViewById(R.id.home_iv_findgoods));
		Activity goods = AppHost.follow();
		assertTrue(goods instanceof GoodsActivity);
		// Returns only after the first page has at least one row.
		AppHost.until(() -> rows(goods, R.id.goods_ptrlv_goods).getCount() > 0);
		return goods;
	}

	private static BaseAdapter rows(Activity a, int listId) {
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		// PullToRefreshListView's inner ListView holds a HeaderViewListAdapter, so the app's own
		// adapter is unwrapped. The casts assume that wrapping.
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Row `pos` of a list as the list draws it; clicks on it reach the adapter's listeners. */
	private static View row(Activity a, int listId, int pos) {
		ListView lv = ((PullToRefreshListView) a.findViewById(listId)).getRefreshableView();
		// A null convertView makes the adapter build a fresh row, bound to item pos and not
		// attached to the list, whose click listeners are the adapter's.
		return rows(a, listId).getView(pos, null, lv);
	}

	/** The row of the goods list showing `text`. */
	private static View goodsRow(Activity a, String text) {
		BaseAdapter list = rows(a, R.id.goods_ptrlv_goods);
		for (int i = 0; i < list.getCount(); i++) {
			View v = row(a, R.id.goods_ptrlv_goods, i);
			// Matching is by substring of the row's joined texts, so the first row that contains
			// the name wins.
			if (texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/**
	 * Depth-first: a TextView contributes its text plus a space, and is not descended into. A row
	 * with TextViews "A" then "B" gives "A B ".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Opens the area picker from `field`, taps the names level by level, confirms. */
	private static void pickArea(Activity a, int field, String... names) throws InterruptedException {
		tap(a.findViewById(field));
		// The picker is a PopupWindow; the latest one shown is taken as the one this tap opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		View content = popup.getContentView();
		GridView grid = content.findViewById(R.id.select_Area_gridview);
		for (String name : names) {
			// The adapter is read again for each name, so each name is looked up in what the grid
			// shows after the previous pick.
			ListAdapter level = grid.getAdapter();
			int i = 0;
			while (!name.equals(level.getItem(i))) {
				i++;
			}
			level.getView(i, null, grid).findViewById(R.id.select_area_item_layout).performClick();
		}
		tap(content.findViewById(R.id.select_Area_sure));
	}


	private static void tap(View v) throws InterruptedException {
		// Unlike AccountTest's click, this does not idle the looper; callers wait with until or
		// AppHost.idle where they need it.
		v.performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// ---------------------------------------------------------------- goods sources

	/** The goods screen pages, filters by origin and destination, swaps them, and says when nothing fits. */
	@Test
	public void browsePageFilterByPlaceAndSwap() throws Exception {
		for (int i = 0; i < 10; i++) {
			// Ten extra goods sources from customer 2001, on top of the three seeded ones.
			host.store().publishGoods(2001, "纸箱" + i, "320100", "330100", 1000);
		}
		Activity goods = goodsScreen(OWNER);
		BaseAdapter list = rows(goods, R.id.goods_ptrlv_goods);
		assertEquals(10, list.getCount());
		GoodsFragment fragment = (GoodsFragment) ((GoodsActivity) goods).getSupportFragmentManager().getFragments().get(0);
		// Calls the fragment's pull-up handler directly to load the next page.
		fragment.onPullUpToRefresh((PullToRefreshListView) goods.findViewById(R.id.goods_ptrlv_goods));
		// 10 published plus 3 seeded gives 13 rows after the second page.
		AppHost.until(() -> list.getCount() == 13);

		pickArea(goods, R.id.goods_start_layout, "北京市", "朝阳区");
		AppHost.until(() -> list.getCount() == 1);
		assertTrue(texts(row(goods, R.id.goods_ptrlv_goods, 0)).contains("钢材"));
		// The item object is kept because the count stays 1 after the next filter. Only a
		// different object at position 0 shows that the list reloaded.
		Object steel = list.getItem(0);
		pickArea(goods, R.id.goods_end_layout, "上海市");
		assertEquals("上海市", text(goods, R.id.goods_tv_end));
		AppHost.until(() -> list.getItem(0) != steel);
		assertEquals(1, list.getCount());

		// The arrow swaps the origin and destination texts, and the swapped pair matches nothing.
		tap(goods.findViewById(R.id.goods_iv_arrow));
		assertEquals("上海市", text(goods, R.id.goods_tv_start));
		assertEquals("朝阳区", text(goods, R.id.goods_tv_end));
		AppHost.until(() -> "没有符合条件的筛选结果".equals(AppHost.toast()));
		assertEquals(0, list.getCount());
		assertTrue(texts(goods.getWindow().getDecorView()).contains("没有找到符合条件的结果"));
	}

	/** A goods source's detail, its photo in the big-picture viewer and the call to its shipper. */
	@Test
	public void goodsDetailPhotoAndCallTheShipper() throws Exception {
		// Set before the screen loads, so the detail shows a photo and the viewer gets its URL.
		host.store().goods.get(4001).photo = "http://img.freight.example/steel.jpg";
		Activity goods = goodsScreen(OWNER);
		goodsRow(goods, "钢材").performClick();
		Activity detail = AppHost.follow();
		assertTrue(detail instanceof GoodsDetailsActivity);
		AppHost.until(() -> "钢材".equals(text(detail, R.id.goods_detail_tv_goods_name)));
		assertEquals("北京市朝阳区", text(detail, R.id.goods_details_tv_start));
		assertEquals("20吨", text(detail, R.id.goods_detail_tv_weight));
		assertEquals("高栏车 9.6米", text(detail, R.id.goods_details_tv_car));
		// Amounts are shown with thousands separators and two decimals.
		assertEquals("120,000.00元", text(detail, R.id.goods_detail_tv_worth));
		assertEquals("36.00元", text(detail, R.id.goods_detail_tv_premium));
		assertEquals("6,836.00元", text(detail, R.id.goods_details_tv_freight));
		assertEquals("6,800.00元", text(detail, R.id.goods_detail_tv_total));
		assertEquals("赵货主", text(detail, R.id.goods_details_tv_name));

		tap(detail.findViewById(R.id.goods_details_iv_photo));
		Activity viewer = AppHost.follow();
		assertTrue(viewer instanceof ShowImageActivity);
		assertEquals("http://img.freight.example/steel.jpg", viewer.getIntent().getStringExtra("url"));

		tap(detail.findViewById(R.id.goods_details_phone));
		// The call is placed through the backend; the test waits until the store records it.
		AppHost.until(() -> !host.store().voiceCalls.isEmpty());
		Store.VoiceCall call = host.store().voiceCalls.values().iterator().next();
		assertEquals(OWNER, call.caller);
		assertEquals("13900000001", call.called);
		// The call screen is started only after the reply, so this waits for it.
		Activity calling = follow(FreeCallActivity.class);
		assertEquals(call.sid, calling.getIntent().getStringExtra("CallSid"));
		assertTrue(AppHost.texts(calling).contains("赵货主"));
	}

	/** The shipper's information, from the detail's owner row; a company shipper shows contact and address. */
	@Test
	public void shipperInformation() throws Exception {
		host.login(OWNER, "123456");
		// Opens the detail directly, with the intent the list would send.
		Activity detail = AppHost.launch(GoodsDetailsActivity.class, detailIntent(4002));
		AppHost.until(() -> "日用百货".equals(text(detail, R.id.goods_detail_tv_goods_name)));
		tap(detail.findViewById(R.id.goods_details_rl_owner));
		Activity owner = AppHost.follow();
		assertTrue(owner instanceof GoodsOwnerInfoActivity);
		AppHost.until(() -> "华运物流有限公司".equals(text(owner, R.id.goods_owner_tv_name)));
		assertEquals("钱经理", text(owner, R.id.goods_owner_tv_person));
		assertTrue(text(owner, R.id.goods_owner_tv_address).endsWith("深圳市南山区科技园路8号"));
		// For a company shipper the address row is visible; the free-call test shows it gone for a
		// personal one.
		assertEquals(View.VISIBLE, owner.findViewById(R.id.goods_owner_ll_address).getVisibility());
	}

	/** Carry a goods source from the list's button with one of my car sources; the shipper then has a request. */
	@Test
	public void offerToCarryWithMyCarSource() throws Exception {
		Activity goods = goodsScreen(OWNER);
		goodsRow(goods, "日用百货").findViewById(R.id.goods_item_btn_grab).performClick();
		Activity pick = AppHost.follow();
		assertTrue(pick instanceof CarriageToCarSourceListActivity);
		AppHost.until(() -> rows(pick, R.id.lv_common).getCount() == 1);
		// Clicking the only row selects the account's one car source before accepting.
		row(pick, R.id.lv_common, 0).performClick();
		tap(pick.findViewById(R.id.carry_accept_btn));
		AppHost.until(() -> "申请承运成功，请等待货主确认".equals(AppHost.toast()));
		Store.Carriage c = host.store().carriages.values().iterator().next();
		assertEquals(4002, c.goodsId);
		assertEquals(3101, c.carSourceId);
		// The request links the goods to the chosen car source in the APPLIED state.
		assertEquals(Store.Carriage.APPLIED, c.state);
		assertTrue(pick.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
	}

	/** Carrying from the detail's carry button: with a car source it opens the picker and passes its success on; without, it offers to publish one. */
	@Test
	public void carryFromDetailPicksCarSourceOrOffersToPublishOne() throws Exception {
		host.login(OWNER, "123456");
		Activity detail = AppHost.launch(GoodsDetailsActivity.class, detailIntent(4001));
		AppHost.until(() -> "钢材".equals(text(detail, R.id.goods_detail_tv_goods_name)));
		// The car-source count comes by a reply of its own.
		java.lang.reflect.Field count = GoodsDetailsActivity.class.getDeclaredField("VehicleSize");
		count.setAccessible(true);
		AppHost.until(() -> {
			try {
				return count.getInt(detail) == 1;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		tap(detail.findViewById(R.id.goods_details_carriage));
		// The picker is asked for with the goods and its customer as int extras.
		Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(CarriageToCarSourceListActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(4001, pick.getIntExtra("GoodsId", 0));
		assertEquals(2001, pick.getIntExtra("CustomerId", 0));
		// The picker's OK result closes the detail with OK, passing the success on.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

		// Switches the saved login to an account with no car source, which takes the publish
		// branch.
		host.login("13800000002", "123456");
		Activity fleet = AppHost.launch(GoodsDetailsActivity.class, detailIntent(4001));
		AppHost.until(() -> "钢材".equals(text(fleet, R.id.goods_detail_tv_goods_name)));
		tap(fleet.findViewById(R.id.goods_details_carriage));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("您还没有发布车源", ((TextView) dialog.findViewById(R.id.check_update_popupwindow_tv_now)).getText().toString());
		// Confirming the dialog opens the add-vehicle screen with add=1 and dismisses the dialog.
		dialog.findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		Intent next = shadowOf(fleet).getNextStartedActivity();
		assertEquals(AddVehicleResourcesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("add", -1));
		assertFalse(dialog.isShowing());
	}

	/** Screens nothing starts open when started directly. */
	@Test
	public void screensNothingStartsOpenDirectly() throws Exception {
		host.login(OWNER, "123456");
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		// Gives the shadow sensor manager an accelerometer, so the map screen has a sensor to
		// register with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// setup() runs create, start and resume without any launching screen.
		ActivityController<GoodsMapActivity> map = Robolectric.buildActivity(GoodsMapActivity.class).setup();
		assertFalse(map.get().isFinishing());
		assertFalse(shadowOf(sensors).getListeners().isEmpty());
		// Closed, the map stops listening to the sensors.
		map.pause().stop().destroy();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertFalse(AppHost.launch(GoodsCarriagedListActivity.class).isFinishing());
	}

	// ---------------------------------------------------------------- carriage

	/** My car sources with pending carriage requests, from the home page; a row leads to its goods. */
	@Test
	public void carSourcesWithPendingRequests() throws Exception {
		// An invitation for the car source makes it appear with one pending request.
		host.store().inviteCarSource(4002, 3101);
		tap(main(OWNER).findViewById(R.id.home_iv_carry));
		Activity waiting = AppHost.follow();
		assertTrue(waiting instanceof WaitingCarryCarActivity);
		AppHost.until(() -> rows(waiting, R.id.lv_common).getCount() == 1);
		View r = row(waiting, R.id.lv_common, 0);
		assertTrue(texts(r).contains("京A12345"));
		assertTrue(texts(r).contains("承运邀请：1"));
		// The row's button opens that car source's goods with a CarSourceId int extra.
		tap(r.findViewById(R.id.driver_carCarriage_item_btn));
		Intent next = shadowOf(waiting).getNextStartedActivity();
		assertEquals(WaitingCarryGoodsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3101, next.getIntExtra("CarSourceId", 0));
	}

	/** Accepting a shipper's invitation on a car source makes the waybill. */
	@Test
	public void acceptInvitation() throws Exception {
		host.store().inviteCarSource(4002, 3101);
		Activity goods = waitingGoods();
		row(goods, R.id.lv_common, 0).findViewById(R.id.carry_goods_item_btn_carry).performClick();
		AppHost.until(() -> "承运成功，已生成运单".equals(AppHost.toast()));
		// Accepting creates an order for the same goods and car source, and sets the goods' status
		// to 1.
		Store.Order o = host.store().orders.values().iterator().next();
		assertEquals(4002, o.goodsId);
		assertEquals(3101, o.carSourceId);
		assertEquals(1, host.store().goods.get(4002).status);
		assertTrue(goods.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
	}

	/** Cancelling a carriage request; the list reloads without it. */
	@Test
	public void cancelCarriageRequest() throws Exception {
		// The carriage object is kept so its state can be checked after the reply.
		Store.Carriage c = host.store().inviteCarSource(4001, 3101);
		Activity goods = waitingGoods();
		row(goods, R.id.lv_common, 0).findViewById(R.id.carry_goods_item_btn_cancel).performClick();
		AppHost.until(() -> "取消成功".equals(AppHost.toast()));
		assertEquals(Store.Carriage.CANCELLED, c.state);
		// The list reloads empty, and the screen sets an OK result for its caller.
		AppHost.until(() -> rows(goods, R.id.lv_common).getCount() == 0);
		assertEquals(Activity.RESULT_OK, shadowOf(goods).getResultCode());
	}

	// ---------------------------------------------------------------- calls

	/** The free call-back screen from the shipper page; cancelling hangs up, a ringing phone closes it. */
	@Test
	public void freeCallBackCancelAndRing() throws Exception {
		host.login(OWNER, "123456");
		// Opens the shipper page as the detail would, with CustomerId and roleId extras.
		Activity owner = AppHost.launch(GoodsOwnerInfoActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsOwnerInfoActivity.class).putExtra("CustomerId", 2001)
						.putExtra("roleId", 9));
		AppHost.until(() -> "赵货主".equals(text(owner, R.id.goods_owner_tv_name)));
		assertEquals(View.GONE, owner.findViewById(R.id.goods_owner_ll_address).getVisibility());
		tap(owner.findViewById(R.id.goods_owner_btn_contact));
		Activity calling = follow(FreeCallActivity.class);
		// The call screen's CallSid extra is the key of the call in the store.
		Store.VoiceCall call = host.store().voiceCalls.get(calling.getIntent().getStringExtra("CallSid"));
		assertEquals("13900000001", call.called);
		// This button on the call screen cancels the call; the screen closes once the store marks
		// it cancelled.
		tap(calling.findViewById(R.id.owner_freephone_call));
		AppHost.until(calling::isFinishing);
		assertTrue(call.cancelled);

		tap(owner.findViewById(R.id.goods_owner_btn_contact));
		Activity second = follow(FreeCallActivity.class);
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// A ringing phone from the called number, delivered by the idle below, closes the second
		// call screen.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000001");
		AppHost.idle();
		assertTrue(second.isFinishing());
	}

	/** The hotline button on the Me tab dials the number AboutMe gave. */
	@Test
	public void dialTheHotline() throws Exception {
		// Set before MainActivity loads, so the AboutMe reply carries it into
		// DataConstant.ServiceTel.
		host.store().about.tel = "400-100-2000";
		MainActivity main = main(OWNER);
		AppHost.until(() -> "400-100-2000".equals(com.drabevo.driver.constants.DataConstant.ServiceTel));
		tap(main.findViewById(R.id.activity_main_myself));
		AppHost.idle();
		tap(main.findViewById(R.id.self_rbtn_call));
		Intent dial = shadowOf(main).getNextStartedActivity();
		// The hotline opens the dialer with a tel: URI rather than placing the call.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-100-2000", dial.getDataString());
	}

	// ---------------------------------------------------------------- rules and refusals

	/** Car type and length from CarExtendProp, in the main screen's goods tab drawer. */
	@Test
	public void carTypeAndLengthFilterInGoodsTab() throws Exception {
		MainActivity main = main(OWNER);
		tap(main.findViewById(R.id.activity_main_goods));
		// The tab's list exists only after the fragment is shown, hence the null check before
		// counting its three seeded rows.
		AppHost.until(() -> main.findViewById(R.id.goods_ptrlv_goods) != null && rows(main, R.id.goods_ptrlv_goods).getCount() == 3);
		// Opens the filter drawer whose headers the pickConfig calls use.
		tap(main.findViewById(R.id.goods_tv_sift));
		pickConfig(main, R.id.filter_type_txt, "厢式车");
		pickConfig(main, R.id.filter_length_txt, "9.6米");
		assertEquals("厢式车", text(main, R.id.filter_type_txt));
		tap(main.findViewById(R.id.filter_sure));
		BaseAdapter list = rows(main, R.id.goods_ptrlv_goods);
		// 4002 wants this car, 4003 any car; 4001 a high-rail truck.
		AppHost.until(() -> list.getCount() == 2);
		assertTrue(texts(row(main, R.id.goods_ptrlv_goods, 0)).contains("水泥"));
		// Rows keep the list's order after filtering.
		assertTrue(texts(row(main, R.id.goods_ptrlv_goods, 1)).contains("日用百货"));
	}

	private static void pickConfig(Activity a, int header, String name) throws InterruptedException {
		// Opens the option list under that header, clicks each row whose trimmed text equals the
		// name, then confirms. Trimming drops the space that texts() appends.
		tap(a.findViewById(header));
		ListView l = a.findViewById(R.id.CarConfig_list);
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			View v = l.getAdapter().getView(i, null, l);
			if (texts(v).trim().equals(name)) {
				l.performItemClick(v, i, i);
			}
		}
		tap(a.findViewById(R.id.CarConfig_sure));
	}

	/** Drivers may not carry; a second request for the same pair is refused and the picker stays; no pick, no request. */
	@Test
	public void carryRefusals() throws Exception {
		// Gives the driver sub-account the owner's password value, so it can log in with "123456".
		host.store().user(1003).password = host.store().user(1001).password;
		Activity goods = goodsScreen("13800000003");
		goodsRow(goods, "钢材").findViewById(R.id.goods_item_btn_grab).performClick();
		assertEquals("无权限！", AppHost.toast());
		// The refusal is local; no screen is asked for.
		assertNull(AppHost.follow());

		host.login(OWNER, "123456");
		Intent carry = new Intent(RuntimeEnvironment.getApplication(), CarriageToCarSourceListActivity.class)
				.putExtra("GoodsId", 4001).putExtra("CustomerId", 2001);
		Activity pick = AppHost.launch(CarriageToCarSourceListActivity.class, carry);
		AppHost.until(() -> rows(pick, R.id.lv_common).getCount() == 1);
		tap(pick.findViewById(R.id.carry_accept_btn));
		// Accepting with no row selected is refused locally.
		assertEquals("请选择一个车源", AppHost.toast());
		row(pick, R.id.lv_common, 0).performClick();
		tap(pick.findViewById(R.id.carry_accept_btn));
		AppHost.until(() -> host.store().carriages.size() == 1);
		// A second picker for the same goods and car source, after the first request was stored.
		Activity again = AppHost.launch(CarriageToCarSourceListActivity.class, carry);
		AppHost.until(() -> rows(again, R.id.lv_common).getCount() == 1);
		row(again, R.id.lv_common, 0).performClick();
		tap(again.findViewById(R.id.carry_accept_btn));
		// The server refuses the duplicate, the picker stays open, and the store still holds one
		// carriage.
		AppHost.until(() -> "已申请承运，请等待货主确认".equals(AppHost.toast()));
		assertFalse(again.isFinishing());
		assertEquals(1, host.store().carriages.size());
	}

	private Activity waitingGoods() throws Exception {
		// Callers must invite the car source first; otherwise the one-row wait times out after 10
		// seconds.
		host.login(OWNER, "123456");
		Activity goods = AppHost.launch(WaitingCarryGoodsActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WaitingCarryGoodsActivity.class).putExtra("CarSourceId", 3101));
		AppHost.until(() -> rows(goods, R.id.lv_common).getCount() == 1);
		return goods;
	}

	private static Intent detailIntent(int goodsId) {
		// The goods id goes as the int extra "Id", as the list sends it.
		return new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("Id", goodsId);
	}

	/** Waits for the app to ask for `cls` (a reply posts it), then starts it. */
	private static Activity follow(Class<? extends Activity> cls) {
		Activity[] next = new Activity[1];
		// The one-element array lets the lambda keep what AppHost.follow launched. AppHost.follow
		// returns null until a reply has queued the start.
		AppHost.until(() -> (next[0] = AppHost.follow()) != null);
		// AppHost.follow launches whatever was queued, so an unexpected screen fails here with its
		// name in the message.
		assertTrue(String.valueOf(next[0]), cls.isInstance(next[0]));
		return next[0];
	}
}
