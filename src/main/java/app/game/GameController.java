/*
 * Drives one crossword-style board. It loads a GridState from the database and turns taps, typed
 * letters and hint requests into changes on that state. After each change it redraws the
 * GameScreen through refreshBoard and updateSelection. start and pause bracket a play session,
 * measuring it with startTime and a timer thread, and pause saves the board and game status.
 * finishGame, guarded by completed, stamps the end time, saves, unlocks the next board and pays
 * coins. The applying flag blocks input while a hint fills a word letter by letter on a background
 * thread.
 */
package app.game;

import android.content.Context;
import android.widget.Toast;

import app.ui.AnalyticsEvents;

import app.board.RewardAdManager;

import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.BoardInfo;
import app.puzzle.GridState;
import app.puzzle.Orientation;
import app.puzzle.PuzzleOptions;
import app.puzzle.WordSlot;

import app.wordgame.GameDatabase;

import res.StringIds;

import app.screen.GameScreen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameController {
    /**
     * Wall-clock milliseconds when the current session began; pause adds (now - startTime) / 1000
     * whole seconds to the state's elapsed time.
     */
    public long startTime;
    /**
     * True between start and pause; fillWord and tickTimer read it to stop working once the
     * session ends.
     */
    public boolean started;
    /**
     * True while a hint fills a word; enterLetter, setCell, clearCell and requestHint do nothing
     * while it is set.
     */
    public boolean applying;
    /**
     * Keeps the help dialog from being opened again while set; both dialog actions clear it.
     */
    public boolean promptShown;
    /**
     * Set by startTimer, then interrupted and cleared by pause.
     */
    public Thread timerThread;
    /**
     * Word slot chosen by the previous setCell, compared by identity to detect a move into a
     * different word.
     */
    public WordSlot lastWord;
    public final GameDatabase store;
    public final GridState state;
    public final GameScreen view;
    /**
     * Starts as board.isEnded(); once true, pause no longer saves and finishGame does nothing.
     */
    public boolean completed;

    /**
     * Builds a GameDatabase on the screen's context, loads the board by id and hands it to the
     * screen; a board that already ended starts with completed set.
     */
    public GameController(int boardId, GameScreen gameScreen) {
        this.store = new GameDatabase(gameScreen.getContext());
        GridState board = this.store.loadBoard(boardId, true);
        this.state = board;
        this.view = gameScreen;
        this.completed = board.isEnded();
        gameScreen.setBoard(board);
    }

    /**
     * Body of timerThread: waits 120000 ms, then asks the view to reset the board if the session
     * is still running; it returns without acting when sleepSafely reports false.
     */
    private void tickTimer() {
        if (!AppUtils.sleepSafely(120000L)) {
            return;
        }
        if (this.started) {
            this.view.onBoardReset();
        }
    }

    /**
     * Reward callback given to showAdSafely by showHelpAd.
     */
    private void onHelpAdRewarded() {
        // Each accepted prompt raises missUnlocks, which multiplies the error threshold in
        // enterLetter.
        this.state.setMissUnlocks(this.state.getMissUnlocks() + 1);
        AppUtils.showToastById(this.view.getContext(), StringIds.helpGranted, Toast.LENGTH_SHORT);
    }

    /**
     * Clears promptShown so a later error can offer help again, then shows the rewarded ad with
     * onHelpAdRewarded as its reward action.
     */
    private void showHelpAd(RewardAdManager rewardAdManager) {
        this.promptShown = false;
        rewardAdManager.showAdSafely(true, () -> onHelpAdRewarded());
    }

    /**
     * Runs on the thread started by requestHint. Coins are charged only when fillWord changed a
     * letter. The callback also runs on this background thread. The finally block clears applying
     * even if filling or the callback throws, so input is never left blocked.
     */
    private void applyHint(int cost, Callback callback) {
        this.applying = true;
        try {
            boolean filled = fillWord();
            if (filled) {
                onHintUsed(cost);
            }
            if (callback != null) {
                callback.onResult(filled);
            }
        } finally {
            this.applying = false;
        }
    }

    public boolean isCurrentWordMarked() {
        return this.state.isCurrentWordMarked();
    }

    public BoardInfo getBoard() {
        return this.state.getPuzzle();
    }

    /**
     * Returns an empty string when no word is selected.
     */
    public String getCurrentClue() {
        WordSlot currentWord = this.state.currentWord();
        return currentWord == null ? "" : currentWord.getClue();
    }

    /**
     * Changes the stored coin total, saves the status, then redraws the coin count; spendCoins
     * does the same with a subtraction.
     */
    public void addCoins(int i) {
        this.store.getGameStatus().addCoins(i);
        this.store.saveGameStatus();
        this.view.updateCoins();
    }

    /**
     * Moves the selection as the settings direct, then redraws the board, clue, keyboard and
     * coins.
     */
    public void selectNextWord() {
        this.state.nextWord(this.store.getSettings());
        refreshViews();
    }

    public void selectPreviousWord() {
        this.state.previousWord(this.store.getSettings());
        refreshViews();
    }

    public void requestHint(int cost, Callback callback) {
        // Runs on its own thread because fillWord sleeps between letters. fillWord reads
        // currentWord without a null check, so the check here is required. applying is set
        // before the thread starts, so a second request cannot pass the check meanwhile.
        if (!this.applying && !this.state.isGridFull() && this.state.currentWord() != null) {
            this.applying = true;
            new Thread(() -> applyHint(cost, callback)).start();
        }
    }

    /**
     * Handles a tap on a cell and is ignored during a hint or on a black cell. Tapping the cursor
     * cell again flips the direction, and validDirection may then change it to fit the tapped
     * cell. Only when the tap enters a different word than lastWord does the cursor jump to an
     * empty cell of that word and the keyboard update.
     */
    public void setCell(int row, int col) {
        if (!this.applying && !this.state.getPuzzle().isBlackCell(row, col)) {
            if (row == this.state.getCursorRow() && col == this.state.getCursorCol()) {
                this.state.setDirection(Orientation.flip(this.state.getDirection()));
            }
            this.state.setDirection(this.state.validDirection(row, col, this.state.getDirection()));
            this.state.setCursorRow(row);
            this.state.setCursorCol(col);
            WordSlot currentWord = this.state.currentWord();
            // Keeps wordIndex in step with the selected slot; indexOf gives -1 when the slot is
            // not in the list.
            this.state.wordIndex = this.state.getPuzzle().words().indexOf(currentWord);
            if (currentWord != this.lastWord) {
                this.state.moveToEmptyCell(currentWord, this.store.getSettings());
                updateSelection(currentWord);
            }
            this.lastWord = currentWord;
            refreshBoard();
        }
    }

    public final void spendCoins(int i) {
        this.store.getGameStatus().subtractCoins(i);
        this.store.saveGameStatus();
        this.view.updateCoins();
    }

    /**
     * Begins a session; a second call before pause does nothing. A board without a start time is
     * new: it gets one, and a level-start event is logged. A board that was left full but has no
     * end time is finished at once.
     */
    public void start() {
        if (!this.started) {
            this.applying = false;
            this.started = true;
            refreshViews();
            this.view.setHelpHighlight(true);
            this.startTime = System.currentTimeMillis();
            startTimer();
            if (this.state.getStartTime() == null) {
                this.state.setStartTime(new Date());
                AnalyticsEvents.logLevelStart(this.view.getContext(), this.store, this.state);
            } else if (this.state.isGridFull() && !this.state.hasEndTime()) {
                finishGame();
            }
        }
    }

    /**
     * Each call creates a new thread, and only the one stored last can be interrupted by pause.
     */
    public final void startTimer() {
        this.timerThread = new Thread(() -> tickTimer());
        this.timerThread.start();
    }

    /**
     * Ends a session and stops the timer. Unless the board is completed, it adds the session's
     * seconds and recomputes progress, scores the board if it has ended, then saves the board and
     * marks it as the current one. Example: a 95400 ms session adds 95 seconds.
     */
    public void pause() {
        if (this.started) {
            this.started = false;
            Thread thread = this.timerThread;
            if (thread != null) {
                thread.interrupt();
                this.timerThread = null;
            }
            if (!this.completed) {
                this.state.addElapsedTime((System.currentTimeMillis() - this.startTime) / 1000);
                this.state.updatePercentComplete();
                if (this.state.isEnded()) {
                    this.state.setPoints(computePoints());
                }
                this.store.saveBoard(this.state);
                this.store.getGameStatus().setCurrentBoardId(this.state.getPuzzle().getId());
                this.store.saveGameStatus();
            }
        }
    }

    /**
     * Types one letter into the current word. A full grid then finishes the game. Otherwise, if
     * wrong-letter checking is on and this letter changed the error count, boards numbered above 1
     * count errors down against a threshold.
     */
    public void enterLetter(char c, RewardAdManager rewardAdManager) {
        if (this.applying) {
            return;
        }
        if (this.state.isGridFull()) {
            return;
        }
        // The error count and word are read before typing, so a change shows that this letter was
        // wrong or moved the selection.
        int errorsBefore = this.state.getErrorCount();
        WordSlot wordBefore = this.state.currentWord();
        if (wordBefore == null) {
            return;
        }
        PuzzleOptions settings = this.store.getSettings();
        this.state.typeLetter(c, settings);
        int errorsAfter = this.state.getErrorCount();
        WordSlot wordAfter = this.state.currentWord();
        refreshBoard();
        if (wordBefore != wordAfter) {
            updateSelection(wordAfter);
        }
        if (this.state.isGridFull()) {
            finishGame();
        } else if (settings.isCheckWrong() && errorsBefore != errorsAfter) {
            // Only the number modulo 1000 counts, so board 2003 is treated as board 3 and board
            // 1001 is skipped.
            int boardNumber = this.state.getPuzzle().getNr() % 1000;
            if (boardNumber > 1) {
                // Number of errors allowed before help is offered
                int threshold = this.state.getPuzzle().getDifficulty().getHelpThreshold();
                // With threshold 20 and missUnlocks 2 this gives 60; board 3 then adds 30 for 90.
                // Boards from 8 up get no offset.
                if (this.state.getMissUnlocks() > 0) {
                    threshold *= this.state.getMissUnlocks() + 1;
                }
                if (boardNumber == 2) {
                    threshold += 35;
                } else if (boardNumber == 3) {
                    threshold += 30;
                } else if (boardNumber == 4) {
                    threshold += 25;
                } else if (boardNumber == 5) {
                    threshold += 15;
                } else if (boardNumber == 6) {
                    threshold += 10;
                } else if (boardNumber == 7) {
                    threshold += 5;
                }
                // Example: threshold 45 with 40 errors leaves 5, which shouldShowErrorsLeft
                // accepts, so the errors-left toast shows 5.
                int remaining = threshold - this.state.getErrorCount();
                if (remaining <= 0) {
                    // The limit event is logged only when the errors exactly reach the threshold,
                    // not for each error past it.
                    if (remaining == 0) {
                        AnalyticsEvents.logReachMaxMisses(this.view.getContext(), this.store, this.state);
                    }
                    // Both dialog actions clear promptShown, so after accepting or declining, the
                    // next wrong letter reopens the dialog.
                    if (!this.promptShown) {
                        this.promptShown = true;
                        this.view.showDialog(StringIds.helpPromptTitle, this.view.getContext().getString(StringIds.helpPromptMessage), () -> showHelpAd(rewardAdManager), () -> onPromptDeclined());
                    }
                } else if (shouldShowErrorsLeft(remaining)) {
                    Context context = this.view.getContext();
                    if (remaining == 1) {
                        this.view.showToast(context.getString(StringIds.oneErrorLeft), Toast.LENGTH_SHORT);
                    } else {
                        this.view.showToast(context.getString(StringIds.errorsLeft, remaining), Toast.LENGTH_SHORT);
                    }
                }
            }
        }
    }

    /**
     * Finishes the game the first time it is reached while completed is false.
     */
    public final void finishGame() {
        if (!this.completed) {
            this.state.setEndTime(new Date());
            // pause runs before completed is set, so it still saves the elapsed time, the points
            // and the new end time; setting completed first would skip that save.
            pause();
            this.completed = true;
            BoardInfo puzzle = this.state.getPuzzle();
            this.store.unlockNextBoard(puzzle.getNr());
            int coinsWon = puzzle.getCoinsWon();
            // 0 means the board pays no coins.
            if (coinsWon != 0) {
                this.store.addCoins(coinsWon);
            }
            // finishGame can be reached from the hint thread, so the result screen is shown on the
            // UI thread.
            this.view.getContext().runOnUiThread(() -> onGameFinished());
        }
    }

    public void clearCell() {
        if (!this.applying && !this.state.isGridFull()) {
            this.state.deleteCell();
            refreshBoard();
        }
    }

    /**
     * Writes the current word's answer into the grid letter by letter, with accents removed,
     * moving the cursor ahead and waiting 210 ms between letters. Returns true if any setLetter
     * call reported a change. Returns false at once if the session stops or a sleep reports false.
     */
    public final boolean fillWord() {
        WordSlot currentWord = this.state.currentWord();
        // 1 walks along columns and 0 walks down rows; a horizontal word starting at (2,4) with
        // length 3 fills (2,4), (2,5) and (2,6).
        int direction = this.state.getDirection() == Orientation.HORIZONTAL ? 1 : 0;
        int length = currentWord.getLength();
        boolean filled = false;
        for (int i = 0; i < length; i++) {
            if (!this.started) {
                return false;
            }
            int hasNext = i < length - 1 ? 1 : 0;
            int startRow;
            int startCol;
            int nextRow;
            int nextCol;
            if (direction != 0) {
                startRow = currentWord.getStartRow();
                startCol = currentWord.getStartCol() + i;
                nextCol = startCol + 1;
                nextRow = startRow;
            } else {
                startRow = currentWord.getStartRow() + i;
                nextRow = startRow + 1;
                startCol = currentWord.getStartCol();
                nextCol = startCol;
            }
            if (this.state.setLetter(startRow, startCol, AppUtils.removeAccent(currentWord.getAnswer().charAt(i)))) {
                filled = true;
            }
            // Until the first letter actually changes, cells already correct are passed with no
            // redraw or delay; after that, every letter redraws and waits.
            if (filled) {
                if (hasNext != 0) {
                    this.state.setCursorRow(nextRow);
                    this.state.setCursorCol(nextCol);
                }
                refreshBoard();
                if (hasNext != 0 && !AppUtils.sleepSafely(210L)) {
                    return false;
                }
            }
        }
        return filled;
    }

    /**
     * A marked word restricts the keyboard to the distinct letters of its answer; a null or
     * unmarked word resets the keyboard.
     */
    public final void updateSelection(WordSlot wordSlot) {
        if (wordSlot == null || !this.state.getMarkedWords().contains(wordSlot)) {
            this.view.resetKeyboard();
            return;
        }
        this.view.setEnabledKeys(this.state.distinctLetters(wordSlot.getAnswer()));
    }

    public final void refreshViews() {
        refreshBoard();
        updateSelection(this.state.currentWord());
        this.view.updateCoins();
    }

    public final void refreshBoard() {
        this.view.refreshBoard();
        this.view.setClue(this.state.getCurrentClue());
    }

    /**
     * Counts the reveal, logs it and charges cost coins. With cells still open and advance-on-fill
     * set, the selection moves to the next word.
     */
    public final void onHintUsed(int cost) {
        this.state.setRevealCount(this.state.getRevealCount() + 1);
        AnalyticsEvents.logRevealWord(this.view.getContext(), this.store, this.state, this.state.currentWord());
        spendCoins(cost);
        if (!this.state.isGridFull()) {
            PuzzleOptions settings = this.store.getSettings();
            if (settings.isAdvanceOnFill()) {
                this.state.nextWord(settings);
                refreshViews();
                return;
            }
            return;
        }
        // When called from applyHint this runs on the hint thread, so the 2000 ms wait before
        // finishing holds only that thread.
        AppUtils.sleepSafely(2000L);
        finishGame();
    }

    public String formatLetters(char separator, char placeholder) {
        return this.state.formatWord(separator, placeholder, this.store.getSettings().isCheckWrong());
    }

    private void onPromptDeclined() {
        this.promptShown = false;
    }

    private void onGameFinished() {
        this.view.showResultScreen();
    }

    /**
     * Score is base / time factor - penalty, with a floor of 100. Base is score weight x
     * difficulty id x 1200. The time factor is elapsed seconds, multiplied by (helps + 1) once any
     * help was used. The penalty is 10 per error, plus 50 when elapsedDays is above 0. Example:
     * weight 5, difficulty 2, 60 s, no help, no errors gives 12000 / 60 = 200.
     */
    public final int computePoints() {
        int errorPoints = this.state.getErrorCount() * 10;
        int penalty = this.state.elapsedDays() > 0 ? errorPoints + 50 : errorPoints;
        int scoreMultiplier = this.state.getPuzzle().getDifficulty().getId();
        int base = this.state.getPuzzle().getScoreWeight() * scoreMultiplier * 1200;
        int elapsedTime = (int) this.state.getElapsedTime();
        int bonus = base / (this.state.totalHelps() != 0 ? elapsedTime * (this.state.totalHelps() + 1) : elapsedTime) - penalty;
        if (bonus < 100) {
            return 100;
        }
        return bonus;
    }

    /**
     * The errors-left toast appears only when 1 to 10 or exactly 15 errors remain.
     */
    public final boolean shouldShowErrorsLeft(int i) {
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 15:
                return true;
            default:
                return false;
        }
    }

    public GridState getState() {
        return this.state;
    }

    /**
     * Collects the goals earned by this finish, saving each new one. Fast and perfect goals
     * require no marked words and no reveals. Fast means at most 120 s, or 180 s with language
     * de-de or nl-nl. Perfect means zero errors. Board-count goals are checked only when
     * elapsedDays is 0.
     */
    public List<GoalType> collectAchievements() {
        List<Achievement> currentGoals = this.store.getCurrentGoals();
        ArrayList<GoalType> newGoals = new ArrayList<>();
        if (this.state.getMarkedWords().isEmpty() && this.state.getRevealCount() == 0) {
            String boardLanguage = this.store.getSettings().getLanguage();
            int i = 120;
            if (boardLanguage != null && (boardLanguage.equals("de-de") || boardLanguage.equals("nl-nl"))) {
                i = 180;
            }
            if (this.state.getElapsedTime() <= i) {
                addFastAchievements(newGoals, currentGoals);
            }
            if (this.state.getErrorCount() == 0) {
                addPerfectAchievements(newGoals, currentGoals);
            }
        }
        if (this.state.elapsedDays() == 0) {
            addBoardCountAchievements(newGoals, currentGoals);
        }
        return newGoals;
    }

    public final int getDifficultyId() {
        return this.state.getPuzzle().getDifficulty().getId();
    }

    /**
     * Checks one tier per call: the lowest unearned tier of 3, 5 or 10 boards. A non-null
     * getCompletionDate(n) qualifies. With no tier earned yet, a player at 5 boards gets only the
     * 3-board goal this time.
     */
    public final void addBoardCountAchievements(List<GoalType> newGoals, List<Achievement> earnedGoals) {
        if (!AppUtils.containsGoal(GoalType.FINISH_3BOARDS_1DAY, earnedGoals)) {
            if (this.store.getCompletionDate(3) != null) {
                addAchievement(GoalType.FINISH_3BOARDS_1DAY, newGoals, earnedGoals);
            }
        } else if (!AppUtils.containsGoal(GoalType.FINISH_5BOARDS_1DAY, earnedGoals)) {
            if (this.store.getCompletionDate(5) != null) {
                addAchievement(GoalType.FINISH_5BOARDS_1DAY, newGoals, earnedGoals);
            }
        } else if (!AppUtils.containsGoal(GoalType.FINISH_10BOARDS_1DAY, earnedGoals) && this.store.getCompletionDate(10) != null) {
            addAchievement(GoalType.FINISH_10BOARDS_1DAY, newGoals, earnedGoals);
        }
    }

    /**
     * Difficulty ids 1, 2 and 3 choose the easy, medium and hard goal; any other id earns nothing.
     */
    public final void addPerfectAchievements(List<GoalType> newGoals, List<Achievement> earnedGoals) {
        switch (getDifficultyId()) {
            case 1:
                addAchievement(GoalType.FINISH_BOARD_PERFECT_EASY, newGoals, earnedGoals);
                return;
            case 2:
                addAchievement(GoalType.FINISH_BOARD_PERFECT_MEDIUM, newGoals, earnedGoals);
                return;
            case 3:
                addAchievement(GoalType.FINISH_BOARD_PERFECT_HARD, newGoals, earnedGoals);
                return;
            default:
                return;
        }
    }

    public final void addFastAchievements(List<GoalType> newGoals, List<Achievement> earnedGoals) {
        switch (getDifficultyId()) {
            case 1:
                addAchievement(GoalType.FINISH_1BOARD_EASY_LESS2MIN, newGoals, earnedGoals);
                return;
            case 2:
                addAchievement(GoalType.FINISH_1BOARD_MEDIUM_LESS2MIN, newGoals, earnedGoals);
                return;
            case 3:
                addAchievement(GoalType.FINISH_1BOARD_HARD_LESS2MIN, newGoals, earnedGoals);
                return;
            default:
                return;
        }
    }

    public final void addAchievement(GoalType goal, List<GoalType> newGoals, List<Achievement> earnedGoals) {
        // Skips goals already earned. New ones are saved and added to the result newGoals.
        if (!AppUtils.containsGoal(goal, earnedGoals)) {
            this.store.saveGoal(new Achievement(this.store.getSettings().getLanguage(), goal, new Date()));
            newGoals.add(goal);
        }
    }

    /**
     * Marks the current word for one coin, which narrows the keyboard to its letters. Marked words
     * also rule out fast and perfect goals in collectAchievements. Nothing happens when the grid
     * is full or no word is selected.
     */
    public void revealCell() {
        if (!this.state.isGridFull()) {
            WordSlot currentWord = this.state.currentWord();
            if (currentWord != null) {
                this.state.getMarkedWords().add(currentWord);
                updateSelection(currentWord);
                spendCoins(1);
                AnalyticsEvents.logActivateHelp(this.view.getContext(), this.store, this.state, this.state.currentWord());
            }
        }
    }

    public boolean isApplyingHint() {
        return this.applying;
    }

    /**
     * Receives whether the hint changed any letter; it is called on the hint thread.
     */
    public interface Callback {
        void onResult(boolean success);
    }
}
