// Stand-in for Google Play Games services (com.google.android.gms.games.Game):
// the game as the console holds it: app id from the manifest, name and package from the app.
package com.google.android.gms.games;

import android.net.Uri;

public class Game {
	String applicationId, displayName, instancePackageName;
	int achievementTotalCount, leaderboardCount;

	public String getApplicationId() {
		return applicationId;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getInstancePackageName() {
		return instancePackageName;
	}

	public int getAchievementTotalCount() {
		return achievementTotalCount;
	}

	public int getLeaderboardCount() {
		return leaderboardCount;
	}

	public String getDescription() {
		return GamesClient.game[0];
	}

	public String getDeveloperName() {
		return GamesClient.game[1];
	}

	public String getPrimaryCategory() {
		return GamesClient.game[2];
	}

	public String getSecondaryCategory() {
		return GamesClient.game[3];
	}

	public Uri getHiResImageUri() {
		return GamesClient.game[4] == null ? null : Uri.parse(GamesClient.game[4]);
	}
}
