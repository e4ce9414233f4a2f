/*
 * Robolectric tests drive the driver app from a saved login through StartActivity into
 * MainActivity. They check tab switching, the back-to-exit window, home and "me" entries, refusals
 * by user type, certification redirects, push handling, update dialogs, position reporting and
 * cached enumerations. Each test gets a fresh AppHost, and the static DataConstant fields are
 * cleared so waits on them see only this start's answers. Backend data comes from host.store(),
 * which tests edit before startMain to shape what the app receives. Started screens are read from
 * the shadow application's queue, so helpers drain that queue before any click whose result is
 * checked.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.RemindUpdateDialog;
import com.drabevo.driver.tool.SoundPalyTool;
import com.drabevo.driver.user.self.MessageSettingActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.utils.Utils;
import com.drabevo.driver.view.UpdateDialog;
import com.drabevo.driver.viewpager.JazzyViewPager;
import com.drabevo.driver.welcome.StartActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import freight.backend.Store;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, its tabs, push, the update check, position reporting and the cached enumerations. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Started in setUp and stopped in tearDown, so every test begins with its own host and store.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
		// DataConstant fields are static and outlive activities, so earlier tests could leave them
		// filled; resetting them makes each later until() on these fields wait for this test's own
		// start-up answers, and Certification 0 makes the wait for 3 meaningful.
		DataConstant.Certification = 0;
		DataConstant.Propresult = null;
		DataConstant.OrderMap = null;
		DataConstant.carTypeResult = null;
		DataConstant.reBean = null;
		DataConstant.ServiceTel = null;
		// The first-run guide overlay has been seen.
		app().getSharedPreferences("BASE", Context.MODE_PRIVATE).edit().putBoolean("action_guide", true).commit();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** The app's start with a saved login: launcher, then the main screen once its start-up calls are answered. */
	private MainActivity startMain(String mobile) throws Exception {
		// Every test logs in with this password, which is why the driver test copies user 1001's
		// stored password onto user 1003 first.
		host.login(mobile, "123456");
		AppHost.launch(StartActivity.class);
		// Moves time on so StartActivity gets far enough to start the next screen, which follow()
		// then takes as the current activity.
		AppHost.advance(600);
		Activity main = AppHost.follow();
		assertTrue(main instanceof MainActivity);
		// ServiceTel was nulled in setUp, so a non-null value shows this start's start-up calls
		// have been answered before any test touches the screen.
		AppHost.until(() -> DataConstant.ServiceTel != null);
		return (MainActivity) main;
	}

	private static void clearStarted() {
		// getNextStartedActivity removes each entry it returns, so the empty loop body drains the
		// whole queue.
		while (shadowOf(app()).getNextStartedActivity() != null) {
		}
	}

	/** Clicks the view and returns the screen the app asked for, checking its class. */
	private static Intent opens(View v, Class<?> cls) throws InterruptedException {
		// Draining first keeps an intent left over from start-up navigation from being mistaken
		// for the one this click starts.
		clearStarted();
		click(v);
		// Runs posted work so that a start triggered by the click has been queued before it is
		// read.
		AppHost.idle();
		return started(cls);
	}

	private static void click(View v) throws InterruptedException {
		v.performClick();
	}

	private static Intent started(Class<?> cls) {
		// Takes the next started intent off the queue; a null fails with the wanted screen's
		// simple name, and a match is checked on the full class name.
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String shown(FragmentActivity a) {
		// Compares by simple class name of whatever fragment sits in the activity_main container,
		// so the tests need not import each fragment class.
		return a.getSupportFragmentManager().findFragmentById(R.id.activity_main).getClass().getSimpleName();
	}

	private static TextView badgeOn(View target) {
		// The badge is taken to be the second child of the target view's parent.
		return (TextView) ((ViewGroup) target.getParent()).getChildAt(1);
	}

	private static void back(Activity a) {
		// Calls onKeyDown directly rather than dispatching the key, so only the activity's own
		// back handling runs.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static boolean soundPlayed(int res) throws Exception {
		// soundPool is a static field, so get(null) reads it; its shadow records every resource
		// played, and played resources stay recorded for the rest of the test.
		Field f = SoundPalyTool.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(null)).wasResourcePlayed(res);
	}

	private static long vibrated() {
		// Total vibration time requested so far, in milliseconds; tests expect 500 after one push.
		return shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	private static void placeAt(double lat, double lon) {
		// Permissions, the location switch and the GPS provider are all enabled before the fix is
		// simulated, so the fix is delivered instead of dropped.
		shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lon);
		// Stamped with the current time so the fix reads as fresh.
		l.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(l);
	}

	// ---------------------------------------------------------------- tabs, home and me

	@Test
	public void tabsSwitchAndSecondBackWithinTwoSecondsExits() throws Exception {
		MainActivity main = startMain("13800000001");
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		assertEquals("HomePageFragment", shown(main));
		main.findViewById(R.id.activity_main_goods).performClick();
		AppHost.idle();
		assertEquals("GoodsFragment", shown(main));
		// Only the goods tab leaves the right drawer unlocked; the issue tab locks it closed.
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.RIGHT));
		main.findViewById(R.id.activity_main_issue).performClick();
		AppHost.idle();
		assertEquals("VehicleResourcesFragment", shown(main));
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
		main.findViewById(R.id.activity_main_myself).performClick();
		AppHost.idle();
		assertEquals("UserSelfFragment", shown(main));
		main.findViewById(R.id.activity_main_home).performClick();
		AppHost.idle();
		assertEquals("HomePageFragment", shown(main));

		// The first back only shows the exit-prompt toast; 2100 ms later is outside the two-second
		// window, so the next back again counts as a first press and the activity stays open.
		back(main);
		assertEquals("再按一次退出程序", AppHost.toast());
		AppHost.advance(2100);
		back(main);
		assertFalse(main.isFinishing());
		// A second press 1000 ms after the previous one falls inside the window and finishes the
		// activity.
		AppHost.advance(1000);
		back(main);
		assertTrue(main.isFinishing());
		AppHost.advance(2100);
	}

	@Test
	public void homeBannerTurnsAndShortcutsOpenTheirScreens() throws Exception {
		MainActivity main = startMain("13800000001");
		// Waits for certification 3 so the shortcuts below act as a certified user's.
		AppHost.until(() -> DataConstant.Certification == 3);
		JazzyViewPager banner = main.findViewById(R.id.driver_home_viewpager);
		// Two banner pages with two indicator dots; waiting for item 1 shows the banner turns
		// without any touch.
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.driver_home_slideshow)).getChildCount());
		AppHost.until(() -> banner.getCurrentItem() == 1);
		// Clicking the first banner page opens the web view with extra "web" set to 1.
		assertEquals(1, opens(banner.getChildAt(0), com.drabevo.driver.tool.activity.LoadWebViewActivity.class)
				.getIntExtra("web", 0));

		opens(main.findViewById(R.id.home_iv_findgoods), com.drabevo.driver.user.goods.resources.GoodsActivity.class);
		opens(main.findViewById(R.id.home_iv_carry), com.drabevo.driver.user.carry.WaitingCarryCarActivity.class);
		opens(main.findViewById(R.id.home_iv_wallet), com.drabevo.driver.now.wallet.NowWalletActivity.class);
		opens(main.findViewById(R.id.home_iv_depart),
				com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity.class);
		opens(main.findViewById(R.id.home_iv_waybill), com.drabevo.driver.waybill.MyWayBillActivity.class);
	}

	@Test
	public void meTabShowsAccountCountsAndBadgeAndOpensEachEntry() throws Exception {
		Store s = host.store();
		// Inviting car source 3101 for goods 4001, confirming the carriage and then the order
		// leaves one order for user 1001, which is the "1" expected on the departing badge.
		s.confirmOrder(s.confirmCarriage(s.inviteCarSource(4001, 3101).id).id);
		MainActivity main = startMain("13800000001");
		main.findViewById(R.id.activity_main_myself).performClick();
		AppHost.idle();
		TextView name = main.findViewById(R.id.self_tv_name);
		TextView departing = badgeOn(main.findViewById(R.id.self_rbtn_departing));
		TextView unread = badgeOn(main.findViewById(R.id.self_iv_message));
		// The name, departing count and unread badge fill from separate calls, so the wait covers
		// all three together.
		AppHost.until(() -> "张三".equals(name.getText().toString()) && "1".equals(departing.getText().toString())
				&& unread.getVisibility() == View.VISIBLE);
		assertEquals("13800000001", ((TextView) main.findViewById(R.id.self_tv_phone)).getText().toString());
		// getCreatedFromResId shows which drawable the certification icon was built from.
		assertEquals(R.drawable.authentication_ic,
				shadowOf(main.findViewById(R.id.self_iv_authentication).getBackground()).getCreatedFromResId());
		assertEquals(View.GONE, badgeOn(main.findViewById(R.id.self_rbtn_waiting)).getVisibility());
		assertEquals(View.GONE, badgeOn(main.findViewById(R.id.self_rbtn_unloading)).getVisibility());
		assertEquals(View.GONE, badgeOn(main.findViewById(R.id.self_rbtn_claims)).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.self_tv_user_type).getVisibility());

		opens(main.findViewById(R.id.self_iv_setting), com.drabevo.driver.user.self.SettingActivity.class);
		opens(main.findViewById(R.id.self_iv_message), com.drabevo.driver.user.self.MessageActivity.class);
		opens(main.findViewById(R.id.self_ll_head), com.drabevo.driver.user.self.InformationActivity.class);
		opens(main.findViewById(R.id.self_rbtn_waiting), com.drabevo.driver.user.carry.WaitingCarryCarActivity.class);
		// Departing, unloading and claims open the same screen with ids 2, 3 and 4, which is i + 2
		// for each index.
		int[] buttons = {R.id.self_rbtn_departing, R.id.self_rbtn_unloading, R.id.self_rbtn_claims};
		for (int i = 0; i < 3; i++) {
			assertEquals(i + 2, opens(main.findViewById(buttons[i]), com.drabevo.driver.waybill.WayBillActivity.class)
					.getIntExtra("id", 0));
		}
		clearStarted();
		// The call button opens the dialer with the service number as its tel: data.
		click(main.findViewById(R.id.self_rbtn_call));
		Intent dial = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:400-800-1234", dial.getDataString());

		ListView options = main.findViewById(R.id.self_slv_option);
		// One entry per option row in order; null at position 5 means that row starts no screen.
		Class<?>[] screens = {com.drabevo.driver.waybill.MyWayBillActivity.class,
				com.drabevo.driver.umeng.UMengShareActivity.class,
				com.drabevo.driver.user.authentication.PersonAuthenticationActivity.class,
				com.drabevo.driver.now.wallet.NowWalletActivity.class,
				com.drabevo.driver.now.insurance.InsuranceStoreActivity.class, null,
				com.drabevo.driver.user.vehicle.resources.MyVehicleResourcesActivity.class,
				com.drabevo.driver.user.vehicle.MyVehicleListActivity.class,
				com.drabevo.driver.user.driver.MyDriverActivity.class};
		// Checking the count first ensures every row is visited and none is extra.
		assertEquals(screens.length, options.getAdapter().getCount());
		for (int pos = 0; pos < screens.length; pos++) {
			clearStarted();
			// Each row view is built fresh from the adapter, and its position doubles as its id.
			options.performItemClick(options.getAdapter().getView(pos, null, options), pos, pos);
			if (screens[pos] == null) {
				assertNull(shadowOf(app()).getNextStartedActivity());
			} else {
				Intent i = started(screens[pos]);
				// Only the share screen, at position 1, is checked for a "where" extra, expected
				// as 1.
				if (pos == 1) {
					assertEquals(1, i.getIntExtra("where", 0));
				}
			}
		}
	}

	@Test
	public void driverIsRefusedOnHomeShortcutsAndMeEntries() throws Exception {
		Store s = host.store();
		// Gives user 1003 the same stored password as 1001 so the shared login in startMain
		// succeeds for it.
		s.user(1003).password = s.user(1001).password;
		MainActivity main = startMain("13800000003");
		// Each refused shortcut shows the no-permission toast and starts nothing; finding goods
		// stays open to this user.
		int[] refused = {R.id.home_iv_carry, R.id.home_iv_wallet, R.id.home_iv_depart};
		for (int id : refused) {
			clearStarted();
			click(main.findViewById(id));
			assertEquals("无权限！", AppHost.toast());
			assertNull(shadowOf(app()).getNextStartedActivity());
		}
		// The driver's certification is the owner's.
		AppHost.until(() -> DataConstant.Certification == 3);
		opens(main.findViewById(R.id.home_iv_findgoods), com.drabevo.driver.user.goods.resources.GoodsActivity.class);
		main.findViewById(R.id.activity_main_myself).performClick();
		AppHost.idle();
		assertEquals(R.drawable.authentication_driver_ic,
				shadowOf(main.findViewById(R.id.self_iv_authentication).getBackground()).getCreatedFromResId());
		TextView hint = main.findViewById(R.id.self_tv_user_type);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("更改用户类型？请拨400-800-1234", hint.getText().toString());
		ListView options = main.findViewById(R.id.self_slv_option);
		// Rows 1, 2, 3, 6, 7 and 8 are refused to this user; rows 0, 4 and 5 are not checked here.
		for (int pos : new int[] {1, 2, 3, 6, 7, 8}) {
			clearStarted();
			options.performItemClick(options.getAdapter().getView(pos, null, options), pos, pos);
			assertEquals("无权限！", AppHost.toast());
			assertNull(shadowOf(app()).getNextStartedActivity());
		}
	}

	// ---------------------------------------------------------------- certification

	@Test
	public void uncertifiedOwnerAndFleetAreSentToCertificationAtStartAndOnCode7000() throws Exception {
		Store s = host.store();
		// Audit 0 leaves user 1002 uncertified, so the start sends this account to enterprise
		// certification.
		s.user(1002).audit = 0;
		startMain("13800000002");
		// peek leaves the intent in the queue so started() can take and check it.
		AppHost.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		started(com.drabevo.driver.user.authentication.EnterprisePersonAuthenticationActivity.class);

		// An owner whose certification is gone, with a published car source from before.
		s.cars.get(3001).ownerId = 1004;
		s.carSources.get(3101).ownerId = 1004;
		MainActivity main = startMain("13800000004");
		AppHost.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		started(com.drabevo.driver.user.authentication.PersonAuthenticationActivity.class);
		clearStarted();
		// The waybill shortcut is refused with a toast while certification is missing.
		click(main.findViewById(R.id.home_iv_waybill));
		assertEquals("您还没有通过认证！", AppHost.toast());
		assertNull(shadowOf(app()).getNextStartedActivity());

		// Offering that car source for goods (the caller sends GoodsId and the shipper's CustomerId).
		Intent carry = new Intent(app(), com.drabevo.driver.user.carry.CarriageToCarSourceListActivity.class);
		// The list screen reads the goods id and the shipper's customer id from these extras.
		carry.putExtra("GoodsId", 4001);
		carry.putExtra("CustomerId", 2001);
		Activity list = AppHost.launch(com.drabevo.driver.user.carry.CarriageToCarSourceListActivity.class, carry);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lv_common)).getRefreshableView();
		// The pull-to-refresh list adds a header and a footer row; the car source follows the header.
		AppHost.until(() -> rows.getAdapter().getCount() > 2);
		// Row 1 is the first real row, just after the header.
		click(rows.getAdapter().getView(1, null, rows));
		click(list.findViewById(R.id.carry_accept_btn));
		AppHost.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		started(com.drabevo.driver.user.authentication.PersonAuthenticationActivity.class);
		// Accepting closes the list, redirects to certification, shows the toast, and creates no
		// carriage in the store.
		assertTrue(list.isFinishing());
		assertEquals("请先完成实名认证", AppHost.toast());
		assertTrue(s.carriages.isEmpty());
	}

	// ---------------------------------------------------------------- push

	@Test
	public void pushAliasIsTheUserIdAndIsRegisteredWithTheBackend() throws Exception {
		startMain("13800000001");
		// Waits until the backend records the registration; the alias is then the user id as text.
		AppHost.until(() -> host.store().user(1001).pushRegistered);
		assertEquals("1001", JPushInterface.getAlias(app()));
	}

	@Test
	public void pushPlaysItsTypesSoundAndOpensItsScreen() throws Exception {
		startMain("13800000001");
		// deliverMessage returns true when the message is delivered; category 3 plays the
		// new-order sound, not the new-goods one, and vibrates for 500 ms.
		assertTrue(JPushInterface.deliverMessage(app(), "新运单", "", "{\"Category\":3,\"Id\":9,\"OrderStatus\":5}"));
		AppHost.idle();
		assertTrue(soundPlayed(R.raw.receive_new_order));
		assertFalse(soundPlayed(R.raw.receive_new_goods));
		assertEquals(500, vibrated());
		// A category 5 message with audit 2 plays the audit-failed sound.
		JPushInterface.deliverMessage(app(), "车辆审核", "", "{\"Category\":5,\"Id\":3002,\"Audit\":2}");
		AppHost.idle();
		assertTrue(soundPlayed(R.raw.car_info_audit_fail));

		// Four parallel arrays: push extras, the screen each opens, the extra key carrying its id,
		// and the id expected; a null key, as for category 4, skips the id check.
		String[] extras = {"{\"Category\":1,\"Id\":4001}", "{\"Category\":3,\"Id\":9}", "{\"Category\":4,\"Audit\":3}",
				"{\"Category\":5,\"Id\":3002}"};
		Class<?>[] screens = {com.drabevo.driver.user.goods.resources.GoodsDetailsActivity.class,
				com.drabevo.driver.waybill.MyWayBill_detailActivity.class,
				com.drabevo.driver.user.authentication.PersonAuthenticationActivity.class,
				com.drabevo.driver.user.vehicle.VehicleDetailActivity.class};
		String[] keys = {"Id", "OrderId", null, "id"};
		int[] ids = {4001, 9, 0, 3002};
		for (int i = 0; i < extras.length; i++) {
			clearStarted();
			// The returned notification number is what openNotification needs to open that
			// notification.
			int n = JPushInterface.deliverNotification(app(), 1, "通知", "内容", extras[i]);
			assertTrue(JPushInterface.openNotification(app(), n));
			AppHost.idle();
			Intent opened = started(screens[i]);
			if (keys[i] != null) {
				assertEquals(ids[i], opened.getIntExtra(keys[i], -1));
			}
		}
	}

	@Test
	public void pushHonoursTheMessageSettingsSavedAndChanged() throws Exception {
		// Sound was turned off in an earlier run of the app.
		app().getSharedPreferences("message_setting", Context.MODE_PRIVATE).edit().putBoolean("ifSound", false).commit();
		startMain("13800000001");
		JPushInterface.deliverMessage(app(), "新货源", "", "{\"Category\":1,\"Id\":4001}");
		AppHost.idle();
		// With sound saved as off, no sound plays but the 500 ms vibration still happens.
		assertFalse(soundPlayed(R.raw.receive_new_goods));
		assertEquals(500, vibrated());

		// Turning receiving off (first row of the message settings) stops push.
		Activity settings = AppHost.launch(MessageSettingActivity.class);
		ListView rows = settings.findViewById(R.id.message_lv_settings);
		// Row 0's view is built from the adapter and its switch toggled; that writes ifMessage
		// false and stops push, so the next delivery returns false.
		View row = rows.getAdapter().getView(0, null, rows);
		((android.widget.CompoundButton) row.findViewById(R.id.driver_message_item_set)).toggle();
		assertFalse(app().getSharedPreferences("message_setting", Context.MODE_PRIVATE).getBoolean("ifMessage", true));
		assertTrue(JPushInterface.isPushStopped(app()));
		assertFalse(JPushInterface.deliverMessage(app(), "新货源", "", "{\"Category\":1,\"Id\":4001}"));
	}

	// ---------------------------------------------------------------- update

	@Test
	public void updateCheckMandatoryBlocksOptionalCanWait() throws Exception {
		// Version 2 is mandatory and its notes are HTML, so the dialog text is trimmed before the
		// check.
		host.store().setLatestVersion(2, "<p>修复问题</p>", true);
		MainActivity main = startMain("13800000001");
		AppHost.until(() -> ShadowDialog.getLatestDialog() instanceof RemindUpdateDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		// A mandatory update cannot be cancelled and hides the "no" button.
		assertFalse(shadowOf(d).isCancelable());
		assertEquals("版本更新，否则无法继续使用", ((TextView) d.findViewById(R.id.update_dialog_title)).getText().toString());
		assertEquals("修复问题", ((TextView) d.findViewById(R.id.update_dialog_content)).getText().toString().trim());
		assertEquals(View.GONE, d.findViewById(R.id.update_dialog_btn_no).getVisibility());
		clearStarted();
		// Confirming opens the download link in a viewer and finishes the main screen.
		d.findViewById(R.id.update_dialog_btn_yes).performClick();
		Intent browse = shadowOf(app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://downloads.example/app/driver.apk", browse.getDataString());
		assertTrue(main.isFinishing());

		// Version 3 is optional and has no notes.
		host.store().setLatestVersion(3, null, false);
		MainActivity again = AppHost.launch(MainActivity.class);
		// getLatestDialog would still return d, so the wait is for a newer update dialog.
		AppHost.until(() -> ShadowDialog.getLatestDialog() != d && ShadowDialog.getLatestDialog() instanceof RemindUpdateDialog);
		Dialog optional = ShadowDialog.getLatestDialog();
		assertEquals("版本更新", ((TextView) optional.findViewById(R.id.update_dialog_title)).getText().toString());
		TextView later = optional.findViewById(R.id.update_dialog_btn_no);
		assertEquals("以后再说", later.getText().toString());
		// "Later" closes the optional dialog without finishing the screen.
		later.performClick();
		assertFalse(optional.isShowing());
		assertFalse(again.isFinishing());
	}

	@Test
	public void apkDownloadDialogSavesTheUpdateAndOffersItsInstall() throws Exception {
		MainActivity main = startMain("13800000001");
		// The download dialog is built and shown directly on the main screen.
		UpdateDialog dialog = new UpdateDialog(main);
		dialog.show();
		assertTrue(dialog.isShowing());
		// The backend replacement serves the update package; the dialog saves it and starts its install.
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The package is saved in DataConstant.SaveDir as WCG_Driver.apk and must match the served
		// file byte for byte, with the progress bar at 100.
		File apk = new File(DataConstant.SaveDir, "WCG_Driver.apk");
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/freight/backend/driver.apk")), Files.readAllBytes(apk.toPath()));
		assertEquals(100, ((ProgressBar) dialog.findViewById(R.id.check_update_pb)).getProgress());
	}

	// ---------------------------------------------------------------- position and enumerations

	@Test
	public void positionIsReverseGeocodedReportedAndKept() throws Exception {
		placeAt(39.9087, 116.3975);
		startMain("13800000001");
		// The saved longitude appears only after the fix is handled, so waiting on it covers the
		// whole report.
		AppHost.until(() -> PreferencesUtils.getString(app(), "lon") != null);
		assertEquals("116.3975", PreferencesUtils.getString(app(), "lon"));
		assertEquals("39.9087", PreferencesUtils.getString(app(), "lat"));
		// The saved address, and the place sent to the backend, are the coordinates at six
		// decimals joined by a comma: 39.9087 becomes 39.908700.
		assertEquals("39.908700,116.397500", PreferencesUtils.getString(app(), "address"));
		List<Store.Point> track = host.store().positions.get(1001);
		// Exactly one report for user 1001 after start.
		assertEquals(1, track.size());
		assertEquals("39.908700,116.397500", track.get(0).place);
		assertEquals(116.3975, track.get(0).longitude, 1e-9);
	}

	@Test
	public void positionIsSentAgainEveryFiveMinutesOnlyWhenMoved() throws Exception {
		placeAt(39.9087, 116.3975);
		startMain("13800000001");
		AppHost.until(() -> PreferencesUtils.getString(app(), "lon") != null);
		// Five minutes without moving adds no report; after moving and another five minutes the
		// count reaches 2.
		AppHost.advance(5 * 60 * 1000);
		AppHost.idle();
		assertEquals(1, host.store().positions.get(1001).size());
		placeAt(31.2304, 121.4737);
		AppHost.advance(5 * 60 * 1000);
		AppHost.until(() -> "31.2304".equals(PreferencesUtils.getString(app(), "lat")));
		assertEquals(2, host.store().positions.get(1001).size());
	}

	@Test
	public void enumerationsAreCachedAtStartAndReadBackByTheirScreens() throws Exception {
		MainActivity main = startMain("13800000001");
		// Cache names as read back with Utils.readObject.
		String[] caches = {"cash_CarSourceType", "cash_TimeInterval", "cash_OrderStatusList", "cash_CarExtendProp"};
		// All four static fields are filled by separate start-up calls, so the wait covers them
		// together.
		AppHost.until(() -> DataConstant.OrderMap != null && DataConstant.Propresult != null
				&& DataConstant.reBean != null && DataConstant.carTypeResult != null);
		for (String c : caches) {
			assertNotNull(c, Utils.readObject(app(), c));
		}
		// OrderMap is keyed by the status as a string.
		assertEquals("待发车", DataConstant.OrderMap.get("10"));
		assertEquals("车型", DataConstant.Propresult.getSource().get(1).getCategoryName());

		// The car source form offers the two car source types.
		Activity add = AppHost.launch(com.drabevo.driver.user.vehicle.resources.AddVehicleResourcesActivity.class);
		// Opening the type picker shows a popup whose two buttons carry the cached car source
		// types.
		click(add.findViewById(R.id.release_options_Type_Layout));
		View popup = shadowOf(app()).getLatestPopupWindow().getContentView();
		assertEquals("回程车", ((TextView) popup.findViewById(R.id.resources_type_btn_back)).getText().toString());
		assertEquals("去程车", ((TextView) popup.findViewById(R.id.resources_type_btn_go)).getText().toString());
		// The vehicle list caches the car audit states.
		AppHost.launch(com.drabevo.driver.user.vehicle.MyVehicleListActivity.class);
		// The vehicle list writes the car audit cache when it loads.
		AppHost.until(() -> Utils.readObject(app(), "cash_CarAudit") != null);

		// Offline, the next start reads them back from the cache.
		DataConstant.OrderMap = null;
		DataConstant.carTypeResult = null;
		DataConstant.reBean = null;
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		main.finish();
		AppHost.launch(MainActivity.class);
		assertEquals("待发车", DataConstant.OrderMap.get("10"));
		assertEquals("回程车", DataConstant.carTypeResult.getSource().get(1).getText());
		// The cached reBean holds five entries.
		assertEquals(5, DataConstant.reBean.getSource().size());
	}
}
