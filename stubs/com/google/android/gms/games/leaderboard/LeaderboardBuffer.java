// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.LeaderboardBuffer).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public class LeaderboardBuffer extends DataBuffer<Leaderboard> {
	public LeaderboardBuffer(List<Leaderboard> entries) {
		super(entries);
	}
}
