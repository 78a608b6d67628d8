// Stand-in for Google Play Games services (com.google.android.gms.games.achievement.OnAchievementsLoadedListener).
package com.google.android.gms.games.achievement;

public interface OnAchievementsLoadedListener {
	void onAchievementsLoaded(int statusCode, AchievementBuffer buffer);
}
