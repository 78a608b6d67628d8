// Stand-in for Batch's offers and push SDK (com.batch.android.Batch). An offer queued with
// Unlock.queueOffer, as Batch's dashboard would send it, is redeemed on the next onStart while an
// unlock listener is set. A push in the stand-in's form (see BatchPushData) is shown as a notification.
package com.batch.android;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Batch {
	private static final String TAG = "Batch";
	static Config config;

	private Batch() {
	}

	public static void setConfig(Config batchConfig) {
		config = batchConfig;
	}

	public static void onStart(Activity activity) {
		Log.d(TAG, "onStart");
		Unlock.redeem();
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void onNewIntent(Activity activity, Intent intent) {
		Log.d(TAG, "onNewIntent " + intent);
	}

	public static final class Push {
		/** The extra that carries a push in the stand-in's form. */
		public static final String EXTRA = "com.batch";
		static String gcmSenderId;
		static int smallIconResourceId;
		static Bitmap largeIcon;
		private static int shown;

		public static void setGCMSenderId(String senderId) {
			gcmSenderId = senderId;
		}

		public static void setSmallIconResourceId(int resourceId) {
			smallIconResourceId = resourceId;
		}

		public static void setLargeIcon(Bitmap icon) {
			largeIcon = icon;
		}

		public static boolean shouldDisplayPush(Context context, Intent intent) {
			return intent != null && intent.getStringExtra(EXTRA) != null;
		}

		/** Shows the push as a notification: its "title" (else the app's name) and "body", with the set small icon. */
		public static void displayNotification(Context context, Intent intent) {
			JSONObject push = new BatchPushData(context, intent).push;
			int icon = smallIconResourceId != 0 ? smallIconResourceId : context.getApplicationInfo().icon;
			Notification notification = new Notification.Builder(context)
					.setContentTitle(push.optString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()))
					.setContentText(push.optString("body", null)).setSmallIcon(icon).setLargeIcon(largeIcon)
					.setAutoCancel(true).build();
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(EXTRA, ++shown, notification);
		}
	}

	public static final class Unlock {
		private static final List<Offer> pending = new ArrayList<Offer>();
		static BatchUnlockListener unlockListener;
		static BatchURLListener urlListener;

		public static void setUnlockListener(BatchUnlockListener listener) {
			unlockListener = listener;
		}

		public static void setURLListener(BatchURLListener listener) {
			urlListener = listener;
		}

		/** Queues an offer: its features' references, and its additional parameters as key=value. */
		public static void queueOffer(String[] references, String[] parameters) {
			List<Feature> features = new ArrayList<Feature>();
			for (String reference : references) {
				features.add(new Feature(reference));
			}
			Map<String, String> additional = new HashMap<String, String>();
			for (String parameter : parameters) {
				int eq = parameter.indexOf('=');
				additional.put(parameter.substring(0, eq), parameter.substring(eq + 1));
			}
			pending.add(new Offer(features, additional));
		}

		static void redeem() {
			while (unlockListener != null && !pending.isEmpty()) {
				unlockListener.onRedeemAutomaticOffer(pending.remove(0));
			}
		}
	}
}
