// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
	/**
	 * Built from a plain list, not a DataHolder.
	 */
	public LeaderboardScoreBuffer(List<LeaderboardScore> entries) {
		super(entries);
	}
}
