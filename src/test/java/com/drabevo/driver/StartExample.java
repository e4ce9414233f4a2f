package com.drabevo.driver;

import android.app.Activity;

import com.drabevo.driver.welcome.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches the launcher StartActivity under Robolectric beside the backend
 * replacement, lets the splash route, and prints the screen that opened and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		AppHost host = AppHost.start();
		try {
			Activity splash = AppHost.launch(StartActivity.class);
			AppHost.advance(600);
			Activity next = AppHost.follow();
			Activity shown = next != null ? next : splash;
			System.out.println("screen: " + shown.getClass().getName());
			for (String text : AppHost.texts(shown)) {
				System.out.println("  " + text);
			}
		} finally {
			host.stop();
		}
	}
}
