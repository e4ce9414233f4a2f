/*
 * Robolectric tests that drive the wallet screens against the in-process backend that AppHost
 * starts, then check both what the screens show and what the backend Store holds. Each test logs
 * in as user 1001 and seeds state in one of two ways: by writing Store records directly (bind, the
 * user fields) or by sending the app's own requests through post (corporate, recharges,
 * withdrawals). A test then taps views and waits for background requests with AppHost.until or
 * settle. It opens each newly started screen with AppHost.follow and hands finished screens'
 * results back to their callers with back. Store amounts are in cents, while the screens show
 * yuan.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabevo.driver.constants.DataConstant;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.main.R;
import com.drabevo.driver.now.wallet.AddBusinessCardInfoActivity;
import com.drabevo.driver.now.wallet.AddBusinessConfirmInfoActivity;
import com.drabevo.driver.now.wallet.AddCardSuccessActivity;
import com.drabevo.driver.now.wallet.AddPersonCardInfoActivity;
import com.drabevo.driver.now.wallet.AppropriationActivity;
import com.drabevo.driver.now.wallet.BingdingBankActivity;
import com.drabevo.driver.now.wallet.CashiersActivity;
import com.drabevo.driver.now.wallet.DailDetailsActivity;
import com.drabevo.driver.now.wallet.EnableSecurityCenterActivity;
import com.drabevo.driver.now.wallet.ModifyPaymentPassActivity;
import com.drabevo.driver.now.wallet.MyBankCardActivity;
import com.drabevo.driver.now.wallet.NowWalletActivity;
import com.drabevo.driver.now.wallet.PayResultActivity;
import com.drabevo.driver.now.wallet.RechargeActivity;
import com.drabevo.driver.now.wallet.RepaymentActivity;
import com.drabevo.driver.now.wallet.ResetPaymentPassActivity;
import com.drabevo.driver.now.wallet.RoundProgressBar;
import com.drabevo.driver.now.wallet.SecurityCenterActivity;
import com.drabevo.driver.now.wallet.VerifyPasswordActivity;
import com.drabevo.driver.now.wallet.VerifyphoneActivity;
import com.drabevo.driver.now.wallet.WithDrawResultDetailsActivity;
import com.drabevo.driver.now.wallet.WithdrawActivity;
import com.drabevo.driver.now.wallet.WithdrawDetailsActivity;
import com.drabevo.driver.now.wallet.WithdrawListActivity;
import com.drabevo.driver.now.wallet.WoCreditActivity;
import com.drabevo.driver.tool.activity.PaymentPassActivity;
import com.drabevo.driver.utils.Md5;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pingplusplus.android.PaymentActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import freight.backend.Store;
import freight.backend.Store.CashAccount;
import freight.backend.Store.Policy;
import freight.backend.Store.User;
import freight.backend.Store.Withdrawal;

/** Wallet, cash account, payment password, recharge, withdrawal and credit. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	private AppHost host;
	/**
	 * The backend the app talks to; tests read its maps (charges, withdrawals, ledger,
	 * cashAccounts) and call its hooks, such as markChargePaid and auditWithdrawal, to move
	 * records along.
	 */
	private Store store;
	/**
	 * The logged-in user's live Store record, so balance and password changes made by requests
	 * show up here, and tests can also change it directly before opening a screen.
	 */
	private User me;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
		store = host.store();
		// A static flag that persists between tests, so it is reset before login; the overview
		// test shows that loading the wallet sets it to true, and several tests wait for that
		// before tapping the withdraw entry.
		DataConstant.isSavePay = false;
		host.login("13800000001", "123456");
		// Id 1001 is the account that this login's phone number belongs to; its starting balance
		// is 100000 cents and its payment password hash is that of 123456, as later assertions
		// show.
		me = store.users.get(1001);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	// ---------------------------------------------------------------- helpers


	private static void click(Activity a, int id) {
		// Each click is followed by idling the main looper, so that handlers posted by the click
		// run before the test looks at the screen.
		a.findViewById(id).performClick();
		AppHost.idle();
	}

	private static void enter(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		// Reads the live text of any TextView subclass, including EditText, so it works on both
		// labels and inputs.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** True while the screen's progress dialog (BaseActivity.pb) is up, i.e. its request is out. */
	private static boolean busy(Activity a) {
		try {
			// The field is private to BaseActivity, so reflection is the only way in; a missing
			// field or denied access becomes an AssertionError, which fails the test at once
			// instead of letting a wait spin.
			java.lang.reflect.Field f = com.drabevo.driver.lib.BaseActivity.class.getDeclaredField("pb");
			f.setAccessible(true);
			return ((Dialog) f.get(a)).isShowing();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void settle(Activity a) {
		// Blocks until the screen's progress dialog is no longer showing, meaning its last request
		// has been answered; a screen that never shows the dialog returns at once.
		AppHost.until(() -> !busy(a));
	}

	private static void waitToast(String text) {
		// Waits for the toast instead of reading it once, because some toasts appear only after a
		// reply that shows no progress dialog.
		AppHost.until(() -> text.equals(AppHost.toast()));
	}

	/** Taps digits on the payment keypad (the Keyboard popup the password screens show after 500 ms). */
	private static void keys(String digits) {
		// Advances the clock 600 ms, past the 500 ms delay, so the keypad popup exists before the
		// first tap; every call waits again, so the same call works for each step of a multi-step
		// entry.
		AppHost.advance(600);
		for (char ch : digits.toCharArray()) {
			// Maps a digit to its keypad cell: '1' to '9' become positions 0 to 8 ('6' - '1' = 5),
			// and '0' becomes position 10.
			key(ch == '0' ? 10 : ch - '1');
		}
	}

	private static void key(int position) {
		// Always acts on the most recently shown popup, so this only works while the keypad is the
		// latest popup on screen.
		PopupWindow kb = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView grid = kb.getContentView().findViewById(R.id.wallet_password_keyboard);
		// Builds the cell's view from the adapter and clicks it, rather than clicking a laid-out
		// child, so the tap does not depend on the grid having been measured.
		grid.getAdapter().getView(position, null, grid).performClick();
		AppHost.idle();
	}

	/** Gives back to parent the result child finished with (parent started it for a result). */
	private static void back(Activity parent, Activity child) {
		// Only a finished child has a result to deliver; the child's own intent is passed so the
		// parent can match it to the request it started with.
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
				shadowOf(child).getResultIntent());
		AppHost.idle();
	}

	private static String dialogInfo() {
		// Reads the message of the newest dialog, which is the shared prompt layout that all of
		// these screens use for results and confirmations.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_tv_new)).getText()
				.toString();
	}

	private static void dialogYes() {
		// Taps the confirm button of the same newest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.check_update_popupwindow_btn_update).performClick();
		AppHost.idle();
	}

	private static void itemClick(AdapterView<?> list, int pos) {
		// Uses performItemClick so the list's item listener runs with the given position; for
		// pull-to-refresh lists, position 0 is the header, so the first data row is 1.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AppHost.idle();
	}

	/** Waits for the screen a reply starts, and starts it. */
	private static Activity next() {
		// The next screen starts only after a reply comes back, so this polls for the start
		// request before following it.
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return AppHost.follow();
	}

	/** A screen started with the extras its caller puts (name, value pairs). */
	private static <T extends Activity> T open(Class<T> cls, Object... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		// Extras must come in name and value pairs; Integer values are put as int extras, and any
		// other value is cast to String, so a value of another type throws ClassCastException.
		for (int i = 0; i < extras.length; i += 2) {
			Object v = extras[i + 1];
			if (v instanceof Integer) {
				intent.putExtra((String) extras[i], (Integer) v);
			} else {
				intent.putExtra((String) extras[i], (String) v);
			}
		}
		return AppHost.launch(cls, intent);
	}

	private static void row(Activity cards) {
		ListView lv = cards.findViewById(R.id.wallet_bank_lv_list);
		// Clicks the row view itself rather than going through the list's item listener, and does
		// not idle afterwards; callers follow the started screen next.
		lv.getAdapter().getView(0, null, lv).performClick();
	}

	private static void grid(NowWalletActivity w, int pos) {
		// Grid positions used here: 0 history, 1 recharge, 2 withdraw, 3 my cards, 4 credit line,
		// 5 security center, 6 coupons.
		itemClick((GridView) w.findViewById(R.id.owner_new_wallet_list), pos);
	}

	private static NowWalletActivity wallet() {
		NowWalletActivity w = AppHost.launch(NowWalletActivity.class);
		// The money label stays empty until the wallet request is answered, so this waits for any
		// text before returning the screen.
		AppHost.until(() -> text(w, R.id.owner_new_wallet_money).length() > 0);
		return w;
	}

	/** Picks a channel by name on the cashier and taps next. */
	private static void pay(Activity cashier, String channel) {
		ListView lv = cashier.findViewById(R.id.owner_now_wallet_cashiers_listview);
		// Rows appear only after the cashier loads its channels; only rows that are currently laid
		// out are searched.
		AppHost.until(() -> lv.getChildCount() > 0);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View row = lv.getChildAt(i);
			if (channel.equals(((TextView) row.findViewById(R.id.waybill_pay_item_method)).getText().toString())) {
				// Selects the matching channel by its checkbox view; if no row matches, nothing is
				// selected before next is tapped.
				row.findViewById(R.id.waybill_pay_item_isSelect).performClick();
			}
		}
		AppHost.idle();
		click(cashier, R.id.owner_now_wallet_cashiers_next);
	}

	private static ListView list(Activity a) {
		// The inner ListView carries the header and footer that the pull-to-refresh wrapper adds.
		return ((PullToRefreshListView) a.findViewById(R.id.deal_details_ptrflv_list)).getRefreshableView();
	}

	/** Rows of a pull-to-refresh list, without its header and footer. */
	private static int rows(Activity a) {
		// For example, two ledger entries give an adapter count of 4, and 4 - 2 = 2.
		return list(a).getAdapter().getCount() - 2;
	}

	/** An Alipay account as CreatPersonalBankCard leaves it. */
	private CashAccount bind(String account) {
		CashAccount a = new CashAccount();
		// Fixed id 9001, which the posted withdrawals and the unbind test refer to as
		// CashAccountId or bankCardId.
		a.id = 9001;
		a.customerId = me.id;
		// The real name is copied from the user, so the account matches the user's identity,
		// unlike the mismatched name the form test sends.
		a.realName = me.name;
		a.account = account;
		// Audit 3 is the value the corporate test reaches once the deposit check passes, so this
		// account counts as verified.
		a.audit = 3;
		store.cashAccounts.put(a.id, a);
		return a;
	}

	/** A fleet's corporate card as CreatEnterpriseBankCard leaves it: awaiting the micro-deposit check. */
	private CashAccount corporate() throws Exception {
		// The request below needs the logged-in fleet user's payment password, so user 1002 is
		// given the hash of 123456 first.
		store.users.get(1002).payPasswordMd5 = Md5.getMD5("123456");
		post("/BankCard/CreatEnterpriseBankCard", "BankCardNo=6222020200112233445&BankName=" + enc("工商银行")
				+ "&BankAccount=" + enc("南山支行") + "&Holders=" + enc("顺达运输车队") + "&LoginPassword=" + Md5.getMD5("123456"));
		// Returns the first stored account, which relies on the store holding no other cash
		// account at this point.
		return store.cashAccounts.values().iterator().next();
	}

	private static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	/** A request as the app sends it (the logged-in user's id and token), for a test's own setup. */
	private static String post(String path, String form) throws Exception {
		// Requests go to the same base URL the app uses, so they reach the backend started in
		// setUp.
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.URL + path).openConnection();
		c.setDoOutput(true);
		// Reads the id and token of whoever logged in last, so callers must log in as the intended
		// user before posting.
		String auth = "AuthenticationCustomerId=" + UserInfo.loginBean.getSource().getUserId() + "&AccessToken="
				+ UserInfo.loginBean.getSource().getAccessToken() + "&";
		c.getOutputStream().write((auth + form).getBytes(StandardCharsets.UTF_8));
		// Returns the reply body; callers here ignore it and check the Store instead.
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	// ---------------------------------------------------------------- jobs

	/** Balance 1000 + credit left 3800 = 4800 in the ring (credit share 79 %), the credit line on the grid. */
	@Test
	public void walletOverviewShowsBalanceAndCredit() {
		NowWalletActivity w = wallet();
		// 1000 yuan balance plus 3800 yuan of unused credit gives 4800.0.
		assertEquals("4800.0", text(w, R.id.owner_new_wallet_money));
		GridView grid = w.findViewById(R.id.owner_new_wallet_list);
		// Nine entries, of which position 4 carries the 5000 yuan credit limit in its hint.
		assertEquals(9, grid.getAdapter().getCount());
		View credit = grid.getAdapter().getView(4, null, grid);
		assertEquals("额度5000.0元", ((TextView) credit.findViewById(R.id.owner_new_wallet_list_item_hint)).getText().toString());
		RoundProgressBar ring = w.findViewById(R.id.now_wallet_roundProgressBar);
		// A non-zero height shows the ring has been laid out, which its progress depends on.
		assertTrue(ring.getHeight() > 0);
		// Progress is not final when the screen appears, so the test waits until it passes 79 and
		// only then checks the value.
		AppHost.until(() -> ring.getProgress() > 79);
		assertEquals(81, ring.getProgress());
		// Set to true by loading the wallet, which reverses the reset done in setUp.
		assertTrue(DataConstant.isSavePay);
	}

	/** The coupon entry is not open. */
	@Test
	public void couponEntryIsNotOpenYet() {
		NowWalletActivity w = wallet();
		grid(w, 6);
		assertEquals("暂未开放", AppHost.toast());
		// Only a toast shows; no screen is started.
		assertNull(AppHost.follow());
	}

	/** Two ledger entries (a paid recharge, a withdrawal), the type filter, an entry's detail. */
	@Test
	public void historyFiltersByTypeAndShowsAnEntry() throws Exception {
		// The recharge creates an unpaid charge, and markChargePaid settles it, which produces the
		// first ledger entry and raises the balance to 1200 yuan.
		post("/Payment/Recharge", "Amount=200&Channel=alipay");
		store.markChargePaid(store.charges.keySet().iterator().next());
		bind("zs@example.com");
		// The withdrawal of 150 to the account bound above adds a second ledger entry.
		post("/Payment/TakeMoneyRecord", "CashAccountId=9001&Amount=150&LoginPassword=" + Md5.getMD5("123456"));
		grid(wallet(), 0);
		AppropriationActivity history = (AppropriationActivity) AppHost.follow();
		settle(history);
		assertEquals(2, rows(history));
		// Tapping the title opens the type filter popup.
		click(history, R.id.title_tv_title);
		ListView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.wallet_details_lv_option);
		AppHost.until(() -> types.getAdapter() != null);
		// Item 1 of the filter is the recharge type, whose name becomes the title and cuts the
		// list to one row.
		itemClick(types, 1);
		assertEquals("充值", text(history, R.id.title_tv_title));
		settle(history);
		assertEquals(1, rows(history));
		itemClick(list(history), 1);
		Activity detail = AppHost.follow();
		assertTrue(detail instanceof DailDetailsActivity);
		settle(detail);
		assertEquals("充值详情", text(detail, R.id.title_tv_title));
		assertEquals("200.00", text(detail, R.id.withdraw_details_tv_expenditure));
		// The remaining balance shown is the one right after the recharge: 1000 + 200 = 1200.
		assertEquals("1200.00", text(detail, R.id.withdraw_details_tv_remind));
		// Ledger entries are kept in the order they were made, so index 0 is the recharge.
		assertEquals(store.ledger.get(0).tradeNo, text(detail, R.id.withdraw_details_tv_num));
	}

	/** At least 100; the cashier's Alipay charge stays unpaid with the stand-in; the result screen says so. */
	@Test
	public void rechargeThroughTheCashierStaysUnpaid() {
		grid(wallet(), 1);
		RechargeActivity recharge = (RechargeActivity) AppHost.follow();
		// 99 is refused locally before any request is made.
		enter(recharge, R.id.wallet_recharge_et_amount, "99");
		click(recharge, R.id.wallet_recharge_btn_sure);
		assertEquals("充值金额不能少于100元", AppHost.toast());
		enter(recharge, R.id.wallet_recharge_et_amount, "300");
		click(recharge, R.id.wallet_recharge_btn_sure);
		Activity cashier = AppHost.follow();
		assertTrue(cashier instanceof CashiersActivity);
		settle(cashier);
		assertEquals("￥300", text(cashier, R.id.owner_now_wallet_cashiers_money));
		pay(cashier, "支付宝支付");
		settle(cashier);
		Activity ping = AppHost.follow();
		assertTrue(ping instanceof PaymentActivity);
		assertEquals(1, store.charges.size());
		Store.Charge charge = store.charges.values().iterator().next();
		// 300 yuan is stored as 30000 cents.
		assertEquals(30000, charge.amountCents);
		assertFalse(charge.paid);
		// Unlike the repayment test, no result is set on PaymentActivity beforehand, and the
		// result screen then reports failure.
		back(cashier, ping);
		Activity result = AppHost.follow();
		assertTrue(result instanceof PayResultActivity);
		assertEquals("支付失败", text(result, R.id.pay_result_tv_result));
		assertEquals("支付宝支付 300元", text(result, R.id.pay_result_tv_money));
		assertEquals(100000, me.balanceCents);
		// An unpaid charge leaves the balance at 100000 cents and adds nothing to the ledger.
		assertTrue(store.ledger.isEmpty());
		click(result, R.id.pay_result_btn_complete);
		// Results are handed back one level at a time, first to the cashier and then to the
		// recharge screen, which then finishes.
		back(cashier, result);
		back(recharge, cashier);
		assertTrue(recharge.isFinishing());
	}

	/** Withdraw 200 of 1000 to the bound Alipay account with the payment password on the keypad. */
	@Test
	public void withdrawToTheBoundAlipayAccount() {
		bind("13912345678");
		NowWalletActivity w = wallet();
		// The withdraw entry is tapped only after the wallet has set the flag, so the entry does
		// not act on the value that setUp reset.
		AppHost.until(() -> DataConstant.isSavePay);
		grid(w, 2);
		settle(w);
		Activity withdraw = AppHost.follow();
		assertTrue(withdraw instanceof WithdrawActivity);
		settle(withdraw);
		// The 11-digit account shows its first three and last four digits.
		assertEquals("账号：139****5678", text(withdraw, R.id.withdraw_tv_tail));
		assertEquals("可提现金额 ：1000.00元", text(withdraw, R.id.withdraw_tv_avail));
		// 99.5 is below the 100 yuan minimum, so it is refused without a request.
		enter(withdraw, R.id.withdraw_et_money, "99.5");
		click(withdraw, R.id.withdraw_btn_ok);
		assertEquals("提现金额不能少于100元", AppHost.toast());
		enter(withdraw, R.id.withdraw_et_money, "200");
		click(withdraw, R.id.withdraw_btn_ok);
		Activity pass = AppHost.follow();
		assertTrue(pass instanceof PaymentPassActivity);
		assertEquals("￥200", text(pass, R.id.paymentpass_money));
		// The password typed on the keypad is the one user 1001 holds.
		keys("123456");
		settle(pass);
		assertEquals("提现申请已提交", AppHost.toast());
		Withdrawal wd = store.withdrawals.values().iterator().next();
		assertEquals(20000, wd.amountCents);
		assertEquals("13912345678", wd.account);
		// 1000 - 200 = 800 yuan, that is 80000 cents, deducted when the withdrawal is submitted
		// rather than when it is audited.
		assertEquals(80000, me.balanceCents);
		// Ledger type 5 marks the withdrawal entry here; a refund is type 3 and a repayment is
		// type 6 in the tests below.
		assertEquals(5, store.ledger.get(0).type);
		assertEquals(20000, store.ledger.get(0).amountCents);
		Activity done = AppHost.follow();
		assertTrue(done instanceof WithDrawResultDetailsActivity);
		assertEquals("200元", text(done, R.id.withdraw_details_tv_money));
		// The password screen's result goes back to the withdraw screen, which then finishes.
		back(withdraw, pass);
		assertTrue(withdraw.isFinishing());
	}

	/** The records list from the withdraw screen and a finished record's detail (audit date as its time). */
	@Test
	public void withdrawalRecordsAndDetail() throws Exception {
		bind("zs@example.com");
		post("/Payment/TakeMoneyRecord", "CashAccountId=9001&Amount=300&LoginPassword=" + Md5.getMD5("123456"));
		Withdrawal wd = store.withdrawals.values().iterator().next();
		// Approving the withdrawal is what makes the detail show the completed state and the audit
		// date.
		store.auditWithdrawal(wd.id, true);
		WithdrawActivity withdraw = AppHost.launch(WithdrawActivity.class);
		// The title's right-hand control opens the records list.
		click(withdraw, R.id.title_tv_ctrl);
		Activity records = AppHost.follow();
		assertTrue(records instanceof WithdrawListActivity);
		settle(records);
		assertEquals(1, rows(records));
		itemClick(list(records), 1);
		Activity detail = AppHost.follow();
		assertTrue(detail instanceof WithdrawDetailsActivity);
		settle(detail);
		assertEquals("提现完成", text(detail, R.id.withdraw_details_tv_type));
		assertEquals("300.00", text(detail, R.id.withdraw_details_tv_expenditure));
		// The expected text shows the account masked down to its domain part.
		assertEquals("张三(账号***example.com)", text(detail, R.id.withdraw_details_tv_patterns));
		assertEquals(wd.auditDate, text(detail, R.id.withdraw_details_tv_time));
		// The remaining balance is 1000 - 300 = 700.
		assertEquals("700.00", text(detail, R.id.withdraw_details_tv_remind));
	}

	/** No account gives the placeholder row and no menu; a bound one shows masked with the menu. */
	@Test
	public void boundAccountOrItsPlaceholder() {
		MyBankCardActivity cards = AppHost.launch(MyBankCardActivity.class);
		settle(cards);
		assertTrue(AppHost.texts(cards).contains("请绑定支付宝账号"));
		// With no account bound, the title menu is hidden.
		assertEquals(View.GONE, cards.findViewById(R.id.title_add_layout).getVisibility());
		bind("13912345678");
		// The screen is launched again because the bound account is only read when the screen
		// loads.
		cards = AppHost.launch(MyBankCardActivity.class);
		settle(cards);
		assertTrue(AppHost.texts(cards).contains("139****5678"));
		assertEquals(View.VISIBLE, cards.findViewById(R.id.title_add_layout).getVisibility());
	}

	/** From the withdraw entry with no account: dialog, payment password, then the Alipay form. */
	@Test
	public void bindAlipayAfterThePaymentPassword() {
		NowWalletActivity w = wallet();
		AppHost.until(() -> DataConstant.isSavePay);
		grid(w, 2);
		settle(w);
		// With no bound account, the withdraw entry shows a dialog instead of opening the withdraw
		// screen.
		assertEquals("提现需要绑定一个支付宝账号", dialogInfo());
		dialogYes();
		Activity verify = AppHost.follow();
		assertTrue(verify instanceof VerifyPasswordActivity);
		assertEquals("绑定支付宝", text(verify, R.id.title_tv_title));
		keys("123456");
		settle(verify);
		Activity form = AppHost.follow();
		assertTrue(form instanceof AddPersonCardInfoActivity);
		enter(form, R.id.card_person_et_name, "张三");
		enter(form, R.id.card_person_et_cardnum, "zs@example.com");
		click(form, R.id.card_person_btn_next);
		settle(form);
		assertEquals("添加支付宝账号成功", dialogInfo());
		// The request stores the account under the user, and it is the only account in the store.
		assertEquals("zs@example.com", store.cashAccounts.values().iterator().next().account);
		dialogYes();
		// The form's result goes back to the verify screen, which finishes, ending the flow.
		back(verify, form);
		assertTrue(verify.isFinishing());
	}

	/** With an Alipay account bound, wallet -> my cards -> the title menu's item. */
	private MyBankCardActivity cardMenu(int item) {
		// Binding before the wallet loads means the cards screen shows the menu; without an
		// account the menu is hidden.
		bind("13912345678");
		NowWalletActivity w = wallet();
		AppHost.until(() -> DataConstant.isSavePay);
		grid(w, 3);
		MyBankCardActivity cards = (MyBankCardActivity) AppHost.follow();
		settle(cards);
		// Opens the title menu popup, which the item lookup below then reads as the latest popup.
		click(cards, R.id.title_add_layout);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(item).performClick();
		AppHost.idle();
		return cards;
	}

	/** The menu's unbind asks the payment password, removes the account and the list falls back. */
	@Test
	public void unbindAlipay() {
		MyBankCardActivity cards = cardMenu(R.id.wallet_card_pop_tv_unbunding);
		Activity verify = AppHost.follow();
		assertEquals("解绑支付宝", text(verify, R.id.title_tv_title));
		keys("123456");
		// This flow reports success with a toast rather than a dialog, so the test waits for the
		// toast.
		waitToast("解绑成功");
		assertTrue(store.cashAccounts.isEmpty());
		back(cards, verify);
		// The cards screen reloads after the result comes back and shows the placeholder again.
		settle(cards);
		assertTrue(AppHost.texts(cards).contains("请绑定支付宝账号"));
	}

	/** The menu's change asks the payment password, then the new account replaces the old one. */
	@Test
	public void changeTheBoundAlipayAccount() {
		cardMenu(R.id.wallet_card_pop_tv_change);
		Activity verify = AppHost.follow();
		keys("123456");
		settle(verify);
		Activity form = AppHost.follow();
		assertTrue(form instanceof AddPersonCardInfoActivity);
		enter(form, R.id.card_person_et_name, "张三");
		enter(form, R.id.card_person_et_cardnum, "zs@example.com");
		click(form, R.id.card_person_btn_next);
		settle(form);
		assertEquals("添加支付宝账号成功", dialogInfo());
		// The account is replaced in place, so the store still holds exactly one account.
		assertEquals(1, store.cashAccounts.size());
		assertEquals("zs@example.com", store.cashAccounts.values().iterator().next().account);
	}

	/** Nothing starts these; they open when started directly. */
	@Test
	public void screensNothingStartsOpenDirectly() {
		// Each of these screens is checked only for opening: a title, or not finishing straight
		// away.
		assertEquals("绑定对公账户", text(AppHost.launch(AddBusinessCardInfoActivity.class), R.id.title_tv_title));
		assertFalse(AppHost.launch(BingdingBankActivity.class).isFinishing());
		assertFalse(AppHost.launch(AddCardSuccessActivity.class).isFinishing());
	}

	/** A fleet's corporate account awaiting its micro-deposit: a wrong amount fails, the right one verifies. */
	@Test
	public void corporateAccountVerifiedByMicroDeposit() throws Exception {
		// Switches to the fleet user 1002, so the token that post sends in corporate() is that
		// user's.
		host.login("13800000002", "123456");
		CashAccount a = corporate();
		MyBankCardActivity cards = AppHost.launch(MyBankCardActivity.class);
		settle(cards);
		// The corporate account's row opens the confirm screen while the account is unverified.
		row(cards);
		Activity confirm = AppHost.follow();
		assertTrue(confirm instanceof AddBusinessConfirmInfoActivity);
		settle(confirm);
		// The deposit is 0.01 to 0.99 yuan, so 1.00 is always wrong.
		enter(confirm, R.id.card_business_et_confirm_money, "1.00");
		click(confirm, R.id.card_business_btn_sure);
		settle(confirm);
		assertEquals("验证失败", dialogInfo());
		dialogYes();
		// A wrong amount leaves the account at audit 1.
		assertEquals(1, a.audit);
		// The deposit amount is read from the store, so the test does not depend on its value.
		enter(confirm, R.id.card_business_et_confirm_money, store.microDeposit(a.id));
		click(confirm, R.id.card_business_btn_sure);
		settle(confirm);
		assertEquals("验证成功", dialogInfo());
		assertEquals(3, a.audit);
		dialogYes();
		back(cards, confirm);
	}

	/** Cancelling removes the corporate account. */
	@Test
	public void corporateAccountCancelled() throws Exception {
		host.login("13800000002", "123456");
		corporate();
		// Opens the confirm screen directly, with the account id as an int extra named id.
		AddBusinessConfirmInfoActivity confirm = open(AddBusinessConfirmInfoActivity.class, "id",
				store.cashAccounts.keySet().iterator().next());
		settle(confirm);
		click(confirm, R.id.card_business_btn_cancel);
		waitToast("解绑成功");
		assertTrue(store.cashAccounts.isEmpty());
		// The screen finishes itself after the account is removed.
		assertTrue(confirm.isFinishing());
	}

	/** No payment password yet: set it (SMS code, twice on the keypad), then change it. */
	@Test
	public void securityCenterSetsThenChangesThePaymentPassword() {
		// Clearing the hash makes the security center offer to set a password instead of changing
		// it.
		me.payPasswordMd5 = null;
		grid(wallet(), 5);
		Activity center = AppHost.follow();
		assertEquals("设置支付密码", text(center, R.id.now_wallet_safety_modify_pass));
		click(center, R.id.now_wallet_safety_modify_pass);
		Activity enable = AppHost.follow();
		assertTrue(enable instanceof EnableSecurityCenterActivity);
		ResetPaymentPassActivity reset = passSmsCheck(enable);
		// The new password is typed twice: once as the entry and once as the repeat.
		keys("246810");
		keys("246810");
		settle(reset);
		assertEquals("重置成功，请使用新密码支付", dialogInfo());
		assertEquals(Md5.getMD5("246810"), me.payPasswordMd5);
		dialogYes();
		back(enable, reset);
		assertTrue(enable.isFinishing());
		// Setting a password sets the flag again, which matters to later screens in the same
		// process.
		assertTrue(DataConstant.isSavePay);
		// A fresh security center is needed so its label reflects the password that now exists.
		center = AppHost.launch(SecurityCenterActivity.class);
		assertEquals("修改支付密码", text(center, R.id.now_wallet_safety_modify_pass));
		click(center, R.id.now_wallet_safety_modify_pass);
		Activity modify = AppHost.follow();
		assertTrue(modify instanceof ModifyPaymentPassActivity);
		// The three steps are the old password, the new one and its repeat.
		keys("246810");
		keys("135790");
		keys("135790");
		settle(modify);
		assertEquals("修改成功，请使用新密码支付", dialogInfo());
		assertEquals(Md5.getMD5("135790"), me.payPasswordMd5);
	}

	/** Verifyphone (or its subclass): asks the scene-9 code, types it, opens the password entry. */
	private ResetPaymentPassActivity passSmsCheck(Activity verify) {
		click(verify, R.id.now_wallet_reset_verify_getcaptcha);
		// The code is sent asynchronously, so the test waits until the store has recorded one for
		// the user's phone, then types it.
		AppHost.until(() -> store.lastSmsCode(me.mobile) != null);
		enter(verify, R.id.now_wallet_reset_verify_captcha, store.lastSmsCode(me.mobile));
		click(verify, R.id.now_wallet_reset_verify_next);
		settle(verify);
		// A correct code opens the password entry screen.
		return (ResetPaymentPassActivity) AppHost.follow();
	}

	/** Reset by SMS: a wrong code is refused, two different entries are refused, then the reset. */
	@Test
	public void resetThePaymentPasswordWithAnSmsCode() {
		NowWalletActivity w = wallet();
		AppHost.until(() -> DataConstant.isSavePay);
		grid(w, 5);
		Activity center = AppHost.follow();
		click(center, R.id.now_wallet_safety_reset_pass);
		Activity verify = AppHost.follow();
		assertTrue(verify instanceof VerifyphoneActivity);
		// Tapping next before asking for a code is refused locally.
		click(verify, R.id.now_wallet_reset_verify_next);
		assertEquals("请先获取短信验证码！", AppHost.toast());
		enter(verify, R.id.now_wallet_reset_verify_captcha, "12345x");
		click(verify, R.id.now_wallet_reset_verify_next);
		// A code that was never sent is refused by the server, so the screen waits for the reply.
		settle(verify);
		assertEquals("验证码错误或已过期", AppHost.toast());
		ResetPaymentPassActivity reset = passSmsCheck(verify);
		keys("111111");
		// Hiding and showing the keypad keeps the repeat step.
		click(reset, R.id.owner_now_wallet_pass_inputbox_main);
		click(reset, R.id.owner_now_wallet_pass_inputbox_main);
		keys("222222");
		assertEquals("两次输入的支付密码不一致！", AppHost.toast());
		// The mismatch is caught on the device, so the stored password is unchanged.
		assertEquals(Md5.getMD5("123456"), me.payPasswordMd5);
		// Taps the cell after 0 once per digit of the six-digit entry before typing the matching
		// repeat.
		for (int i = 0; i < 6; i++) {
			// Cell 11 of the keypad grid, next to the 0 at position 10.
			key(11);
		}
		keys("111111");
		settle(reset);
		assertEquals("重置成功，请使用新密码支付", dialogInfo());
		assertEquals(Md5.getMD5("111111"), me.payPasswordMd5);
		dialogYes();
		back(verify, reset);
		assertTrue(verify.isFinishing());
	}

	/** The credit ring (3800 of 5000 left), repaying 1200 through the cashier; once paid, nothing is owed. */
	@Test
	public void creditOverviewAndRepayment() {
		WoCreditActivity credit = AppHost.launch(WoCreditActivity.class);
		RoundProgressBar ring = credit.findViewById(R.id.now_wallet_wocredit_roundProgressBar);
		// 3800 of 5000 left is 76 %, so the test waits until the ring passes 76.
		AppHost.until(() -> ring.getProgress() > 76);
		assertEquals(5000.0, ring.total, 0);
		click(credit, R.id.owner_now_wallet_wocredit_repayment);
		Activity repay = next();
		assertTrue(repay instanceof RepaymentActivity);
		// The repayment amount is prefilled with the 1200 yuan used: 5000 - 3800.
		assertEquals("1200.0", text(repay, R.id.now_wallet_repayment_et_amount));
		click(repay, R.id.now_wallet_repayment_btn_pay);
		Activity cashier = AppHost.follow();
		assertEquals("信用账户还款：", text(cashier, R.id.owner_now_wallet_cashiers_hint));
		pay(cashier, "支付宝支付");
		settle(cashier);
		// Set before the payment screen is followed, so the payment reports success when it
		// returns.
		PaymentActivity.setNextResult("success");
		Activity ping = AppHost.follow();
		Store.Charge charge = store.charges.values().iterator().next();
		assertEquals(120000, charge.amountCents);
		assertEquals("repayment", charge.purpose);
		back(cashier, ping);
		Activity result = AppHost.follow();
		assertEquals("支付成功", text(result, R.id.pay_result_tv_result));
		// Settles the charge on the backend; the screen's reported success does not change the
		// store by itself.
		store.markChargePaid(charge.id);
		assertEquals(0, me.creditUsedCents);
		// The repayment is paid from the charge, not the balance, which stays at 100000 cents.
		assertEquals(100000, me.balanceCents);
		assertEquals(6, store.ledger.get(0).type);
		click(credit, R.id.owner_now_wallet_wocredit_repayment);
		// With nothing owed, repayment is refused with a toast.
		waitToast("贷款已还清");
	}

	/** No payment password: the withdraw entry, the cashier's balance and the empty card row open the security center. */
	@Test
	public void noPaymentPasswordLeadsToTheSecurityCenter() {
		me.payPasswordMd5 = null;
		grid(wallet(), 2);
		assertTrue(AppHost.follow() instanceof SecurityCenterActivity);
		// PayType 4 and the amount are the extras that the cashier reads, passed as int and
		// String.
		CashiersActivity cashier = open(CashiersActivity.class, "PayType", 4, "Amount", "5.0");
		// Paying from the balance without a payment password leads to the security center.
		pay(cashier, "余额支付");
		assertTrue(next() instanceof SecurityCenterActivity);
		MyBankCardActivity cards = AppHost.launch(MyBankCardActivity.class);
		settle(cards);
		row(cards);
		assertTrue(AppHost.follow() instanceof SecurityCenterActivity);
	}

	/** The amount rules on recharge and withdraw, and the server refusing a wrong payment password. */
	@Test
	public void amountRulesAndWrongPaymentPasswordOnWithdraw() {
		RechargeActivity recharge = AppHost.launch(RechargeActivity.class);
		click(recharge, R.id.wallet_recharge_btn_sure);
		assertEquals("请输入充值金额", AppHost.toast());
		// A lone "." counts as below 100 on recharge but as empty on withdraw.
		enter(recharge, R.id.wallet_recharge_et_amount, ".");
		click(recharge, R.id.wallet_recharge_btn_sure);
		assertEquals("充值金额不能少于100元", AppHost.toast());
		bind("13912345678");
		// 9999 cents is 99.99 yuan, below the 100 yuan minimum for withdrawing everything.
		me.balanceCents = 9999;
		WithdrawActivity withdraw = AppHost.launch(WithdrawActivity.class);
		settle(withdraw);
		click(withdraw, R.id.withdraw_btn_ok);
		assertEquals("请输入提现金额", AppHost.toast());
		enter(withdraw, R.id.withdraw_et_money, ".");
		click(withdraw, R.id.withdraw_btn_ok);
		assertEquals("请输入提现金额", AppHost.toast());
		click(withdraw, R.id.withdraw_tv_all);
		assertEquals("余额少于100元，无法提现", AppHost.toast());
		me.balanceCents = 100000;
		// A new withdraw screen is needed so it reads the raised balance.
		withdraw = AppHost.launch(WithdrawActivity.class);
		settle(withdraw);
		click(withdraw, R.id.withdraw_tv_all);
		Activity pass = AppHost.follow();
		// Withdrawing everything passes the whole 1000 yuan balance to the password screen.
		assertEquals("￥1000.0", text(pass, R.id.paymentpass_money));
		keys("654321");
		settle(pass);
		assertEquals("支付密码错误", AppHost.toast());
		assertTrue(store.withdrawals.isEmpty());
		// A refused password leaves no withdrawal and no deduction.
		assertEquals(100000, me.balanceCents);
		// Leaving the password screen lets the user try again.
		pass.finish();
		back(withdraw, pass);
		// The button is enabled again after the password screen returns without success.
		assertTrue(withdraw.findViewById(R.id.withdraw_btn_ok).isEnabled());
	}

	/** The Alipay form's checks, the server's name check, a wrong password on the verify screen. */
	@Test
	public void alipayFormChecksAndRefusals() {
		open(VerifyPasswordActivity.class, "requestCode", 1250);
		keys("000000");
		// A wrong password shows a toast and opens no further screen.
		waitToast("支付密码错误");
		assertNull(AppHost.follow());
		// The form receives the password hash from its caller, just as VerifyPasswordActivity
		// passes it on.
		Activity form = open(AddPersonCardInfoActivity.class, "password", Md5.getMD5("123456"));
		click(form, R.id.card_person_btn_next);
		assertEquals("请填写完整信息", AppHost.toast());
		enter(form, R.id.card_person_et_name, "张三");
		enter(form, R.id.card_person_et_cardnum, "zhangsan");
		click(form, R.id.card_person_btn_next);
		// An account string that is neither of the accepted forms is refused locally.
		assertEquals("您输入的账号格式不正确", AppHost.toast());
		enter(form, R.id.card_person_et_name, "李四");
		enter(form, R.id.card_person_et_cardnum, "13912345678");
		click(form, R.id.card_person_btn_next);
		settle(form);
		// A name that differs from the user's verified real name is refused by the server, and no
		// account is stored.
		assertEquals("姓名与实名认证信息不一致", AppHost.toast());
		assertTrue(store.cashAccounts.isEmpty());
	}

	/** Changing the password: a wrong old one is refused (back to step one), a mismatched repeat too. */
	@Test
	public void modifyPaymentPasswordRefusals() {
		ModifyPaymentPassActivity modify = AppHost.launch(ModifyPaymentPassActivity.class);
		// The three entries are the old password (wrong), the new one and a repeat that does not
		// match.
		keys("111111");
		keys("222222");
		keys("333333");
		assertEquals("两次输入的支付密码不一致！", AppHost.toast());
		// A mismatched repeat returns to the step for the new password, not to the start.
		assertEquals("请设置新的支付密码", text(modify, R.id.modify_paymentpass_hint));
		keys("222222");
		keys("222222");
		settle(modify);
		// The server rejects the wrong old password only after both new entries agree.
		assertEquals("支付密码错误", AppHost.toast());
		assertEquals("请输入原支付密码", text(modify, R.id.modify_paymentpass_hint));
		assertEquals(Md5.getMD5("123456"), me.payPasswordMd5);
	}

	/** A withdrawal in progress blocks unbinding; a failed one gives the amount back as a refund. */
	@Test
	public void unbindWaitsForAWithdrawalAndAFailedOneIsRefunded() throws Exception {
		bind("13912345678");
		// Submitting 400 deducts it and leaves the withdrawal pending.
		post("/Payment/TakeMoneyRecord", "CashAccountId=9001&Amount=400&LoginPassword=" + Md5.getMD5("123456"));
		// The account id matches the one bind() used.
		open(VerifyPasswordActivity.class, "requestCode", 1249, "bankCardId", 9001);
		keys("123456");
		waitToast("有提现正在处理中，暂不能解绑");
		assertEquals(1, store.cashAccounts.size());
		Withdrawal wd = store.withdrawals.values().iterator().next();
		store.auditWithdrawal(wd.id, false);
		// The failed audit gives back the 400: 100000 - 40000 + 40000 cents.
		assertEquals(100000, me.balanceCents);
		// Index 0 is the withdrawal and index 1 the refund that follows it.
		assertEquals(3, store.ledger.get(1).type);
		Activity detail = open(WithdrawDetailsActivity.class, "Id", wd.id);
		settle(detail);
		assertEquals("提现失败", text(detail, R.id.withdraw_details_tv_type));
		// A failed withdrawal shows its creation time, where a completed one shows its audit date.
		assertEquals(wd.createdOn, text(detail, R.id.withdraw_details_tv_time));
	}
}
