/*
 * Tests the board screen as a player reaches it, sending real touches to the keyboard and dialog
 * buttons. Before each test, setUp resets, starts the menu, opens the first unlocked board in
 * BoardActivity with its id as the BoardId extra, and selects the first word's first cell. The
 * fields hold that screen, its keyboard and its grid state, and the menu controller is kept so it
 * can be paused along with the board. tapKey finds a key by type and letter and taps the centre of
 * its bounds; pressDialogButton does the same for a dialog button by index and checks that the
 * dialog closes. finishBoard leads to the result overlay, whose two buttons are tested last.
 */
package com.blog.deschamps.crosswords.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.blog.deschamps.crosswords.AppHost;
import com.blog.deschamps.crosswords.components.ButtonsView;
import com.blog.deschamps.crosswords.components.CrosswordsView;
import com.blog.deschamps.crosswords.components.KeyboardView;
import com.blog.deschamps.crosswords.components.KeyboardView.KeyType;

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
import app.board.MessageDialog;
import app.board.MusicPlayer;
import app.game.AppUtils;
import app.puzzle.GridState;
import app.puzzle.PuzzleOptions;
import app.puzzle.WordSlot;
import res.ViewIds;

/** The board screen, started as the menu starts it: keyboard taps, tool keys and the result overlay. */
@RunWith(RobolectricTestRunner.class)
public class BoardScreenTest {

	/**
	 * Kept so a test can pause and stop the menu together with the board, as leaving the app does.
	 */
	private ActivityController<MainMenuActivity> menu;
	private ActivityController<BoardActivity> screen;
	private BoardActivity activity;
	private KeyboardView keyboard;
	/**
	 * The grid state the crossword view shows; tests read its cursor, letters and counters.
	 */
	private GridState board;
	/**
	 * Id of the board opened in setUp, compared against the board that follows it.
	 */
	private int boardId;

	@Before
	public void setUp() {
		AppHost.reset();
		menu = AppHost.startMenu();
		boardId = AppHost.database().findNextUnlockedBoardId(0);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BoardActivity.class).putExtra("BoardId", boardId);
		screen = Robolectric.buildActivity(BoardActivity.class, intent).setup();
		activity = screen.get();
		idle();
		keyboard = activity.findViewById(ViewIds.keyboard);
		CrosswordsView grid = activity.findViewById(ViewIds.crosswordsView);
		board = grid.board;
		// The player picks the first word's first cell.
		WordSlot word = board.getPuzzle().wordAt(0);
		grid.posListener.onCellClicked(word.getStartRow(), word.getStartCol());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void tappedLetterKeyTypesIntoTheGrid() {
		// The board screen splits the whole display, so every key, backspace included, lies inside the window.
		int[] at = new int[2];
		keyboard.getLocationInWindow(at);
		for (List<KeyboardView.Key> row : keyboard.rows)
			for (KeyboardView.Key key : row)
				assertTrue(key.type + " " + key.letter, at[1] + key.bounds.bottom <= activity.getWindow().getDecorView().getHeight());
		int r = board.cursorRow, c = board.cursorCol;
		tapKey(KeyType.KEY, solutionAtCursor());
		assertTrue(board.isFilled(r, c));
		// The stored letter is the accent-free solution, the same form the keyboard types.
		assertEquals(AppUtils.removeAccent(board.getPuzzle().solutionAt(r, c)), board.letters[r][c]);
	}

	@Test
	public void setEnabledKeysLeavesOnlyThoseLettersPressable() {
		String letter = solutionAtCursor();
		int r = board.cursorRow, c = board.cursorCol;
		// Only a letter that is not the solution stays enabled (Z when the answer is Q), so
		// tapping the solution key must leave the cell empty.
		activity.setEnabledKeys(letter.equals("Q") ? "Z" : "Q");
		tapKey(KeyType.KEY, letter);
		assertFalse(board.isFilled(r, c));
		activity.setEnabledKeys(letter);
		tapKey(KeyType.KEY, letter);
		assertTrue(board.isFilled(r, c));
	}

	@Test
	public void soundsAndNightModeKeysToggleAndPersist() {
		// One SOUNDS key drives both music and sound effects: the first tap turns both off and the
		// second turns both on, and each state is saved and shown on the keyboard.
		tapKey(KeyType.SOUNDS, null);
		PuzzleOptions saved = AppHost.database().loadSettings();
		assertFalse(saved.isMusicOn() || saved.isSoundEffectsOn());
		assertFalse(keyboard.musicOn || keyboard.soundEffectsOn);
		tapKey(KeyType.SOUNDS, null);
		saved = AppHost.database().loadSettings();
		assertTrue(saved.isMusicOn() && saved.isSoundEffectsOn());
		assertTrue(keyboard.musicOn && keyboard.soundEffectsOn);
		assertTrue(MusicPlayer.player.isPlaying());
		// The home screen and back: the music pauses, then plays again.
		menu.pause().stop();
		screen.pause().stop();
		// Music stops once both screens are stopped, and plays again when the board screen alone
		// restarts.
		assertFalse(MusicPlayer.player.isPlaying());
		screen.restart().resume();
		assertTrue(MusicPlayer.player.isPlaying());

		tapKey(KeyType.NIGHT_MODE, null);
		assertTrue(AppHost.database().loadSettings().isNightMode());
		assertTrue(keyboard.nightMode);
	}

