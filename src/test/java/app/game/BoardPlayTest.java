/*
 * Drives BoardActivity under Robolectric as a player would, through its cell-click and key
 * listeners and dialog buttons, and checks the resulting GridState, GameController and
 * GameDatabase. Each test starts from AppHost.reset() and a started main menu. It then opens a
 * board either by id in an intent extra or through the menu's continue button. After every input
 * the main looper is idled so posted work settles before asserting. Boards are found by difficulty
 * and number in the database's board list, and fillRest completes a board with a chosen elapsed
 * time.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blog.deschamps.crosswords.AppHost;
import com.blog.deschamps.crosswords.activities.BoardActivity;
import com.blog.deschamps.crosswords.activities.MainMenuActivity;
import com.blog.deschamps.crosswords.components.ButtonDialog;
import com.blog.deschamps.crosswords.components.ButtonsView;
import com.blog.deschamps.crosswords.components.CrosswordsView;
import com.blog.deschamps.crosswords.components.KeyboardView;
import com.blog.deschamps.crosswords.components.KeyboardView.KeyType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.board.BoardView;
import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.BoardInfo;
import app.puzzle.BoardSummary;
import app.puzzle.GridState;
import app.puzzle.Orientation;
import app.wordgame.GameDatabase;
import res.StringIds;
import res.ViewIds;

/** Playing one board on BoardActivity with its GameController, from a fresh install. */
@RunWith(RobolectricTestRunner.class)
public class BoardPlayTest {

	/**
	 * Main menu started in setUp; continueFromMenu clicks its continue button and reads the
	 * activity it started.
	 */
	private ActivityController<MainMenuActivity> menu;
	private GameDatabase db;

	@Before
	public void setUp() {
		// Reset runs before startMenu and database(), so both come from the fresh state that the
		// coin counts and board choices below assume.
		AppHost.reset();
		menu = AppHost.startMenu();
		db = AppHost.database();
	}

