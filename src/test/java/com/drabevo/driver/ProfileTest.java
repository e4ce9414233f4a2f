/*
 * Robolectric tests that drive the profile, account-safety, message, settings, certification and
 * share screens of the driver app against the Store backend that AppHost serves. Each test gets a
 * fresh host, logs a seeded user in, and relaunches the main screen so the DataConstant values it
 * loads are current. The tests never rely on the framework to move between screens. They read the
 * intent the app asked to start, launch that activity themselves with it, and hand results back
 * through receiveResult. Most tests call clearStarted just before the action they check, so
 * intents queued earlier cannot satisfy started() or forResult().
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.lib.BaseApplication;
import com.drabevo.driver.main.R;
import com.drabevo.driver.show.bigpic.ShowImageActivity;
import com.drabevo.driver.tool.PhotoUtil;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.tool.activity.SelectPicActivity;
import com.drabevo.driver.umeng.UMengShareActivity;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.user.UpdatePasswordActivity;
import com.drabevo.driver.user.authentication.*;
import com.drabevo.driver.user.goods.resources.GoodsActivity;
import com.drabevo.driver.user.help.FeedBackActivity;
import com.drabevo.driver.user.help.HelpAndFeedBackActivity;
import com.drabevo.driver.user.self.*;
import com.drabevo.driver.user.vehicle.resources.OptionsIssueSuccessActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.zxing.code.MipcaActivityCapture;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import cn.jpush.android.api.JPushInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import freight.backend.Store;

/** Profile, account safety, messages, settings; certification; sharing. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * One host per test, created in setUp and stopped in tearDown; tests reach the backend records
	 * through host.store().
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
	}

	@After
	public void tearDown() {
		// JUnit runs this even after a failed assertion, so a host started in setUp is always
		// stopped.
		host.stop();
	}

	// ---- helpers

	private static Application app() {
		// The Robolectric application; its shadow holds the queues of started activities that
		// started() and forResult() read.
		return RuntimeEnvironment.getApplication();
	}

	/** A saved login of a seeded user, and what the main screen's start-up calls leave. */
	private Store.User loggedIn(String mobile) throws Exception {
		// Every seeded login here uses the same password, which is why the driver test copies
		// another user's password before calling this.
		host.login(mobile, "123456");
		return mainRefreshed(mobile);
	}

	/** The main screen opened again: its AboutMe and Certification replies, as the backend answers now. */
	private Store.User mainRefreshed(String mobile) {
		// The Store's own record is returned, so tests can later assert on fields the app changed,
		// such as audit or mobile.
		Store.User u = host.store().userByMobile(mobile);
		// Both values are reset to sentinels so the wait below can only end once the freshly
		// launched main screen has written them again; stale values from an earlier launch would
		// end it at once.
		DataConstant.ServiceTel = null;
		DataConstant.Certification = -1;
		AppHost.launch(com.drabevo.driver.main.MainActivity.class);
		// Both replies must have arrived: a non-null hotline and a certification state other than
		// -1.
		AppHost.until(() -> DataConstant.ServiceTel != null && DataConstant.Certification != -1);
		// Drops whatever the main screen asked to start, so the caller's next started() sees only
		// its own request.
		clearStarted();
		return u;
	}


	/**
	 * Idling after the click lets posted work and handlers run before the test reads views, toasts
	 * or intents.
	 */
	private static void click(View v) {
		v.performClick();
		AppHost.idle();
	}

	private static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/**
	 * The list is clicked first, then the item; the position is also passed as the row id.
	 */
	private static void itemClick(ListView lv, int pos) {
		click(lv);
		lv.performItemClick(null, pos, pos);
		AppHost.idle();
	}

	/**
	 * Only sets the text; nothing is submitted until a button is clicked.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void toastIs(String text) {
		// Waits until the latest toast matches, for toasts that follow a backend reply; where the
		// toast appears during the click itself, tests compare AppHost.toast() directly.
		AppHost.until(() -> text.equals(AppHost.toast()));
	}

	private static void clearStarted() {
		// Clears the plain start queue here; the forResult() call below drains the for-result
		// queue and its return value is ignored.
		shadowOf(app()).clearNextStartedActivities();
		forResult();
	}

	/** Waits for the app to ask for a screen and checks its class (or its action when it names none). */
	private static Intent started(Object clsOrAction) {
		// Waits, then pops one request, so each call consumes exactly one start and successive
		// calls check starts in the order they happened.
		AppHost.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
		Intent i = shadowOf(app()).getNextStartedActivity();
		// A Class is compared by name against the intent's component; a String is compared against
		// the action, which is used when the intent names no component, as for ACTION_DIAL or
		// ACTION_CHOOSER.
		String want = clsOrAction instanceof Class ? ((Class<?>) clsOrAction).getName() : (String) clsOrAction;
		assertEquals(want, i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		return i;
	}

	/** Starts the screen the app asked for with the intent it sent. */
	private static <T extends Activity> T open(Class<T> cls) {
		// Launching with the exact intent the app sent means the new screen sees the same extras
		// it would in real use.
		return AppHost.launch(cls, started((Object) cls));
	}

	/** The last startActivityForResult request. */
	private static Intent forResult() {
		// Drains the whole queue and keeps only the last request; it returns null when nothing was
		// asked for, so callers that dereference the result fail there.
		ShadowActivity.IntentForResult r, last = null;
		while ((r = shadowOf(app()).getNextStartedActivityForResult()) != null) {
			last = r;
		}
		return last == null ? null : last.intent;
	}

	/** Hands what the shown screen finished with to its caller. */
	private static void answer(Activity caller, Intent request, Activity shown) {
		// The shown screen must already be finishing; its result code and data are then delivered
		// to the caller's onActivityResult against the caller's own request intent.
		assertTrue(shown.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		AppHost.idle();
	}

	private static File image(String name) throws Exception {
		// The nanoTime prefix gives distinct names, so two pickPhoto calls in one test produce two
		// separate files.
		File f = new File(app().getCacheDir(), System.nanoTime() + name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// An 8x8 PNG is always written, whatever suffix the caller gives, so pickPhoto's
			// ".jpg" file holds PNG data.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	/** The photo picker's part for a row that opens it: answers with a small image file. */
	private static void pickPhoto(Activity caller, int row) throws Exception {
		// Clearing first makes forResult() below return the request raised by this row and not an
		// older one.
		clearStarted();
		click(caller, row);
		Intent req = forResult();
		assertEquals(SelectPicActivity.class.getName(), req.getComponent().getClassName());
		// The picker screen is skipped: the caller gets RESULT_OK with the same photo_path extra
		// the real picker returns in the avatar test.
		shadowOf(caller).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("photo_path", image(".jpg").getPath()));
		AppHost.idle();
	}

	private static ListView messages(MessageActivity a) {
		// The message rows live in the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshSwipeListView) a.findViewById(R.id.driver_pull_refresh_list)).getRefreshableView();
	}

	private static Adapter rows(ListView lv) {
		Adapter a = lv.getAdapter();
		// Unwrapping a header adapter makes positions count only data rows, so getView(0) is the
		// first message.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static void dialsHotline() {
		Intent dial = started(Intent.ACTION_DIAL);
		// ServiceTel is non-null here because mainRefreshed waited for it.
		assertEquals("tel:" + DataConstant.ServiceTel, dial.getData().toString());
	}

	/** Taps share and returns the text handed to the system chooser. */
	private static String shared(Activity a) {
		clearStarted();
		click(a, R.id.umeng_share_btn_share);
		// The chooser carries the real send intent in EXTRA_INTENT; its text extra is what the
		// share hands on.
		Intent send = started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static int background(Activity a, int id) {
		// Compares the resource the background was inflated from, so the test checks which
		// drawable is used without comparing pixels.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	// ---- K: profile, safety, messages, settings

	@Test
	public void profileShowsTheCustomerAndOpensCertification() throws Exception {
		loggedIn("13800000001");
		InformationActivity info = AppHost.launch(InformationActivity.class);
		// The profile fills in after its reply arrives; once the name shows, the other fields from
		// the same reply are read directly.
		AppHost.until(() -> "张三".equals(text(info, R.id.information_tv_name)));
		assertEquals("男", text(info, R.id.information_tv_sex));
		assertEquals("13800000001", text(info, R.id.information_tv_phone));
		assertEquals("13800000001", text(info, R.id.information_tv_promotion));
		// The role badge's drawable shows which role this account has.
		assertEquals(R.drawable.btn_blue_role_car_owner, background(info, R.id.information_iv_role));
		clearStarted();
		click(info, R.id.information_rl_idcard);
		started(PersonAuthenticationActivity.class);
	}

	@Test
	public void pickedAvatarIsUploadedAndShown() throws Exception {
		Store.User u = loggedIn("13800000001");
		InformationActivity info = AppHost.launch(InformationActivity.class);
		// Cleared so forResult() returns the request raised by the avatar row.
		clearStarted();
		click(info, R.id.information_rl_head);
		Intent pickRequest = forResult();
		SelectPicActivity picker = AppHost.launch(SelectPicActivity.class, pickRequest);
		assertTrue(AppHost.texts(picker).contains("拍照"));
		// The camera branch is only checked for the action it requests; that request is never
		// answered.
		click(picker, R.id.take_photo_layout);
		assertEquals("android.media.action.IMAGE_CAPTURE", forResult().getAction());
		click(picker, R.id.btn_pick_photo);
		Intent gallery = forResult();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery pick is answered with a file URI, and the picker turns it into the path it
		// returns.
		shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("a.png"))));
		// The picked PNG's copy is named .jpg, as the upload sends it as JPEG.
		String path = shadowOf(picker).getResultIntent().getStringExtra("photo_path");
		assertTrue(new File(path).exists() && path.endsWith(".jpg"));
		// The picker's result goes back to the profile screen, which uploads it; the wait below
		// ends when the Store records the avatar.
		answer(info, pickRequest, picker);
		AppHost.until(() -> u.avatar != null);
		assertTrue(u.avatar.endsWith(".jpg"));
	}

	@Test
	public void genderChangeIsSavedAndProfileReloads() throws Exception {
		Store.User u = loggedIn("13800000001");
		// Offline and with no cached gender list, a tap changes and sends nothing.
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored once the offline check is done.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		EditSexActivity offline = AppHost.launch(EditSexActivity.class,
				new Intent(app(), EditSexActivity.class).putExtra("sex", "男"));
		// The dialog count is taken before the tap so the check below shows that no new dialog
		// opened.
		int shown = ShadowDialog.getShownDialogs().size();
		click(offline, R.id.user_sex_rl_woman);
		// The man mark stays visible, so the selection did not change.
		assertEquals(View.VISIBLE, offline.findViewById(R.id.user_sex_iv_isman).getVisibility());
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		shadowOf(cm).setActiveNetworkInfo(online);
		InformationActivity info = AppHost.launch(InformationActivity.class);
		AppHost.until(() -> "男".equals(text(info, R.id.information_tv_sex)));
		clearStarted();
		click(info, R.id.information_rl_sex);
		Intent request = forResult();
		// The profile passes the gender it shows as the "sex" extra, and the edit screen marks
		// that choice.
		assertEquals("男", request.getStringExtra("sex"));
		EditSexActivity sex = AppHost.launch(EditSexActivity.class, request);
		assertEquals(View.VISIBLE, sex.findViewById(R.id.user_sex_iv_isman).getVisibility());
		// The layout's own label already reads 女: wait for the gender list the screen fetches.
		AppHost.until(() -> com.drabevo.driver.utils.Utils.readObject(sex, "cash_Gender") != null);
		click(sex, R.id.user_sex_rl_woman);
		toastIs("修改成功");
		// The Store holds 2 for this choice once the success toast shows.
		assertEquals(2, u.gender);
		answer(info, request, sex);
		// After the result reaches it, the profile reloads and shows the new gender.
		AppHost.until(() -> "女".equals(text(info, R.id.information_tv_sex)));
	}

	@Test
	public void promotionQrCodeHoldsTheMobileAndIsSaved() throws Exception {
		loggedIn("13800000001");
		InformationActivity info = AppHost.launch(InformationActivity.class);
		// The QR image is drawn only after the profile has loaded, so the wait comes before the
		// tap.
		AppHost.until(() -> ((ImageView) info.findViewById(R.id.information_iv_barcode)).getDrawable() != null);
		clearStarted();
		click(info, R.id.information_rl_promotion);
		Intent show = started(ShowImageActivity.class);
		assertEquals(1, show.getIntExtra("QRScan", -1));
		// The image the viewer would show is decoded by the scanner screen; its result must be the
		// account's mobile.
		MipcaActivityCapture scan = AppHost.launch(MipcaActivityCapture.class, new Intent(app(), MipcaActivityCapture.class)
				.putExtra(MipcaActivityCapture.EXTRA_IMAGE, show.getStringExtra("path")));
		assertEquals("13800000001", shadowOf(scan).getResultIntent().getStringExtra("result"));

		ShowImageActivity big = AppHost.launch(ShowImageActivity.class, show);
		// A long press opens a popup menu; its camera row is hidden and its second row saves the
		// image.
		big.findViewById(R.id.show_image_img).performLongClick();
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.take_photo_layout).getVisibility());
		menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
		String saved = AppHost.toast();
		assertTrue(saved, saved.startsWith("二维码保存"));
		// The toast is the prefix followed by the saved file's path, so cutting the prefix off
		// gives a file that must not be empty.
		assertTrue(new File(saved.substring("二维码保存".length())).length() > 0);
	}

	@Test
	public void phoneChangeNeedsTheNewNumbersCodeThenForcesRelogin() throws Exception {
		Store.User u = loggedIn("13800000001");
		SafetyActivity safety = AppHost.launch(SafetyActivity.class);
		clearStarted();
		click(safety, R.id.safety_rl_update_phone);
		// Each step screen is opened from the intent the previous one sent, so its extras carry
		// the numbers.
		CheckPhoneActivity check = open(CheckPhoneActivity.class);
		assertEquals("当前手机号：13800000001", text(check, R.id.update_phone_check_current));
		type(check, R.id.update_phone_check_et_phone, "13800000009");
		click(check, R.id.update_phone_check_btn);
		ConfirmPhoneActivity confirm = open(ConfirmPhoneActivity.class);
		assertEquals("13800000009", text(confirm, R.id.update_phone_et_phone));
		click(confirm, R.id.update_phone_tv_captcha);
		// The code the Store keeps for the new number under kind 7; the test waits for it, then
		// types it.
		AppHost.until(() -> host.store().smsCode("13800000009", 7) != null);
		type(confirm, R.id.update_phone_et_captcha, host.store().smsCode("13800000009", 7));
		click(confirm, R.id.update_phone_btn_ok);
		UpdatePhoneSuccessActivity done = open(UpdatePhoneSuccessActivity.class);
		// The Store already holds the new mobile when the success screen appears.
		assertEquals("13800000009", u.mobile);
		click(done, R.id.update_phone_success_btn_ok);
		Intent login = started(LoginByPasswordActivity.class);
		// Exact equality: the login intent carries only these two flags.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(done.isFinishing());
		// The old password now works with the new number and still reaches user 1001.
		assertEquals("1001", host.login("13800000009", "123456").getSource().getUserId());
	}

	@Test
	public void passwordChangeLogsOutToTheLoginScreen() throws Exception {
		loggedIn("13800000001");
		SafetyActivity safety = AppHost.launch(SafetyActivity.class);
		clearStarted();
		click(safety, R.id.safety_rl_update_password);
		UpdatePasswordActivity change = open(UpdatePasswordActivity.class);
		click(change, R.id.update_password_tv_getcode);
		// Kind 3 is the code the Store keeps for a password change, sent to the current mobile.
		AppHost.until(() -> host.store().smsCode("13800000001", 3) != null);
		type(change, R.id.update_password_et_oldpassword, "123456");
		type(change, R.id.update_password_et_password, "newpass88");
		type(change, R.id.update_password_et_password_again, "newpass88");
		type(change, R.id.update_password_et_verificationcode, host.store().smsCode("13800000001", 3));
		click(change, R.id.update_password_btn_ok);
		Intent login = started(LoginByPasswordActivity.class);
		assertEquals("请重新登录", AppHost.toast());
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		// Logout cleared the in-memory login, the saved "login" preference and push delivery.
		assertNull(UserInfo.loginBean);
		assertNull(PreferencesUtils.getString(app(), "login"));
		assertTrue(JPushInterface.isPushStopped(app()));
		// Only the new password is tried, and it logs in as the same user.
		assertEquals("1001", host.login("13800000001", "newpass88").getSource().getUserId());
	}

	@Test
	public void messageDetailIsShownAndMarkedRead() throws Exception {
		loggedIn("13800000001");
		// The added message is addressed to user 1001, the account logged in above.
		Store.Message m = host.store().addMessage(1001, "运单提醒", "您有一个新运单待确认");
		MessageActivity list = AppHost.launch(MessageActivity.class);
		ListView lv = messages(list);
		// The list is ready once it shows two rows.
		AppHost.until(() -> rows(lv).getCount() == 2);
		// The row at index 0 shows the unread marker before the message is opened.
		assertEquals(View.VISIBLE, rows(lv).getView(0, null, lv).findViewById(R.id.item_message_unread).getVisibility());
		clearStarted();
		// Item position 1 is the added message, as the messageId extra checked below shows.
		itemClick(lv, 1);
		Intent request = forResult();
		assertEquals(m.id, request.getIntExtra("messageId", -1));
		MessageDetailActivity detail = AppHost.launch(MessageDetailActivity.class, request);
		AppHost.until(() -> "运单提醒".equals(text(detail, R.id.driver_message_detail_name)));
		assertEquals("您有一个新运单待确认", text(detail, R.id.driver_message_detail_content));
		// The back button finishes the detail screen, and answer() then checks that and returns
		// its result to the list.
		detail.findViewById(R.id.title_iv_back).performClick();
		answer(list, request, detail);
		// The Store marks the message read, and the reloaded list hides the unread marker.
		AppHost.until(() -> m.isRead == 1);
		AppHost.until(() -> rows(lv).getView(0, null, lv).findViewById(R.id.item_message_unread).getVisibility() == View.GONE);
	}

	@Test
	public void oneMessageIsDeletedThenAllAreCleared() throws Exception {
		loggedIn("13800000001");
		Store.Message m = host.store().addMessage(1001, "认证通过", "您的认证已通过");
		MessageActivity list = AppHost.launch(MessageActivity.class);
		ListView lv = messages(list);
		AppHost.until(() -> rows(lv).getCount() == 2);
		// The delete button inside the row is pressed directly, without a swipe.
		rows(lv).getView(0, null, lv).findViewById(R.id.item_right_delete).performClick();
		toastIs("删除成功");
		assertFalse(host.store().messages.containsKey(m.id));
		AppHost.until(() -> rows(lv).getCount() == 1);
		// The edit button opens a confirm dialog; pressing its button clears every message.
		click(list, R.id.title_tv_edit);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		toastIs("已清空");
		// No message addressed to user 1001 is left in the Store.
		assertTrue(host.store().messages.values().stream().noneMatch(x -> x.toId == 1001));
		AppHost.until(() -> list.findViewById(R.id.driver_message_isempty_img).getVisibility() == View.VISIBLE);
	}

	@Test
	public void messageSettingsAreKeptAcrossARestart() throws Exception {
		loggedIn("13800000001");
		MessageSettingActivity settings = AppHost.launch(MessageSettingActivity.class);
		ListView lv = settings.findViewById(R.id.message_lv_settings);
		// Row 0 drives ifMessage and row 1 drives ifSound; both start on and are turned off.
		for (int row : new int[] {0, 1}) {
			ToggleButton t = rows(lv).getView(row, null, lv).findViewById(R.id.driver_message_item_set);
			assertTrue(t.isChecked());
			t.setChecked(false);
		}
		assertFalse(BaseApplication.ifMessage);
		assertFalse(BaseApplication.ifSound);
		// Turning messages off also stops push delivery.
		assertTrue(JPushInterface.isPushStopped(app()));
		// A new process: the flags start as compiled, and the first screen runs initSetting.
		BaseApplication.ifMessage = BaseApplication.ifSound = true;
		((BaseApplication) app()).initSetting();
		assertFalse(BaseApplication.ifMessage);
		assertFalse(BaseApplication.ifSound);
		// The shake flag was not touched, so it stays on after initSetting.
		assertTrue(BaseApplication.ifShake);
		MessageSettingActivity again = AppHost.launch(MessageSettingActivity.class);
		ListView lv2 = again.findViewById(R.id.message_lv_settings);
		ToggleButton sound = rows(lv2).getView(1, null, lv2).findViewById(R.id.driver_message_item_set);
		// A fresh settings screen reads the saved state, so the sound toggle starts off.
		assertFalse(sound.isChecked());
	}

	@Test
	public void clearCacheDeletesTheCachedLists() throws Exception {
		loggedIn("13800000001");
		// Opening the gender screen writes the cached gender list, so there is a file to delete.
		AppHost.launch(EditSexActivity.class);
		AppHost.until(() -> app().getFileStreamPath("cash_Gender").exists());
		SettingActivity setting = AppHost.launch(SettingActivity.class);
		// Row 3 of the settings list clears the cache.
		itemClick(setting.findViewById(R.id.driver_lv_setting), 3);
		assertEquals("清理缓存成功！", AppHost.toast());
		// Afterwards the app's files directory is empty, not just free of the gender list.
		assertEquals(0, app().fileList().length);
	}

	@Test
	public void helpPageLoadsDialsAndOpensFeedback() throws Exception {
		loggedIn("13800000001");
		SettingActivity setting = AppHost.launch(SettingActivity.class);
		clearStarted();
		// Row 4 of the settings list opens help and feedback.
		itemClick(setting.findViewById(R.id.driver_lv_setting), 4);
		HelpAndFeedBackActivity help = open(HelpAndFeedBackActivity.class);
		// The help page is a WebView loading this fixed URL.
		assertEquals("http://help.example/index.php/index/feedback",
				shadowOf((WebView) help.findViewById(R.id.helpandfeedback_webview)).getLastLoadedUrl());
		click(help, R.id.helpandfeed_call);
		dialsHotline();
		click(help, R.id.helpandfeed_feedback);
		started(FeedBackActivity.class);
	}

	@Test
	public void feedbackIsSentWithTheMobile() throws Exception {
		loggedIn("13800000001");
		FeedBackActivity feedback = AppHost.launch(FeedBackActivity.class);
		// Submitting with no text shows a toast and leaves the screen open.
		click(feedback, R.id.feedback_submit_btn);
		toastIs("请填写反馈内容");
		assertFalse(feedback.isFinishing());
		type(feedback, R.id.feedback_content, "货源太少了");
		click(feedback, R.id.feedback_submit_btn);
		toastIs("感谢您的反馈");
		assertTrue(feedback.isFinishing());
		// The Store's first feedback entry holds the text and the sender's mobile.
		assertEquals("货源太少了", host.store().feedback.get(0).text);
		assertEquals("13800000001", host.store().feedback.get(0).mobile);
	}

	@Test
	public void aboutUsShowsVersionHotlineAndAgreement() throws Exception {
		loggedIn("13800000001");
		SettingActivity setting = AppHost.launch(SettingActivity.class);
		clearStarted();
		// Row 5 of the settings list opens the about screen.
		itemClick(setting.findViewById(R.id.driver_lv_setting), 5);
		AboutUsActivity about = open(AboutUsActivity.class);
		// The hotline comes from a backend reply, so the test waits for it; the version comes from
		// the package manager.
		AppHost.until(() -> "400-800-1234".equals(text(about, R.id.about_us_tv_phone)));
		assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName,
				text(about, R.id.about_us_tv_version));
		click(about, R.id.driver_about_us_soft_Layout);
		// The agreement row opens the web screen with web=3.
		assertEquals(3, started(LoadWebViewActivity.class).getIntExtra("web", -1));
		click(about, R.id.about_us_ll_about);
		dialsHotline();
		click(about, R.id.about_us_rl_evaluate);
		// The rating row opens the app's market page and restricts it to one store app's package.
		Intent market = started(Intent.ACTION_VIEW);
		assertEquals("market://details?id=" + app().getPackageName(), market.getData().toString());
		assertEquals("com.tencent.android.qqdownloader", market.getPackage());
	}

	@Test
	public void toolboxOpensWhenStartedDirectly() throws Exception {
		loggedIn("13800000001");
		MytoolActivity tools = AppHost.launch(MytoolActivity.class);
		// The toolbox screen shows its title even when started directly, with no extras.
		assertEquals("万能工具箱", text(tools, R.id.title_tv_title));
	}

	// ---- L: certification

	@Test
	public void ownerCertificationPendingRefusedResubmittedApproved() throws Exception {
		// This seeded account is an individual car owner who has not yet certified.
		Store.User u = loggedIn("13800000004");
		PersonAuthenticationActivity form = AppHost.launch(PersonAuthenticationActivity.class);
		type(form, R.id.my_authentication_et_name, "赵六");
		type(form, R.id.my_authentication_et_idcard, "110105199003071239");
		// A valid submit opens the submitted screen, finishes the form and stores audit 1 with the
		// ID number.
		click(form, R.id.my_authentication_btn_submit);
		started(SubmittedActivity.class);
		assertTrue(form.isFinishing());
		assertEquals(1, u.audit);
		assertEquals("110105199003071239", u.idCard);

		// The main screen is relaunched after each backend change so DataConstant.Certification,
		// which the form reads, matches the Store.
		mainRefreshed(u.mobile);
		PersonAuthenticationActivity pending = AppHost.launch(PersonAuthenticationActivity.class);
		assertEquals("正在审核，请您稍后", text(pending, R.id.my_authentication_tv_state));
		AppHost.until(() -> "赵六".equals(text(pending, R.id.my_authentication_et_name)));

		// The Store refuses the application; the form then shows the refusal and the earlier name.
		host.store().reviewCertification(u.id, false);
		mainRefreshed(u.mobile);
		PersonAuthenticationActivity refused = AppHost.launch(PersonAuthenticationActivity.class);
		assertEquals("审核失败，请填写真实姓名和身份证号", text(refused, R.id.my_authentication_tv_state));
		AppHost.until(() -> "赵六".equals(text(refused, R.id.my_authentication_et_name)));
		// The first submit on a refused form unlocks the fields without submitting; the second,
		// after the new ID number is typed, submits.
		click(refused, R.id.my_authentication_btn_submit);
		assertTrue(refused.findViewById(R.id.my_authentication_et_idcard).isEnabled());
		type(refused, R.id.my_authentication_et_idcard, "440304198512124569");
		clearStarted();
		click(refused, R.id.my_authentication_btn_submit);
		started(SubmittedActivity.class);
		assertEquals(1, u.audit);
		assertEquals("440304198512124569", u.idCard);

		// Once approved, the form shows the certified identity and hides its submit button.
		host.store().reviewCertification(u.id, true);
		mainRefreshed(u.mobile);
		PersonAuthenticationActivity passed = AppHost.launch(PersonAuthenticationActivity.class);
		assertEquals("个体车主已认证", text(passed, R.id.my_authentication_tv_identity));
		assertEquals(View.GONE, passed.findViewById(R.id.my_authentication_btn_submit).getVisibility());
	}

	/** The fleet 13800000002 before it has certified. */
	private Store.User uncertifiedFleet() throws Exception {
		// The fleet user's certification fields are cleared before login, so the main screen's
		// refresh already sees the uncertified state.
		Store.User f = host.store().user(1002);
		f.audit = 0;
		f.authentication = 0;
		f.companyName = null;
		return loggedIn("13800000002");
	}

	@Test
	public void fleetCertificationInTwoStepsWithLicencePhotos() throws Exception {
		Store.User f = uncertifiedFleet();
		EnterprisePersonAuthenticationActivity person = AppHost.launch(EnterprisePersonAuthenticationActivity.class);
		type(person, R.id.my_authentication_et_name, "李四");
		type(person, R.id.my_authentication_et_idcard, "440304198512124569");
		clearStarted();
		// The first step sends nothing: it asks for the second screen for a result and passes the
		// name on, and audit stays 0.
		click(person, R.id.my_authentication_btn_submit);
		Intent step2 = forResult();
		assertEquals("李四", step2.getStringExtra("name"));
		assertEquals(0, f.audit);
		MotorcadeAuthenticationActivity company = AppHost.launch(MotorcadeAuthenticationActivity.class, step2);
		type(company, R.id.motorcade_authentication_et_name, "顺风车队");
		// Each photo row is answered by pickPhoto, and the row's label then shows that a photo was
		// chosen.
		pickPhoto(company, R.id.motorcade_authentication_et_license);
		assertEquals("已选择营业执照", text(company, R.id.motorcade_authentication_et_license));
		pickPhoto(company, R.id.motorcade_authentication_et_road);
		clearStarted();
		click(company, R.id.my_authentication_btn_submit);
		started(SubmittedActivity.class);
		// The second step finishes with RESULT_OK, and passing that back finishes the first step
		// too.
		assertEquals(Activity.RESULT_OK, shadowOf(company).getResultCode());
		answer(person, step2, company);
		assertTrue(person.isFinishing());
		// The Store now holds the company name, the ID number, both photo names and audit 1.
		assertEquals("顺风车队", f.companyName);
		assertEquals("440304198512124569", f.idCard);
		assertNotNull(f.businessLicense);
		assertNotNull(f.roadManagement);
		assertEquals(1, f.audit);
	}

	@Test
	public void fleetResultShowsEachStateAndTheLicence() throws Exception {
		Store.User f = uncertifiedFleet();
		// The fleet's earlier submission (its second step), straight to the backend.
		String png = PhotoUtil.bitmapToBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		post(UrlConstant.SaveFleetAuthentication, "DriverName=李四&IdentityCard=440304198512124569&CompanyName=顺风车队"
				+ "&ImageFileExtend=png&ImageFile=" + java.net.URLEncoder.encode(png, "UTF-8"));
		mainRefreshed(f.mobile);
		MotorcadeSuccessActivity pending = AppHost.launch(MotorcadeSuccessActivity.class);
		assertEquals("企业车队认证\n正在审核，请您稍后。", text(pending, R.id.motorcade_success_tv_state));
		AppHost.until(() -> "顺风车队".equals(text(pending, R.id.motorcade_success_tv_company)));
		clearStarted();
		// While pending, the button leads to the goods screen.
		click(pending, R.id.motorcade_success_btn_submit);
		started(GoodsActivity.class);

		host.store().reviewCertification(f.id, false);
		mainRefreshed(f.mobile);
		MotorcadeSuccessActivity refused = AppHost.launch(MotorcadeSuccessActivity.class);
		assertEquals("企业车队认证\n审核失败，请重新填写认证信息", text(refused, R.id.motorcade_success_tv_state));
		// After a refusal, the same button reopens the first certification step.
		click(refused, R.id.motorcade_success_btn_submit);
		started(EnterprisePersonAuthenticationActivity.class);

		host.store().reviewCertification(f.id, true);
		mainRefreshed(f.mobile);
		MotorcadeSuccessActivity passed = AppHost.launch(MotorcadeSuccessActivity.class);
		// Once approved, the hint is shown and the licence row opens the stored image.
		assertEquals(View.VISIBLE, passed.findViewById(R.id.motorcade_success_tv_hint).getVisibility());
		AppHost.until(() -> "顺风车队".equals(text(passed, R.id.motorcade_success_tv_company)));
		clearStarted();
		click(passed, R.id.motorcade_success_ll_license);
		// The image URL ends with the file name the Store kept for the licence.
		assertTrue(started(ShowImageActivity.class).getStringExtra("url").endsWith("/" + f.businessLicense));
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Writing a body makes HttpURLConnection send a POST.
		c.setDoOutput(true);
		// The token and user id of the current login are appended, so a user must be logged in
		// first.
		c.getOutputStream().write((form + "&AccessToken=" + UserInfo.loginBean.getSource().getAccessToken()
				+ "&AuthenticationCustomerId=" + UserInfo.loginBean.getSource().getUserId()).getBytes(StandardCharsets.UTF_8));
		// The reply body must contain "4000" for the call to count as done.
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("4000"));
	}

	// ---- N: sharing

	@Test
	public void inviteSharesTheDownloadAndInviterMobile() throws Exception {
		loggedIn("13800000001");
		// where=1 selects the invite share.
		UMengShareActivity share = AppHost.launch(UMengShareActivity.class,
				new Intent(app(), UMengShareActivity.class).putExtra("where", 1));
		assertEquals("邀请好友", text(share, R.id.title_tv_title));
		String sent = shared(share);
		// The shared text holds the download link and ends with the inviter's mobile.
		assertTrue(sent, sent.contains(UrlConstant.DownloadApk) && sent.endsWith("13800000001"));
	}

	@Test
	public void goodsShareCarriesTheRouteAndNumber() throws Exception {
		loggedIn("13800000001");
		Store.Goods g = host.store().goods.get(4001);
		// where=3 with a goods id selects the goods share, which loads that goods record first.
		UMengShareActivity share = AppHost.launch(UMengShareActivity.class,
				new Intent(app(), UMengShareActivity.class).putExtra("where", 3).putExtra("id", g.id));
		// The share button is enabled only after the goods text has loaded.
		AppHost.until(() -> share.findViewById(R.id.umeng_share_btn_share).isEnabled());
		String text = text(share, R.id.umeng_share_tv_content);
		assertTrue(text, text.startsWith("【货源】北京市朝阳区 → 上海市浦东新区，钢材（重货）20吨") && text.contains(g.goodsNo));
		// The text handed to the chooser is the same text the screen shows.
		assertEquals(text, shared(share));
	}

	@Test
	public void carSourceShareIsNotYetAvailable() throws Exception {
		loggedIn("13800000001");
		OptionsIssueSuccessActivity done = AppHost.launch(OptionsIssueSuccessActivity.class);
		clearStarted();
		click(done, R.id.options_success_share);
		// Sharing a car source only shows a toast; no screen is asked for, as the null check
		// shows.
		assertEquals("暂未开发", AppHost.toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	// ---- rules and refusals

	@Test
	public void driverMayNotChangePhoneAndHasNoQrCode() throws Exception {
		// User 1003 gets user 1001's password, which loggedIn knows, so the driver account can log
		// in with it.
		host.store().user(1003).password = host.store().user(1001).password;
		loggedIn("13800000003");
		InformationActivity info = AppHost.launch(InformationActivity.class);
		// The QR row is hidden for this driver account.
		assertEquals(View.GONE, info.findViewById(R.id.information_rl_promotion).getVisibility());
		clearStarted();
		click(info, R.id.information_rl_phone);
		// The profile and the safety screen refuse a phone change with different toasts, and
		// neither starts a screen.
		assertEquals("无权限！", AppHost.toast());
		SafetyActivity safety = AppHost.launch(SafetyActivity.class);
		click(safety, R.id.safety_rl_update_phone);
		assertEquals("无此权限！", AppHost.toast());
		assertNull(shadowOf(app()).getNextStartedActivity());
	}

	@Test
	public void phoneChangeRefusesBadNumbersAndCodes() throws Exception {
		Store.User u = loggedIn("13800000001");
		CheckPhoneActivity check = AppHost.launch(CheckPhoneActivity.class);
		clearStarted();
		// A ten-digit number is refused at once, with a direct toast check.
		type(check, R.id.update_phone_check_et_phone, "2380000000");
		click(check, R.id.update_phone_check_btn);
		assertEquals("请输入正确的手机号！", AppHost.toast());
		type(check, R.id.update_phone_check_et_phone, "13800000002");
		click(check, R.id.update_phone_check_btn);
		// A number already held by another account is refused only after the backend answers, so
		// no next screen starts.
		toastIs("该手机号已被注册");
		assertNull(shadowOf(app()).getNextStartedActivity());
		// The confirm step is launched with the extras the check step would pass, to try a wrong
		// code.
		ConfirmPhoneActivity confirm = AppHost.launch(ConfirmPhoneActivity.class, new Intent(app(), ConfirmPhoneActivity.class)
				.putExtra("OldPhone", "13800000001").putExtra("currentPhone", "13800000009"));
		type(confirm, R.id.update_phone_et_captcha, "000000");
		click(confirm, R.id.update_phone_btn_ok);
		toastIs("验证码错误或已过期");
		// A refused code leaves the Store's mobile unchanged.
		assertEquals("13800000001", u.mobile);
	}

	@Test
	public void passwordChangeChecksFieldsInOrderAndTheOldPassword() throws Exception {
		loggedIn("13800000001");
		UpdatePasswordActivity change = AppHost.launch(UpdatePasswordActivity.class);
		// Columns: old password, new, repeat, code, expected toast; each row clears what the one
		// before it caught, so the rows trace the order of the checks.
		String[][] steps = {{"", "", "", "", "密码不能为空！"}, {"", "abc123", "", "", "旧密码不能为空！"},
				{"123456", "abc123", "", "", "验证码不能为空"}, {"123456", "abc123", "abc124", "1111", "两次密码输入不一样，请重新输入"}};
		for (String[] s : steps) {
			type(change, R.id.update_password_et_oldpassword, s[0]);
			type(change, R.id.update_password_et_password, s[1]);
			type(change, R.id.update_password_et_password_again, s[2]);
			type(change, R.id.update_password_et_verificationcode, s[3]);
			click(change, R.id.update_password_btn_ok);
			assertEquals(s[4], AppHost.toast());
		}
		click(change, R.id.update_password_tv_getcode);
		AppHost.until(() -> host.store().smsCode("13800000001", 3) != null);
		// The new password field still holds "abc123" from the last row, so the repeat now matches
		// and only the old password is wrong.
		type(change, R.id.update_password_et_oldpassword, "wrong1");
		type(change, R.id.update_password_et_password_again, "abc123");
		type(change, R.id.update_password_et_verificationcode, host.store().smsCode("13800000001", 3));
		click(change, R.id.update_password_btn_ok);
		toastIs("原密码错误");
		// The wrong old password leaves the login in place.
		assertNotNull(UserInfo.loginBean);
	}

	@Test
	public void certificationFormsRefuseBadIdsAndMissingPhotos() throws Exception {
		loggedIn("13800000004");
		PersonAuthenticationActivity form = AppHost.launch(PersonAuthenticationActivity.class);
		// This number has one digit changed from an accepted one, and the owner form refuses it.
		type(form, R.id.my_authentication_et_idcard, "110105199003071230");
		click(form, R.id.my_authentication_btn_submit);
		assertEquals("您输入的身份证号码格式不正确", AppHost.toast());

		// The owner session is replaced by the fleet's login, which the fleet forms need.
		Store.User f = uncertifiedFleet();
		EnterprisePersonAuthenticationActivity person = AppHost.launch(EnterprisePersonAuthenticationActivity.class);
		// Columns: name, ID number, expected toast; the rows cover an empty name, an empty number,
		// a number one digit short, and one with a changed digit.
		String[][] steps = {{"", "440304198512124569", "姓名不能为空"}, {"李四", "", "身份证号不能为空"},
				{"李四", "44030419851212456", "身份证号长度不正确"}, {"李四", "440304198513124569", "您输入的身份证号码格式不正确"}};
		clearStarted();
		for (String[] s : steps) {
			type(person, R.id.my_authentication_et_name, s[0]);
			type(person, R.id.my_authentication_et_idcard, s[1]);
			click(person, R.id.my_authentication_btn_submit);
			assertEquals(s[2], AppHost.toast());
		}
		// None of the refused submits asked for the second step.
		assertNull(shadowOf(app()).getNextStartedActivity());
		MotorcadeAuthenticationActivity company = AppHost.launch(MotorcadeAuthenticationActivity.class,
				new Intent(app(), MotorcadeAuthenticationActivity.class).putExtra("name", "李四").putExtra("idCard", "440304198512124569"));
		// The second step checks the licence photo, then the road permit photo, then the company
		// name, and stops at the first one missing.
		click(company, R.id.my_authentication_btn_submit);
		assertEquals("请选择企业营业执照相片！", AppHost.toast());
		pickPhoto(company, R.id.motorcade_authentication_et_license);
		click(company, R.id.my_authentication_btn_submit);
		assertEquals("请选择道路经营许可证照片！", AppHost.toast());
		pickPhoto(company, R.id.motorcade_authentication_et_road);
		click(company, R.id.my_authentication_btn_submit);
		toastIs("请填写公司名称");
		// Nothing was submitted, so the fleet's audit stays 0.
		assertEquals(0, f.audit);
	}
}
