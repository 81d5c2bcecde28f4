package app.screen;

import android.app.Activity;

import app.puzzle.GridState;

/**
 * What GameController drives: the screen showing one board (BoardActivity).
 */
public interface GameScreen {

    Activity getContext();

    void setBoard(GridState state);

    void updateCoins();

    /**
     * A two-button dialog: onAccept runs on accept, onDecline on decline.
     */
    void showDialog(int titleRes, String message, Runnable onAccept, Runnable onDecline);

    void showToast(String message, int length);

    void showResultScreen();

    void resetKeyboard();

    void setEnabledKeys(String letters);

    void refreshBoard();

    void setClue(String clue);

    void setHelpHighlight(boolean highlight);

    void onBoardReset();
}