	// GameController reads System.currentTimeMillis(); instrumenting its package puts that on Robolectric's clock.
	@Test
	@Config(instrumentedPackages = "app.game")
	public void boardOpenedByIdPlaysHelpsRevealsAndFinishes() throws Exception {
		// Board 1001: DOG across (0,0), GOAT down (0,2), CAT across (3,0), COW down (3,0).
		int id = boardId(1, 1001);
		ActivityController<BoardActivity> screen = open(id);
		GridState state = grid(screen);
		KeyboardView keys = screen.get().findViewById(ViewIds.keyboard);
		TextView clue = screen.get().findViewById(ViewIds.textClue);

		tap(screen, 3, 0);
		assertCursor(state, 3, 0, Orientation.HORIZONTAL);
		assertEquals("Pet that purrs", clue.getText().toString());
		// A second tap on the same cell flips the direction: the first tap picked across (CAT),
		// this one picks down (COW), and the clue text follows.
		tap(screen, 3, 0);
		assertCursor(state, 3, 0, Orientation.VERTICAL);
		assertEquals("Farm animal that gives milk", clue.getText().toString());
		tap(screen, 0, 2);
		assertCursor(state, 0, 2, Orientation.VERTICAL);

		// X and Y are both wrong for GOAT's first cell: each adds one error, the cell keeps the
		// latest letter Y, and the cursor stays; only the correct G moves it on to (1,2).
		type(keys, "XY");
		assertEquals(2, state.getErrorCount());
		assertEquals('Y', state.letters[0][2]);
		assertCursor(state, 0, 2, Orientation.VERTICAL);
		type(keys, "G");
		assertEquals(2, state.getErrorCount());
		assertCursor(state, 1, 2, Orientation.VERTICAL);

		// Words in order: DOG, GOAT, CAT, COW; each move goes on from the tapped word to the word's first open cell.
		press(keys, KeyType.NEXT_WORD);
		assertCursor(state, 3, 0, Orientation.HORIZONTAL);
		press(keys, KeyType.NEXT_WORD);
		assertCursor(state, 3, 0, Orientation.VERTICAL);
		// Two steps back from COW pass CAT and land on GOAT at (1,2) rather than (0,2), because
		// its G is already right.
		press(keys, KeyType.PREV_WORD);
		press(keys, KeyType.PREV_WORD);
		assertCursor(state, 1, 2, Orientation.VERTICAL);

		// HELP asks for confirmation; after proceeding, the current word is marked, the keyboard
		// offers only GOAT's letters, and 11 coins remain.
		press(keys, KeyType.HELP);
		pressDialogButton(StringIds.proceed);
		assertTrue(state.getMarkedWords().contains(state.currentWord()));
		assertEquals("GOAT", keys.enabledLetters);
		assertEquals(11, coins());

		// A helped word costs one coin to reveal.
		press(keys, KeyType.REVEAL);
		pressDialogButton(StringIds.proceed);
		GameController game = game(screen.get());
		// The reveal fills letters asynchronously, so the test waits until one reveal is counted
		// and the controller is no longer applying the hint.
		AppHost.idleUntil(() -> state.getRevealCount() == 1 && !game.isApplyingHint());
		// Only the three remaining cells change; the G at (0,2) was typed earlier.
		assertEquals("OAT", "" + state.letters[1][2] + state.letters[2][2] + state.letters[3][2]);
		assertEquals(10, coins());
		// The keyboard's coin display must agree with the stored coin count.
		assertEquals(10, keys.qtCoins);

		// With a reveal and a marked word behind it, the board scores 100, as in the score test;
		// finishing also takes coins from 10 to 11 and unlocks board 1016.
		fillRest(screen, 60);
		GridState saved = db.loadBoard(id, true);
		assertTrue(saved.isEnded());
		assertEquals(100, saved.getPercentComplete());
		assertEquals(100, saved.getPoints());
		assertEquals(11, coins());
		assertFalse(summary(1, 1016).locked);
		ViewGroup content = screen.get().findViewById(android.R.id.content);
		// A finished board puts a BoardView as the topmost child of the activity's content view.
		assertTrue(content.getChildAt(content.getChildCount() - 1) instanceof BoardView);

		// The home screen and back: the finished board keeps its time and points.
		screen.pause().stop();
		screen.restart().resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		screen.pause();
		GridState resaved = db.loadBoard(id, true);
		assertEquals(saved.getElapsedTime(), resaved.getElapsedTime());
		assertEquals(100, resaved.getPoints());

		// Closing the screen with the result still shown stops its animation.
		Thread refresh = ((BoardView) content.getChildAt(content.getChildCount() - 1)).refreshThread;
		screen.stop().destroy();
		refresh.join(1000);
		assertFalse(refresh.isAlive());
	}

	@Test
	public void cleanThirdBoardOfTheDayEarnsSpeedPerfectAndDayGoals() throws Exception {
		// Boards 1003 and 1004 get start and end times of now, so with 1002 three boards count as
		// finished today.
		for (int nr : new int[] { 1003, 1004 }) {
			GridState other = db.loadBoard(boardId(1, nr), true);
			other.setStartTime(new Date());
			other.setEndTime(new Date());
			db.saveBoard(other);
		}
		int id = boardId(1, 1002);
		ActivityController<BoardActivity> screen = open(id);
		// Five seconds and no wrong letters: the points come out as 1200 divided by the saved
		// elapsed time, the easy base with nothing taken off.
		fillRest(screen, 5);

		GridState saved = db.loadBoard(id, true);
		assertEquals(0, saved.getErrorCount());
		assertEquals(1200 / saved.getElapsedTime(), saved.getPoints());
		List<GoalType> goals = new ArrayList<>();
		for (Object a : db.getCurrentGoals())
			goals.add(((Achievement) a).getGoal());
		assertTrue(goals.contains(GoalType.FINISH_1BOARD_EASY_LESS2MIN));
		assertTrue(goals.contains(GoalType.FINISH_BOARD_PERFECT_EASY));
		assertTrue(goals.contains(GoalType.FINISH_3BOARDS_1DAY));
	}

