package com.drabevo.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;

import com.drabevo.driver.bean.LoginBean;
import com.drabevo.driver.constants.UrlConstant;
import com.drabevo.driver.constants.UserInfo;
import com.drabevo.driver.tool.GsonTool;
import com.drabevo.driver.utils.PreferencesUtils;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import freight.backend.FreightBackend;
import freight.backend.Store;

/**
 * The host's part for tests and the start example: runs the backend replacement in-process, points the JVM's
 * HTTP proxy at it (UrlConstant stays as it is), starts the screens the app asks for and reads what they show.
 */
public final class AppHost {

	public final FreightBackend backend;

	private AppHost(FreightBackend backend) {
		this.backend = backend;
	}

	/** Starts a fresh backend from the seed file and points the app's HTTP traffic at it. */
	public static AppHost start() throws Exception {
		UserInfo.loginBean = null;
		// xUtils drops an @Event click that comes within 300 ms of wall-clock time after the previous one, a guard
		// against a finger's double tap; a test's clicks come faster than any finger, so the guard is lifted here.
		Field quickEvents = Class.forName("org.xutils.view.EventListenerManager").getDeclaredField("AVOID_QUICK_EVENT_SET");
		quickEvents.setAccessible(true);
		((java.util.Set<?>) quickEvents.get(null)).clear();
		FreightBackend backend = FreightBackend.start(0, Store.seeded());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return new AppHost(backend);
	}

	public void stop() {
		backend.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public Store store() {
		return backend.store();
	}

	public static <T extends Activity> T launch(Class<T> cls) {
		return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	/** Starts the screen that the app asked for last (the host's part of startActivity), or null. */
	@SuppressWarnings("unchecked")
	public static Activity follow() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (intent == null || intent.getComponent() == null) {
			return null;
		}
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return launch(cls, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets posted and delayed main-thread work run, e.g. the splash delay. */
	public static void idle() {
		ShadowLooper.idleMainLooper();
	}

	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper until the condition holds (HTTP replies arrive on xUtils' threads, then post back). */
	public static void until(BooleanSupplier done) {
		long deadline = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * A saved login, as the login screen leaves it: the backend's LoginByPassword reply stored under "login" and
	 * parsed into UserInfo.loginBean. Screens can then be started with the intents their callers send.
	 */
	public LoginBean login(String mobile, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(UrlConstant.LoginByPassword).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("UserName=" + mobile + "&Password=" + password).getBytes(StandardCharsets.UTF_8));
		String json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		LoginBean bean = GsonTool.fromJson(json, LoginBean.class);
		if (bean.getCode() != 4000) {
			throw new AssertionError("login refused: " + json);
		}
		PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "login", json);
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirstIn", false).commit();
		UserInfo.loginBean = bean;
		return bean;
	}

	/** The text of the last toast shown, or null. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts a user sees on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) {
				out.add(text.toString().trim());
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
