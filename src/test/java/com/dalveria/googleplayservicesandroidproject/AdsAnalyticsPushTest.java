/*
 * Tests the ad, analytics, offer and push paths of the game that GameTest starts. Each test makes
 * bridge calls on game, then runs settle so threads and looper tasks finish, and checks the
 * messages sent to Bridge. The push helper follows one push from a broadcast through PushReceiver
 * into PushService. It also checks the wake lock held between the two, which depends on startGame
 * having registered the manifest's receivers.
 */
package com.dalveria.googleplayservicesandroidproject;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.batch.android.Batch;
import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.Collections;
import java.util.List;

/** Chartboost, AdColony, Flurry, Batch offers and push. */
public class AdsAnalyticsPushTest extends GameTest {
	/**
	 * One back key-down event, reused to close each ad.
	 */
	private final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

	@Test
	public void chartboostAdsPauseUnityWhileOnScreen() throws Exception {
		game.initChartboost();
		game._cacheInterstitialAt("cb_a");
		settle();
		assertTrue(game._hasInterstitialAt("cb_a"));
		game._showInterstitialAt("cb_a");
		settle();
		assertTrue(UnityPlayer.isPaused());
		assertFalse(game._hasInterstitialAt("cb_a"));
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(UnityPlayer.isPaused());
		game._cacheMoreAppsAt("cb_m");
		game._showMoreAppsAt("cb_m");
		settle();
		assertTrue(UnityPlayer.isPaused());
		game.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(asList("Bridge:cb_a"), sent("didCacheInterstitial"));
		assertEquals(asList("Bridge:cb_a"), sent("didDisplayInterstitial"));
		assertEquals(asList("Bridge:cb_a"), sent("didCloseInterstitial"));
		assertEquals(asList("Bridge:cb_m"), sent("didDismissMoreApps"));
	}

	@Test
	public void showingAnUncachedInterstitialFailsAndResumesUnity() throws Exception {
		game.initChartboost();
		// Unity is paused first, so the test shows that a failed show resumes it.
		game.unityPause();
		game._showInterstitialAt("cb_none");
		game._showMoreAppsAt("cb_none");
		settle();
		assertEquals(asList("Bridge:cb_none"), sent("didFailToLoadInterstitial"));
		assertEquals(asList("Bridge:cb_none"), sent("didFailToLoadMoreApps"));
		assertFalse(UnityPlayer.isPaused());
		assertFalse(game._hasInterstitialAt("") || game._hasMoreAppsAt("cb_none"));
	}

	@Test
	public void locationRulesFollowTheCalls() {
		game._startSession("id", "signature");
		game._interstitialRequestForLocation("r1", false);
		game._interstitialRequestForLocation("r2", false);
		game._interstitialRequestForLocation("r2", false);
		game._interstitialDisplayForLocation("d1", false);
		game._interstitialDisplayForLocation("d2", false);
		game._interstitialDisplayForLocation("d1", true);
		assertEquals("r1,r2", game._getDisallowedLocationsForInterstitialRequest());
		assertEquals("d2", game._getDisallowedLocationsForInterstitialDisplay());
		assertFalse(game.isRequestInterstitialAllowedForLocation("r1"));
		assertTrue(game.isDisplayInterstitialAllowedForLocation("d1"));
		game._allowAllLocationsForInterstitialRequests();
		game._allowAllLocationsForInterstitialDisplays();
		assertEquals("", game._getDisallowedLocationsForInterstitialRequest() + game._getDisallowedLocationsForInterstitialDisplay());
	}

	@Test
	public void flurryEventsAreRecordedAndUnequalArraysRefused() throws Exception {
		game.logEvent("e1");
		game.logEvent("e2", true);
		game.logEventWithDictionary("e3", new String[] {"k"}, new String[] {"v"});
		// Arrays of unequal length are refused, so e4 never appears. Each event is recorded as its
		// name and its map, plus " timed" when timed was true.
		game.logEventWithDictionary("e4", new String[] {"k", "j"}, new String[] {"v"});
		game.logEventWithDictionary2("e5", Collections.singletonMap("a", "b"));
		game.logEvent("e6", Collections.singletonMap("c", "d"), true);
		settle();
		assertEquals(asList("e1 {}", "e2 {} timed", "e3 {k=v}", "e5 {a=b}", "e6 {c=d} timed"), FlurryAgent.events);
	}