	@Test
	public void revealAsksFirstAndCostsTwoCoinsWhenAccepted() {
		int coins = coins();
		tapKey(KeyType.REVEAL, null);
		pressDialogButton(0); // cancel
		assertEquals(coins, coins());
		tapKey(KeyType.REVEAL, null);
		pressDialogButton(1); // proceed
		// The test waits for the deduction, which may land after more queued work; a reveal costs
		// 2 coins and adds one to the reveal count.
		AppHost.idleUntil(() -> coins() == coins - 2);
		assertEquals(coins - 2, keyboard.qtCoins);
		assertEquals(1, board.getRevealCount());
	}

	@Test
	public void helpAsksFirstAndCostsACoinWhenAccepted() {
		int coins = coins();
		tapKey(KeyType.HELP, null);
		// The help dialog is open and nothing has been charged yet.
		assertEquals(coins, coins());
		pressDialogButton(1);
		assertEquals(coins - 1, coins());
		// Accepting charges one coin and marks the current word.
		assertTrue(board.isCurrentWordMarked());
	}

	@Test
	public void askHelpKeyOpensTheShareChooser() {
		tapKey(KeyType.ASK_HELP, null);
		// Ask help shares through a chooser that wraps an ACTION_SEND intent.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, started.getAction());
		Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
	}

	@Test
	public void resultOverlayFirstButtonOpensTheNextBoard() {
		BoardView result = finishBoard();
		tap(result, result.firstButton.bounds.centerX(), result.firstButton.bounds.centerY());
		idle();
		// The first button keeps the same activity and loads a later board in it, removing the
		// overlay.
		assertFalse(activity.isFinishing());
		CrosswordsView grid = activity.findViewById(ViewIds.crosswordsView);
		assertNotEquals(boardId, grid.board.getPuzzle().getId());
		assertTrue(grid.board.getPuzzle().getNr() > board.getPuzzle().getNr());
		assertNull(result.getParent());
	}

	@Test
	public void resultOverlaySecondButtonLeaves() {
		BoardView result = finishBoard();
		tap(result, result.secondButton.bounds.centerX(), result.secondButton.bounds.centerY());
		idle();
		// The second button finishes the activity.
		assertTrue(activity.isFinishing());
	}

	/** Fills every cell but the cursor's, then types the last letter on the keyboard. */
	private BoardView finishBoard() {
		int r0 = board.cursorRow, c0 = board.cursorCol;
		for (int r = 0; r < board.getPuzzle().getRows(); r++)
			for (int c = 0; c < board.getPuzzle().getColumns(); c++)
				if (!board.getPuzzle().isBlackCell(r, c) && (r != r0 || c != c0))
					board.setLetter(r, c, AppUtils.removeAccent(board.getPuzzle().solutionAt(r, c)));
		// computePoints divides by the elapsed seconds.
		board.setElapsedTime(40);
		// With one cell still empty, no overlay may show yet.
		assertNull(findResult());
		// Typing the last letter through the keyboard is what completes the board and brings up
		// the overlay.
		tapKey(KeyType.KEY, solutionAtCursor());
		idle();
		BoardView result = findResult();
		assertNotNull(result);
		return result;
	}

	private BoardView findResult() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Returns the first BoardView among the content's direct children, or null when there is
		// none.
		for (int i = 0; i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof BoardView)
				return (BoardView) content.getChildAt(i);
		return null;
	}

	private String solutionAtCursor() {
		// The cursor cell's solution without its accent, as a string that can match a key's
		// letter.
		return String.valueOf(AppUtils.removeAccent(board.getPuzzle().solutionAt(board.cursorRow, board.cursorCol)));
	}

	private int coins() {
		// Loads the status from the database on each call, so the count reflects what was saved.
		return AppHost.database().loadGameStatus().getCoins();
	}

	private void tapKey(KeyType type, String letter) {
		// A null letter matches the first key of the given type; every tap is followed by an idle
		// so its effects have run before the caller checks them.
		for (List<KeyboardView.Key> row : keyboard.rows)
			for (KeyboardView.Key key : row)
				if (key.type == type && (letter == null || letter.equals(key.letter))) {
					tap(keyboard, key.bounds.centerX(), key.bounds.centerY());
					idle();
					return;
				}
		// Fails the test when no key matches.
		throw new AssertionError("no key " + type + " " + letter);
	}

	/** Presses a button of the dialog on screen through its view's touch handling. */
	private void pressDialogButton(int index) {
		idle();
		MessageDialog dialog = (MessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Indexes follow the dialog view's button list: 0 is cancel and 1 is proceed in the tests
		// above.
		ButtonsView.DialogButton button = (ButtonsView.DialogButton) dialog.view.buttons.get(index);
		tap(dialog.view, button.bounds.centerX(), button.bounds.centerY());
		idle();
		assertFalse(dialog.isShowing());
	}

	private static void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
		// The up event comes 50 ms after the down, at the same point, making a short tap.
		MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
		view.dispatchTouchEvent(down);
		view.dispatchTouchEvent(up);
		// Both events are recycled after dispatch, since neither is used again.
		down.recycle();
		up.recycle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
