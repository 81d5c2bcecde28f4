/*
 * Drives the main menu's start-up chain under Robolectric and checks where it ends: a fresh run
 * reaches initDone at step 12, a saved menu language changes the button labels, and a goal or
 * rating dialog holds the chain until one of its buttons is pressed. Each test resets through
 * AppHost, may edit board rows with sql or shared preferences, then starts MainMenuActivity.
 * startUntilDialog idles the main looper until a MessageDialog shows. pressDialogButton then
 * answers it with a down and up touch at the labelled button's centre, after which the chain is
 * expected to reach its end.
 */
package com.blog.deschamps.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.blog.deschamps.crosswords.components.ButtonDialog;
import com.blog.deschamps.crosswords.components.ButtonsView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.board.MessageDialog;
import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.wordgame.CrosswordDbHelper;
import app.wordgame.GameDatabase;
import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	/**
	 * One day in milliseconds, 86,400,000; the long factor makes the product a long, so multiples
	 * such as 7 * DAY stay exact.
	 */
	static final long DAY = 24 * 3600 * 1000L;

	@Before
	public void setUp() {
		AppHost.reset();
	}

	@Test
	public void startUpChainRunsToItsEndOnAFreshInstall() {
		MainMenuActivity menu = AppHost.startMenu().get();
		assertTrue(menu.initDone);
		// A chain run to its end reports step 12, while the goal test shows a chain held by a
		// dialog staying at 6.
		assertEquals(12, menu.initStep);
		assertEquals("Continue", ((Button) menu.findViewById(ViewIds.btnContinueGame)).getText().toString());
		assertTrue(AppHost.database().countWords() > 0);
	}

	@Test
	public void startUpShowsTheMenuInTheSavedMenuLanguage() {
		// Stored as SettingsActivity leaves a new menu language for the next launch: the settings row and LocaleHelper's preference.
		GameDatabase db = AppHost.database();
		db.getSettings().setMenuLanguage("fr-fr");
		db.saveSettings();
		RuntimeEnvironment.getApplication().getSharedPreferences("Palavras10Preferences", Context.MODE_PRIVATE).edit().putString("LangCountry", "fr-fr").commit();
		MainMenuActivity menu = AppHost.startMenu().get();
		assertEquals("Continuer", ((Button) menu.findViewById(ViewIds.btnContinueGame)).getText().toString());
		assertEquals("Grilles", ((Button) menu.findViewById(ViewIds.btnListGames)).getText().toString());
	}

	@Test
	public void aWeekOldFirstBoardEarnsTheOneWeekGoalAndItsDialogHoldsTheChain() {
		AppHost.startMenu();
		// A week and a minute before now, 604,860,000 ms back, puts board 1001 past the one-week
		// mark. This edit lands after the first start and is read by the second start, in
		// startUntilDialog.
		sql("UPDATE board SET started_at = ? WHERE nr = 1001", System.currentTimeMillis() - 7 * DAY - 60000);
		ActivityController<MainMenuActivity> screen = startUntilDialog();
		MainMenuActivity menu = screen.get();
		GameDatabase db = AppHost.database();
		assertEquals(GoalType.PLAYING_SINCE_1WEEK, ((Achievement) db.getCurrentGoals().get(0)).getGoal());
		assertEquals(1, db.getCurrentGoals().size());
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("You reached a new goal: Playing for a week", dialog.message);
		assertFalse(menu.initDone);
		// The home screen and back: the chain still waits on the dialog.
		screen.pause().stop().restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// Pausing, stopping and resuming neither restarts nor advances the chain: it stays at step
		// 6 with the same dialog still open.
		assertEquals(6, menu.initStep);
		assertTrue(dialog.isShowing());
		pressDialogButton(StringIds.ok);
		assertFalse(dialog.isShowing());
		assertTrue(menu.initDone);
	}

	@Test
	public void fourBoardsWorth1400PointsBringTheRatingDialogWhoseButtonsStoreTheAnswer() {
		AppHost.startMenu();
		long now = System.currentTimeMillis();
		// Four difficulty-1 boards, numbers up to 1004, each finished an hour after starting with
		// 350 points, give 4 × 350 = 1400 points.
		sql("UPDATE board SET started_at = ?, finished_at = ?, points = 350, conc_ratio = 100 WHERE diff = 1 AND nr <= 1004", now - 3600000, now);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Palavras10Preferences", Context.MODE_PRIVATE);
		// The two arrays are paired by index: Later stores 1, while No and Rate now both store 2
		// under comment_play.
		int[] buttons = { StringIds.later, StringIds.no, StringIds.rateNow };
		int[] answers = { 1, 2, 2 };
		for (int i = 0; i < 3; i++) {
			// Removing the stored answer before each start lets the rating dialog come back on
			// every pass of the loop.
			prefs.edit().remove("comment_play").commit();
			MainMenuActivity menu = startUntilDialog().get();
			assertEquals(menu.getString(StringIds.ratingTitle), ((ButtonDialog) ShadowDialog.getLatestDialog()).title);
			assertFalse(menu.initDone);
			pressDialogButton(buttons[i]);
			assertEquals(answers[i], prefs.getInt("comment_play", 0));
			assertTrue(menu.initDone);
		}
		assertTrue(prefs.getLong("comment_play_date", 0) >= now);
		// Rate now opens the store page through a market: link for the package.
		assertEquals("market://details?id=com.example.crosswords", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	/** Starts the menu and runs its chain until a message dialog waits for the player. */
	static ActivityController<MainMenuActivity> startUntilDialog() {
		ActivityController<MainMenuActivity> menu = Robolectric.buildActivity(MainMenuActivity.class).setup();
		// Both checks are needed: the latest dialog must be a MessageDialog and must still be
		// showing, not one already closed.
		AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog && ShadowDialog.getLatestDialog().isShowing());
		return menu;
	}

	/** Presses the latest dialog's button with this label through the view's own touch handling. */
	static void pressDialogButton(int label) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ButtonsView view = ((ButtonDialog) dialog).view;
		shadowOf(Looper.getMainLooper()).idle();
		// Labels are matched against the string resource resolved in the dialog's own context, so
		// the dialog's language decides the match; the first equal label wins.
		for (ButtonsView.DialogButton button : (List<ButtonsView.DialogButton>) view.buttons)
			if (button.label.equals(dialog.getContext().getString(label))) {
				touch(view, MotionEvent.ACTION_DOWN, button.bounds);
				touch(view, MotionEvent.ACTION_UP, button.bounds);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		throw new AssertionError("no button " + dialog.getContext().getString(label));
	}

	static void touch(android.view.View view, int action, RectF at) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and the point is the rectangle's centre
		// with no meta keys.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.centerX(), at.centerY(), 0));
	}

	static void sql(String sql, Object... args) {
		// Each call opens its own writable connection and closes it once the statement is done;
		// args fill the ? placeholders in order.
		try (SQLiteDatabase db = new CrosswordDbHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()) {
			db.execSQL(sql, args);
		}
	}
}
