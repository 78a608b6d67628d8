// Stand-in for Unity's player activity (com.unity3d.player.UnityPlayerNativeActivity): creates the
// player for the activity and makes it UnityPlayer.currentActivity, as Unity's own activity does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		UnityPlayer.currentActivity = this;
	}
}
