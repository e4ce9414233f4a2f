/*
 * Drives the insurance screens of the driver app end to end under Robolectric, against a local
 * backend `Store` that each test seeds and then inspects. Each test logs in as customer 1001 in
 * `setUp`, launches a screen, taps views, and follows started activities by feeding their results
 * back through `receiveResult`. Flows that wait on the server poll with `AppHost.until`. The
 * helpers below the tests rebuild user steps: form filling, area and goods-type popups, the plate
 * keyboard, cashier channels and the password keypad. `insureAndOpenCashier` stores the cashier
 * intent in a field, and `buyPolicyAndPayFromBalance` reads it after the payment finishes.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.drabevo.driver.adapter.MyInsuranceAdapter;
import com.drabevo.driver.bean.Province;
import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.insurance.AddPolicyActivity;
import com.drabevo.driver.now.insurance.InsuranceStoreActivity;
import com.drabevo.driver.now.insurance.InsuranceTemplateActivity;
import com.drabevo.driver.now.insurance.InsurePolicyActivity;
import com.drabevo.driver.now.insurance.MyInsuranceActivity;
import com.drabevo.driver.now.insurance.PolicyDetailsActivity;
import com.drabevo.driver.now.wallet.CashiersActivity;
import com.drabevo.driver.now.wallet.PayResultActivity;
import com.drabevo.driver.tool.ReadJsonUtil;
import com.drabevo.driver.tool.activity.CarNumberInputKeyboard;
import com.drabevo.driver.tool.activity.LoadWebViewActivity;
import com.drabevo.driver.tool.activity.PaymentPassActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.reflect.TypeToken;
import com.pingplusplus.android.PaymentActivity;

import freight.backend.Store;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Insurance: the store, the policy form and its payment, templates and my policies. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceTest {

	/**
	 * Started in `setUp` and stopped in `tearDown`, so each test gets a fresh host and a fresh
	 * store.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
		// Logs in as the account whose store user id is 1001; the balance and customer-id checks
		// below rely on that id.
		host.login("13800000001", "123456");
		// what the main screen does before any screen of this area opens
		String json = ReadJsonUtil.readJson(RuntimeEnvironment.getApplication(), "region.json");
		// The anonymous `TypeToken` subclass keeps the `List<Province>` element type at runtime,
		// so Gson builds `Province` objects rather than maps.
		DataConstant.provinceList = new Gson().fromJson(json, new TypeToken<List<Province>>() {
		}.getType());
	}

	@After
	public void tearDown() {
		// Without this stop the next test's `AppHost.start` would run against a host still in use.
		host.stop();
	}

	// ---------------------------------------------------------------- jobs

	/** The store's banner opens the product page (web 6) whose button opens the form; "我的保险" opens my policies. */
	@Test
	public void storeOpensProductPageAndItsInsureButton() {
		InsuranceStoreActivity store = AppHost.launch(InsuranceStoreActivity.class);
		assertEquals("我的保险", text(store, R.id.title_tv_edit));
		// This link is a plain `startActivity`, so it is read with `getNextStartedActivity` rather
		// than the for-result variant.
		view(store, R.id.title_tv_edit).performClick();
		assertEquals(MyInsuranceActivity.class.getName(),
				shadowOf(store).getNextStartedActivity().getComponent().getClassName());

		// The banner starts the web page, and `started` checks the class before following it into
		// a live activity.
		view(store, R.id.owner_now_insurance_store_banner).performClick();
		LoadWebViewActivity page = started(store, LoadWebViewActivity.class);
		assertEquals("保险详情", text(page, R.id.title_tv_title));
		View insure = view(page, R.id.effect_immediate_insurance_fb);
		assertEquals(View.VISIBLE, insure.getVisibility());
		WebView web = view(page, R.id.owner_banner_webview);
		// Before any link is followed, the product page URL is the one the web view loaded.
		assertEquals("http://driver-portal.example/index.php/index/insurance", shadowOf(web).getLastLoadedUrl());
		// a link in the page to the clause switches the title and hides the button
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://driver-portal.example/index.php/index/rule.html");
		assertEquals("保险条款", text(page, R.id.title_tv_title));
		assertEquals(View.GONE, insure.getVisibility());

		// `performClick` runs the listener even though the button was hidden just above, so the
		// form still starts.
		insure.performClick();
		// The form is started for a result; the page then closes on `RESULT_OK` from it.
		ShadowActivity.IntentForResult form = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(InsurePolicyActivity.class.getName(), form.intent.getComponent().getClassName());
		// the form reports a paid policy: the product page closes too
		shadowOf(page).receiveResult(form.intent, Activity.RESULT_OK, null);
		assertTrue(page.isFinishing());
	}

	/** The form's statement (web 7) and clause (web 5) pages. */
	@Test
	public void formOpensStatementAndClausePages() {
		InsurePolicyActivity form = AppHost.launch(InsurePolicyActivity.class);
		view(form, R.id.insure_policy_tv_statement).performClick();
		LoadWebViewActivity statement = started(form, LoadWebViewActivity.class);
		assertEquals("告知与声明", text(statement, R.id.title_tv_title));
		// The statement page never shows the insure button, unlike the product page.
		assertEquals(View.GONE, view(statement, R.id.effect_immediate_insurance_fb).getVisibility());
		view(form, R.id.insure_policy_tv_clause).performClick();
		LoadWebViewActivity clause = started(form, LoadWebViewActivity.class);
		assertEquals("保险条款", text(clause, R.id.title_tv_title));
		// This is the same clause URL that the product page reacts to when a link in it is
		// followed.
		assertEquals("http://driver-portal.example/index.php/index/rule.html",
				shadowOf((WebView) view(clause, R.id.owner_banner_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, view(clause, R.id.effect_immediate_insurance_fb).getVisibility());
	}

	/** The form, CreateInsurance, the cashier, the balance and the payment password: the policy is paid. */
	@Test
	public void buyPolicyAndPayFromBalance() {
		Store s = host.store();
		InsurePolicyActivity form = AppHost.launch(InsurePolicyActivity.class);
		// Fills the form with a worth of 20000 and submits it. `only(s)` then proves exactly one
		// policy row was created by that submit.
		CashiersActivity cashier = insureAndOpenCashier(form);
		Store.Policy p = only(s);
		// Status 0 means created but unpaid; the balance payment below moves it to 1.
		assertEquals(0, p.status);
		// 20000 × 0.05% = 10.00 yuan, stored as 1000 cents. The worth of 20000 yuan is stored as
		// 2000000 cents.
		assertEquals(1000, p.premiumCents);
		assertEquals(2000000, p.worthCents);
		// The goods type and sub-type names chosen in `fill` arrive as the codes 2 and 21.
		assertEquals(2, p.goodsPType);
		assertEquals(21, p.goodsCType);
		assertEquals(2, p.quantity);
		assertEquals("粤B12345", p.carNo);
		// The area names picked in `fill` are stored as region codes: the start as 440100 and the
		// end as 440300.
		assertEquals("440100", p.origin);
		assertEquals("440300", p.destination);
		assertEquals("保单支付：", text(cashier, R.id.owner_now_wallet_cashiers_hint));
		// The cashier shows the amount as "10.0", the same string the form passed as the Amount
		// extra.
		assertEquals("￥10.0", text(cashier, R.id.owner_now_wallet_cashiers_money));

		ShadowActivity.IntentForResult passIntent = payByBalance(cashier);
		// Keypad positions 0 to 5 make up the password the backend accepts;
		// `balancePaymentRefusals` shows that six taps on position 0 are refused.
		PaymentPassActivity pass = password(passIntent, 0, 1, 2, 3, 4, 5);
		// The screen finishes only after the backend has answered, so the checks below see the
		// settled store.
		AppHost.until(pass::isFinishing);
		assertTrue(shadowOf(pass).getResultIntent().getBooleanExtra("isSuccess", false));
		assertEquals(1, p.status);
		// 100000 cents minus the 1000-cent premium gives 99000.
		assertEquals(99000, s.users.get(1001).balanceCents);

		// Hands the password screen's result back to the cashier, which then opens the result
		// screen for a result.
		shadowOf(cashier).receiveResult(passIntent.intent, shadowOf(pass).getResultCode(), shadowOf(pass).getResultIntent());
		ShadowActivity.IntentForResult resultIntent = shadowOf(cashier).getNextStartedActivityForResult();
		PayResultActivity result = AppHost.launch(PayResultActivity.class, resultIntent.intent);
		assertEquals("支付成功", text(result, R.id.pay_result_tv_result));
		view(result, R.id.pay_result_btn_complete).performClick();
		// The complete button's result code, passed back to the cashier, makes the cashier finish.
		shadowOf(cashier).receiveResult(resultIntent.intent, shadowOf(result).getResultCode(), null);
		assertTrue(cashier.isFinishing());
		// paid: the form opens my policies and closes
		shadowOf(form).receiveResult(cashierIntent, shadowOf(cashier).getResultCode(), null);
		assertEquals(MyInsuranceActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		assertTrue(form.isFinishing());
	}

	/** The Ping++ channel: a charge for the premium, the SDK answers unpaid, the policy stays unpaid. */
	@Test
	public void cashierPingppAnswersUnpaid() {
		Store s = host.store();
		CashiersActivity cashier = insureAndOpenCashier(AppHost.launch(InsurePolicyActivity.class));
		// Picks the third-party channel instead of the balance; the cashier starts the SDK
		// activity only after the charge is fetched, hence the wait.
		channel(cashier, "支付宝支付");
		AppHost.until(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult ping = shadowOf(cashier).getNextStartedActivityForResult();
		PaymentActivity sdk = AppHost.launch(PaymentActivity.class, ping.intent);
		// The charge handed to the SDK screen must carry this policy's `insuranceNo`, tying the
		// payment to the policy.
		assertTrue(PaymentActivity.getLastCharge().contains(only(s).insuranceNo));
		// Whatever the SDK screen reports is passed back unchanged. The expected outcome is the
		// failed result, with the status and the 100000-cent balance left as they were.
		shadowOf(cashier).receiveResult(ping.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		PayResultActivity result = (PayResultActivity) AppHost.launch(PayResultActivity.class,
				shadowOf(cashier).getNextStartedActivityForResult().intent);
		assertEquals("支付失败", text(result, R.id.pay_result_tv_result));
		assertEquals(0, only(s).status);
		assertEquals(100000, s.users.get(1001).balanceCents);
	}

	/** Refusals at the balance payment: a wrong payment password, then a balance below the premium. */
	@Test
	public void balancePaymentRefusals() {
		Store s = host.store();
		CashiersActivity cashier = insureAndOpenCashier(AppHost.launch(InsurePolicyActivity.class));
		// One password intent serves both attempts below; each attempt launches a fresh password
		// screen from it.
		ShadowActivity.IntentForResult passIntent = payByBalance(cashier);
		PaymentPassActivity wrong = password(passIntent, 0, 0, 0, 0, 0, 0);
		// A wrong password leaves the screen open, so the user can retry without going back
		// through the cashier.
		AppHost.until(() -> "密码不正确".equals(AppHost.toast()));
		assertFalse(wrong.isFinishing());

		// 999 cents is one cent below the 1000-cent premium, so the correct password now fails on
		// the balance.
		s.users.get(1001).balanceCents = 999;
		PaymentPassActivity poor = password(passIntent, 0, 1, 2, 3, 4, 5);
		AppHost.until(poor::isFinishing);
		assertEquals("余额不足", AppHost.toast());
		// The default here is `true`, so the assertion only passes when the screen explicitly
		// reports `isSuccess` as false.
		assertFalse(shadowOf(poor).getResultIntent().getBooleanExtra("isSuccess", true));
		shadowOf(cashier).receiveResult(passIntent.intent, shadowOf(poor).getResultCode(), shadowOf(poor).getResultIntent());
		PayResultActivity result = AppHost.launch(PayResultActivity.class,
				shadowOf(cashier).getNextStartedActivityForResult().intent);
		assertEquals("支付失败", text(result, R.id.pay_result_tv_result));
		assertEquals(0, only(s).status);
		// The refused payment leaves the balance and the policy status unchanged.
		assertEquals(999, s.users.get(1001).balanceCents);
	}

	/** The form's checks in order and their toasts, the premium's minimum of 5 and the worth's maximum. */
	@Test
	public void policyFormChecksAndPremiumBounds() {
		Store s = host.store();
		InsurePolicyActivity form = AppHost.launch(InsurePolicyActivity.class);
		View sure = view(form, R.id.insure_policy_btn_sure);
		// The first refusal shows that the agreement box is checked before any field.
		sure.performClick();
		assertEquals("请先阅读并同意示例平台保险告知与声明和保险条款", AppHost.toast());
		((CheckBox) view(form, R.id.insure_policy_cb_agree)).setChecked(true);
		((EditText) view(form, R.id.policy_add_et_goods_count)).setText("1");
		sure.performClick();
		assertEquals("请填写完整信息", AppHost.toast());
		// A 10-digit mobile number passes the completeness check but fails the phone format check
		// that follows it.
		fill(form, "1380000000", "110105198001010016");
		sure.performClick();
		assertEquals("手机号码格式不正确", AppHost.toast());
		((EditText) view(form, R.id.policy_add_et_phone)).setText("13800000001");
		((EditText) view(form, R.id.policy_add_et_id)).setText("110105198001010011");
		sure.performClick();
		assertEquals("身份证号码格式不正确", AppHost.toast());
		((EditText) view(form, R.id.policy_add_et_id)).setText("110105198001010016");
		sure.performClick();
		// The holder part is now valid; the missing worth is what this toast reports.
		assertEquals("请填写完整保险信息", AppHost.toast());
		((EditText) view(form, R.id.insure_policy_et_worth)).setText("10000000.01");
		// The total follows the worth as it is typed: 10000000.01 × 0.05% = 5000.000005, shown as
		// ￥5000.00.
		assertEquals("￥5000.00", text(form, R.id.insure_policy_tv_total));
		sure.performClick();
		// The cap is checked on submit. Just over 10,000,000 is refused, while the total shown
		// above is still computed.
		assertEquals("货值不能大于1000万", AppHost.toast());
		// An erased worth counts as none.
		((EditText) view(form, R.id.insure_policy_et_worth)).setText("");
		sure.performClick();
		assertEquals("请填写完整保险信息", AppHost.toast());
		// None of the refused submits reached the backend.
		assertTrue(s.policies.isEmpty());
		// 1000 x 0.05% = 0.50, raised to the minimum of 5
		((EditText) view(form, R.id.insure_policy_et_worth)).setText("1000");
		assertEquals("￥5.00", text(form, R.id.insure_policy_tv_total));
		sure.performClick();
		AppHost.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		// The minimum premium of 5 travels as the Amount string "5.0" and is stored as 500 cents.
		// The worth of 1000 becomes 100000 cents.
		assertEquals("5.0", shadowOf(form).getNextStartedActivityForResult().intent.getStringExtra("Amount"));
		assertEquals(500, only(s).premiumCents);
		assertEquals(100000, only(s).worthCents);
	}

	/** "一键填写" picks a saved template; the form is filled and the template's goods type sets rate and premium. */
	@Test
	public void fillFormFromTemplate() {
		// A saved template with goods codes 3 and 31, a rate of 0.0008 and the defaults set in
		// `policy`.
		policy(host.store(), 900001, true, 0);
		InsurePolicyActivity form = AppHost.launch(InsurePolicyActivity.class);
		// the goods types have arrived
		AppHost.until(() -> {
			view(form, R.id.policy_add_et_goods_type).performClick();
			return popup() != null && popup().isShowing();
		});
		// The type popup is closed so that `popup()` next returns the menu opened from the title
		// bar.
		popup().dismiss();
		view(form, R.id.title_add_layout).performClick();
		// The menu item starts the template picker for a result.
		popup().getContentView().findViewById(R.id.wallet_card_pop_tv_change).performClick();
		ShadowActivity.IntentForResult pickIntent = shadowOf(form).getNextStartedActivityForResult();
		InsuranceTemplateActivity picker = AppHost.launch(InsuranceTemplateActivity.class, pickIntent.intent);
		ListView list = templates(picker);
		// The picker's adapter counts one more row than there are templates: one template gives 2,
		// and two give 3 in `deleteTemplate`.
		AppHost.until(() -> list.getAdapter().getCount() == 2);
		assertTrue(AppHost.texts(picker).contains("货物900001"));
		// Position 1 is the first template, because position 0 is that extra row.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(picker.isFinishing());
		shadowOf(form).receiveResult(pickIntent.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The form fills in after the picker's result is handled, so the wait is keyed on the name
		// field.
		AppHost.until(() -> "张三".equals(text(form, R.id.policy_add_et_name)));
		assertEquals("110105198001010016", text(form, R.id.policy_add_et_id));
		assertEquals("货物900001", text(form, R.id.policy_add_et_goods_name));
		assertEquals("5", text(form, R.id.policy_add_et_goods_count));
		// Codes 3 and 31 from the template are shown as their type names. Region codes 440100 and
		// 440300 are shown as province and city.
		assertEquals("易碎物品", text(form, R.id.policy_add_et_goods_type));
		assertEquals("玻璃制品", text(form, R.id.policy_add_et_goods_stype));
		assertEquals("京A12345", text(form, R.id.policy_add_et_car_number));
		assertEquals("广东省 广州市", text(form, R.id.policy_add_tv_start));
		assertEquals("广东省 深圳市", text(form, R.id.policy_add_tv_end));
		// The template's rate of 0.0008 is shown as 0.080%.
		assertEquals("0.080%", text(form, R.id.insure_policy_et_rate));
		((EditText) view(form, R.id.insure_policy_et_worth)).setText("50000");
		// 50000 × 0.08% = 40.00, so the template's rate replaces the default 0.05% in the total.
		assertEquals("￥40.00", text(form, R.id.insure_policy_tv_total));
	}

	private static ListView templates(InsuranceTemplateActivity picker) {
		// The picker uses a swipe variant of the pull-to-refresh list; the rows sit in its inner
		// `ListView`.
		return ((com.handmark.pulltorefresh.library.PullToRefreshSwipeListView) view(picker, R.id.driver_pull_refresh_list))
				.getRefreshableView();
	}

	/** The template list's add button, the form, CreateTemplate; the list reloads with the new template. */
	@Test
	public void addTemplate() {
		Store s = host.store();
		InsuranceTemplateActivity picker = AppHost.launch(InsuranceTemplateActivity.class);
		// The empty label shows once the first load finds no templates, so the add button is
		// pressed only after that load.
		AppHost.until(() -> view(picker, R.id.owner_insurance_templet_label).getVisibility() == View.VISIBLE);
		view(picker, R.id.owner_insurance_templet_add).performClick();
		ShadowActivity.IntentForResult addIntent = shadowOf(picker).getNextStartedActivityForResult();
		AddPolicyActivity add = AppHost.launch(AddPolicyActivity.class, addIntent.intent);
		fill(add, "13800000001", "110105198001010016");
		// Submitting sends the filled `AddPolicyActivity` form to the backend and finishes that
		// screen.
		view(add, R.id.add_policy_btn_sure).performClick();
		AppHost.until(add::isFinishing);
		Store.Policy t = only(s);
		// Templates and policies share the store's policies map, told apart by the `template`
		// flag.
		assertTrue(t.template);
		assertEquals("挖掘机", t.goodsName);
		assertEquals("粤B12345", t.carNo);
		// Sub-type 21 is the code for the "工程机械" choice made in `fill`.
		assertEquals(21, t.goodsCType);
		assertEquals("440300", t.destination);
		// Returning the add screen's result code is what makes the picker reload its list.
		shadowOf(picker).receiveResult(addIntent.intent, shadowOf(add).getResultCode(), null);
		ListView list = templates(picker);
		AppHost.until(() -> list.getAdapter().getCount() == 2);
		// With one template now listed, the empty label is hidden again.
		assertEquals(View.GONE, view(picker, R.id.owner_insurance_templet_label).getVisibility());
		assertTrue(AppHost.texts(picker).contains("粤B12345"));
	}

	/** A template row's delete: DeleteTemplate, the toast, the list reloads without it. */
	@Test
	public void deleteTemplate() {
		Store s = host.store();
		policy(s, 900001, true, 0);
		policy(s, 900002, true, 0);
		InsuranceTemplateActivity picker = AppHost.launch(InsuranceTemplateActivity.class);
		ListView list = templates(picker);
		AppHost.until(() -> list.getAdapter().getCount() == 3);
		// Taps the delete view inside the matching row, not the row itself, so `clickId` is the
		// delete button's id.
		pick(list, R.id.owner_insurance_templet_item_goodsName, R.id.item_right_delete, "货物900002");
		AppHost.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("模板删除成功！", AppHost.toast());
		// Deletion only sets the `deleted` flag; the row stays in the store's map.
		assertTrue(s.policies.get(900002).deleted);
		assertFalse(s.policies.get(900001).deleted);
		assertTrue(AppHost.texts(picker).contains("货物900001"));
		assertFalse(AppHost.texts(picker).contains("货物900002"));
	}

	/** The six tabs' lists, each as the fragment shows it once its tab is selected. */
	private static MyInsuranceAdapter tab(MyInsuranceActivity mine, int index) {
		ViewPager pager = view(mine, R.id.owner_now_myinsurance_viewpager);
		// Selecting the page and idling lets the pager create the fragment and its view before
		// `getView` is read.
		pager.setCurrentItem(index);
		AppHost.idle();
		Fragment f = ((MyInsuranceActivity.MyPagerAdapter) pager.getAdapter()).getItem(index);
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.lv_common)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter in a `HeaderViewListAdapter`, so the
		// insurance adapter is unwrapped here.
		return (MyInsuranceAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static List<String> rows(MyInsuranceAdapter adapter) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is bound afresh with a null parent, which is enough to read the two text
			// views.
			View row = adapter.getView(i, null, null);
			String no = ((TextView) row.findViewById(R.id.owner_now_myinsurance_list_number)).getText().toString();
			// Gives "state number", for example "理赔中 保单号：P900004". A policy without a number gives
			// the state and a trailing space, such as "已失效 ".
			out.add(((TextView) row.findViewById(R.id.owner_now_myinsurance_list_state)).getText() + " " + no);
		}
		return out;
	}

	/**
	 * Seeds one policy per status from 1 to 5, plus three that no tab may list: unpaid status 0, a
	 * deleted one and one for customer 1004.
	 */
	private void myPolicies() {
		Store s = host.store();
		// Status 0 is the unpaid state seen in `buyPolicyAndPayFromBalance` before payment.
		policy(s, 900000, false, 0); // not paid yet: in no list
		for (int st = 1; st <= 5; st++) {
			policy(s, 900000 + st, false, st);
		}
		// Sets flags on the returned policy so that it differs from policy 900002 only in being
		// deleted, or in belonging to customer 1004.
		policy(s, 900006, false, 2).deleted = true;
		policy(s, 900007, false, 2).customerId = 1004;
	}

	/** My policies in the six status tabs; the unpaid, deleted and other customers' ones show nowhere. */
	@Test
	public void myPoliciesInSixStatusTabs() {
		myPolicies();
		MyInsuranceActivity mine = AppHost.launch(MyInsuranceActivity.class);
		assertEquals("我的保险", text(mine, R.id.title_tv_title));
		// Listed by status from 5 down to 1, which is the order the all tab shows them in.
		// `expect[5 - st]` is the row for status `st`.
		String[] expect = {"理赔完成 保单号：P900005", "理赔中 保单号：P900004", "已失效 ", "生效中 保单号：P900002",
				"审核中 "};
		MyInsuranceAdapter all = tab(mine, 0);
		// The all tab counts 5 rows, one per status from 1 to 5, with none of the three excluded
		// policies.
		AppHost.until(() -> all.getCount() == 5);
		assertEquals(java.util.Arrays.asList(expect), rows(all));
		// Maps tab index to status, so tab 1 is status 2 and tab 2 is status 1. Index 0 is unused
		// because tab 0 is the all tab.
		int[] status = {0, 2, 1, 3, 4, 5};
		for (int i = 1; i < 6; i++) {
			MyInsuranceAdapter one = tab(mine, i);
			AppHost.until(() -> one.getCount() == 1);
			// For tab 3 (status 3), 5 − 3 = 2 gives "已失效 ". Each single tab shows exactly its one
			// policy.
			assertEquals(expect[5 - status[i]], rows(one).get(0));
		}
	}

	/** A row of the list opens the policy's detail: state, policy number, goods, route, worth and premium. */
	@Test
	public void policyDetail() {
		myPolicies();
		MyInsuranceActivity mine = AppHost.launch(MyInsuranceActivity.class);
		// Tab 1 holds the status-2 policy, 900002, the only one in effect.
		MyInsuranceAdapter effect = tab(mine, 1);
		AppHost.until(() -> effect.getCount() == 1);
		// Clicking the bound row starts the detail screen, which `started` follows.
		effect.getView(0, null, null).performClick();
		PolicyDetailsActivity detail = started(mine, PolicyDetailsActivity.class);
		AppHost.until(() -> "P900002".equals(text(detail, R.id.insurance_details_tv_no)));
		assertEquals("张三", text(detail, R.id.insurance_details_tv_insured_name));
		assertEquals("货物900002", text(detail, R.id.insurance_details_tv_goods_name));
		assertEquals("5", text(detail, R.id.insurance_details_tv_number));
		assertEquals("京A12345", text(detail, R.id.insurance_details_tv_car_num));
		assertEquals("广东省 广州市", text(detail, R.id.insurance_details_tv_start));
		assertEquals("广东省 深圳市", text(detail, R.id.insurance_details_tv_end));
		// The defaults from `policy`, 5000000 and 4000 cents, are shown as 50000.00 and 40.00
		// yuan.
		assertEquals("50000.00元", text(detail, R.id.insurance_details_tv_money));
		assertEquals("40.00元", text(detail, R.id.insurance_details_tv_payment));
		assertEquals(View.VISIBLE, view(detail, R.id.insurance_details_ll_service_tel).getVisibility());
		// A policy in effect offers no delete control in the title bar.
		assertEquals(View.GONE, view(detail, R.id.title_tv_ctrl).getVisibility());
	}

	/** An ineffective policy's detail offers delete; DeleteInsurance; back in the list it is gone. */
	@Test
	public void deletePolicy() {
		myPolicies();
		Store s = host.store();
		MyInsuranceActivity mine = AppHost.launch(MyInsuranceActivity.class);
		MyInsuranceAdapter all = tab(mine, 0);
		AppHost.until(() -> all.getCount() == 5);
		// Row 2 of the all tab is status 3, the policy that is no longer in effect, by the same
		// status order as the `expect` array above.
		all.getView(2, null, null).performClick();
		ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
		PolicyDetailsActivity detail = AppHost.launch(PolicyDetailsActivity.class, open.intent);
		// For that policy the number field shows the reason set by `policy` for status 3, because
		// it has no policy number.
		AppHost.until(() -> "货物不在承保范围".equals(text(detail, R.id.insurance_details_tv_no)));
		assertEquals(View.VISIBLE, view(detail, R.id.title_tv_ctrl).getVisibility());
		view(detail, R.id.title_tv_ctrl).performClick();
		AppHost.until(detail::isFinishing);
		assertEquals("删除成功", AppHost.toast());
		assertTrue(s.policies.get(900003).deleted);
		// The detail's result sends the list back to the server, so the wait below sees 4 rows.
		shadowOf(mine).receiveResult(open.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		AppHost.until(() -> all.getCount() == 4);
		assertFalse(rows(all).contains("已失效 "));
	}

	// ---------------------------------------------------------------- helpers

	private static <T extends View> T view(Activity a, int id) {
		// Generic, so callers get the view type they assign to without a cast. The assert names
		// the missing id instead of failing later on null.
		T v = a.findViewById(id);
		assertNotNull("view " + id, v);
		return v;
	}

	private static PopupWindow popup() {
		// The most recent popup the application has shown. Helpers read this right after the click
		// that opens the popup, before any other popup appears.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the row of an adapter view that shows the given text: binds it as the list does and clicks it. */
	private static void pick(AdapterView<?> list, int textId, int clickId, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Binds each row as the list would, with the list as parent. Rows off screen can be
			// found too, unlike with `getChildAt`.
			View row = list.getAdapter().getView(i, null, (ViewGroup) list);
			TextView tv = row.findViewById(textId);
			// `contentEquals` compares against the CharSequence shown, so styled text still
			// matches its plain characters.
			if (tv != null && text.contentEquals(tv.getText())) {
				// A `clickId` of 0 means "tap the row itself" through `performItemClick`, which
				// reaches the list's item listener.
				if (clickId != 0) {
					row.findViewById(clickId).performClick();
				} else {
					list.performItemClick(row, i, i);
				}
				// Idles once, so any popup change or started activity from the tap has happened
				// when `pick` returns.
				AppHost.idle();
				return;
			}
		}
		// No row matched. The test fails here and names the text it looked for.
		throw new AssertionError("no row " + text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) view(a, id)).getText().toString();
	}

	/** The area picker as the form opens it: province, then city, then confirm. */
	private static void area(Activity form, int field, String province, String city) {
		view(form, field).performClick();
		View content = popup().getContentView();
		// The same grid first lists provinces and, after a province is picked, that province's
		// cities, so both picks search it.
		GridView grid = content.findViewById(R.id.select_Area_gridview);
		pick(grid, R.id.select_area_item_tv_option, R.id.select_area_item_layout, province);
		pick(grid, R.id.select_area_item_tv_option, R.id.select_area_item_layout, city);
		// The choice only reaches the form field once the confirm button is pressed.
		content.findViewById(R.id.select_Area_sure).performClick();
		AppHost.idle();
	}

	/** The plate keyboard: the caller starts it for a result, the keys are tapped, the result goes back. */
	private static void plate(Activity form, String... keys) {
		view(form, R.id.policy_add_et_car_number).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		assertEquals(CarNumberInputKeyboard.class.getName(), started.intent.getComponent().getClassName());
		// The keyboard runs as a real launched activity so that its result can be handed back to
		// the form.
		CarNumberInputKeyboard kb = AppHost.launch(CarNumberInputKeyboard.class, started.intent);
		List<GridView> grids = new ArrayList<>();
		// Collects every `GridView` in the keyboard's window, one per key page.
		grids(kb.getWindow().getDecorView(), grids);
		for (int i = 0; i < keys.length; i++) {
			// With keys "粤", "B", "1", the first key is searched on the 35-key page and the rest
			// on the 36-key page. Each key is looked for on every grid of the matching size.
			for (GridView g : grids) {
				// the province page has 35 keys, the letter and digit page 36
				if (g.getAdapter().getCount() == (i == 0 ? 35 : 36)) {
					pick(g, R.id.select_item_tv_option, R.id.select_item_tv_option, keys[i]);
				}
			}
		}
		// both key pages carry the confirm button; the letter page's is the one shown
		for (GridView g : grids) {
			View sure = ((View) g.getParent()).findViewById(R.id.car_number_input_btn_sure);
			// Only a visible confirm is pressed, so the keyboard returns a single result.
			if (sure != null && sure.getVisibility() == View.VISIBLE) {
				sure.performClick();
			}
		}
		assertTrue(kb.isFinishing());
		// The plate returns to the form through the keyboard's result intent, as it would from a
		// real keyboard.
		shadowOf(form).receiveResult(started.intent, shadowOf(kb).getResultCode(), shadowOf(kb).getResultIntent());
		AppHost.idle();
	}

	private static void grids(View v, List<GridView> out) {
		// A `GridView` is collected but not searched further, so only outer key grids are
		// gathered.
		if (v instanceof GridView) {
			out.add((GridView) v);
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				grids(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/** Picks a goods type in the form's popup (the type list arrives from the server first). */
	private static void goodsType(Activity form, int field, String name) {
		// Retries the click on each poll until the popup is showing, because the click does
		// nothing useful until the type list has arrived.
		AppHost.until(() -> {
			view(form, field).performClick();
			return popup() != null && popup().isShowing();
		});
		ListView lv = popup().getContentView().findViewById(R.id.popupwindow_listview_lv);
		// A `clickId` of 0 taps the list item itself, which picks the type and closes the popup.
		pick(lv, R.id.select_item_tv_option, 0, name);
	}

	/** Fills the holder, goods and transport part of the form (PolicyInfoLayout) as a user does. */
	private static void fill(Activity form, String mobile, String idCard) {
		((EditText) view(form, R.id.policy_add_et_name)).setText("张三");
		((EditText) view(form, R.id.policy_add_et_id)).setText(idCard);
		((EditText) view(form, R.id.policy_add_et_phone)).setText(mobile);
		((EditText) view(form, R.id.policy_add_et_goods_name)).setText("挖掘机");
		((EditText) view(form, R.id.policy_add_et_goods_count)).setText("2");
		// The type names chosen here are stored as codes 2 and 21, as checked after a purchase.
		goodsType(form, R.id.policy_add_et_goods_type, "机械设备");
		goodsType(form, R.id.policy_add_et_goods_stype, "工程机械");
		// Seven keys: the province character on the first page, then the letter and digits on the
		// second, giving "粤B12345".
		plate(form, "粤", "B", "1", "2", "3", "4", "5");
		area(form, R.id.policy_add_tv_start, "广东省", "广州市");
		area(form, R.id.policy_add_tv_end, "广东省", "深圳市");
	}

	/**
	 * Builds a policy for customer 1001 with fixed goods and route data and puts it in the store
	 * under `id`. The defaults are a worth of 50000.00, a rate of 0.08% and a premium of 40.00.
	 */
	private static Store.Policy policy(Store s, int id, boolean template, int status) {
		Store.Policy p = new Store.Policy();
		p.id = id;
		p.customerId = 1001;
		p.template = template;
		p.status = status;
		p.insuranceNo = "I" + id;
		// Only statuses 2, 4 and 5 get a policy number "P" + id; statuses 0, 1 and 3 show none in
		// the lists.
		p.policyNo = status == 2 || status >= 4 ? "P" + id : null;
		// Only status 3 gets a reason, which the detail screen shows in place of the number.
		p.reason = status == 3 ? "货物不在承保范围" : null;
		p.guarantor = "张三";
		p.mobile = "13800000001";
		p.cardNumber = "110105198001010016";
		p.goodsName = "货物" + id;
		p.goodsPType = 3;
		p.goodsCType = 31;
		p.quantity = 5;
		p.transportMode = "公路";
		p.carNo = "京A12345";
		p.origin = "440100";
		p.destination = "440300";
		p.worthCents = 5000000;
		p.rate = 0.0008;
		p.premiumCents = 4000;
		p.createTime = "2024-05-0" + (id % 9 + 1) + " 10:00:00";
		s.policies.put(id, p);
		return p;
	}

	private static <T extends Activity> T started(Activity from, Class<T> cls) {
		// Peeks first, so a wrong class fails with both names before `AppHost.follow` launches
		// anything.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return cls.cast(AppHost.follow());
	}

	/**
	 * Set by `insureAndOpenCashier` and read back when the cashier's result is returned to the
	 * form.
	 */
	private Intent cashierIntent;

	private CashiersActivity insureAndOpenCashier(InsurePolicyActivity form) {
		fill(form, "13800000001", "110105198001010016");
		((EditText) view(form, R.id.insure_policy_et_worth)).setText("20000");
		// A freshly filled form uses 0.05%, unlike the 0.08% set by a template.
		assertEquals("0.050%", text(form, R.id.insure_policy_et_rate));
		assertEquals("￥10.00", text(form, R.id.insure_policy_tv_total));
		((CheckBox) view(form, R.id.insure_policy_cb_agree)).setChecked(true);
		view(form, R.id.insure_policy_btn_sure).performClick();
		AppHost.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
		Intent pay = cashierIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		// The form opens the cashier with PayType 4 and the premium as an Amount string.
		assertEquals(4, pay.getIntExtra("PayType", 0));
		assertEquals("10.0", pay.getStringExtra("Amount"));
		CashiersActivity cashier = AppHost.launch(CashiersActivity.class, pay);
		// The cashier lists its four channels once loaded. `channel` only searches rows that exist
		// as children, so this wait has to come first.
		AppHost.until(() -> ((ListView) view(cashier, R.id.owner_now_wallet_cashiers_listview)).getChildCount() == 4);
		return cashier;
	}

	/** The balance channel: the cashier asks whether a payment password is set, then opens the password screen. */
	private static ShadowActivity.IntentForResult payByBalance(CashiersActivity cashier) {
		channel(cashier, "余额支付");
		// The password screen is started only after the check answers, hence the wait before
		// reading the started activity.
		AppHost.until(() -> shadowOf(cashier).peekNextStartedActivityForResult() != null);
		return shadowOf(cashier).getNextStartedActivityForResult();
	}

	/** Types six keys (keypad positions) on the password screen's keyboard. */
	private static PaymentPassActivity password(ShadowActivity.IntentForResult passIntent, int... positions) {
		PaymentPassActivity pass = AppHost.launch(PaymentPassActivity.class, passIntent.intent);
		// `AppHost.advance(600)` runs before the keypad is read; the keypad is found in the latest
		// popup, not in the activity's own views.
		AppHost.advance(600);
		GridView keys = popup().getContentView().findViewById(R.id.wallet_password_keyboard);
		for (int i : positions) {
			// The keypad positions are tapped, not digit labels: the indices are adapter positions
			// in the keypad grid.
			keys.getAdapter().getView(i, null, keys).performClick();
		}
		return pass;
	}

	private static Store.Policy only(Store s) {
		// Fails if a submit created no row or more than one, templates included, since they share
		// the map.
		assertEquals(1, s.policies.size());
		return s.policies.values().iterator().next();
	}

	private static void channel(CashiersActivity cashier, String name) {
		ListView lv = view(cashier, R.id.owner_now_wallet_cashiers_listview);
		for (int i = 0; i < lv.getChildCount(); i++) {
			// Every channel row whose views contain the name has its select control tapped; then
			// `next` submits the chosen channel.
			if (containsText(lv.getChildAt(i), name)) {
				lv.getChildAt(i).findViewById(R.id.waybill_pay_item_isSelect).performClick();
			}
		}
		view(cashier, R.id.owner_now_wallet_cashiers_next).performClick();
		AppHost.idle();
	}

	private static boolean containsText(View v, String text) {
		// Matches a `TextView` whose whole text equals the name, or any such view nested below a
		// `ViewGroup`.
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (containsText(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
