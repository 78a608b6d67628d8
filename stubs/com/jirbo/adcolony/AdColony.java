// Stand-in for AdColony's video ads SDK (com.jirbo.adcolony.AdColony). configure makes its zones
// active; each zone's V4VC reward is defined with defineV4VCReward, as AdColony's dashboard would.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdColony {
	static final Set<String> activeZones = new HashSet<String>();
	/** zone to {amount, name} */
	static final Map<String, Object[]> rewards = new HashMap<String, Object[]>();
	static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
	static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();
	private static boolean paused;

	public static void defineV4VCReward(String zoneId, int amount, String name) {
		rewards.put(zoneId, new Object[] {amount, name});
	}

	/**
	 * Each zone turns active at once and availability listeners hear it synchronously, while the
	 * AdColony SDK reports availability only after its ads download.
	 */
	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		Log.d("AdColony", "configure " + clientOptions + " " + appId);
		for (String zoneId : zoneIds) {
			activeZones.add(zoneId);
			for (AdColonyAdAvailabilityListener listener : availabilityListeners) {
				listener.onAdColonyAdAvailabilityChange(true, zoneId);
			}
		}
	}

	public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
		if (!availabilityListeners.contains(listener)) {
			availabilityListeners.add(listener);
		}
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		if (!v4vcListeners.contains(listener)) {
			v4vcListeners.add(listener);
		}
	}

	public static String statusForZone(String zoneId) {
		return activeZones.contains(zoneId) ? "active" : "unknown";
	}

	public static void pause() {
		paused = true;
	}

	public static void resume(Activity activity) {
		paused = false;
	}

	public static boolean isPaused() {
		return paused;
	}
}
