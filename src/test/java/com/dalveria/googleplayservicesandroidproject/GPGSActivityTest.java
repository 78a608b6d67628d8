/*
 * Builds GPGSActivity directly, without GameTest's device setup, and steps it through its
 * lifecycle. Creation cancels a notification posted earlier and opens a Flurry session with the
 * app key. Pause pauses AdColony, and destroy clears the session.
 */
package com.dalveria.googleplayservicesandroidproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Unity starts the game's activity. */
@RunWith(RobolectricTestRunner.class)
public class GPGSActivityTest {
	@Test
	public void lifecycleRunsAndCancelsOldNotifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Posted before the activity exists, so the count of 0 afterwards shows that starting the
		// activity cancelled it.
		manager.notify(7, new Notification());
		ActivityController<GPGSActivity> controller = Robolectric.buildActivity(GPGSActivity.class).setup();
		assertEquals(0, shadowOf(manager).size());
		assertEquals("FLURRY_APPLICATION_KEY", FlurryAgent.getSessionKey());
		controller.pause();
		assertTrue(AdColony.isPaused());
		controller.stop().destroy();
		assertEquals(null, FlurryAgent.getSessionKey());
		assertTrue(controller.get().isDestroyed());
	}
}
