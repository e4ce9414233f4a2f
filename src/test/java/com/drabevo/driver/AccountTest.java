/*
 * Robolectric tests that drive the login, code-login, set-password, register, reset and logout
 * screens against an in-process backend. setUp starts a fresh AppHost before each test, and
 * tearDown stops it. Each test types into fields, clicks, and waits on the main looper for server
 * replies. It then checks the toast, the next screen the app asked for, the saved "login"
 * preference, UserInfo.loginBean and the backend's store. openRegister fills the shared register
 * fields so that results can be handed back down the screen chain with receiveResult.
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
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.ForgetPassWordActivity;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.user.LoginBySMSActivity;
import com.drabevo.driver.user.RegisterActivity;
import com.drabevo.driver.user.SelectRoleActivity;
import com.drabevo.driver.user.self.SetPasswordByDriverActivity;
import com.drabevo.driver.user.self.SettingActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.zxing.code.MipcaActivityCapture;
import com.drabevo.zxing.code.QRCodeUtil;

import cn.jpush.android.api.JPushInterface;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import freight.backend.Store;

/** Password and code login, a driver's first password, register (with a scanned inviter), reset, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Replaced in setUp, so issued codes, users and tokens from one test are not seen by the next.
	 */
	private AppHost host;

	@Before
	public void setUp() throws Exception {
		// AppHost.start clears UserInfo.loginBean and sets the proxy properties that route the
		// screens' HTTP requests to the new backend. It must run before any screen is launched.
		host = AppHost.start();
	}

	@After
	public void tearDown() {
		// Stopping also clears the proxy properties, so the next test's start sets its own port.
		host.stop();
	}

	// ---- helpers

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}


	private static void click(Activity a, int id) {
		// Idling right after the click lets synchronous work, such as validation toasts and
		// started activities, run before the caller asserts. Work that waits on a server reply
		// needs toastIs or AppHost.until instead.
		a.findViewById(id).performClick();
		AppHost.idle();
	}

	private static void toastIs(String text) {
		// Polls until the latest toast matches. It is used where the toast follows a reply, and
		// fails with an AssertionError after AppHost.until's 10-second deadline.
		AppHost.until(() -> text.equals(AppHost.toast()));
	}

	/** Waits for the app to start a screen, and returns the class it asked for (the intent stays queued). */
	private static String nextScreen() {
		// The peek leaves the intent queued, so AppHost.follow can still launch the screen
		// afterwards.
		AppHost.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
	}

	/** For requests whose reply shows nothing: lets replies arrive for half a second. */
	private static void settle() {
		// The deadline is fixed before waiting, so the loop idles the looper for about half a
		// second. It is used where a test asserts that nothing happened, when no toast marks the
		// reply.
		long end = System.currentTimeMillis() + 500;
		AppHost.until(() -> System.currentTimeMillis() > end);
	}

	private static String savedLogin() {
		// The same key that AppHost.login and the login screens write; null means no login is
		// saved.
		return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), "login");
	}

	/** The login screen as StartActivity opens it. */
	private static LoginByPasswordActivity loginScreen() {
		return AppHost.launch(LoginByPasswordActivity.class);
	}

	/** Asks for a code with the screen's button and returns the one the backend issued for (phone, scene). */
	private String requestCode(Activity a, int button, String phone, int scene) {
		click(a, button);
		// The tests pass scene 1 from the code-login screen, 2 from register and 4 from reset. The
		// wait ends only once the backend has stored a code for that pair.
		AppHost.until(() -> host.store().smsCode(phone, scene) != null);
		return host.store().smsCode(phone, scene);
	}

	private void passwordLogin(LoginByPasswordActivity login, String phone, String password) {
		type(login, R.id.login_phone_number, phone);
		type(login, R.id.login_password, password);
		// Local validation toasts are already showing when this returns. Refusals from the server
		// arrive later and need toastIs.
		click(login, R.id.login_btn);
	}

	// ---- jobs

	@Test
	public void passwordLoginRefusesBadInputThenOpensMain() {
		LoginByPasswordActivity login = loginScreen();
		// Ten digits: refused before any request is sent.
		passwordLogin(login, "1380000000", "123456");
		assertEquals("请重新输入手机号！", AppHost.toast());
		passwordLogin(login, "13800000001", "");
		assertEquals("请输入密码！", AppHost.toast());
		// A wrong password reaches the server. Its refusal comes with the reply, and no login is
		// saved.
		passwordLogin(login, "13800000001", "bad-pass");
		toastIs("用户名或密码错误");
		assertNull(savedLogin());

		passwordLogin(login, "13800000001", "123456");
		assertEquals(MainActivity.class.getName(), nextScreen());
		// Success finishes the login screen, loads UserInfo.loginBean and saves the reply,
		// including its access token.
		assertTrue(login.isFinishing());
		assertEquals("1001", UserInfo.loginBean.getSource().getUserId());
		assertEquals(2, UserInfo.loginBean.getSource().getRoleId());
		assertTrue(savedLogin().contains(UserInfo.loginBean.getSource().getAccessToken()));
		assertTrue(AppHost.follow() instanceof MainActivity);
	}

	@Test
	public void codeLoginWithVoiceCodeOpensMain() {
		LoginByPasswordActivity login = loginScreen();
		click(login, R.id.login_loginbymobilenum);
		Activity sms = AppHost.follow();
		assertTrue(sms instanceof LoginBySMSActivity);
		type(sms, R.id.bymobile_phone_number, "13800000001");
		// The SMS code is requested first; the voice request below then replaces it for the same
		// scene.
		requestCode(sms, R.id.bymobile_getcode, "13800000001", 1);
		click(sms, R.id.bymobile_VoiceVerifyCode);
		toastIs("等待接听！");
		// The voice call brings a fresh code for the same scene; the SMS one is no longer live.
		String voiceCode = host.store().smsCode("13800000001", 1);
		type(sms, R.id.bymobile_verificationcode, voiceCode);
		click(sms, R.id.bymobile_btn);
		assertEquals(MainActivity.class.getName(), nextScreen());
		assertTrue(sms.isFinishing());
		// The code-login success closes the password-login screen behind it as well.
		assertTrue(login.isFinishing());
		assertEquals("13800000001", UserInfo.loginBean.getSource().getMobile());
		assertNotNull(savedLogin());
	}

	@Test
	public void driverWithoutPasswordSetsItFirst() throws Exception {
		LoginByPasswordActivity login = loginScreen();
		click(login, R.id.login_loginbymobilenum);
		Activity sms = AppHost.follow();
		type(sms, R.id.bymobile_phone_number, "13800000003");
		type(sms, R.id.bymobile_verificationcode, requestCode(sms, R.id.bymobile_getcode, "13800000003", 1));
		click(sms, R.id.bymobile_btn);
		// A user with no password is sent to set one instead of to MainActivity.
		assertEquals(SetPasswordByDriverActivity.class.getName(), nextScreen());
		assertTrue(login.isFinishing());
		Activity set = AppHost.follow();
		// The customer id travels as a String extra.
		assertEquals("1003", set.getIntent().getStringExtra("CustomerId"));

		// Five characters: below the 6-16 length rule, refused locally.
		type(set, R.id.setpass_et_password, "12345");
		type(set, R.id.setpass_et_password_again, "12345");
		click(set, R.id.setpass_ok);
		assertEquals("密码为6~16位，请重新输入！", AppHost.toast());
		type(set, R.id.setpass_et_password, "driver66");
		type(set, R.id.setpass_et_password_again, "driver67");
		click(set, R.id.setpass_ok);
		assertEquals("两次密码不一致，请重新输入！", AppHost.toast());
		// Only the second field is retyped; the first still holds the eight-character password.
		type(set, R.id.setpass_et_password_again, "driver66");
		click(set, R.id.setpass_ok);
		toastIs("密码设置成功");
		assertEquals(MainActivity.class.getName(), nextScreen());
		assertTrue(set.isFinishing());
		assertNotNull(host.store().user(1003).password);
		// A direct HTTP login proves that the backend stored the password that was set.
		assertEquals("1003", host.login("13800000003", "driver66").getSource().getUserId());
	}

	/** The register screens and the requests that opened them (set by openRegister). */
	private LoginByPasswordActivity login;
	private SelectRoleActivity role;
	/**
	 * These are the for-result intents. They are kept so results can be delivered back with
	 * receiveResult against the same requests.
	 */
	private Intent roleRequest;
	private Intent registerRequest;

	/** From the login screen's 免费注册, with the fleet role picked, to the register screen. */
	private RegisterActivity openRegister() {
		login = loginScreen();
		click(login, R.id.login_freeregister);
		// The for-result intent is read before follow launches the role screen.
		roleRequest = shadowOf(login).getNextStartedActivityForResult().intent;
		role = (SelectRoleActivity) AppHost.follow();
		// The radio button is checked only once this file exists in the app's files directory.
		AppHost.until(() -> RuntimeEnvironment.getApplication().getFileStreamPath("cash_RoleBySystem").exists());
		((RadioButton) role.findViewById(R.id.role_enterprise_radio)).setChecked(true);
		click(role, R.id.role_btn);
		registerRequest = shadowOf(role).getNextStartedActivityForResult().intent;
		return (RegisterActivity) AppHost.follow();
	}

	@Test
	public void registerFleetWithInviterThenLoggedIn() {
		RegisterActivity register = openRegister();
		// Picking the enterprise radio sends RoleId 8 to the register screen.
		assertEquals(8, registerRequest.getIntExtra("RoleId", -1));

		type(register, R.id.register_phone_number, "13700000009");
		String code = requestCode(register, R.id.register_getcode, "13700000009", 2);
		type(register, R.id.register_password, "fleet123");
		type(register, R.id.register_verificationcode, code);
		type(register, R.id.register_inviterphone, "13800000001");
		click(register, R.id.register_btn);
		assertEquals(MainActivity.class.getName(), nextScreen());
		// The success toast is checked after nextScreen, which has already waited for the reply.
		assertEquals("注册成功！", AppHost.toast());
		assertTrue(register.isFinishing());

		Store.User u = host.store().userByMobile("13700000009");
		assertEquals(8, u.role);
		assertEquals("13800000001", u.inviter);
		// The client's login is the newly created user, so registering also logs the user in.
		assertEquals(String.valueOf(u.id), UserInfo.loginBean.getSource().getUserId());
		assertTrue(savedLogin().contains(UserInfo.loginBean.getSource().getAccessToken()));
		// The success travels back and closes the role and login screens.
		shadowOf(role).receiveResult(registerRequest, Activity.RESULT_OK, null);
		assertTrue(role.isFinishing());
		shadowOf(login).receiveResult(roleRequest, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void existingAccountLinkReturnsToTheLoginScreen() {
		RegisterActivity register = openRegister();
		// The existing-account link finishes the register screen with its own result.
		click(register, R.id.register_existingtologin);
		assertTrue(register.isFinishing());
		// The register screen's own result code and data are passed up the chain, so what each
		// screen sets decides whether the next one closes.
		shadowOf(role).receiveResult(registerRequest, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertTrue(role.isFinishing());
		shadowOf(login).receiveResult(roleRequest, shadowOf(role).getResultCode(), shadowOf(role).getResultIntent());
		// This result closes the role screen but leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void scannedInviterCodeFillsTheRegisterForm() throws Exception {
		// Starts the register screen directly, with the RoleId extra that the role screen sends.
		Intent fromRole = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("RoleId", 2);
		RegisterActivity register = AppHost.launch(RegisterActivity.class, fromRole);
		click(register, R.id.register_qr_code);
		Intent scan = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());

		File image = File.createTempFile("inviter", ".jpg");
		image.deleteOnExit();
		// A real 400×400 QR image holding the inviter number, with no logo, is written to a
		// temporary file for the capture screen to read.
		assertTrue(QRCodeUtil.createQRImage("13800000002", 400, 400, null, image.getPath()));
		// The capture screen is started with the scan request plus EXTRA_IMAGE pointing at that
		// file.
		MipcaActivityCapture capture = AppHost.launch(MipcaActivityCapture.class,
				new Intent(scan).putExtra(MipcaActivityCapture.EXTRA_IMAGE, image.getPath()));
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		// The capture screen's result is delivered to the register screen against its scan
		// request, which fills the inviter field.
		shadowOf(register).receiveResult(scan, Activity.RESULT_OK, shadowOf(capture).getResultIntent());
		assertEquals("13800000002", ((TextView) register.findViewById(R.id.register_inviterphone)).getText().toString());
	}

	@Test
	public void resetForgottenPasswordThenLogInWithIt() {
		LoginByPasswordActivity login = loginScreen();
		click(login, R.id.login_forgetpassword);
		Activity forget = AppHost.follow();
		assertTrue(forget instanceof ForgetPassWordActivity);
		type(forget, R.id.forget_phone_number, "13800000001");
		type(forget, R.id.forget_verificationcode, requestCode(forget, R.id.forget_getcode, "13800000001", 4));
		type(forget, R.id.forget_password, "newpass8");
		click(forget, R.id.forget_btn);
		// The reset screen closes only after the server's reply, so the test waits for it.
		AppHost.until(forget::isFinishing);

		passwordLogin(login, "13800000001", "123456");
		// The old password is refused after the reset, and the new one opens MainActivity.
		toastIs("用户名或密码错误");
		passwordLogin(login, "13800000001", "newpass8");
		assertEquals(MainActivity.class.getName(), nextScreen());
		assertEquals("1001", UserInfo.loginBean.getSource().getUserId());
	}

	@Test
	public void logoutFromSettingsReturnsToLoginAndForgetsTheSavedLogin() throws Exception {
		// Logs in over HTTP rather than through the UI, and keeps the token to check that the
		// backend dropped it.
		String token = host.login("13800000001", "123456").getSource().getAccessToken();
		MainActivity main = AppHost.launch(MainActivity.class);
		click(main, R.id.activity_main_myself);
		click(main, R.id.self_iv_setting);
		SettingActivity setting = (SettingActivity) AppHost.follow();
		click(setting, R.id.setting_btn_logout);
		assertEquals(LoginByPasswordActivity.class.getName(), nextScreen());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The login screen is started with FLAG_ACTIVITY_CLEAR_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(setting.isFinishing());
		assertNull(UserInfo.loginBean);
		assertNull(savedLogin());
		assertFalse(host.store().tokens.containsKey(token));
		// The "null" alias is set, and its answer reaches no screen that reads the login just cleared.
		AppHost.until(() -> "null".equals(JPushInterface.getAlias(RuntimeEnvironment.getApplication())));
		// Advancing the looper one second runs the logout's delayed work inside the test.
		AppHost.advance(1000);
	}

	// ---- rules and refusals

	@Test
	public void codeRequestsAndLoginsFollowTheServersRules() {
		// A driver sub-account without a password cannot use the password login.
		LoginByPasswordActivity login = loginScreen();
		// This account has no password, so the password login is refused by the server.
		passwordLogin(login, "13800000003", "123456");
		toastIs("您还未设置密码，请使用短信验证码登录");
		// A code for an unknown number is refused, and the button is offered again.
		click(login, R.id.login_loginbymobilenum);
		Activity sms = AppHost.follow();
		// A number starting with 12 is refused locally.
		type(sms, R.id.bymobile_phone_number, "12800000001");
		click(sms, R.id.bymobile_getcode);
		assertEquals("您输入的手机号有误！", AppHost.toast());
		type(sms, R.id.bymobile_phone_number, "13700000001");
		click(sms, R.id.bymobile_getcode);
		toastIs("该手机号未注册");
		// After the server's refusal, the code button shows its initial label again.
		assertEquals("获取验证码", ((TextView) sms.findViewById(R.id.bymobile_getcode)).getText().toString());
		// A wrong code keeps the user on the screen.
		type(sms, R.id.bymobile_phone_number, "13800000001");
		// An empty code is refused locally.
		click(sms, R.id.bymobile_btn);
		assertEquals("请输入验证码！", AppHost.toast());
		String code = requestCode(sms, R.id.bymobile_getcode, "13800000001", 1);
		// Picks a six-digit code that differs from the issued one: 111111 if the server issued
		// 000000, otherwise 000000.
		type(sms, R.id.bymobile_verificationcode, code.equals("000000") ? "111111" : "000000");
		click(sms, R.id.bymobile_btn);
		toastIs("验证码错误或已过期");
		assertFalse(sms.isFinishing());
		assertNull(savedLogin());
	}

	@Test
	public void registerChecksRoleFieldsAndCode() {
		SelectRoleActivity role = AppHost.launch(SelectRoleActivity.class);
		// With no role chosen, the button only shows a toast.
		click(role, R.id.role_btn);
		assertEquals("请先选择角色", AppHost.toast());

		RegisterActivity register = AppHost.launch(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("RoleId", 2));
		type(register, R.id.register_phone_number, "13800000002");
		// A registered number is refused by the server when a code is requested.
		click(register, R.id.register_getcode);
		toastIs("该手机号已注册");
		// Nine digits: refused locally.
		type(register, R.id.register_phone_number, "137000000");
		click(register, R.id.register_btn);
		assertEquals("请重新输入手机号！", AppHost.toast());
		type(register, R.id.register_phone_number, "13700000008");
		click(register, R.id.register_btn);
		assertEquals("请输入密码！", AppHost.toast());
		type(register, R.id.register_password, "owner123");
		click(register, R.id.register_btn);
		assertEquals("请输入验证码！", AppHost.toast());
		String code = requestCode(register, R.id.register_getcode, "13700000008", 2);
		// Uses the same different-code choice as the login test.
		type(register, R.id.register_verificationcode, code.equals("000000") ? "111111" : "000000");
		click(register, R.id.register_btn);
		toastIs("验证码错误或已过期");
		assertNull(host.store().userByMobile("13700000008"));
		// Without the agreement ticked the button does nothing.
		((android.widget.CheckBox) register.findViewById(R.id.resgister_isagree)).setChecked(false);
		type(register, R.id.register_verificationcode, code);
		click(register, R.id.register_btn);
		// No toast marks this case, so settle gives any request time to arrive before the store is
		// checked.
		settle();
		assertNull(host.store().userByMobile("13700000008"));
	}

	@Test
	public void resetWithWrongCodeKeepsTheOldPassword() throws Exception {
		ForgetPassWordActivity forget = AppHost.launch(ForgetPassWordActivity.class);
		type(forget, R.id.forget_phone_number, "13800000001");
		// A missing code is refused locally first.
		click(forget, R.id.forget_btn);
		assertEquals("请输入验证码！", AppHost.toast());
		String code = requestCode(forget, R.id.forget_getcode, "13800000001", 4);
		type(forget, R.id.forget_verificationcode, code);
		click(forget, R.id.forget_btn);
		assertEquals("请输入密码！", AppHost.toast());
		// The new password needs six characters; the code is the server's to check.
		type(forget, R.id.forget_password, "n");
		click(forget, R.id.forget_btn);
		// A one-character password gets the same toast as an empty one.
		assertEquals("请输入密码！", AppHost.toast());
		type(forget, R.id.forget_password, "newpass8");
		// A five-digit code goes to the server, which refuses it.
		type(forget, R.id.forget_verificationcode, code.substring(1));
		click(forget, R.id.forget_btn);
		// The refusal arrives with the reply, so settle waits before the toast is read.
		settle();
		assertEquals("验证码错误或已过期", AppHost.toast());
		assertFalse(forget.isFinishing());
		// host.login throws if refused, so this proves the old password still works.
		assertNotNull(host.login("13800000001", "123456"));
	}
}
