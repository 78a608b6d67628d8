// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.OnScoreSubmittedListener).
package com.google.android.gms.games.leaderboard;

public interface OnScoreSubmittedListener {
	void onScoreSubmitted(int statusCode, SubmitScoreResult result);
}
