/*
 * Drives the main menu's screens under Robolectric. Each test starts from a fresh install with the
 * menu's start-up done, clicks a button, checks the intent that was sent, and builds the target
 * activity from that intent. Board rows are changed with StartUpTest.sql to set up each screen.
 * List rows are read by asking the list adapter for a view, and board numbers are turned into the
 * database ids that the intents carry with idOfBoard.
 */
package com.blog.deschamps.crosswords;

import static com.blog.deschamps.crosswords.StartUpTest.pressDialogButton;
import static com.blog.deschamps.crosswords.StartUpTest.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.blog.deschamps.crosswords.activities.AboutActivity;
import com.blog.deschamps.crosswords.activities.BoardActivity;
import com.blog.deschamps.crosswords.activities.ExitActivity;
import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.blog.deschamps.crosswords.activities.ScoreActivity;
import com.blog.deschamps.crosswords.activities.SelectBoardSlideActivity;
import com.blog.deschamps.crosswords.activities.StatisticsActivity;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.board.MessageDialog;
import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.BoardSummary;
import app.ui.BoardListFragment;
import app.wordgame.GameDatabase;
import res.StringIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	MainMenuActivity menu;

	@Before
	public void setUp() {
		AppHost.reset();
		menu = AppHost.startMenu().get();
	}

	/** Clicks a menu button and returns the activity it started, created from the intent the menu sent. */
	<T extends Activity> ActivityController<T> open(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * The difficulty list is nr / 1000; for example, 2054 is looked up in list 2. The method fails
	 * when no board has that number.
	 */
	static int idOfBoard(int nr) {
		for (Object board : AppHost.database().loadBoardList(nr / 1000))
			if (((BoardSummary) board).nr == nr)
				return ((BoardSummary) board).getBoardId();
		throw new AssertionError("no board " + nr);
	}

	@Test
	public void continueOpensTheFirstBoardThenTheCurrentOne() {
		menu.findViewById(ViewIds.btnContinueGame).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
		// With no current board stored, Continue opens board 1001.
		assertEquals(idOfBoard(1001), intent.getIntExtra("BoardId", 0));
		GameDatabase db = AppHost.database();
		// Once 1003 is saved as the current board, Continue must open that board instead.
		db.getGameStatus().setCurrentBoardId(idOfBoard(1003));
		db.saveGameStatus();
		menu.findViewById(ViewIds.btnContinueGame).performClick();
		assertEquals(idOfBoard(1003), shadowOf(menu).getNextStartedActivity().getIntExtra("BoardId", 0));
	}

	@Test
	public void boardsShowsThreePagesOfRowsAndATapOpensABoard() {
		// An elapsed time of 125 seconds must show as 02:05, and a ratio of 40 as 40%.
		sql("UPDATE board SET conc_ratio = 40, elap_time = 125 WHERE nr = 1002");
		SelectBoardSlideActivity boards = open(menu, ViewIds.btnListGames, SelectBoardSlideActivity.class).get();
		// One page per difficulty: easy, medium and hard.
		assertEquals(3, boards.boardAdapter.getCount());
		BoardListFragment easy = boards.boardAdapter.boards[0];
		String name = AppHost.database().loadBoard(idOfBoard(1002), false).getPuzzle().getName();
		// Row 1 is board 1002 with progress, shown with the revealed icon. Row 2 is the untouched
		// 1003 with the pending icon. Row 4 is locked.
		assertEquals(name + " - 40% - 02:05", row(easy, 1).getText().toString());
		assertSame(easy.revealedIcon, row(easy, 1).getCompoundDrawables()[0]);
		assertTrue(row(easy, 2).getText().toString().endsWith(" - 0%"));
		assertSame(easy.pendingIcon, row(easy, 2).getCompoundDrawables()[0]);
		assertTrue(row(easy, 4).getText().toString().endsWith(" - Locked"));
		assertSame(easy.lockedIcon, row(easy, 4).getCompoundDrawables()[0]);
		row(easy, 2).performClick();
		// The tap's work is posted to the main looper, so idling lets the next activity start
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(boards).getNextStartedActivity();
		assertEquals(BoardActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(idOfBoard(1003), intent.getIntExtra("BoardId", 0));
		String[] pages = { "Easy", "Medium", "Hard" };
		// Each page must show its difficulty label and an icon, and its first row must read 0%.
		for (int page = 0; page < 3; page++) {
			boards.boardPager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
			BoardListFragment fragment = boards.boardAdapter.boards[page];
			assertEquals(pages[page], ((TextView) fragment.getView().findViewById(ViewIds.difficultyLabel)).getText().toString());
			assertTrue(((ImageView) fragment.getView().findViewById(ViewIds.difficultyIcon)).getDrawable() != null);
			BoardSummary first = (BoardSummary) AppHost.database().loadBoardList(page + 1).get(0);
			assertEquals(first.getTitle() + " - 0%", row(fragment, 0).getText().toString());
		}
	}

	@Test
	public void aSolvedBoardShowsTheSolvedMessageAndALongPressOnALockedOneOffersToUnlock() {
		long now = System.currentTimeMillis();
		// A ratio of 100 plus start and finish times make 1001 show as solved.
		sql("UPDATE board SET conc_ratio = 100, started_at = ?, finished_at = ? WHERE nr = 1001", now - 60000, now);
		BoardListFragment easy = open(menu, ViewIds.btnListGames, SelectBoardSlideActivity.class).get().boardAdapter.boards[0];
		assertTrue(row(easy, 0).getText().toString().endsWith(" - Solved"));
		assertSame(easy.solvedIcon, row(easy, 0).getCompoundDrawables()[0]);
		row(easy, 0).performClick();
		MessageDialog solved = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("You have already solved this board.", solved.message);
		pressDialogButton(StringIds.ok);
		// The stored "finished" flag of a board is its locked column; the fifth easy board (1016) is locked on a fresh install.
		String name = AppHost.database().loadBoard(idOfBoard(1016), false).getPuzzle().getName();
		row(easy, 4).performLongClick();
		MessageDialog unlock = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unlock boards", unlock.title);
		// The prompt names the range ending at the long-pressed board, so its name is read from
		// the database first.
		assertEquals("Unlock every board from E1 to " + name + "?", unlock.message);
		pressDialogButton(StringIds.yes);
		// After confirming, the fifth row becomes playable and the sixth stays locked.
		assertTrue(row(easy, 4).getText().toString().endsWith(" - 0%"));
		assertTrue(row(easy, 5).getText().toString().endsWith(" - Locked"));
	}

	/**
	 * Returns the board button from the view the list's adapter gives for that position.
	 */
	static Button row(BoardListFragment fragment, int position) {
		ListView list = fragment.getView().findViewById(ViewIds.boardList);
		return list.getAdapter().getView(position, null, list).findViewById(ViewIds.boardButton);
	}

	@Test
	public void scoreListsTheGoalsMarksEarnedOnesAndOpensStatistics() {
		GameDatabase db = AppHost.database();
		// This is the only goal earned, so exactly one trophy mark must appear in the list.
		db.saveGoal(new Achievement(db.getSettings().getLanguage(), GoalType.PLAYING_SINCE_1WEEK, new Date()));
		long now = System.currentTimeMillis();
		// Setting points = nr - 700 gives 301 and 302, for a total of 603. Setting elap_time = nr
		// - 900 gives 101 and 102 seconds, and the statistics screen shows 01:41 from the 101.
		// Both boards have 2 misses, shown as 2.00.
		sql("UPDATE board SET started_at = ?, finished_at = ?, points = nr - 700, elap_time = nr - 900, misses = 2 WHERE nr IN (1001, 1002)", now - 60000, now);
		ScoreActivity score = open(menu, ViewIds.btnScore, ScoreActivity.class).get();
		assertEquals("603 points", ((TextView) score.findViewById(ViewIds.lblGlobalTime)).getText().toString());
		String goals = ((TextView) score.findViewById(ViewIds.lblAchievements)).getText().toString();
		for (GoalType goal : GoalType.values())
			assertTrue(goals.contains(score.getString(goal.getNameRes())));
		assertTrue(goals.contains("\ud83c\udfc6 Playing for a week"));
		// A limit of -1 keeps trailing empty pieces, so the number of pieces minus one counts the
		// trophy marks.
		assertEquals(1, goals.split("\ud83c\udfc6", -1).length - 1);
		StatisticsActivity stats = open(score, ViewIds.btnStatistics, StatisticsActivity.class).get();
		// Two solved boards out of the boards of all three difficulties.
		assertEquals("2 / " + countBoards(), text(stats, ViewIds.VALUE_LEVEL));
		assertEquals("01:41", text(stats, ViewIds.VALUE_TIME));
		assertEquals("2.00", text(stats, ViewIds.VALUE_LOW));
		assertEquals("2.00", text(stats, ViewIds.VALUE_MID));
	}

	/**
	 * Total boards across difficulty lists 1 to 3.
	 */
	static int countBoards() {
		int n = 0;
		for (int d = 1; d <= 3; d++)
			n += AppHost.database().loadBoardList(d).size();
		return n;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsVersionDateAndWordCount() {
		AboutActivity about = open(menu, ViewIds.btnAbout, AboutActivity.class).get();
		String[] lines = text(about, ViewIds.appInfo).split("\n");
		assertEquals("Version 1.0", lines[0]);
		// The date line must match the dd/dd/dddd pattern. The line itself is the failure message.
		assertTrue(lines[1], lines[1].matches("Updated on \\d\\d/\\d\\d/\\d{4}"));
		assertEquals(AppHost.database().countWords() + " words in the boards", lines[2]);
	}

	@Test
	public void exitClosesAtOnce() {
		// ExitActivity must already be finishing after create alone.
		assertTrue(Robolectric.buildActivity(ExitActivity.class).create().get().isFinishing());
	}
}
