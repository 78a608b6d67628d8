// Stand-in for the Google Play Games client and the game's server behind it (com.google.android.gms.games).
// Connecting signs in the device's first Google account. Achievements, leaderboards and the game's
// texts are defined through the static define... calls, as the Play Console would hold them.
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.OnAchievementUpdatedListener;
import com.google.android.gms.games.achievement.OnAchievementsLoadedListener;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardMetadataLoadedListener;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GamesClient {
	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed(ConnectionResult result);
	}

	public static final int STATUS_OK = 0;
	public static final int STATUS_UNKNOWN_ID = 1;
	public static final String ACTION_SIGN_IN = "com.google.android.gms.games.standin.SIGN_IN";
	public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.standin.ACHIEVEMENTS";
	public static final String ACTION_LEADERBOARD = "com.google.android.gms.games.standin.LEADERBOARD";
	public static final String ACTION_ALL_LEADERBOARDS = "com.google.android.gms.games.standin.ALL_LEADERBOARDS";

	// The game's server: definitions, and each board's best score per player id.
	static final Map<String, Achievement> achievements = new LinkedHashMap<String, Achievement>();
	static final Map<String, Leaderboard> leaderboards = new LinkedHashMap<String, Leaderboard>();
	static final Map<String, Map<String, LeaderboardScore>> scores = new LinkedHashMap<String, Map<String, LeaderboardScore>>();
	/** description, developer name, primary and secondary category, hi-res image URI */
	static final String[] game = {"", "", "", "", null};

	private final Activity activity;
	private final String[] scopes;
	private final ConnectionCallbacks callbacks;
	private Player player;
	private boolean connecting;

	/**
	 * The scopes are kept but never read here, so they play no part in connecting, unlike the real
	 * client, which asks for them when signing in.
	 */
	public GamesClient(Activity activity, String[] scopes, ConnectionCallbacks callbacks) {
		this.activity = activity;
		this.scopes = scopes;
		this.callbacks = callbacks;
	}

	public static void defineAchievement(String id, String name, String description, int type, int totalSteps, int state) {
		achievements.put(id, new Achievement(id, name, description, type, totalSteps, state));
	}

	public static void defineLeaderboard(String id, String name, int scoreOrder) {
		leaderboards.put(id, new Leaderboard(id, name, scoreOrder));
		scores.put(id, new LinkedHashMap<String, LeaderboardScore>());
	}

	public static void defineGame(String description, String developerName, String primaryCategory, String secondaryCategory, String hiResImageUri) {
		String[] values = {description, developerName, primaryCategory, secondaryCategory, hiResImageUri};
		System.arraycopy(values, 0, game, 0, values.length);
	}

	static Account firstAccount(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length == 0 ? null : accounts[0];
	}

	/** The sign-in screen's answer: OK once the device has a Google account; null for another screen. */
	public static Instrumentation.ActivityResult answer(Context context, Intent request) {
		if (!ACTION_SIGN_IN.equals(request.getAction())) {
			return null;
		}
		return new Instrumentation.ActivityResult(firstAccount(context) != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
	}

	/**
	 * Unlike the real client, no Play services connection is made: the result comes on the main
	 * thread's next turn and rests only on the device's first Google account.
	 */
	public void connect() {
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connecting = false;
				Account account = firstAccount(activity);
				if (account == null) {
					callbacks.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Intent(ACTION_SIGN_IN)));
				} else {
					player = new Player(account.name);
					callbacks.onConnected();
				}
			}
		});
	}

	public boolean isConnecting() {
		return connecting;
	}

	public boolean isConnected() {
		return player != null;
	}

	public void signOut() {
		disconnect();
	}

	public void disconnect() {
		player = null;
	}

	public Player getCurrentPlayer() {
		return player;
	}

	public Game getCurrentGame() {
		Game g = new Game();
		try {
			PackageManager pm = activity.getPackageManager();
			ApplicationInfo info = pm.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			g.applicationId = info.metaData == null ? "" : String.valueOf(info.metaData.get("com.google.android.gms.games.APP_ID"));
			g.displayName = String.valueOf(pm.getApplicationLabel(info));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		g.instancePackageName = activity.getPackageName();
		g.achievementTotalCount = achievements.size();
		g.leaderboardCount = leaderboards.size();
		return g;
	}

	/**
	 * Listeners here are called at once on the calling thread, whereas the real client calls them
	 * later, once the server answers.
	 */
	public void unlockAchievementImmediate(OnAchievementUpdatedListener listener, String id) {
		Achievement a = achievements.get(id);
		if (a != null) {
			a.state = Achievement.STATE_UNLOCKED;
		}
		listener.onAchievementUpdated(a == null ? STATUS_UNKNOWN_ID : STATUS_OK, id);
	}

	public void incrementAchievementImmediate(OnAchievementUpdatedListener listener, String id, int steps) {
		Achievement a = achievements.get(id);
		if (a != null) {
			a.currentSteps = Math.min(a.getTotalSteps(), a.currentSteps + steps);
			if (a.currentSteps == a.getTotalSteps()) {
				a.state = Achievement.STATE_UNLOCKED;
			}
		}
		listener.onAchievementUpdated(a == null ? STATUS_UNKNOWN_ID : STATUS_OK, id);
	}

	public void revealAchievement(String id) {
		Achievement a = achievements.get(id);
		if (a != null && a.state == Achievement.STATE_HIDDEN) {
			a.state = Achievement.STATE_REVEALED;
		}
	}

	/**
	 * The forceReload flag is ignored, and the definitions are returned as they stand.
	 */
	public void loadAchievements(OnAchievementsLoadedListener listener, boolean forceReload) {
		listener.onAchievementsLoaded(STATUS_OK, new AchievementBuffer(new ArrayList<Achievement>(achievements.values())));
	}

	public void loadLeaderboardMetadata(OnLeaderboardMetadataLoadedListener listener) {
		listener.onLeaderboardMetadataLoaded(STATUS_OK, new LeaderboardBuffer(new ArrayList<Leaderboard>(leaderboards.values())));
	}

	/**
	 * There is no connection check here, unlike the real client, which throws
	 * IllegalStateException when it is not connected; here player is null until connect succeeds.
	 */
	public void submitScoreImmediate(OnScoreSubmittedListener listener, String leaderboardId, long score) {
		Leaderboard board = leaderboards.get(leaderboardId);
		if (board != null) {
			LeaderboardScore best = scores.get(leaderboardId).get(player.getPlayerId());
			if (best == null || board.isBetter(score, best.getRawScore())) {
				scores.get(leaderboardId).put(player.getPlayerId(), new LeaderboardScore(player, score, System.currentTimeMillis()));
			}
		}
		listener.onScoreSubmitted(board == null ? STATUS_UNKNOWN_ID : STATUS_OK, new SubmitScoreResult(leaderboardId));
	}

	/**
	 * The span and collection are ignored, and only the player's own score comes back with its
	 * rank, not the scores around it as in the real client.
	 */
	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId, int span, int collection, int maxResults) {
		Leaderboard board = leaderboards.get(leaderboardId);
		List<LeaderboardScore> entries = new ArrayList<LeaderboardScore>();
		LeaderboardScore mine = board == null ? null : scores.get(leaderboardId).get(player.getPlayerId());
		if (mine != null && maxResults > 0) {
			long rank = 1;
			for (LeaderboardScore other : scores.get(leaderboardId).values()) {
				if (board.isBetter(other.getRawScore(), mine.getRawScore())) {
					rank++;
				}
			}
			entries.add(mine.ranked(rank));
		}
		List<Leaderboard> boards = board == null ? Collections.<Leaderboard>emptyList() : Collections.singletonList(board);
		listener.onLeaderboardScoresLoaded(board == null ? STATUS_UNKNOWN_ID : STATUS_OK, new LeaderboardBuffer(boards), new LeaderboardScoreBuffer(entries));
	}

	public Intent getAchievementsIntent() {
		return new Intent(ACTION_ACHIEVEMENTS);
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent(ACTION_LEADERBOARD).putExtra("leaderboardId", leaderboardId);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_ALL_LEADERBOARDS);
	}
}
