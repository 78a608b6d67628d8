// Stand-in for Chartboost's ads SDK (com.chartboost.sdk.Chartboost). Ads are no real network's: caching
// a location (when the delegate allows) makes an ad ready there; showing one puts it on screen until
// onBackPressed closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final Set<String> cachedInterstitials = new HashSet<String>(), cachedMoreApps = new HashSet<String>();
	private static ChartboostDelegate delegate = new ChartboostDelegate() { };
	private static CBLogging.Level level = CBLogging.Level.NONE;
	/** What is on screen: "interstitial" or "moreApps" and its location, or null. */
	private static String[] onScreen;

	private static void log(String message) {
		if (level == CBLogging.Level.ALL) {
			Log.d(TAG, message);
		}
	}

	/**
	 * This only logs here, while the real SDK starts its session with the app id and signature,
	 * which this stub ignores.
	 */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		log("start " + appId);
	}

	public static void setLoggingLevel(CBLogging.Level loggingLevel) {
		level = loggingLevel;
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/**
	 * The activity lifecycle calls here only log, and they take no part in caching or showing ads.
	 */
	public static void onCreate(Activity activity) {
		log("onCreate");
	}

	public static void onStart(Activity activity) {
		log("onStart");
	}

	public static void onStop(Activity activity) {
		log("onStop");
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy");
	}

	public static void cacheInterstitial(String location) {
		if (delegate.shouldRequestInterstitial(location)) {
			cachedInterstitials.add(location);
			delegate.didCacheInterstitial(location);
		}
	}

	public static boolean hasInterstitial(String location) {
		return cachedInterstitials.contains(location);
	}

	public static void showInterstitial(String location) {
		if (!delegate.shouldDisplayInterstitial(location)) {
			return;
		}
		if (cachedInterstitials.remove(location)) {
			onScreen = new String[] {"interstitial", location};
			delegate.didDisplayInterstitial(location);
		} else {
			delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	public static void cacheMoreApps(String location) {
		if (delegate.shouldRequestMoreApps(location)) {
			cachedMoreApps.add(location);
			delegate.didCacheMoreApps(location);
		}
	}

	public static boolean hasMoreApps(String location) {
		return cachedMoreApps.contains(location);
	}

	public static void showMoreApps(String location) {
		if (!delegate.shouldDisplayMoreApps(location)) {
			return;
		}
		if (cachedMoreApps.remove(location)) {
			onScreen = new String[] {"moreApps", location};
			delegate.didDisplayMoreApps(location);
		} else {
			delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND);
		}
	}

	/** Closes the ad on screen, if any, and says whether there was one. */
	public static boolean onBackPressed() {
		String[] closed = onScreen;
		onScreen = null;
		if (closed == null) {
			return false;
		}
		if (closed[0].equals("interstitial")) {
			delegate.didDismissInterstitial(closed[1]);
			delegate.didCloseInterstitial(closed[1]);
		} else {
			delegate.didDismissMoreApps(closed[1]);
			delegate.didCloseMoreApps(closed[1]);
		}
		return true;
	}
}
