/*
 * Drives the game object from GameTest through Play Games sign-in, player and game info,
 * achievements and leaderboards, and checks the messages it sends, read with sent(name), and the
 * screens that settle() returns. Each test defines its achievements or leaderboards on
 * GamesClient, signs in through signIn(), makes its requests, then calls settle() before reading
 * the replies to requests it queued. Replies are strings starting with "Bridge:" whose fields are
 * joined by ^, mostly a status, a value and the id asked about. Each test uses its own ids.
 */
package com.dalveria.googleplayservicesandroidproject;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalveria.example.UnityPlayerExample;
import com.google.android.gms.games.GamesClient;

import org.junit.Test;

import java.util.List;

/** Play Games sign-in, player and game info, achievements and leaderboards. */
public class PlayGamesTest extends GameTest {
	/**
	 * Adding a device account first is what lets sign-in succeed; without one the sign-in screen
	 * is shown and sign-in fails, as the next test checks. isConnecting is already true when
	 * signIn returns, and settle() lets the connection finish.
	 */
	private void signIn() throws Exception {
		UnityPlayerExample.addGoogleAccount("ann@example.com");
		game.signIn();
		assertTrue(game.isConnecting());
		settle();
	}

	@Test
	public void signInWithAccountSucceedsAndSignOutEndsIt() throws Exception {
		assertTrue(game.isGooglePlayServiceAvilable());
		signIn();
		assertEquals(asList("Bridge:"), sent("onSignInSucceeded"));
		assertTrue(game.isSignedIn() && game.isConnected());
		// _signOut takes effect at once, with no settle() needed before the check.
		game._signOut();
		assertFalse(game.isSignedIn());
	}

	@Test
	public void signInWithoutAccountFailsAfterTheSignInScreen() throws Exception {
		// No account was added, so the first screen settle() returns is the sign-in screen, and
		// onSignInFailed follows it.
		game.signIn();
		assertEquals(GamesClient.ACTION_SIGN_IN, settle().get(0).getAction());
		assertEquals(asList("Bridge:"), sent("onSignInFailed"));
		// Without sign-in the info getters give an empty name and -1 for both counts rather than
		// failing.
		assertEquals("", game.getPlayerName());
		assertEquals(-1, game.getLeaderboardCount());
		assertEquals(-1, game.getAchievementTotalCount());
	}

	@Test
	public void playerAndGameInfoComeFromTheAccountAndApp() throws Exception {
		signIn();
		// The player name is the name of the account used to sign in.
		assertEquals("ann@example.com", game.getPlayerName());
		assertFalse(game.getPlayerId().isEmpty());
		assertEquals("GAME_APP_ID", game.getGameApplicationId());
		assertEquals("GPGS", game.getGameDisplayName());
		assertEquals(game.getPackageName(), game.getGameInstancePackageName());
		// The count is read before defining a board so that the +1 check holds however many boards
		// already exist; it also shows the count reflects a board defined after sign-in.
		int boards = game.getLeaderboardCount();
		GamesClient.defineLeaderboard("info_board", "Info", 1);
		assertEquals(boards + 1, game.getLeaderboardCount());
		// Joining three getters with ^ checks the developer, primary category and hi-res image in
		// one assertion; the description "A game" is not checked.
		GamesClient.defineGame("A game", "Dalveria", "Puzzle", "Casual", "http://example.com/hi.png");
		assertEquals("Dalveria^Puzzle^http://example.com/hi.png", game.getGameDeveloperName() + "^" + game.getGamePrimaryCategory() + "^" + game.getHiResImageUri());
	}

	@Test
	public void unlockingAnAchievementReportsItAndItsState() throws Exception {
		// The numbers are type 0, total steps 0 and starting state 1, in the order the detail test
		// below confirms for type and total steps.
		GamesClient.defineAchievement("ach_unlock", "Unlock", "Do it", 0, 0, 1);
		signIn();
		game.unlockAchievement("ach_unlock");
		game.requestAchievementStateForId("ach_unlock");
		settle();
		// After settle() the unlock reply has status 0 and an empty middle field, and the state
		// query reports 0, down from the defined 1.
		assertEquals(asList("Bridge:0^^ach_unlock"), sent("OnAchievementUnlock"));
		assertEquals("Bridge:0^0^ach_unlock", sent("receiveAchievementStateForId").get(0));
		// An undefined id gets status 1, and its reply exists without another settle(), since it
		// is read at index 1 straight after the call.
		game.unlockAchievement("ach_missing");
		assertEquals("Bridge:1^^ach_missing", sent("OnAchievementUnlock").get(1));
		game.displayAllAchievements();
		assertEquals(GamesClient.ACTION_ACHIEVEMENTS, settle().get(0).getAction());
	}