	@Test
	public void pausingMidBoardAndContinuingRestoresLettersCursorAndTime() {
		// On a fresh install, continue opens board 1001 of difficulty 1.
		ActivityController<BoardActivity> screen = continueFromMenu();
		assertEquals(boardId(1, 1001), grid(screen).getPuzzle().getId());
		KeyboardView keys = screen.get().findViewById(ViewIds.keyboard);
		// NEXT_WORD moves to GOAT, so G and O go into (0,2) and (1,2) and the cursor ends at
		// (2,2).
		press(keys, KeyType.NEXT_WORD);
		type(keys, "GO");
		// Forced to 42 seconds just before the screen closes, so the restored time can be compared
		// with a known value.
		grid(screen).setElapsedTime(42);
		screen.pause().stop().destroy();

		GridState state = grid(continueFromMenu());
		assertEquals("GO", "" + state.letters[0][2] + state.letters[1][2]);
		assertCursor(state, 2, 2, Orientation.VERTICAL);
		// This test does not instrument app.game, so real clock time may be added around the save;
		// the upper bound allows up to ten seconds.
		assertTrue(state.getElapsedTime() >= 42 && state.getElapsedTime() < 52);
	}

	@Test
	public void scoreDividesBaseByTimeAndHelpsThenTakesErrorsAndDays() throws Exception {
		// Medium: weight 2 times multiplier 2 times 1200 gives a base of 4800.
		ActivityController<BoardActivity> screen = open(boardId(2, 2001));
		GameController game = game(screen.get());
		GridState state = game.getState();
		state.setElapsedTime(20);
		state.setErrorCount(3);
		// 20 seconds: 4800 / 20 = 240, less 10 for each of three errors, gives 210.
		assertEquals(4800 / 20 - 30, game.computePoints());
		state.setStartTime(new Date(0));
		state.setEndTime(new Date(86400000L));
		// Start and end one day (86400000 ms) apart take off 50 more: 240 - 30 - 50 = 160.
		assertEquals(4800 / 20 - 30 - 50, game.computePoints());
		state.setRevealCount(1);
		state.getMarkedWords().add(state.getPuzzle().wordAt(0));
		// With a reveal and a marked word, the result is 100 instead.
		assertEquals(100, game.computePoints());
	}

	@Test
	public void aSecondRevealWhileTheFirstFillsIsRefused() throws Exception {
		ActivityController<BoardActivity> screen = open(boardId(1, 1001));
		GameController game = game(screen.get());
		tap(screen, 0, 0);
		game.requestHint(2, null);
		// The second request comes before the first has finished filling; only one reveal may be
		// counted, leaving 10 coins.
		game.requestHint(2, null);
		AppHost.idleUntil(() -> game.getState().getRevealCount() > 0 && !game.isApplyingHint());
		// The extra second gives a second reveal time to land had it been accepted.
		Thread.sleep(1000);
		assertEquals(1, game.getState().getRevealCount());
		assertEquals(10, coins());
	}