	@Test
	public void adColonyZonesRewardAndReportAvailability() throws Exception {
		// The reward is defined before configuring, so the zone is active and its reward amount
		// and name are known.
		AdColony.defineV4VCReward("zone_v", 5, "Gems");
		game.AdColonyConfigure("version:1", "app", "zone_v");
		game.ShowV4VC("zone_v", true);
		game.GetV4VCAmount("zone_v");
		game.GetV4VCName("zone_v");
		game.isReadyForV4VCAd("zone_v");
		settle();
		assertEquals("active", game.StatusForZone("zone_v"));
		assertEquals(asList("Bridge:zone_v"), sent("onAdColonyAdAvailabilityChange"));
		assertEquals(asList("Bridge:Gems"), sent("onAdColonyV4VCReward"));
		assertEquals(asList("Bridge:5"), sent("GetV4VCAmountReceiver"));
		assertEquals(asList("Bridge:Gems"), sent("GetV4VCNameReceiver"));
		assertEquals(asList("Bridge:true"), sent("isReadyForV4VCAdReceiver"));
		assertEquals(asList("Bridge:true"), sent("onAdColonyVideoShown"));
	}

	@Test
	public void inactiveZoneIsNotReadyAndNotShown() throws Exception {
		// A zone that was never configured reports status unknown. Asking for a show answers false
		// and sends no start message.
		game.isReadyForVideoAd("zone_off");
		game.ShowVideoAd("zone_off");
		settle();
		assertEquals("unknown", game.StatusForZone("zone_off"));
		assertEquals(asList("Bridge:false"), sent("isReadyForVideoAdReceiver"));
		assertEquals(asList("Bridge:false"), sent("onAdColonyVideoShown"));
		assertTrue(sent("onAdColonyAdStarted").isEmpty());
	}

	@Test
	public void eachBatchOfferReportsOnlyItsOwnReferences() {
		// One offer is queued before listening starts and one after, and a new activity setup
		// delivers them. Each message holds only its own references, joined by ^, then ## and the
		// reward message.
		game.initBatch("sender", "key", "app_icon", "app_icon");
		Batch.Unlock.queueOffer(new String[] {"GOLD", "GEMS"}, new String[] {"reward_message=Thanks"});
		game.startBatchListeninig();
		Batch.Unlock.queueOffer(new String[] {"SWORD"}, new String[] {"reward_message=Again"});
		Robolectric.buildActivity(GPGSActivity.class).setup();
		assertEquals(asList("Bridge:GOLD^GEMS##Thanks", "Bridge:SWORD##Again"), sent("onRedeemAutomaticOffer"));
	}

	private void push(String json) {
		// The broadcast carries the push JSON under Batch's extra. Idling the main looper lets the
		// registered PushReceiver start the service.
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra(Batch.Push.EXTRA, json);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// onHandleIntent is called directly on a service built from the started intent, and it
		// must release the receiver's wake lock.
		Robolectric.buildService(PushService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pushReachesPushServiceWhichShowsItAndLogsTheDeeplink() {
		// Only a push carrying a deeplink logs one, so after the second push the count stays at 1,
		// while both pushes post a notification.
		push("{\"body\":\"Gems half price\",\"deeplink\":\"game://level/3\",\"bigPicture\":\"http://p/b.png\"}");
		assertEquals("game://level/3", ShadowLog.getLogsForTag("BatchDeeplink:").get(0).msg);
		push("{\"largeIcon\":\"http://p/i.png\"}");
		assertEquals(1, ShadowLog.getLogsForTag("BatchDeeplink:").size());
		List<Notification> shown = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(2, shown.size());
		assertEquals("Gems half price", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}
}
