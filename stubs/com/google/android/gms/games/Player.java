// Stand-in for Google Play Games services (com.google.android.gms.games.Player):
// the signed-in account's player; the id is derived from the account's name.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
	private final String name;

	public Player(String accountName) {
		name = accountName;
	}

	public String getDisplayName() {
		return name;
	}

	public String getPlayerId() {
		return "p" + Integer.toHexString(name.hashCode());
	}

	public Uri getHiResImageUri() {
		return null;
	}
}
