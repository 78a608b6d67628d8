// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener).
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardMetadataLoadedListener {
	void onLeaderboardMetadataLoaded(int statusCode, LeaderboardBuffer buffer);
}
