/*
 * Robolectric tests of how StartActivity routes and whether the app's layouts inflate. Each test
 * gets a fresh AppHost from setUp, which tearDown stops. startApp launches the splash, advances
 * 600 so its delayed routing runs, and returns the screen it opened. notFirstRun and the saved
 * "login" preference set which way the splash goes. Without them it opens the guide, with
 * notFirstRun alone the login, and with both the main screen.
 */
package com.drabevo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.main.MainActivity;
import com.drabevo.driver.main.R;
import com.drabevo.driver.user.LoginByPasswordActivity;
import com.drabevo.driver.utils.PreferencesUtils;
import com.drabevo.driver.welcome.ActionGuideActivity;
import com.drabevo.driver.welcome.StartActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The launcher routes by first run and saved login; every layout inflates with the app's views. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = AppHost.start();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/**
	 * Returns whatever AppHost.follow gives back: the activity the splash opened, or null when it
	 * opened nothing, as the paused case in withoutSavedLoginOpensLogin shows.
	 */
	private static Activity startApp() {
		AppHost.launch(StartActivity.class);
		AppHost.advance(600);
		return AppHost.follow();
	}

	private static void notFirstRun() {
		// The isFirstIn flag in first_pref is what sends the splash past the guide. commit writes
		// it at once, so the value is in place before the splash reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
	}

	@Test
	public void firstRunShowsTheGuideThenLogin() {
		Activity guide = startApp();
		assertTrue(guide instanceof ActionGuideActivity);
		// The guide advances one page per tap on its image. After five taps it has finished and
		// opened the login.
		for (int i = 0; i < 5; i++) {
			guide.findViewById(R.id.action_guide_iv).performClick();
		}
		assertTrue(guide.isFinishing());
		assertTrue(AppHost.follow() instanceof LoginByPasswordActivity);
		// The second start skips the guide.
		assertTrue(startApp() instanceof LoginByPasswordActivity);
	}

	@Test
	public void withoutSavedLoginOpensLogin() {
		notFirstRun();
		assertTrue(startApp() instanceof LoginByPasswordActivity);
		// Leaving the splash before its delay holds the routing until it shows again.
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class).setup();
		// Pausing before the delay runs means the 600 advance leaves nothing started. The same
		// advance after resume then routes.
		splash.pause();
		AppHost.advance(600);
		assertNull(AppHost.follow());
		splash.resume();
		AppHost.advance(600);
		assertTrue(AppHost.follow() instanceof LoginByPasswordActivity);
	}

	@Test
	public void savedLoginOpensMainWithThatUser() {
		notFirstRun();
		// Code 4000 with a Source holding UserId, AccessToken, RoleId and Mobile. The splash
		// parses this into UserInfo.loginBean, so the mobile can be checked afterwards.
		String saved = "{\"Code\":4000,\"Source\":{\"UserId\":\"1001\",\"AccessToken\":\"t\",\"RoleId\":2,\"Mobile\":\"13800000001\"}}";
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "login", saved);
		assertTrue(startApp() instanceof MainActivity);
		assertEquals("13800000001", UserInfo.loginBean.getSource().getMobile());
	}

	@Test
	public void everyLayoutInflates() throws Exception {
		// PolicyInfoLayout reads the logged-in user as it is built.
		UserInfo.loginBean = com.drabevo.driver.tool.GsonTool.fromJson(
				"{\"Source\":{\"UserId\":\"1001\",\"RoleId\":2}}", com.drabevo.driver.bean.LoginBean.class);
		// The inflater takes its context from a launched activity, so the app's views resolve with
		// an activity theme.
		Context context = AppHost.launch(StartActivity.class);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Every public field of R.layout is a layout id, read through reflection. Each one is
		// inflated into a FrameLayout parent, and a failure is rethrown under the layout's field
		// name.
		for (Field f : R.layout.class.getFields()) {
			try {
				assertNotNull(inflater.inflate(f.getInt(null), new FrameLayout(context), true));
			} catch (RuntimeException e) {
				throw new AssertionError("layout " + f.getName(), e);
			}
		}
	}
}
