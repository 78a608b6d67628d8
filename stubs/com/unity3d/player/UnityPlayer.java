// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), the host engine that loads this plugin.
// It keeps every UnitySendMessage in arrival order and whether the player is paused, for the example and tests.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	public static Activity currentActivity;
	/** Each message as {object, method, message}, in arrival order. */
	public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());
	private static volatile boolean paused;

	public UnityPlayer(Activity activity) {
	}

	public static void UnitySendMessage(String object, String method, String message) {
		messages.add(new String[] {object, method, message});
		Log.i("UnityPlayer", object + "." + method + "(" + message + ")");
	}

	public static boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}
}
