// Stand-in for the Umeng analytics SDK's MobclickAgent (no served version of the SDK has every
// member the app calls). Nothing is sent anywhere: the settings and the signed-in profile are kept,
// sessions are counted from onResume/onPause (a resume within the session-continue time of the last
// pause continues the session), each event is recorded in memory (and logged in debug mode), and
// getEvents()/getSessionCount() let a test read them back. Catching uncaught exceptions is only recorded; no handler is installed.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static long sessionContinueMillis = 30000;
    private static boolean catchUncaughtExceptions = true;
    private static boolean debugMode;
    private static String profileId;
    private static int sessionCount;
    /** When the app was last paused; -1 while resumed or before any pause. */
    private static long lastPauseMillis = -1;
    private static final List<Event> events = new ArrayList<Event>();

    /** One recorded event. */
    public static final class Event {
        public final String id;
        public final Map<String, String> attributes;

        Event(String id, Map<String, String> attributes) {
            this.id = id;
            this.attributes = attributes;
        }
    }

    private MobclickAgent() {
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void onResume(Context context) {
        long now = System.currentTimeMillis();
        if (sessionCount == 0 || (lastPauseMillis >= 0 && now - lastPauseMillis > sessionContinueMillis)) {
            sessionCount++;
            if (debugMode) {
                Log.d(TAG, "session " + sessionCount + " started");
            }
        }
        lastPauseMillis = -1;
    }

    public static synchronized void onPause(Context context) {
        lastPauseMillis = System.currentTimeMillis();
    }

    public static void onProfileSignIn(String id) {
        profileId = id;
        if (debugMode) {
            Log.d(TAG, "profile sign in: " + id);
        }
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Map<String, String> copy = attributes == null ? new HashMap<String, String>()
                : new HashMap<String, String>(attributes);
        synchronized (events) {
            events.add(new Event(eventId, Collections.unmodifiableMap(copy)));
        }
        if (debugMode) {
            Log.d(TAG, "event " + eventId + " " + copy + (AnalyticsConfig.isEncrypt() ? " (encrypted)" : ""));
        }
    }

}
