/*
 * Exercises GameDatabase and CrosswordDbHelper against a Robolectric SQLite file. It covers a
 * fresh start through the main menu, upgrades from databases built by running the migrations up to
 * an older version and seeded with raw SQL, backup export, incremental board import, unlocking,
 * and the three-boards-in-a-day completion date. Each test starts from AppHost.reset. Several
 * tests reach past GameDatabase by opening the helper's database directly to plant or inspect
 * rows. Older schemas use their own column names, such as NUMBER and ELAPSED_TIME at version 7 or
 * ELAP_TIME at version 12, so the seeding SQL differs from the current column names used in later
 * queries.
 */
package app.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.blog.deschamps.crosswords.AppHost;

import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.BoardSummary;
import app.puzzle.Difficulty;
import app.puzzle.GridState;
import app.puzzle.PuzzleFile;

/** The database: built and upgraded by the migrations, filled from the board files, read back. */
@RunWith(RobolectricTestRunner.class)
public class GameDatabaseTest {

	/**
	 * One hour in milliseconds, used to place start and finish times for the day-window test.
	 */
	private static final long HOUR = 3600000L;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Robolectric keeps static fields between tests, so the cached status and settings are
		// cleared and each test reads what the database file holds.
		AppHost.reset();
	}

	@Test
	public void freshInstallBuildsTheSchemaAndImportsTheBoardsOfItsLanguage() {
		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		assertEquals("en-us", db.getSettings().getLanguage());
		// A fresh game status starts with 12 coins.
		assertEquals(12, db.getGameStatus().getCoins());
		// Opened through the helper to count raw rows that GameDatabase does not expose.
		try (SQLiteDatabase sql = new CrosswordDbHelper(app).getReadableDatabase()) {
			assertEquals(CrosswordDbHelper.DATABASE_VERSION, sql.getVersion());
			assertEquals(1, count(sql, "SELECT COUNT(*) FROM settings"));
			assertEquals(1, count(sql, "SELECT COUNT(*) FROM game_status WHERE lang = 'en-us'"));
			assertEquals(0, count(sql, "SELECT COUNT(*) FROM board WHERE lang <> 'en-us'"));
		}
		// Every difficulty must have at least four boards, and exactly four of them must start
		// unlocked.
		for (Difficulty d : Difficulty.values()) {
			List<BoardSummary> boards = db.loadBoardList(d.getId());
			int unlocked = 0;
			for (BoardSummary b : boards)
				unlocked += b.isLocked() ? 0 : 1;
			assertTrue(d + " has " + boards.size(), boards.size() >= 4);
			assertEquals(4, unlocked);
		}
	}

	@Test
	public void olderDatabaseUpgradesKeepingItsBoardAndGoal() {
		// Version 7: before the language rebuild; board 1001 half played, one goal earned.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(CrosswordDbHelper.DATABASE_NAME), null);
		// Builds the schema as migrations 0 to 7 leave it. setVersion(7) below makes the helper
		// run only the later migrations on the next open.
		CrosswordDbHelper.runMigrations(old, 0, 7);
		// This is the first board row, read back below as board 1; the WORD rows point at it
		// through BOARD_ID 1.
		old.execSQL("INSERT INTO BOARD (NUMBER, CATEGORY_ID, DIFFICULTY_ID, NAME, ROW_COUNT, COL_COUNT, LOCKED, ELAPSED_TIME, FILLED_CHARS, MISSES, CONCLUSION_RATIO, CUR_ROW, CUR_COL, CUR_DIRECTION, STARTED_AT, QT_REVEALED_WORDS) VALUES (1001, 1, 1, 'E1', 6, 6, 'F', 77, 'DO........', 1, 20, 0, 2, 'H', ?, 1)", new Object[] { System.currentTimeMillis() });
		old.execSQL("INSERT INTO WORD (BOARD_ID, ROW, COL, DIRECTION, NAME, TIP) VALUES (1, 0, 0, 'H', 'DOG', 'Pet'), (1, 0, 2, 'V', 'GOAT', 'Farm animal'), (1, 3, 0, 'H', 'CAT', 'Purrs'), (1, 3, 0, 'V', 'COW', 'Milk')");
		// Goal number 21 is expected to come back as FINISH_BOARD_PERFECT_EASY, tagged en-us, with
		// its date of 5000 ms kept.
		old.execSQL("INSERT INTO GOALS (ID, GOAL_NR, GOAL_DATE) VALUES (1, 21, 5000)");
		old.setVersion(7);
		old.close();

		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		GridState board = db.loadBoard(1, true);
		assertEquals(1001, board.getPuzzle().getNr());
		// Rows from before the language column are expected to be assigned en-us.
		assertEquals("en-us", board.getPuzzle().getLang());
		assertEquals("DO........", board.serializeLetters());
		assertEquals(77, board.getElapsedTime());
		assertEquals(1, board.getRevealCount());
		assertEquals(4, board.getPuzzle().wordCount());
		List<Achievement> goals = db.getGoals(null);
		assertEquals(1, goals.size());
		assertEquals(GoalType.FINISH_BOARD_PERFECT_EASY, goals.get(0).getGoal());
		assertEquals("en-us", goals.get(0).getLang());
		assertEquals(new Date(5000), goals.get(0).getDate());
	}

	@Test
	public void wordFixesRunOnTheLanguageSchemaAndSpareFinishedBoards() {
		// Version 12 has NR and FINISHED_AT, which the two word fixes select on.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(CrosswordDbHelper.DATABASE_NAME), null);
		// The three boards seeded below are an unfinished Greek board 2054, an unfinished French
		// board 1052, and a Greek board 1072 finished at 9.
		CrosswordDbHelper.runMigrations(old, 0, 12);
		insertBoard(old, "el-gr", 2054, null, "\u03a7A\u039bA\u0396\u0399");
		insertBoard(old, "fr-fr", 1052, null, "TOUREAU");
		insertBoard(old, "el-gr", 1072, 9L, "\u039f\u03a7\u03a4\u03a9");
		old.setVersion(12);
		old.close();

		// Opening through the helper upgrades the file from version 12 to the current version.
		try (SQLiteDatabase sql = new CrosswordDbHelper(app).getWritableDatabase()) {
			// The two unfinished boards' words are expected in their corrected spellings. The
			// finished board's word must be unchanged, so each is found exactly once.
			assertEquals(1, count(sql, "SELECT COUNT(*) FROM word WHERE name = '\u03a7\u0391\u039b\u0391\u0396\u0399'"));
			assertEquals(1, count(sql, "SELECT COUNT(*) FROM word WHERE name = 'TAUREAU'"));
			assertEquals(1, count(sql, "SELECT COUNT(*) FROM word WHERE name = '\u039f\u03a7\u03a4\u03a9'"));
			// The upgraded game_status must have a last_ad_shown_at column with no value set in
			// any row.
			assertEquals(0, count(sql, "SELECT COUNT(last_ad_shown_at) FROM game_status"));
		}
	}

	@Test
	public void exportBackupReturnsStartedBoardsGoalsAndPreferences() {
		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		// findNextUnlockedBoardId(0) is expected to return the first unlocked easy board, number
		// 1001.
		GridState board = db.loadBoard(db.findNextUnlockedBoardId(0), true);
		board.setLetter(0, 0, 'D');
		board.setStartTime(new Date(1000));
		board.setElapsedTime(30);
		// Marks the word at index 2, which the backup must record as the string "2".
		board.getMarkedWords().add(board.getPuzzle().wordAt(2));
		db.saveBoard(board);
		db.saveGoal(new Achievement("en-us", GoalType.FINISH_3BOARDS_1DAY, new Date(2000)));
		db.getSettings().setSkipFilled(false);
		db.saveSettings();

		// Only the one started board and the one saved goal are exported. checkWrong keeps its
		// default of true while skipFilled carries the saved false.
		PuzzleFile backup = db.exportBackup();
		assertEquals(1, backup.metadata.length);
		assertEquals(1001, backup.metadata[0].nr);
		assertEquals("en-us", backup.metadata[0].lang);
		assertEquals(30, backup.metadata[0].elapsedTime);
		assertEquals(new Date(1000), backup.metadata[0].startTime);
		assertEquals("D.........", backup.metadata[0].letters);
		assertEquals("2", backup.metadata[0].markedWords);
		assertEquals(1, backup.history.length);
		assertEquals(GoalType.FINISH_3BOARDS_1DAY.getId(), backup.history[0].goalId);
		assertEquals(new Date(2000), backup.history[0].completedAt);
		assertFalse(backup.preferences.skipFilled);
		assertTrue(backup.preferences.checkWrong);
		assertEquals("en-us", backup.preferences.language);
	}

	@Test
	public void laterImportAddsOnlyBoardFilesBeyondTheHighestEasyBoard() {
		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		// Total word count before the removal, used to check that re-importing restores it
		// exactly.
		int all = db.countWords();
		try (SQLiteDatabase sql = new CrosswordDbHelper(app).getWritableDatabase()) {
			// As if an older release had shipped the boards up to 1051 only.
			sql.execSQL("DELETE FROM word WHERE board_id IN (SELECT id FROM board WHERE nr > 1051 AND nr < 2000)");
			sql.execSQL("DELETE FROM board WHERE nr > 1051 AND nr < 2000");
		}
		assertTrue(db.countWords() < all);
		// With easy boards now ending at 1051, the import must bring back boards 1052 to 1999 and
		// their words. A second import must add nothing.
		db.importNewBoards();
		assertEquals(all, db.countWords());
		db.importNewBoards();
		assertEquals(all, db.countWords());
	}

	@Test
	public void finishedBoardsMakeRoomToUnlockTheNextByNumberUpToFour() {
		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		try (SQLiteDatabase sql = new CrosswordDbHelper(app).getWritableDatabase()) {
			// Consecutive numbers after 1004, as the unlock range expects.
			sql.execSQL("UPDATE board SET nr = 1005 WHERE nr = 1016");
			sql.execSQL("UPDATE board SET nr = 1006 WHERE nr = 1026");
			// With 1001 and 1002 finished, only 1003 and 1004 are unlocked and unfinished. A limit
			// of 4 must unlock 1005 and 1006 to reach four.
			sql.execSQL("UPDATE board SET finished_at = 1 WHERE nr IN (1001, 1002)");
			db.unlockBoardsForDifficulty(sql, "en-us", Difficulty.EASY, 4);
			assertEquals("1003,1004,1005,1006", unlockedUnfinished(sql));
			// Relocking 1006 and calling with a limit of 3 must unlock nothing, because three
			// unlocked unfinished boards remain.
			sql.execSQL("UPDATE board SET locked = 'T' WHERE nr = 1006");
			db.unlockBoardsForDifficulty(sql, "en-us", Difficulty.EASY, 3);
			assertEquals("1003,1004,1005", unlockedUnfinished(sql));
		}
		// Finishing 1002 must unlock the next board by number, 1006, while 1031 stays locked.
		db.unlockNextBoard(1002);
		assertFalse(locked(db, 1006));
		assertTrue(locked(db, 1031));
	}

	@Test
	public void threeBoardsMakeADayOnlyWhenTheyFitInOneDay() {
		AppHost.startMenu();
		GameDatabase db = AppHost.database();
		// A fixed instant in milliseconds, so every window below is measured from the same start.
		long t0 = 1700000000000L;
		// (start, finish) hours: (0,1), (2,5), (10,20): the third finish, at hour 20, closes the day.
		solve(1001, t0, t0 + HOUR);
		solve(1002, t0 + 2 * HOUR, t0 + 5 * HOUR);
		solve(1003, t0 + 10 * HOUR, t0 + 20 * HOUR);
		// Three finishes within one day make getCompletionDate(3) the third finish time. No fourth
		// board is solved, so asking for 4 gives null.
		assertEquals(new Date(t0 + 20 * HOUR), db.getCompletionDate(3));
		assertNull(db.getCompletionDate(4));
		// Spread: the third finish lands 30 hours after the first start.
		solve(1003, t0 + 29 * HOUR, t0 + 30 * HOUR);
		assertNull(db.getCompletionDate(3));
		// A board solved over more than a day never counts.
		solve(1003, t0 + 3 * HOUR, t0 + 28 * HOUR);
		assertNull(db.getCompletionDate(3));
	}

	/**
	 * Writes start and finish times straight into the row, so each test sets the exact timing.
	 */
	private void solve(int nr, long start, long finish) {
		try (SQLiteDatabase sql = new CrosswordDbHelper(app).getWritableDatabase()) {
			sql.execSQL("UPDATE board SET started_at = ?, finished_at = ? WHERE lang = 'en-us' AND nr = ?", new Object[] { start, finish, nr });
		}
	}

	/**
	 * Uses the version-12 column names. last_insert_rowid() ties the word to the board row
	 * inserted just before it.
	 */
	private static void insertBoard(SQLiteDatabase sql, String lang, int nr, Long finishedAt, String word) {
		sql.execSQL("INSERT INTO BOARD (LANG, NR, DIFF, NAME, PRO_VERSION, ROW_COUNT, COL_COUNT, LOCKED, ELAP_TIME, FILLED_CHARS, MISSES, CONC_RATIO, CUR_ROW, CUR_COL, CUR_DIR, FINISHED_AT) VALUES (?, ?, 1, 'X', 'F', 6, 6, 'F', 0, '', 0, 0, 0, 0, 'H', ?)",
				new Object[] { lang, nr, finishedAt });
		sql.execSQL("INSERT INTO WORD (BOARD_ID, ROW, COL, DIR, NAME, TIP) VALUES (last_insert_rowid(), 0, 0, 'H', ?, 'tip')", new Object[] { word });
	}

	/**
	 * Returns the comma-joined numbers of easy boards (diff = 1) that are unlocked and unfinished,
	 * in ascending order, for example "1003,1004,1005".
	 */
	private static String unlockedUnfinished(SQLiteDatabase sql) {
		StringBuilder nrs = new StringBuilder();
		try (Cursor c = sql.rawQuery("SELECT nr FROM board WHERE diff = 1 AND locked = 'F' AND finished_at IS NULL ORDER BY nr", null)) {
			while (c.moveToNext())
				nrs.append(nrs.length() == 0 ? "" : ",").append(c.getInt(0));
		}
		return nrs.toString();
	}

	private static boolean locked(GameDatabase db, int nr) {
		// Difficulty id 1 is the easy list. The loop fails with an AssertionError when no board
		// has that number.
		for (Object o : db.loadBoardList(1))
			if (((BoardSummary) o).nr == nr)
				return ((BoardSummary) o).isLocked();
		throw new AssertionError("no board " + nr);
	}

	/**
	 * Reads the first column of the first row, so the query must return at least one row.
	 */
	private static int count(SQLiteDatabase sql, String query) {
		try (Cursor c = sql.rawQuery(query, null)) {
			c.moveToNext();
			return c.getInt(0);
		}
	}
}