	/**
	 * Same path the player takes: clicking continue records an intent on the menu's shadow, and
	 * that intent builds the board activity.
	 */
	private ActivityController<BoardActivity> continueFromMenu() {
		menu.get().findViewById(ViewIds.btnContinueGame).performClick();
		Intent intent = shadowOf(menu.get()).getNextStartedActivity();
		ActivityController<BoardActivity> screen = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/**
	 * BoardActivity takes the board from the "BoardId" int extra; setup() brings it through to
	 * resumed and visible.
	 */
	private static ActivityController<BoardActivity> open(int boardId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardActivity.class).putExtra("BoardId", boardId);
		ActivityController<BoardActivity> screen = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Types the right letter into every cell not yet right, in reading order, the player's time set before the last one. */
	private static void fillRest(ActivityController<BoardActivity> screen, long seconds) {
		GridState state = grid(screen);
		BoardInfo puzzle = state.getPuzzle();
		KeyboardView keys = screen.get().findViewById(ViewIds.keyboard);
		// left counts the cells still to fill, so the time is set just before the last letter,
		// when the board ends.
		int left = puzzle.totalCells() - state.correctCount;
		for (int r = 0; r < puzzle.getRows(); r++)
			for (int c = 0; c < puzzle.getColumns(); c++)
				if (!puzzle.isBlackCell(r, c) && !state.isCorrect(r, c)) {
					if (--left == 0)
						state.setElapsedTime(seconds);
					tap(screen, r, c);
					// removeAccent turns the solution letter into the plain letter the keyboard
					// sends.
					type(keys, "" + AppUtils.removeAccent(puzzle.solutionAt(r, c)));
				}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static GridState grid(ActivityController<BoardActivity> screen) {
		// The grid state is the CrosswordsView's board field, so tests read and change that same
		// object.
		return ((CrosswordsView) screen.get().findViewById(ViewIds.crosswordsView)).board;
	}

	private static GameController game(BoardActivity activity) throws Exception {
		// The controller is a private field of BoardActivity, so it is read by reflection.
		Field f = BoardActivity.class.getDeclaredField("game");
		f.setAccessible(true);
		return (GameController) f.get(activity);
	}

	/**
	 * Calls the view's cell listener directly instead of computing touch coordinates, then idles
	 * so the resulting UI work runs.
	 */
	private static void tap(ActivityController<BoardActivity> screen, int row, int col) {
		((CrosswordsView) screen.get().findViewById(ViewIds.crosswordsView)).posListener.onCellClicked(row, col);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each character is sent as one KEY press; the looper idles only after the last one.
	 */
	private static void type(KeyboardView keys, String letters) {
		for (char ch : letters.toCharArray())
			keys.listener.onKeyPressed(KeyType.KEY, String.valueOf(ch));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void press(KeyboardView keys, KeyType key) {
		keys.listener.onKeyPressed(key, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void assertCursor(GridState state, int row, int col, Orientation dir) {
		// Row, column and direction are compared as one string, so a failure shows all three at
		// once.
		assertEquals(row + "," + col + " " + dir, state.getCursorRow() + "," + state.getCursorCol() + " " + state.getDirection());
	}

	private int coins() {
		return db.getGameStatus().getCoins();
	}

	private BoardSummary summary(int diff, int nr) {
		// The list holds untyped objects, so each is cast; a missing number fails the test instead
		// of returning null.
		for (Object o : db.loadBoardList(diff))
			if (((BoardSummary) o).nr == nr)
				return (BoardSummary) o;
		throw new AssertionError("no board " + nr);
	}

	/**
	 * Board ids are not board numbers; the id comes from the summary in the database list.
	 */
	private int boardId(int diff, int nr) {
		return summary(diff, nr).getBoardId();
	}

	/** Taps the labelled button of the dialog on screen, as the player does. */
	private static void pressDialogButton(int label) {
		// Idles first so the dialog opened by the last key press is on screen.
		shadowOf(Looper.getMainLooper()).idle();
		ButtonDialog dialog = (ButtonDialog) ShadowDialog.getLatestDialog();
		for (Object o : dialog.view.buttons) {
			ButtonsView.DialogButton b = (ButtonsView.DialogButton) o;
			if (b.label.equals(dialog.getContext().getString(label))) {
				// Only an ACTION_UP at the centre of the button's bounds is dispatched; that event
				// alone is expected to trigger the button.
				dialog.view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b.bounds.centerX(), b.bounds.centerY(), 0));
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached only when no button's label matches the string resource.
		throw new AssertionError("no button " + dialog.getContext().getString(label));
	}
}
