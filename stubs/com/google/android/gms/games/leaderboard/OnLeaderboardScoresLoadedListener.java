// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener).
package com.google.android.gms.games.leaderboard;

public interface OnLeaderboardScoresLoadedListener {
	void onLeaderboardScoresLoaded(int statusCode, LeaderboardBuffer leaderboard, LeaderboardScoreBuffer scores);
}
