// Stand-in for Google Play Games services (com.google.android.gms.games.achievement.Achievement):
// one achievement as defined, with the player's progress.
package com.google.android.gms.games.achievement;

public class Achievement {
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;

	private final String id, name, description;
	private final int type, totalSteps;
	/**
	 * These fields are public and writable here, whereas the real achievement gives its state and
	 * steps only through getters.
	 */
	public int state, currentSteps;

	public Achievement(String id, String name, String description, int type, int totalSteps, int state) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.type = type;
		this.totalSteps = totalSteps;
		this.state = state;
	}

	public String getAchievementId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public int getTotalSteps() {
		return totalSteps;
	}

	public int getState() {
		return state;
	}

	public int getCurrentSteps() {
		return currentSteps;
	}
}