	@Test
	public void incrementingPastTheTotalUnlocks() throws Exception {
		// Type 1, a total of 5 steps and starting state 2.
		GamesClient.defineAchievement("ach_steps", "Steps", "Walk", 1, 5, 2);
		signIn();
		// Trace: the reveal moves the state from 2 to 1; 3 steps report 3; 4 more make 7, past the
		// total of 5, so the steps report 5 and the state becomes 0.
		game.revealAchievement("ach_steps");
		game.requestAchievementStateForId("ach_steps");
		game.incrementAchievement("ach_steps", 3);
		game.requestAchievementCurrentStepsForId("ach_steps");
		game.incrementAchievement("ach_steps", 4);
		game.requestAchievementStateForId("ach_steps");
		game.requestAchievementCurrentStepsForId("ach_steps");
		// All the queued replies come after this one settle(), kept in call order within each
		// message name.
		settle();
		assertEquals(asList("Bridge:0^^ach_steps", "Bridge:0^^ach_steps"), sent("OnAchievementIncrement"));
		assertEquals(asList("Bridge:0^1^ach_steps", "Bridge:0^0^ach_steps"), sent("receiveAchievementStateForId"));
		assertEquals(asList("Bridge:0^3^ach_steps", "Bridge:0^5^ach_steps"), sent("receiveAchievementCurrentStepsForId"));
	}

	@Test
	public void achievementDetailsAreReportedForTheId() throws Exception {
		// Type 1 and a total of 10 steps; each request below reports one of these fields back.
		GamesClient.defineAchievement("ach_detail", "Detail", "Look closely", 1, 10, 1);
		signIn();
		game.requestAchievementNameForId("ach_detail");
		game.requestAchievementTotalStepsForId("ach_detail");
		game.requestAchievementTypeForId("ach_detail");
		game.requestAchievementDescriptionForId("ach_detail");
		// An undefined id gets a nonzero status and an empty value, under the same message name as
		// a found one.
		game.requestAchievementNameForId("ach_none");
		settle();
		assertEquals(asList("Bridge:0^Detail^ach_detail", "Bridge:110011^^ach_none"), sent("receiveAchievementNameForId"));
		assertEquals(asList("Bridge:0^10^ach_detail"), sent("receiveAchievementTotalStepsForId"));
		assertEquals("Bridge:0^1^ach_detail", sent("receiveAchievementTypeForId").get(0));
		assertEquals("Bridge:0^Look closely^ach_detail", sent("receiveAchievementDescriptionForId").get(0));
	}

	@Test
	public void submittedScoresAndLeaderboardScreens() throws Exception {
		GamesClient.defineLeaderboard("board_submit", "Submit", 1);
		signIn();
		// The submitScore replies are read before any settle(); the undefined board gets status 1.
		game.submitScore("board_submit", 10);
		game.submitScore("board_unknown", 10);
		assertEquals(asList("Bridge:0^^board_submit", "Bridge:1^^board_unknown"), sent("OnScoreSubmitted"));
		game.displayLeaderboardForId("board_submit");
		game.displayAllLeaderborads();
		// The screens come back in the order the two display calls started them.
		List<Intent> screens = settle();
		assertEquals(GamesClient.ACTION_LEADERBOARD, screens.get(0).getAction());
		assertEquals(GamesClient.ACTION_ALL_LEADERBOARDS, screens.get(1).getAction());
	}

	@Test
	public void leaderboardsKeepTheBetterScoreByTheirOrder() throws Exception {
		// Order 1 on board_high keeps the higher score and order 0 on board_fast the lower one;
		// board_empty never gets a score.
		GamesClient.defineLeaderboard("board_high", "High", 1);
		GamesClient.defineLeaderboard("board_fast", "Fast", 0);
		GamesClient.defineLeaderboard("board_empty", "Empty", 1);
		signIn();
		// Submitting 50 and then 80 leaves board_high at 80 and board_fast at 50, as the raw score
		// replies show.
		for (int score : new int[] {50, 80}) {
			game.submitScore("board_high", score);
			game.submitScore("board_fast", score);
		}
		game.requestLeaderboardRawScoreForId("board_high", 2, 0);
		game.requestLeaderboardRawScoreForId("board_fast", 2, 0);
		game.requestLeaderboardRankForId("board_high", 2, 0);
		game.requestLeaderboardRankForId("board_empty", 2, 0);
		game.requestLeaderboardNameForId("board_fast");
		game.requestLeaderboardScoreOrderForId("board_fast");
		game.getLeaderboardData("board_high", 2, 0, 5);
		game.getLeaderboardData("board_none", 2, 0, 5);
		settle();
		assertEquals(asList("Bridge:0^80^board_high", "Bridge:0^50^board_fast"), sent("receiveLeaderboardRawScoreForId"));
		// A board with no score reports rank -1.
		assertEquals(asList("Bridge:0^1^board_high", "Bridge:0^-1^board_empty"), sent("receiveLeaderboardRankForId"));
		assertEquals(asList("Bridge:0^Fast^board_fast"), sent("receiveLeaderboardNameForId"));
		assertEquals(asList("Bridge:0^0^board_fast"), sent("receiveLeaderboardScoreOrderForId"));
		// The reply is matched by a pattern: after the leading 1 come the score 80 and the player
		// name, then a number and a p-prefixed id that the test does not fix, then null.
		assertTrue(sent("receiveLeaderboardDataSuccess").get(0).matches("Bridge:1#80#ann@example.com#\\d+#p\\w+#null"));
		// An undefined board gets only a receiveLeaderboardDataFail reply carrying 1.
		assertEquals(asList("Bridge:1"), sent("receiveLeaderboardDataFail"));
	}
}
