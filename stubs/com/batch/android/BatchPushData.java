// Stand-in for Batch's offers and push SDK (com.batch.android.BatchPushData): reads a push in the stand-in's
// own extras form, the JSON object under the extra "com.batch" (keys title, body, deeplink, largeIcon,
// bigPicture).
package com.batch.android;

import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

public class BatchPushData {
	final JSONObject push;

	public BatchPushData(Context context, Intent intent) {
		try {
			push = new JSONObject(intent.getStringExtra(Batch.Push.EXTRA));
		} catch (JSONException e) {
			throw new IllegalArgumentException("not a Batch push", e);
		}
	}

	public boolean hasDeeplink() {
		return push.has("deeplink");
	}

	public String getDeeplink() {
		return push.optString("deeplink", null);
	}

	public boolean hasCustomLargeIcon() {
		return push.has("largeIcon");
	}

	public String getCustomLargeIconURL() {
		return push.optString("largeIcon", null);
	}

	public boolean hasBigPicture() {
		return push.has("bigPicture");
	}

	public String getBigPictureURL() {
		return push.optString("bigPicture", null);
	}

	@Override
	public String toString() {
		return push.toString();
	}
}
