// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.SubmitScoreResult).
package com.google.android.gms.games.leaderboard;

public class SubmitScoreResult {
	private final String leaderboardId;

	public SubmitScoreResult(String leaderboardId) {
		this.leaderboardId = leaderboardId;
	}

	public String getLeaderboardId() {
		return leaderboardId;
	}
}
