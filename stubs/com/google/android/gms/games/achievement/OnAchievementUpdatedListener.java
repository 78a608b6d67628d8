// Stand-in for Google Play Games services (com.google.android.gms.games.achievement.OnAchievementUpdatedListener).
package com.google.android.gms.games.achievement;

public interface OnAchievementUpdatedListener {
	void onAchievementUpdated(int statusCode, String achievementId);
}
