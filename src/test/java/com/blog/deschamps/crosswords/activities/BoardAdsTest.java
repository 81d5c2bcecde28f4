/*
 * Exercises BoardActivity's ad paths and the coins each one pays: the rewarded video behind the
 * coins key and behind the help offer, a banner visit timed across a pause, and the interstitial
 * after a finished board. Each test resets, starts the menu, opens a board by id through open,
 * then reads coins from the database's PlayerStats through status(). RewardedAd.rewardAmount is
 * static: one test sets it, and tearDown puts it back to 1 after every test. pressDialogButton
 * answers the MessageDialog on screen and returns its message, so each check also proves which
 * dialog appeared.
 */
package com.blog.deschamps.crosswords.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.blog.deschamps.crosswords.AppHost;
import com.blog.deschamps.crosswords.components.ButtonsView;
import com.blog.deschamps.crosswords.components.CrosswordsView;
import com.blog.deschamps.crosswords.components.KeyboardView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.board.BoardView;
import app.board.MessageDialog;
import app.game.AppUtils;
import app.puzzle.BoardInfo;
import app.puzzle.GridState;
import app.puzzle.PlayerStats;
import app.puzzle.WordSlot;
import app.wordgame.GameDatabase;
import res.StringIds;
import res.ViewIds;

/** The rewarded video behind the coins key, the banner visit reward and the interstitial after a finished board. */
@RunWith(RobolectricTestRunner.class)
public class BoardAdsTest {

	@Before
	public void setUp() {
		AppHost.reset();
		AppHost.startMenu();
	}

	@After
	public void tearDown() {
		// rewardAmount is static, so without this reset a changed amount would carry into later
		// tests.
		RewardedAd.rewardAmount = 1;
	}

	@Test
	public void coinsKeyShowsNoticeThenRewardedVideoAndKeyboardShowsTheCoins() {
		// At three coins per view, the video's payment gives an expected balance of before + 3.
		RewardedAd.rewardAmount = 3;
		ActivityController<BoardActivity> board = open(AppHost.database().findNextUnlockedBoardId(0));
		KeyboardView keys = board.get().findViewById(ViewIds.keyboard);
		int before = status().getCoins();
		assertEquals(before, keys.qtCoins);

		// The key press goes straight to the keyboard's listener rather than through a touch.
		keys.listener.onKeyPressed(KeyboardView.KeyType.COINS, null);
		assertEquals(board.get().getString(StringIds.rewarded_video_message), pressDialogButton(StringIds.proceed));
		assertEquals(before + 3, status().getCoins());
		// The keyboard's coin count is checked after a pause and resume, where it must match the
		// stored balance.
		board.pause().resume();
		assertEquals(before + 3, keys.qtCoins);
	}

	@Test
	public void helpOfferAcceptPlaysTheVideoAndGrantsMoreMistakesDeclineGrantsNothing() {
		// Board 2 of a page offers help once the errors reach its difficulty's limit plus 35.
		ActivityController<BoardActivity> board = open(AppHost.database().findNextUnlockedBoardId(1001));
		KeyboardView keys = board.get().findViewById(ViewIds.keyboard);
		CrosswordsView grid = board.get().findViewById(ViewIds.crosswordsView);
		GridState state = grid.board;
		WordSlot word = state.getPuzzle().wordAt(0);
		grid.posListener.onCellClicked(word.getStartRow(), word.getStartCol());
		// The error count is set one below the limit plus 35, so the next wrong letter reaches it
		// exactly: with a threshold of 10 the count is set to 44, and the typed error makes 45.
		state.setErrorCount(state.getPuzzle().getDifficulty().getHelpThreshold() + 35 - 1);
		int before = status().getCoins();

		typeWrongLetter(keys, state);
		assertEquals(board.get().getString(StringIds.helpPromptMessage), pressDialogButton(StringIds.dialog_decline));
		// Declining grants no extra mistake and no coin; accepting, below, gives one of each.
		assertEquals(0, state.getMissUnlocks());
		assertEquals(before, status().getCoins());

		typeWrongLetter(keys, state);
		assertEquals(board.get().getString(StringIds.helpPromptMessage), pressDialogButton(StringIds.dialog_accept));
		assertEquals(1, state.getMissUnlocks());
		assertEquals(before + 1, status().getCoins());
	}

