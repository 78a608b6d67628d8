// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.Leaderboard):
// a leaderboard as defined.
package com.google.android.gms.games.leaderboard;

public class Leaderboard {
	public static final int SCORE_ORDER_SMALLER_IS_BETTER = 0;
	public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

	private final String id, name;
	private final int scoreOrder;

	public Leaderboard(String id, String name, int scoreOrder) {
		this.id = id;
		this.name = name;
		this.scoreOrder = scoreOrder;
	}

	public String getLeaderboardId() {
		return id;
	}

	public String getDisplayName() {
		return name;
	}

	public int getScoreOrder() {
		return scoreOrder;
	}

	/** Whether score a beats score b by this board's order. */
	public boolean isBetter(long a, long b) {
		return scoreOrder == SCORE_ORDER_LARGER_IS_BETTER ? a > b : a < b;
	}
}
