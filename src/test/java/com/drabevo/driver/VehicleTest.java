/*
 * Robolectric scenario tests for an owner's vehicles, car sources and drivers, driven through the
 * app's screens. Each test logs in the seeded owner through main(), reaches a screen from the Me
 * tab or by launching it, and then checks both the views and the Store behind the host. Screens
 * started for a result are followed by hand: open() launches the intent the caller asked for, and
 * back() hands the finished screen's result to its caller. row, tapRow, clickable and texts find
 * adapter rows and controls by their visible text. Tests seed the Store (car, driver, reviewCar)
 * and read it back afterwards.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.andexert.calendarlistview.library.DayPickerView;
import com.drabevo.driver.bean.SelectCityBackBean;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.tool.activity.*;
import com.drabevo.driver.user.driver.*;
import com.drabevo.driver.user.vehicle.*;
import com.drabevo.driver.user.vehicle.resources.*;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import freight.backend.Store;

/** Vehicles, car sources and drivers, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	private AppHost host;
	/**
	 * Seeded and checked directly: tests put cars and users into it before a screen loads, then
	 * read the saved values after a submit.
	 */
	private Store store;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
		store = host.store();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- helpers

	/** The seeded owner logs in; the main screen loads regions, car properties and certification. */
	private MainActivity main() throws Exception {
		// Mobile 13800000001 is the owner with user id 1001, the one car() and driver() attach
		// their records to. Calls in carSourceDetail record this number as the caller.
		host.login("13800000001", "123456");
		MainActivity main = AppHost.launch(MainActivity.class);
		// Waits until the main screen has filled these static DataConstant fields. The pickers and
		// checks later in a test start from these loaded values.
		AppHost.until(() -> DataConstant.Propresult != null && DataConstant.Certification == 3
				&& DataConstant.carTypeResult != null);
		return main;
	}

	/** Taps a row of the Me tab's list and starts the screen it asks for. */
	private Activity me(int position) throws Exception {
		MainActivity main = main();
		((RadioButton) main.findViewById(R.id.activity_main_myself)).setChecked(true);
		// Runs the work posted by the tab switch before the Me tab's list is looked up.
		AppHost.idle();
		ListView options = main.findViewById(R.id.self_slv_option);
		// The position picks the row: 6 opens car sources, 7 the vehicles and 8 the drivers, as
		// the tests use them.
		options.performItemClick(null, position, position);
		return AppHost.follow();
	}

	private static void click(Activity a, int id) throws InterruptedException {
		a.findViewById(id).performClick();
		// Idling after each click lets posted work and any started requests run before the next
		// step reads the screen.
		AppHost.idle();
	}

	/** The screen the app asked for last. */
	private static Intent last(Activity a) {
		// getNextStartedActivityForResult takes the oldest queued start off the queue. A second
		// call therefore returns the next request, or null once the queue is empty.
		ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		return r == null ? null : r.intent;
	}

	/** Starts the screen a asked for with startActivityForResult. */
	private static <T extends Activity> T open(Activity a, Class<T> cls) {
		Intent i = last(a);
		assertEquals(cls.getName(), i.getComponent().getClassName());
		// Clears the application's record of started activities before launching, so later checks
		// of that record only see what the new screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return AppHost.launch(cls, i);
	}

	/** Hands the result the shown screen finished with back to its caller. */
	private static void back(Activity caller, Activity shown) {
		assertTrue(shown.isFinishing());
		// receiveResult looks up the caller's request by the intent that was started. The shown
		// screen's own intent, with its component set, stands for that start, and the result code
		// and data come from what the shown screen set before finishing.
		Intent i = new Intent(shown.getIntent()).setComponent(shown.getComponentName());
		shadowOf(caller).receiveResult(i, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
		AppHost.idle();
	}

	/** The photo picker's part: answers with a small image file. */
	private static void pickPhoto(Activity caller, int row) throws Exception {
		click(caller, row);
		// nanoTime keeps the file names apart when a test picks two photos, such as head and
		// licence.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + System.nanoTime() + ".jpg");
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Intent i = last(caller);
		assertEquals(SelectPicActivity.class.getName(), i.getComponent().getClassName());
		// The caller receives RESULT_OK with photo_path pointing at the file, which is how the
		// picker's answer arrives.
		shadowOf(caller).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("photo_path", f.getPath()));
		AppHost.idle();
	}

	/** The position of the row that shows text. */
	private static int row(AdapterView<?> parent, String text) {
		// Each row is built fresh with getView(i, null, parent), so rows that are not laid out on
		// screen are searched too. The first row wins, and only on an exact match of one trimmed
		// text.
		for (int i = 0; i < parent.getAdapter().getCount(); i++) {
			if (texts(parent.getAdapter().getView(i, null, parent)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Taps that row through the click listener its adapter sets. */
	private static void tapRow(AdapterView<?> parent, String text) {
		// Many rows here get their listener on an inner view rather than through item clicks, so
		// the first view with a click listener is tapped. If the row has none, clickable returns
		// null and the tap throws.
		clickable(parent.getAdapter().getView(row(parent, text), null, parent)).performClick();
		AppHost.idle();
	}

	/**
	 * Depth-first: the view itself is checked before its children, and children in index order.
	 */
	private static View clickable(View v) {
		if (v.hasOnClickListeners()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = clickable(((ViewGroup) v).getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}

	/**
	 * Pre-order walk that collects the trimmed text of every TextView, Buttons and EditTexts
	 * included. The order matters where a caller takes an element by index.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString().trim());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	private static PopupWindow popup() {
		// The latest popup shown anywhere in the application, so it must be read right after the
		// click that opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks province and city in the area picker that the tap on id opened, and confirms. */
	private static void pickArea(Activity a, int id, String province, String city) throws InterruptedException {
		click(a, id);
		View content = popup().getContentView();
		AdapterView<?> grid = content.findViewById(R.id.select_Area_gridview);
		// One grid serves both levels: after the province tap it lists that province's cities, so
		// the same AdapterView is searched again for the city.
		tapRow(grid, province);
		tapRow(grid, city);
		content.findViewById(R.id.select_Area_sure).performClick();
		AppHost.idle();
	}

	/** Picks a car property (type or length) in the grid popup the tap on id opened. */
	private static void pickProp(Activity a, int id, String name) throws InterruptedException {
		click(a, id);
		AdapterView<?> grid = popup().getContentView().findViewById(R.id.select_short_gridview);
		// This grid answers item clicks rather than per-row listeners, so it takes
		// performItemClick instead of tapRow.
		grid.performItemClick(null, row(grid, name), 0);
		AppHost.idle();
	}

	/** An idle car of the owner, as the admin left it. */
	private void car(int id, String no, int audit) {
		// Cars 3001 and 3002 are seeded; these helpers add more with other ids. With owner 1001
		// and type 201, only the audit value differs between the cars a test adds.
		Store.Car c = new Store.Car();
		c.id = id;
		c.ownerId = 1001;
		c.carNo = no;
		c.typeId = 201;
		c.audit = audit;
		store.cars.put(id, c);
	}

	/** A driver the owner added earlier. */
	private void driver(int id, String name, String mobile) {
		Store.User d = new Store.User();
		d.id = id;
		// Role 3 with parentId 1001 is what addDriverWithSmsCode finds the app saving for a driver
		// the owner adds.
		d.role = 3;
		d.parentId = 1001;
		d.name = name;
		d.mobile = mobile;
		store.users.put(id, d);
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String dialogText() {
		// The list's toString joins the texts with ", ", so callers test a substring of the whole
		// dialog.
		return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	// ---------------------------------------------------------------- vehicles

	@Test
	public void myVehiclesGroupedByAuditAtMostFive() throws Exception {
		// With seeded 3001 and 3002 the owner has five cars. Audit groups three of them and
		// vehicle status two, so the groups hold three children and two.
		car(3901, "沪C11111", 2);
		car(3902, "沪C22222", 3);
		car(3903, "沪C33333", 1);
		MyVehicleListActivity list = (MyVehicleListActivity) me(7);
		ExpandableListView lv = list.findViewById(R.id.mycar_list);
		AppHost.until(() -> lv.getExpandableListAdapter().getGroupCount() == 2);
		assertEquals("车辆审核状态", lv.getExpandableListAdapter().getGroup(0));
		assertEquals(3, lv.getExpandableListAdapter().getChildrenCount(0));
		assertEquals("车辆状态", lv.getExpandableListAdapter().getGroup(1));
		assertEquals(2, lv.getExpandableListAdapter().getChildrenCount(1));
		// Five vehicles: adding is refused.
		click(list, R.id.mycar_addcar);
		assertEquals("您的车辆数已达上限！", AppHost.toast());
		assertNull(AppHost.follow());
		// A row opens its detail.
		lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		Intent detail = last(list);
		assertEquals(VehicleDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3001, detail.getIntExtra("id", 0));
	}

	/** Types a plate on the keyboard (province page, then letters and digits) and confirms. */
	private static Activity plate(Activity add, String province, String... keys) throws InterruptedException {
		click(add, R.id.mycar_add_rl_num);
		// The keyboard has two pager pages: page 0 holds the provinces, page 1 the letters, digits
		// and the confirm button. Returning the keyboard lets the caller pass it to back() or
		// check that a bad plate keeps it open.
		CarNumberInputKeyboard kb = open(add, CarNumberInputKeyboard.class);
		ViewGroup pager = kb.findViewById(R.id.car_number_input_vp);
		tapRow(pager.getChildAt(0).findViewById(R.id.car_number_input_gv_keyboard), province);
		for (String k : keys) {
			tapRow(pager.getChildAt(1).findViewById(R.id.car_number_input_gv_keyboard), k);
		}
		pager.getChildAt(1).findViewById(R.id.car_number_input_btn_sure).performClick();
		return kb;
	}

	@Test
	public void addVehicle() throws Exception {
		MyVehicleListActivity list = (MyVehicleListActivity) me(7);
		AppHost.until(() -> list.findViewById(R.id.mycar_list).getVisibility() == View.VISIBLE);
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		click(list, R.id.mycar_addcar);
		// The list asks for the add screen's result (a request code of -1 gets none).
		assertTrue(shadowOf(list).peekNextStartedActivityForResult().requestCode >= 0);
		AddVehicleActivity add = (AddVehicleActivity) AppHost.follow();
		// Province 苏 followed by E12345 gives the plate 苏E12345 that the form shows below.
		back(add, plate(add, "苏", "E", "1", "2", "3", "4", "5"));
		pickProp(add, R.id.mycar_add_rl_length, "9.6米");
		pickProp(add, R.id.mycar_add_rl_type, "高栏车");
		pickPhoto(add, R.id.mycar_add_rl_head);
		pickPhoto(add, R.id.mycar_add_rl_license);
		click(add, R.id.mycar_add_rl_city);
		LongDistanceCityActivity cities = open(add, LongDistanceCityActivity.class);
		pickArea(cities, R.id.title_add_layout, "江苏省", "苏州市");
		// The city screen's back button finishes it with its chosen cities as the result, which
		// back() then delivers to the form.
		click(cities, R.id.title_iv_back);
		back(add, cities);
		assertTrue(AppHost.texts(add).containsAll(List.of("苏E12345", "9.6米", "高栏车", "江苏省 苏州市")));
		click(add, R.id.mycar_add_submit);
		AppHost.until(add::isFinishing);
		assertTrue(AppHost.follow() instanceof AddVehicleSuccessActivity);
		Store.Car c = store.cars.values().stream().filter(x -> "苏E12345".equals(x.carNo)).findFirst().get();
		// The store keeps ids rather than the picked names. 高栏车 is saved as type 202, 9.6米 as
		// length 105 and 苏州市 as city code 320500, and a new car starts at audit 1.
		assertEquals(202, c.typeId);
		assertEquals(105, c.lengthId);
		assertEquals("320500", c.cities[0]);
		assertEquals(1, c.audit);
		assertNotNull(c.photo);
		assertNotNull(c.licensePhoto);
		// Back on the list, the new car joins 3002 under the audit group.
		back(list, add);
		ExpandableListView lv = list.findViewById(R.id.mycar_list);
		AppHost.until(() -> lv.getExpandableListAdapter().getChildrenCount(0) == 2);
	}

	@Test
	public void vehicleDetailByAudit() throws Exception {
		main();
		// Failing car 3002's review with a reason makes the detail show that reason and offer
		// editing.
		store.reviewCar(3002, false, "照片不清晰");
		// The cities field has five slots, with null for unused ones. The detail joins the set
		// ones with "，", so 320500 and 440300 give "江苏省 苏州市，广东省 深圳市".
		store.cars.get(3001).cities = new String[] {"320500", "440300", null, null, null};
		VehicleDetailActivity failed = AppHost.launch(VehicleDetailActivity.class,
				intent(VehicleDetailActivity.class).putExtra("id", 3002));
		AppHost.until(() -> AppHost.texts(failed).contains("照片不清晰"));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.title_tv_edit).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.vehicle_inthereview_btn).getVisibility());
		// Passed: the car can be published as a car source.
		VehicleDetailActivity passed = AppHost.launch(VehicleDetailActivity.class,
				intent(VehicleDetailActivity.class).putExtra("id", 3001));
		AppHost.until(() -> AppHost.texts(passed).contains("审核通过"));
		assertTrue(AppHost.texts(passed).toString(), AppHost.texts(passed).contains("江苏省 苏州市，广东省 深圳市"));
		click(passed, R.id.vehicle_inthereview_btn);
		Intent publish = shadowOf(passed).getNextStartedActivity();
		assertEquals(AddVehicleResourcesActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(3001, publish.getIntExtra("id", 0));
		// The info extra is the plate, two spaces, the type, one space and the length.
		assertEquals("京A12345  厢式车 9.6米", publish.getStringExtra("info"));
	}

	/** Opens the edit screen of car 3002 (failed audit) from its detail. */
	private EditVehicleActivity editCar3002(VehicleDetailActivity[] detail) throws Exception {
		main();
		store.reviewCar(3002, false, "照片不清晰");
		detail[0] = AppHost.launch(VehicleDetailActivity.class, intent(VehicleDetailActivity.class).putExtra("id", 3002));
		AppHost.until(() -> AppHost.texts(detail[0]).contains("照片不清晰"));
		click(detail[0], R.id.title_tv_edit);
		EditVehicleActivity edit = open(detail[0], EditVehicleActivity.class);
		AppHost.until(() -> AppHost.texts(edit).contains("京B54321"));
		return edit;
	}

	@Test
	public void editVehicle() throws Exception {
		VehicleDetailActivity[] detail = new VehicleDetailActivity[1];
		EditVehicleActivity edit = editCar3002(detail);
		pickProp(edit, R.id.mycar_add_selectType, "冷藏车");
		pickPhoto(edit, R.id.mycar_add_selectCarHead);
		click(edit, R.id.mycar_add_submit);
		AppHost.until(edit::isFinishing);
		Store.Car c = store.cars.get(3002);
		// Picking 冷藏车 saves type 204. Any edit puts the car back to audit 1, and the new head
		// photo is stored.
		assertEquals(204, c.typeId);
		assertEquals(1, c.audit);
		assertNotNull(c.photo);
		back(detail[0], edit);
		// The detail finishes with RESULT_OK once it has received the edit screen's result.
		assertTrue(detail[0].isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(detail[0]).getResultCode());
	}

	@Test
	public void deleteVehicle() throws Exception {
		VehicleDetailActivity[] detail = new VehicleDetailActivity[1];
		EditVehicleActivity edit = editCar3002(detail);
		click(edit, R.id.mycar_btn_delete);
		// The confirm dialog's button has the id check_update_popupwindow_btn_update. The same id
		// is used for every confirmation in these tests.
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		AppHost.until(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertFalse(store.cars.containsKey(3002));
	}

	@Test
	public void frequentCitiesUpToFive() throws Exception {
		main();
		ArrayList<SelectCityBackBean> four = new ArrayList<>();
		for (String code : new String[] {"110100", "310100", "320100", "330100"}) {
			// Each entry pairs a city code with its province code, the first two digits followed
			// by 0000. For example 320100 gives 320000.
			four.add(new SelectCityBackBean(code, code.substring(0, 2) + "0000", code, null));
		}
		LongDistanceCityActivity cities = AppHost.launch(LongDistanceCityActivity.class,
				intent(LongDistanceCityActivity.class).putExtra("long", (Serializable) four));
		// Four cities plus 深圳市 make five, the limit, so the sixth pick brings up the limit dialog
		// instead of being added.
		pickArea(cities, R.id.title_add_layout, "广东省", "深圳市");
		pickArea(cities, R.id.title_add_layout, "四川省", "成都市");
		assertTrue(dialogText().contains("每辆车最多可设置５条常跑路线哦！"));
		// Swipe to delete: the row's delete button removes the first city.
		PullToRefreshSwipeListView lv = cities.findViewById(R.id.driver_pull_refresh_list);
		ListView inner = lv.getRefreshableView();
		// Position 0 of the inner list belongs to the pull-to-refresh header, so position 1 is the
		// first city.
		View row = inner.getAdapter().getView(1, null, inner);
		row.findViewById(R.id.item_right_delete).performClick();
		click(cities, R.id.title_iv_back);
		List<?> back = (List<?>) shadowOf(cities).getResultIntent().getSerializableExtra("long");
		// Five cities minus one deleted leaves four, with the newly added 深圳市 last under code
		// 440300.
		assertEquals(4, back.size());
		assertEquals("广东省 深圳市", ((SelectCityBackBean) back.get(3)).getSite());
		assertEquals("440300", ((SelectCityBackBean) back.get(3)).getGetCity());
	}

	// ---------------------------------------------------------------- car sources

	/** The rows of a car source list (after its header row). */
	private static List<String> sourceRows(View root) {
		// Each row's texts come back as one string. The list is empty while the view or its
		// adapter is missing, so until() can poll it before loading ends.
		PullToRefreshListView lv = root.findViewById(R.id.lv_common);
		ListView inner = lv == null ? null : lv.getRefreshableView();
		List<String> rows = new ArrayList<>();
		Adapter a = inner == null || inner.getAdapter() == null ? null
				: ((HeaderViewListAdapter) inner.getAdapter()).getWrappedAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			rows.add(texts(a.getView(i, null, inner)).toString());
		}
		return rows;
	}

	@Test
	public void myCarSourcesInTabAndScreen() throws Exception {
		MainActivity main = main();
		((RadioButton) main.findViewById(R.id.activity_main_issue)).setChecked(true);
		AppHost.until(() -> sourceRows(main.getWindow().getDecorView()).size() == 1);
		// The seeded car source runs from 北京市 to 上海市.
		assertTrue(sourceRows(main.getWindow().getDecorView()).get(0).contains("京A12345, 北京市, →, 上海市,"));
		MyVehicleResourcesActivity mine = (MyVehicleResourcesActivity) me(6);
		AppHost.until(() -> sourceRows(mine.getWindow().getDecorView()).size() == 1);
		ListView inner = ((PullToRefreshListView) mine.findViewById(R.id.lv_common)).getRefreshableView();
		// Here the outer adapter is used, where position 1 is the first source after the header.
		clickable(inner.getAdapter().getView(1, null, inner)).performClick();
		Intent detail = last(mine);
		assertEquals(VehicleResourcesDetailsActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(3101, detail.getIntExtra("CarsourceId", 0));
	}

	/** Picks the only approved idle car. */
	private static void pickCar(AddVehicleResourcesActivity add) throws InterruptedException {
		click(add, R.id.release_options_Vehicle);
		SelectCarActivity cars = open(add, SelectCarActivity.class);
		ListView lv = cars.findViewById(R.id.options_car_listview);
		// Only car 3002, approved by the test beforehand, is both approved and idle, so the list
		// holds one row.
		AppHost.until(() -> lv.getAdapter().getCount() == 1);
		tapRow(lv, "京B54321");
		click(cars, R.id.options_car_add);
		back(add, cars);
	}

	/** Picks a driver by name. */
	private static void pickDriver(AddVehicleResourcesActivity add, String name) throws InterruptedException {
		click(add, R.id.release_options_selectDriver);
		SelectDriverActivity drivers = open(add, SelectDriverActivity.class);
		ListView lv = drivers.findViewById(R.id.options_car_listview);
		// The owner's two drivers, 张三 and 王五, both come from the seeded data.
		AppHost.until(() -> lv.getAdapter().getCount() == 2);
		tapRow(lv, name);
		click(drivers, R.id.options_car_add);
		back(add, drivers);
	}

	/** Tomorrow on the calendar, then the afternoon interval; returns the date as the app writes it. */
	private static String pickDate(Activity add) throws InterruptedException {
		click(add, R.id.release_options_Time_Layout);
		SelectCalendar calendar = open(add, SelectCalendar.class);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar.MONTH counts from 0, so 1 is added before the month goes to selectDay and into
		// the returned string.
		int y = day.get(Calendar.YEAR), m = day.get(Calendar.MONTH) + 1, d = day.get(Calendar.DAY_OF_MONTH);
		assertTrue(((DayPickerView) calendar.findViewById(R.id.pickerView)).selectDay(y, m, d));
		SelectTimeIntervalActivity interval = open(calendar, SelectTimeIntervalActivity.class);
		((ListView) interval.findViewById(R.id.select_time_interval_lv)).performItemClick(null, 2, 2);
		// Results go back in order: the interval to the calendar, then the calendar to the form.
		back(calendar, interval);
		back(add, calendar);
		// The values are not zero-padded, so the ninth month is written as .9.
		return y + "." + m + "." + d;
	}

	/** Publishing a car source with the driver picker and the loading date and time interval. */
	@Test
	public void publishCarSource() throws Exception {
		// Approving 3002 lets it appear in the car picker, since 3001 already has a published
		// source.
		store.reviewCar(3002, true, null);
		MyVehicleResourcesActivity mine = (MyVehicleResourcesActivity) me(6);
		click(mine, R.id.title_add_layout);
		AddVehicleResourcesActivity add = (AddVehicleResourcesActivity) AppHost.follow();
		pickArea(add, R.id.release_options_Starting, "北京市", "朝阳区");
		pickArea(add, R.id.release_options_Ending, "湖北省", "武汉市");
		pickCar(add);
		pickDriver(add, "王五");
		String date = pickDate(add);
		click(add, R.id.release_options_Type_Layout);
		popup().getContentView().findViewById(R.id.resources_type_btn_go).performClick();
		((EditText) add.findViewById(R.id.release_options_Remark)).setText("可拼车");
		assertTrue(AppHost.texts(add).containsAll(List.of("京B54321  高栏车  6.8米", "王五  13800000003", "去程车")));
		click(add, R.id.release_options_submit);
		AppHost.until(add::isFinishing);
		assertEquals(OptionsIssueSuccessActivity.class.getName(),
				last(add).getComponent().getClassName());
		Store.CarSource cs = store.carSources.values().stream().filter(x -> x.carId == 3002).findFirst().get();
		assertEquals(1003, cs.driverId);
		// 北京市 / 朝阳区 is saved as 110105 and 武汉市 as 420100. The go button sets sourceType 2, and the
		// form shows it as 去程车.
		assertEquals("110105", cs.start);
		assertEquals("420100", cs.end);
		assertEquals(date, cs.publishDate);
		assertEquals(2, cs.timeInterval);
		assertEquals(2, cs.sourceType);
		assertEquals("可拼车", cs.remark);
		// Publishing moves the car to status 1. Deleting the source in deleteCarSource returns car
		// 3001 to status 0.
		assertEquals(1, store.cars.get(3002).status);
	}

	@Test
	public void selectCarListsOnlyApprovedIdleCars() throws Exception {
		main();
		AddVehicleResourcesActivity add = AppHost.launch(AddVehicleResourcesActivity.class);
		click(add, R.id.release_options_Vehicle);
		SelectCarActivity cars = open(add, SelectCarActivity.class);
		// 3001 is published, 3002 is under review: none can be picked, and the button leads to adding one.
		AppHost.until(() -> AppHost.texts(cars).contains("去添加车辆"));
		// With no car to pick, the list is hidden and the button takes the 去添加车辆 text.
		assertEquals(View.GONE, cars.findViewById(R.id.options_car_listview).getVisibility());
		click(cars, R.id.options_car_add);
		assertTrue(AppHost.follow() instanceof AddVehicleActivity);
	}

	private VehicleResourcesDetailsActivity sourceDetail(int id) throws Exception {
		main();
		// Replacing the seeded start and end gives the detail screen the places it is expected to
		// show.
		store.carSources.get(3101).start = "320500";
		store.carSources.get(3101).end = "420100";
		VehicleResourcesDetailsActivity detail = AppHost.launch(VehicleResourcesDetailsActivity.class,
				intent(VehicleResourcesDetailsActivity.class).putExtra("CarsourceId", id).putExtra("flag", 0));
		AppHost.until(() -> AppHost.texts(detail).contains("京A12345"));
		return detail;
	}

	@Test
	public void carSourceDetail() throws Exception {
		VehicleResourcesDetailsActivity detail = sourceDetail(3101);
		assertTrue(AppHost.texts(detail).toString(), AppHost.texts(detail).containsAll(List.of("厢式车  9.6米", "王五", "回程车", "已发布",
				"2024.6.1  上午(8:00-12:00)", "江苏省 苏州市", "湖北省 武汉市", "13800000003", "回程空车")));
		click(detail, R.id.vehicle_resources_details_ll_phone);
		// The phone row asks for a call rather than dialing, and the store records the logged-in
		// owner as caller and the driver as called.
		AppHost.until(() -> !store.voiceCalls.isEmpty());
		Store.VoiceCall call = store.voiceCalls.values().iterator().next();
		assertEquals("13800000001", call.caller);
		assertEquals("13800000003", call.called);
	}

	@Test
	public void deleteCarSource() throws Exception {
		VehicleResourcesDetailsActivity detail = sourceDetail(3101);
		click(detail, R.id.vehicle_resources_details_btn_edit);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		// The first dialog confirms the deletion; the second reports success. Only pressing the
		// second dialog's button finishes the detail.
		AppHost.until(() -> dialogText().contains("删除车源成功！"));
		assertFalse(detail.isFinishing());
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		assertTrue(detail.isFinishing());
		assertFalse(store.carSources.containsKey(3101));
		assertEquals(0, store.cars.get(3001).status);
	}

	// ---------------------------------------------------------------- drivers

	@Test
	public void myDriversSortedWithSideBar() throws Exception {
		driver(3801, "李雷", "13800000011");
		driver(3802, "阿明", "13800000012");
		MyDriverActivity mine = (MyDriverActivity) me(8);
		ListView lv = mine.findViewById(R.id.my_driver_owners_lv_drivers);
		// After this test adds two drivers the list has three rows, while 张三 still shows on the
		// screen.
		AppHost.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		assertTrue(AppHost.texts(mine).contains("张三"));
		List<String> names = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// In each built row the driver's name is the second text that texts() collects.
			names.add(texts(lv.getAdapter().getView(i, null, lv)).get(1));
		}
		// The rows are in the order of their side-bar letters: A, L, W.
		assertEquals(List.of("阿明", "李雷", "王五"), names);
		// Touching "W" on the side bar scrolls to 王五.
		View bar = mine.findViewById(R.id.my_driver_owners_sbv_drivers);
		// The bar is read as 27 equal slots with A at slot 0, so W is slot 22. Its middle, 22.5/27
		// of the height, is where the touch lands.
		float yW = bar.getHeight() * 22.5f / 27;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, yW, 0));
		// Position 2 is 王五's row in the sorted list.
		assertEquals(2, lv.getSelectedItemPosition());
	}

	@Test
	public void addDriverWithSmsCode() throws Exception {
		MyDriverActivity mine = (MyDriverActivity) me(8);
		click(mine, R.id.title_add_layout);
		AddDriverActivity add = open(mine, AddDriverActivity.class);
		((EditText) add.findViewById(R.id.add_driver_et_name)).setText("赵六");
		((EditText) add.findViewById(R.id.add_driver_et_phone)).setText("13800000021");
		click(add, R.id.add_driver_tv_getcaptcha);
		// Waits for the store to have sent a code to the new number, then types the code the store
		// gives back.
		AppHost.until(() -> store.lastSmsCode("13800000021") != null);
		((EditText) add.findViewById(R.id.add_driver_et_captcha)).setText(store.smsCode("13800000021", 5));
		click(add, R.id.add_driver_btn_ok);
		AppHost.until(add::isFinishing);
		Intent success = shadowOf(add).getNextStartedActivity();
		assertEquals(AddDriverSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("13800000021", success.getStringExtra("phone"));
		Store.User d = store.userByMobile("13800000021");
		assertEquals("赵六", d.name);
		assertEquals(3, d.role);
		assertEquals(1001, d.parentId);
		// The success screen shows the two buttons it handles: call the new driver, go to the goods market.
		AddDriverSuccessActivity done = AppHost.launch(AddDriverSuccessActivity.class, success);
		List<String> shown = AppHost.texts(done);
		assertTrue(shown.containsAll(List.of("拨打司机电话", "去信息市场")));
		// The two success screens share their buttons' roles. This one shows only call and market,
		// while the update screen shows only 完成 and 确定.
		assertFalse(shown.contains("完成") || shown.contains("确定"));
		click(done, R.id.add_driver_success_btn_call);
		AppHost.until(() -> !store.voiceCalls.isEmpty());
		assertEquals("13800000021", store.voiceCalls.values().iterator().next().called);
		// FreeCallActivity only starts after the call request returns, so the test waits for a
		// started activity before following it.
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(AppHost.follow() instanceof FreeCallActivity);
		click(done, R.id.add_driver_success_btn_source);
		assertTrue(AppHost.follow() instanceof com.drabevo.driver.user.goods.resources.GoodsActivity);
		assertTrue(done.isFinishing());
	}

	/** The driver detail's entry: the driver's row in my drivers. */
	private MyDriverActivity drivers;

	private DriverInformationActivity driverInfo(String name) throws Exception {
		MyDriverActivity mine = (MyDriverActivity) me(8);
		drivers = mine;
		ListView lv = mine.findViewById(R.id.my_driver_owners_lv_drivers);
		AppHost.until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// Every row whose texts include the name is clicked; the loop does not stop at the first
		// match.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (texts(lv.getAdapter().getView(i, null, lv)).contains(name)) {
				lv.performItemClick(null, i, i);
			}
		}
		return (DriverInformationActivity) AppHost.follow();
	}

	@Test
	public void driverDetailAndCall() throws Exception {
		DriverInformationActivity info = driverInfo("王五");
		assertTrue(AppHost.texts(info).containsAll(List.of("王五", "13800000003")));
		click(info, R.id.info_driver_rl_phone);
		// The phone row first shows a confirm popup, and the call is placed only once it is
		// confirmed.
		popup().getContentView().findViewById(R.id.call_driver_popupwindow_tv_sure).performClick();
		AppHost.until(() -> !store.voiceCalls.isEmpty());
		assertEquals("13800000003", store.voiceCalls.values().iterator().next().called);
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(AppHost.follow() instanceof FreeCallActivity);
	}

	private EditDriverInformationActivity editDriver(DriverInformationActivity info) throws InterruptedException {
		click(info, R.id.title_tv_ctrl);
		return open(info, EditDriverInformationActivity.class);
	}

	@Test
	public void editDriver() throws Exception {
		DriverInformationActivity info = driverInfo("王五");
		EditDriverInformationActivity edit = editDriver(info);
		((EditText) edit.findViewById(R.id.update_driver_et_name)).setText("王五一");
		((EditText) edit.findViewById(R.id.update_driver_et_phone)).setText("13800000031");
		click(edit, R.id.update_driver_tv_getcaptcha);
		AppHost.until(() -> store.smsCode("13800000031", 8) != null);
		((EditText) edit.findViewById(R.id.update_driver_et_captcha)).setText(store.smsCode("13800000031", 8));
		click(edit, R.id.update_driver_btn_complete);
		AppHost.until(edit::isFinishing);
		Intent success = last(edit);
		assertEquals(UpdateDriverInfoSuccessActivity.class.getName(), success.getComponent().getClassName());
		assertEquals("王五一", store.user(1003).name);
		assertEquals("13800000031", store.user(1003).mobile);
		// The detail with the old values closes.
		back(info, edit);
		assertTrue(info.isFinishing());
		// The success screen shows only 完成 and 确定, and each closes it with its result.
		for (int button : new int[] {R.id.update_driver_success_btn_complete, R.id.update_driver_success_btn_determine}) {
			UpdateDriverInfoSuccessActivity done = AppHost.launch(UpdateDriverInfoSuccessActivity.class, success);
			List<String> shown = AppHost.texts(done);
			assertTrue(shown.containsAll(List.of("完成", "确定")));
			assertFalse(shown.contains("拨打司机电话") || shown.contains("去信息市场"));
			click(done, button);
			assertTrue(done.isFinishing());
			assertEquals(Activity.RESULT_OK, shadowOf(done).getResultCode());
		}
	}

	@Test
	public void deleteDriver() throws Exception {
		driver(3801, "李雷", "13800000011");
		DriverInformationActivity info = driverInfo("李雷");
		EditDriverInformationActivity edit = editDriver(info);
		click(edit, R.id.title_tv_ctrl);
		popup().getContentView().findViewById(R.id.delete_driver_popupwindow_tv_sure).performClick();
		AppHost.until(edit::isFinishing);
		// The delete extra tells the detail that the driver is gone, and on receiving it the
		// detail closes itself.
		assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("delete", false));
		assertNull(store.user(3801));
		back(info, edit);
		assertTrue(info.isFinishing());
		// Back on the list, which reloads without the driver.
		back(drivers, info);
		AppHost.until(() -> !AppHost.texts(drivers).contains("李雷"));
	}

	// ---------------------------------------------------------------- rules and refusals

	@Test
	public void vehicleFormChecksAndRefusals() throws Exception {
		main();
		AddVehicleActivity add = AppHost.launch(AddVehicleActivity.class);
		Activity kb = plate(add, "京", "A", "1");
		// A plate of 京 plus A1 is refused on the keyboard itself, and the keyboard stays open.
		assertEquals("车牌号码格式不正确", AppHost.toast());
		assertFalse(kb.isFinishing());
		click(add, R.id.mycar_add_submit);
		// The form is checked before any request: the head photo comes first, then the car type.
		assertEquals("请选择车头照", AppHost.toast());
		back(add, plate(add, "京", "A", "1", "2", "3", "4", "5"));
		pickPhoto(add, R.id.mycar_add_rl_head);
		pickPhoto(add, R.id.mycar_add_rl_license);
		click(add, R.id.mycar_add_submit);
		AppHost.until(() -> "请选择车型!".equals(AppHost.toast()));
		pickProp(add, R.id.mycar_add_rl_type, "平板车");
		click(add, R.id.mycar_add_submit);
		// 京A12345 belongs to seeded car 3001, so the store refuses the plate. No car is added, and
		// the store still holds only the two seeded cars.
		AppHost.until(() -> "该车牌号已存在".equals(AppHost.toast()));
		assertFalse(add.isFinishing());
		assertEquals(2, store.cars.size());
		// A car with an open car source can be neither edited nor removed.
		EditVehicleActivity edit = AppHost.launch(EditVehicleActivity.class, intent(EditVehicleActivity.class).putExtra("id", 3001));
		AppHost.until(() -> AppHost.texts(edit).contains("京A12345"));
		click(edit, R.id.mycar_add_submit);
		AppHost.until(() -> "车辆正在使用中，不能修改".equals(AppHost.toast()));
		click(edit, R.id.mycar_btn_delete);
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		AppHost.until(() -> "该车辆有未完成的车源，不能删除".equals(AppHost.toast()));
		assertTrue(store.cars.containsKey(3001));
	}

	@Test
	public void carSourceChecksAndRefusal() throws Exception {
		main();
		AddVehicleResourcesActivity add = AppHost.launch(AddVehicleResourcesActivity.class,
				intent(AddVehicleResourcesActivity.class).putExtra("id", 3001).putExtra("info", "京A12345"));
		click(add, R.id.release_options_submit);
		assertEquals("您还没选择出发地，请选择！", AppHost.toast());
		pickArea(add, R.id.release_options_Starting, "江苏省", "南京市");
		pickArea(add, R.id.release_options_Ending, "浙江省", "杭州市");
		click(add, R.id.release_options_submit);
		assertEquals("您还没选择司机，请选择！", AppHost.toast());
		pickDriver(add, "张三");
		click(add, R.id.release_options_Type_Layout);
		// The back button leaves the source type as it was and does not block the submit.
		popup().getContentView().findViewById(R.id.resources_type_btn_back).performClick();
		click(add, R.id.release_options_submit);
		assertEquals("您还没选择装货时间，请选择！", AppHost.toast());
		pickDate(add);
		// The car from the detail screen is already published.
		click(add, R.id.release_options_submit);
		AppHost.until(() -> "该车辆已有车源在发布或运输中".equals(AppHost.toast()));
		assertFalse(add.isFinishing());
		// The refused submit adds nothing to the store, so only the seeded car source remains.
		assertEquals(1, store.carSources.size());
	}

	@Test
	public void driverChecksAndRefusals() throws Exception {
		main();
		AddDriverActivity add = AppHost.launch(AddDriverActivity.class);
		EditText phone = add.findViewById(R.id.add_driver_et_phone);
		// Seven digits fail the format check on the device, so the toast appears without waiting.
		// 13800000003 belongs to 王五 and is refused by the store instead.
		phone.setText("1380000");
		click(add, R.id.add_driver_tv_getcaptcha);
		assertEquals("手机号码格式不正确！", AppHost.toast());
		phone.setText("13800000003");
		click(add, R.id.add_driver_tv_getcaptcha);
		AppHost.until(() -> "该手机号已注册".equals(AppHost.toast()));
		phone.setText("13800000041");
		((EditText) add.findViewById(R.id.add_driver_et_name)).setText("孙七");
		((EditText) add.findViewById(R.id.add_driver_et_captcha)).setText("000000");
		click(add, R.id.add_driver_btn_ok);
		AppHost.until(() -> "验证码错误或已过期".equals(AppHost.toast()));
		assertNull(store.userByMobile("13800000041"));
		// 王五 drives the published car source: not removable.
		EditDriverInformationActivity edit = AppHost.launch(EditDriverInformationActivity.class,
				intent(EditDriverInformationActivity.class).putExtra("driverId", 1003));
		click(edit, R.id.title_tv_ctrl);
		popup().getContentView().findViewById(R.id.delete_driver_popupwindow_tv_sure).performClick();
		AppHost.until(() -> "该司机有未完成的车源或运单，不能删除".equals(AppHost.toast()));
		assertFalse(edit.isFinishing());
		assertNotNull(store.user(1003));
	}
}