	private static void typeWrongLetter(KeyboardView keys, GridState state) {
		// The solution is compared without its accent, and Q is typed unless the answer is Q, in
		// which case Z is typed, so the letter is always wrong.
		char right = AppUtils.removeAccent(state.getPuzzle().solutionAt(state.getCursorRow(), state.getCursorCol()));
		keys.listener.onKeyPressed(KeyboardView.KeyType.KEY, right == 'Q' ? "Z" : "Q");
		// Idling runs whatever the key press posted to the main looper before the dialog is looked
		// for.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// BoardActivity reads System.currentTimeMillis(); instrumenting its package puts that on Robolectric's clock.
	@Test
	@Config(instrumentedPackages = "com.blog.deschamps.crosswords.activities")
	public void bannerVisitOf4500msGrantsOneCoinSoonerOnlyShowsTheToast() {
		ActivityController<BoardActivity> board = open(AppHost.database().findNextUnlockedBoardId(0));
		KeyboardView keys = board.get().findViewById(ViewIds.keyboard);
		int before = status().getCoins();

		// A 4499 ms visit, one short of 4500, gives only the too-short toast; a 4500 ms visit pays
		// one coin, which the keyboard also shows.
		visitBanner(board, 4499);
		assertEquals(RuntimeEnvironment.getApplication().getString(StringIds.ad_visit_too_short), ShadowToast.getTextOfLatestToast());
		assertEquals(before, status().getCoins());

		visitBanner(board, 4500);
		assertEquals(before + 1, status().getCoins());
		assertEquals(before + 1, keys.qtCoins);
	}

	@Test
	public void finishedBoardShowsInterstitialOnlyAsShouldShowAdAllows() {
		// First finished board: fewer than 2 played, no ad.
		assertEquals(false, finishBoardAndGoOn(12));
		// Second, with under 50 coins: the ads notice, then the ad (its impression pays a coin).
		assertEquals(true, finishBoardAndGoOn(12));
		// Third, with 50 coins or more: no ad.
		assertEquals(false, finishBoardAndGoOn(50));
	}

	/** Opens a full but unfinished board, so start-up finishes it, then takes the result's "next board" action. */
	private static boolean finishBoardAndGoOn(int coins) {
		GameDatabase db = AppHost.database();
		int id = db.findNextUnlockedBoardId(0);
		GridState state = db.loadBoard(id, true);
		BoardInfo puzzle = state.getPuzzle();
		// Every non-black cell gets its accent-free solution letter, so the grid is full while the
		// board is saved as not yet finished.
		for (int r = 0; r < puzzle.getRows(); r++)
			for (int c = 0; c < puzzle.getColumns(); c++)
				if (!puzzle.isBlackCell(r, c))
					state.setLetter(r, c, AppUtils.removeAccent(puzzle.solutionAt(r, c)));
		state.setStartTime(new Date());
		state.setElapsedTime(60);
		db.saveBoard(state);
		// Clearing the last ad date leaves only the played count and the coins to decide whether
		// an ad shows.
		status().setLastAdDate(null);
		// The board's own coin win is taken off first, so the balance after finishing equals
		// coins: for 50 with a 5-coin board, 45 is stored and finishing brings it back to 50.
		status().setCoins(coins - puzzle.getCoinsWon());
		db.saveGameStatus();

		ActivityController<BoardActivity> board = open(id);
		ViewGroup content = board.get().findViewById(android.R.id.content);
		// The result overlay is expected as the last child of the content view.
		BoardView result = (BoardView) content.getChildAt(content.getChildCount() - 1);
		// Dialogs and analytics events from start-up are cleared, so only those caused by the
		// next-board tap are counted.
		ShadowDialog.reset();
		FirebaseAnalytics.events.clear();
		result.onButtonTapped(result.firstButton);
		boolean shown = ShadowDialog.getLatestDialog() != null;
		if (shown) {
			// While the notice waits, the next board has not started, so no event is logged yet;
			// after OK the ad's impression pays the extra coin.
			assertEquals(0, FirebaseAnalytics.events.size());
			assertEquals(board.get().getString(StringIds.ads_notice_message), pressDialogButton(StringIds.ok));
			assertNotNull(status().getLastAdDate());
			assertEquals(coins + 1, status().getCoins());
		} else
			assertNull(status().getLastAdDate());
		// Either way the next board starts, after the ad if one was shown.
		assertEquals("level_start", FirebaseAnalytics.events.isEmpty() ? "none" : FirebaseAnalytics.events.get(0).first);
		// The activity is torn down so the next call opens the following board in a fresh one.
		board.pause().stop().destroy();
		return shown;
	}

	private static void visitBanner(ActivityController<BoardActivity> board, long awayMs) {
		// Clicking the banner and pausing the screen is the visit. The looper clock then moves on
		// by awayMs before the screen resumes, and that gap is the away time the board measures.
		board.get().findViewById(ViewIds.adView).performClick();
		board.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(awayMs));
		board.resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static ActivityController<BoardActivity> open(int boardId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardActivity.class).putExtra("BoardId", boardId);
		// setup takes the activity through create, start and resume, and the idle that follows
		// runs the work they posted.
		ActivityController<BoardActivity> board = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return board;
	}

	private static PlayerStats status() {
		return AppHost.database().getGameStatus();
	}

	/** Taps the labelled button of the message dialog on screen, as the player does; returns its message. */
	private static String pressDialogButton(int label) {
		shadowOf(Looper.getMainLooper()).idle();
		// The test fails unless the latest dialog is a MessageDialog, the only kind whose view and
		// message this helper reads.
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		for (Object o : dialog.view.buttons) {
			ButtonsView.DialogButton b = (ButtonsView.DialogButton) o;
			if (b.label.equals(dialog.getContext().getString(label))) {
				// Only an ACTION_UP at the button's centre is dispatched, with zero times, and the
				// dialog's view is expected to act on it alone.
				dialog.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.bounds.centerX(), b.bounds.centerY(), 0));
				shadowOf(Looper.getMainLooper()).idle();
				return dialog.message;
			}
		}
		throw new AssertionError("no button " + dialog.getContext().getString(label));
	}
}
