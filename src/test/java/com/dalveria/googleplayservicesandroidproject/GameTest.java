package com.dalveria.googleplayservicesandroidproject;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import com.dalveria.example.UnityPlayerExample;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Shared start for the tests: GPGSActivity started as the example starts it, answering to "Bridge". */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected GPGSActivity game;

	@Before
	public void startGame() {
		UnityPlayer.messages.clear();
		game = UnityPlayerExample.startGame();
		game.setObjectName("Bridge");
	}

	/** Runs what the last calls left behind; returns the activities they started. */
	protected List<Intent> settle() throws InterruptedException {
		return UnityPlayerExample.settle(game);
	}

	/** The messages sent so far to the method, in order. */
	protected static List<String> sent(String method) {
		List<String> found = new ArrayList<String>();
		synchronized (UnityPlayer.messages) {
			for (String[] m : UnityPlayer.messages) {
				if (m[1].equals(method)) {
					found.add(m[0] + ":" + m[2]);
				}
			}
		}
		return found;
	}
}
