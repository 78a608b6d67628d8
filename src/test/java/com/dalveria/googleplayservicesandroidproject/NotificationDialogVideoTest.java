/*
 * Tests the local notification, the video view, dialogs, bridge settings, toasts and image saving,
 * both on the game started by GameTest and through the CallActivity bridge. Each test makes calls,
 * runs settle, then inspects the Robolectric shadows and the messages sent. The dialog tests read
 * ShadowDialog's latest dialog, so each check must come right after the call that shows it.
 */
package com.dalveria.googleplayservicesandroidproject;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.dalveria.androidutilities.CallActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.List;

/** Local notification, video, dialogs, bridge settings, toasts and saving an image. */
public class NotificationDialogVideoTest extends GameTest {
	/**
	 * The singleton that call in the example also reaches when a line names the class instead of
	 * activity.
	 */
	private final CallActivity bridge = CallActivity.getInstance();

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * An icon counts only when its view is visible and holds a drawable.
	 */
	private static boolean hasIcon(AlertDialog dialog) {
		ImageView icon = dialog.findViewById(android.R.id.icon);
		return icon.getVisibility() == View.VISIBLE && icon.getDrawable() != null;
	}

	@Test
	public void alarmPostsTheStoredNotification() throws Exception {
		// After title, text, ticker and icon name come year, month, day, hour, minute and second.
		// Month 0 is January, because Calendar counts months from zero. The alarm's trigger time
		// must give back those fields in the default time zone.
		game.setNotificationData("Come back", "Crops are ready", "Crops!", "app_icon", 2030, 0, 2, 9, 30, 0);
		game.startNotificationTicker();
		settle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.getTriggerAtMs());
		assertEquals(asList(2030, 0, 2, 9, 30), asList(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE)));
		// With no current activity, firing the alarm must still post the notification, under id 0.
		UnityPlayer.currentActivity = null;
		alarms.fireAlarm(alarm);
		settle();
		Notification n = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals("Come back", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Crops are ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Crops!", n.tickerText.toString());
		assertEquals("app_icon", game.getResources().getResourceEntryName(n.icon));
		// The alarm path logs four times under the tag "setID Strings".
		assertEquals(4, ShadowLog.getLogsForTag("setID Strings").size());
	}

	@Test
	public void videoShowsAndClosingReportsOnlyWhileVisible() throws Exception {
		game.playVideo(320, 240, null, false, "http://example.com/v.mp4");
		settle();
		ViewGroup content = game.findViewById(android.R.id.content);
		// The video sits as the first child of the last view added to the content frame.
		VideoView video = (VideoView) ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0);
		assertEquals(View.VISIBLE, video.getVisibility());
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		// Completion, then back, then close: videoOver is sent once and videoCompleted once with
		// empty text, and the view ends up GONE.
		game.onBackPressed();
		game.closeVideoView();
		settle();
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(asList("Bridge:VideoFinishedPlaying"), sent("videoOver"));
		assertEquals(asList("Bridge:"), sent("videoCompleted"));
	}

	@Test
	public void activityDialogShowsTitleMessageIconAndButton() throws Exception {
		// The final argument "F" is the tag passed with the button.
		game.dialogBoxWithOneButton("Hello", "Welcome", "OK", "app_icon", "F");
		settle();
		assertEquals("Hello", shadowOf(dialog()).getTitle());
		assertEquals("Welcome", shadowOf(dialog()).getMessage());
		assertEquals("OK", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertTrue(hasIcon(dialog()));
	}

	@Test
	public void bridgeSettingsNameTheObjectSwitchLogsAndPauseUnity() throws Exception {
		// Messages go to whichever object name was set last, so the failed sign-in reports to
		// Other.
		game.setObjectName("Other");
		game.signIn();
		settle();
		assertEquals(asList("Other:"), sent("onSignInFailed"));
		game.setNativeLog(true);
		game.isConnecting();
		game.setNativeLog(false);
		game.isConnecting();
		// Only the call made while native logging was on writes "isConn" under the NATIVE tag, so
		// the count is exactly 1.
		assertEquals(1, ShadowLog.getLogsForTag("NATIVE").stream().filter(l -> l.msg.equals("isConn")).count());
		game.unityPause();
		assertTrue(UnityPlayer.isPaused());
		game.unityResume();
		assertFalse(UnityPlayer.isPaused());
		// testMyPlugin is only checked for not throwing.
		game.testMyPlugin();
		settle();
	}

	@Test
	public void toastsShowTheirText() throws Exception {
		bridge.toastLong("long one");
		settle();
		assertEquals("long one", ShadowToast.getTextOfLatestToast());
		bridge.toastShort("short one");
		settle();
		assertEquals("short one", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void dialogButtonsSendTheirTagToTheLatestObject() throws Exception {
		bridge.setObjectName("Bridge");
		bridge.dialogBoxWithOneButton("One", "m1", "OK", "app_icon", "t1");
		settle();
		assertTrue(hasIcon(dialog()));
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		// An icon name with no matching resource leaves the dialog without an icon.
		bridge.dialogBoxWithTwoButtons("Two", "m2", "Yes", "No", "no_such_icon", "t2");
		settle();
		assertFalse(hasIcon(dialog()));
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		settle();
		bridge.dialogBoxWithThreeButtons("Three", "m3", "Yes", "No", "Later", "app_icon", "t3");
		settle();
		// The name is changed after the dialog is shown and before the press, and the press
		// reports to Later, so the object name is read when the button is pressed.
		bridge.setObjectName("Later");
		dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertEquals(asList("Bridge:t1"), sent("pressedPositive"));
		assertEquals(asList("Bridge:t2"), sent("pressedNegative"));
		assertEquals(asList("Later:t3"), sent("pressedNeutral"));
	}

	@Test
	public void storedImageIsSavedUnderDcimAndScanned() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 2×2 PNG, so decoding succeeds for a.png, while null bytes make b.png fail.
		android.graphics.Bitmap.createBitmap(2, 2, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
		bridge.setObjectName("Bridge");
		bridge.StoreImageToGallery(png.toByteArray(), "Shots", "a.png");
		bridge.StoreImageToGallery(null, "Shots", "b.png");
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Shots/a.png");
		assertTrue(saved.length() > 0);
		List<Intent> sent = shadowOf(game.getApplication()).getBroadcastIntents();
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sent.get(0).getAction());
		assertEquals(saved.getAbsolutePath(), sent.get(0).getData().getPath());
		// The list holds only the failure, so the successful save sends no bytesToImageResponse
		// message.
		assertEquals(asList("Bridge:failed"), sent("bytesToImageResponse"));
	}
}
