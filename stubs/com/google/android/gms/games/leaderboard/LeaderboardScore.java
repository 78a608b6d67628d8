// Stand-in for Google Play Games services (com.google.android.gms.games.leaderboard.LeaderboardScore):
// a player's best score on a board, with its rank among the board's players.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
	private final Player holder;
	private final long rawScore, timestampMillis;
	long rank;

	public LeaderboardScore(Player holder, long rawScore, long timestampMillis) {
		this.holder = holder;
		this.rawScore = rawScore;
		this.timestampMillis = timestampMillis;
	}

	public LeaderboardScore ranked(long rank) {
		LeaderboardScore s = new LeaderboardScore(holder, rawScore, timestampMillis);
		s.rank = rank;
		return s;
	}

	public long getRank() {
		return rank;
	}

	/**
	 * Display rank and score are plain decimal digits here, while Play Games services formats them
	 * for the locale and the board's console settings.
	 */
	public String getDisplayRank() {
		return String.valueOf(rank);
	}

	public long getRawScore() {
		return rawScore;
	}

	public String getDisplayScore() {
		return String.valueOf(rawScore);
	}

	public String getScoreHolderDisplayName() {
		return holder.getDisplayName();
	}

	public Player getScoreHolder() {
		return holder;
	}

	public Uri getScoreHolderHiResImageUri() {
		return holder.getHiResImageUri();
	}

	public long getTimestampMillis() {
		return timestampMillis;
	}
}
