// Stand-in for Flurry's analytics SDK (com.flurry.android.FlurryAgent): a session opens with the app's
// key and closes; each event logged meanwhile is kept (id, parameters, timed) and logged.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** The current session's events, each as "id parameters timed". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private static String sessionKey;

	private FlurryAgent() {
	}

	public static String getSessionKey() {
		return sessionKey;
	}

	public static void onStartSession(Context context, String apiKey) {
		sessionKey = apiKey;
		events.clear();
		Log.i("FlurryAgent", "session started " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i("FlurryAgent", "session ended " + sessionKey);
		sessionKey = null;
	}

	public static void logEvent(String eventId) {
		logEvent(eventId, Collections.<String, String>emptyMap(), false);
	}

	public static void logEvent(String eventId, boolean timed) {
		logEvent(eventId, Collections.<String, String>emptyMap(), timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		logEvent(eventId, parameters, false);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		String event = eventId + " " + parameters + (timed ? " timed" : "");
		if (sessionKey == null) {
			Log.w("FlurryAgent", "no session, event dropped: " + event);
			return;
		}
		events.add(event);
		Log.i("FlurryAgent", "event " + event);
	}
}
