/*
 * Holds one player's progress on a crossword board: the typed letters, the cursor and its
 * direction, a running count of correct cells, the words marked as helped, and scoring and timing
 * values. Input arrives through typeLetter and deleteCell, which write into letters and keep
 * correctCount in step with isCorrect. They then move the cursor with advanceCursor or
 * retreatCursor, and advanceCursor may jump to another word through nextWord and
 * findFirstOpenIndex. Letters and marked words round-trip as strings through
 * serializeLetters/loadLetters and serializeMarkedWords/loadMarkedWords. Cursor-based methods need
 * the cursor placed on a cell first, for example by selectWord, since the constructor leaves it at
 * -1,-1.
 */
package app.puzzle;

import app.game.AppUtils;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class GridState {

    public final BoardInfo puzzle;
    /**
     * One char per board cell, sized rows by columns in the constructor, where '\0' means empty;
     * black cells are skipped by loadLetters and serializeLetters.
     */
    public final char[][] letters;
    /**
     * Raw set whose elements are treated as WordSlot objects by serializeMarkedWords and
     * loadMarkedWords; its size counts toward totalHelps.
     */
    public final Set markedWords;

    /**
     * Number of cells whose letter matches the solution, kept up to date by typeLetter, clearCell
     * and setLetter and recounted by loadLetters; isGridFull compares it with the board's
     * totalCells.
     */
    public int correctCount;
    public int cursorRow;
    public int cursorCol;
    public Orientation direction;
    /**
     * Position in the board's word list that nextWord and previousWord step from, wrapping at both
     * ends.
     */
    public int wordIndex;
    /**
     * Wrong letters counted since the last correct one; a correct letter resets it to 0.
     */
    public int recentErrors;
    public int errorCount;
    public int points;
    public int percentComplete;
    public int coinsWon;
    public int missUnlocks;
    public int revealCount;
    public Date startTime;
    public Date endTime;
    /**
     * System.currentTimeMillis() of the latest counted error; 0 means none has been recorded yet.
     */
    public long lastErrorTime;
    public long elapsedTime;
    public boolean locked;

    /**
     * Every letter starts as '\0' by array default, and the cursor at -1,-1 marks that no cell is
     * chosen yet.
     */
    public GridState(BoardInfo puzzle) {
        this.puzzle = puzzle;
        int rows = puzzle.getRows();
        int cols = puzzle.getColumns();
        letters = new char[rows][cols];
        correctCount = 0;
        cursorRow = -1;
        cursorCol = -1;
        direction = Orientation.HORIZONTAL;
        wordIndex = 0;
        markedWords = new HashSet();
    }

    /**
     * Falls back to the only direction that has a word through the cell: VERTICAL when there is no
     * across word, HORIZONTAL when there is no down word, otherwise preferred. A cell with neither
     * word gives VERTICAL.
     */
    public final Orientation validDirection(int cursorRow, int cursorCol, Orientation preferred) {
        final Cell c = this.puzzle.cell(cursorRow, cursorCol);
        return c.horizontal() == null ? Orientation.VERTICAL : c.vertical() == null ? Orientation.HORIZONTAL : preferred;
    }

    /**
     * position is an absolute board column for across words or row for down words, as
     * findFirstOpenIndex returns, not an offset inside the word; only that one coordinate changes,
     * so the cursor must already lie on the word's line.
     */
    public final void setCursorInWord(WordSlot word, int position) {
        if (word.isHorizontal()) {
            this.cursorCol = position;
        } else {
            this.cursorRow = position;
        }
    }

    /**
     * Follows the cursor's direction and scans the word's cells from its start up to but not
     * including the cursor, stopping at the first one that is empty or, with checkWrong on, wrong.
     * Example: start column 2, cursor at 5, column 2 correct, column 3 empty gives column 3. If
     * all those cells pass, the cursor stays put. Without skipFilled it jumps straight to the
     * word's start.
     */
    public void moveToEmptyCell(WordSlot word, PuzzleOptions options) {
        if (this.getDirection() == Orientation.HORIZONTAL) {
            if (options.isSkipFilled()) {
                for (int c = word.getStartCol(); c < this.getCursorCol(); ++c) {
                    final int r = word.getStartRow();
                    if (this.isFilled(r, c) && (!options.isCheckWrong() || this.isCorrect(r, c))) {
                        continue;
                    }
                    this.setCursorCol(c);
                    break;
                }
            } else {
                this.setCursorCol(word.getStartCol());
            }
        } else if (options.isSkipFilled()) {
            for (int r = word.getStartRow(); r < this.getCursorRow(); ++r) {
                final int c = word.getStartCol();
                if (this.isFilled(r, c) && (!options.isCheckWrong() || this.isCorrect(r, c))) {
                    continue;
                }
                this.setCursorRow(r);
                break;
            }
        } else {
            this.setCursorRow(word.getStartRow());
        }
    }

    /**
     * Tries at most wordCount words, selecting the first one that still has an open cell and
     * placing the cursor on that cell. Example: 4 words and wordIndex 3 tries 0, 1, 2, then 3. If
     * every word is complete, wordIndex returns to where it began and the cursor does not move.
     */
    public void nextWord(PuzzleOptions options) {
        for (int i = 0; i < this.puzzle.wordCount(); ++i) {
            if (++this.wordIndex >= this.puzzle.wordCount()) {
                this.wordIndex = 0;
            }
            final WordSlot next = this.puzzle.wordAt(this.wordIndex);
            final int position = this.findFirstOpenIndex(next, options);
            if (position >= 0) {
                this.selectWord(next);
                this.setCursorInWord(next, position);
                break;
            }
        }
    }

    /**
     * Mirror of nextWord: it steps wordIndex backward and wraps from 0 to the last word.
     */
    public void previousWord(PuzzleOptions options) {
        for (int i = this.puzzle.wordCount() - 1; i >= 0; --i) {
            if (--this.wordIndex < 0) {
                this.wordIndex = this.puzzle.wordCount() - 1;
            }
            final WordSlot next = this.puzzle.wordAt(this.wordIndex);
            final int position = this.findFirstOpenIndex(next, options);
            if (position >= 0) {
                this.selectWord(next);
                this.setCursorInWord(next, position);
                break;
            }
        }
    }

    /**
     * False whenever currentWord yields null, so having no cursor cell is not treated as an error.
     */
    public boolean isCurrentWordMarked() {
        final WordSlot word = this.currentWord();
        if (word == null) {
            return false;
        }
        return this.markedWords.contains(word);
    }

    /**
     * Collects distinct letters in first-seen order after removeAccent; a ligature adds its two
     * letters, each only if absent. Example: "ABBA" gives "AB".
     */
    public String distinctLetters(String original) {
        String result = "";
        for (int i = 0; i < original.length(); ++i) {
            final char c = AppUtils.removeAccent(original.charAt(i));
            // Ligatures are split into their two letters
            if (c == 'Œ') {
                result = this.appendIfAbsent(this.appendIfAbsent(result, 'O'), 'E');
            } else if (c == 'Æ') {
                result = this.appendIfAbsent(this.appendIfAbsent(result, 'A'), 'E');
            } else {
                result = this.appendIfAbsent(result, c);
            }
        }
        return result;
    }

    /**
     * An empty cell is never correct; otherwise the typed char is compared with the solution after
     * removeAccent.
     */
    public final boolean isCorrect(int r, int c) {
        final char a = this.letters[r][c];
        return a != '\0' && a == AppUtils.removeAccent(this.puzzle.solutionAt(r, c));
    }

    /**
     * Rounds half up, so 7 correct of 9 cells gives 77.78 and then 78; a board with no white cells
     * returns 0 instead of dividing by zero.
     */
    public int calculatePercentCorrect() {
        final int total = this.puzzle.totalCells();
        if (total == 0) {
            return 0;
        }
        return (int) Math.round(this.correctCount * 100.0 / total);
    }

    /**
     * Puts the cursor on the word's first cell and takes its direction, which setCursorInWord
     * relies on so it only has to move one coordinate.
     */
    public void selectWord(WordSlot word) {
        this.cursorRow = word.getStartRow();
        this.cursorCol = word.getStartCol();
        this.direction = word.getDirection();
    }

    public final String appendIfAbsent(String value, char ch) {
        return (value.indexOf(ch) == -1) ? (value + ch) : value;
    }

    /**
     * Correctness is checked before erasing so that correctCount drops only when a correct letter
     * is removed.
     */
    public final void clearCell() {
        if (this.isCurrentCellCorrect()) {
            --this.correctCount;
        }
        this.letters[this.cursorRow][this.cursorCol] = '\0';
    }

    /**
     * Backspace behaviour: a filled cell is cleared in place, while an empty cell steps back one
     * cell within the word and clears that one. An empty first cell of the word changes nothing.
     */
    public final void deleteCell() {
        if (this.letters[this.cursorRow][this.cursorCol] == '\0') {
            if (this.retreatCursor()) {
                this.clearCell();
            }
        } else {
            this.clearCell();
        }
    }

    /**
     * Reads one char per non-black cell in row-major order, the layout serializeLetters writes,
     * with '.' meaning empty. Null or empty data leaves the grid and correctCount untouched. Data
     * shorter than the white-cell count stops early, so later cells keep their letters but are not
     * counted.
     */
    public void loadLetters(String data) {
        if (data == null || data.length() == 0) {
            return;
        }
        this.correctCount = 0;
        int index = 0;
        final int columns = this.puzzle.getColumns();
        for (int rows = this.puzzle.getRows(), r = 0; r < rows; ++r) {
            for (int c = 0; c < columns; ++c) {
                if (!this.puzzle.isBlackCell(r, c)) {
                    if (index >= data.length()) {
                        return;
                    }
                    final char a = data.charAt(index++);
                    if (a == '.') {
                        this.letters[r][c] = '\0';
                    } else {
                        this.letters[r][c] = a;
                        if (this.isCorrect(r, c)) {
                            ++this.correctCount;
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks at the cell before the cursor along the current direction; only the board edge stops
     * it, so the first row or column gives false.
     */
    public boolean isPrecededBy(char letter) {
        boolean result;
        if (this.direction == Orientation.HORIZONTAL) {
            if (this.cursorCol > 0) {
                result = (this.letters[this.cursorRow][this.cursorCol - 1] == letter);
            } else {
                result = false;
            }
        } else if (this.cursorRow > 0) {
            result = (this.letters[this.cursorRow - 1][this.cursorCol] == letter);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Parses ';'-separated indexes into the board's word list, for example "0;3" for words 0 and
     * 3. Clearing first means null or empty data leaves no words marked. A non-numeric piece makes
     * Integer.parseInt throw NumberFormatException after the earlier pieces were already added.
     */
    public void loadMarkedWords(String data) {
        this.markedWords.clear();
        if (data == null || data.length() <= 0) {
            return;
        }
        final String[] split = data.split(";");
        for (final String s : split) {
            final int slotIndex = Integer.parseInt(s);
            this.markedWords.add((WordSlot) this.puzzle.words().get(slotIndex));
        }
    }

    /**
     * skipCheck ends true only when skipFilled is on, the previous cell along the direction
     * already holds this letter, and the letter is wrong for the cursor cell. In that case the
     * wrong entry is neither counted as an error nor moves the cursor.
     */
    public final void typeLetter(char incoming, PuzzleOptions options) {
        boolean skipCheck = false;
        if (options.isSkipFilled() && this.isPrecededBy(incoming)) {
            skipCheck = true;
        }
        if (skipCheck && !this.matchesAnswer(this.cursorRow, this.cursorCol, incoming)) {
            skipCheck = true;
        } else {
            skipCheck = false;
        }
        // Taken before the write so that correctCount changes only on a real change between
        // correct and not correct.
        final boolean wasCorrect = this.isCurrentCellCorrect();
        // An A or E typed where the answer is Æ, or an O or E where it is Œ, is stored as the
        // ligature itself.
        final char resolved = this.resolveLigature(incoming);
        this.letters[this.cursorRow][this.cursorCol] = resolved;
        if (this.isCurrentCellCorrect()) {
            if (!wasCorrect) {
                ++this.correctCount;
            }
            // A single mistake corrected within five seconds is not counted
            if (this.recentErrors == 1 && (this.lastErrorTime == 0L || System.currentTimeMillis() - this.lastErrorTime <= 5000L) && !this.isCurrentWordMarked() && this.errorCount > 0) {
                --this.errorCount;
            }
            this.recentErrors = 0;
            // Correct letters always advance; wrong ones advance only when checkWrong is off and
            // skipCheck is false.
            this.advanceCursor(options);
        } else {
            // With checkWrong on, a wrong letter is counted and the cursor stays on the cell so
            // the player can retype it.
            if (options.isCheckWrong() && !skipCheck) {
                ++this.errorCount;
                ++this.recentErrors;
                this.lastErrorTime = System.currentTimeMillis();
            }
            if (wasCorrect) {
                --this.correctCount;
            }
            if (!options.isCheckWrong() && !skipCheck) {
                this.advanceCursor(options);
            }
        }
    }

    /**
     * Returns true exactly when the cell was not correct before the write, the same case in which
     * correctCount is raised.
     */
    public boolean setLetter(int r, int c, char value) {
        final boolean wasCorrect = this.isCorrect(r, c);
        this.letters[r][c] = value;
        if (!wasCorrect) {
            ++this.correctCount;
        }
        return !wasCorrect;
    }

    /**
     * A correct cell shows the solution's own char, which may carry accents or be a ligature; any
     * other cell shows what was typed.
     */
    public final char letterAt(int row, int col) {
        return this.isCorrect(row, col) ? this.puzzle.solutionAt(row, col) : this.letters[row][col];
    }

    public WordSlot currentWord() {
        final Cell cell = this.puzzle.cell(this.cursorRow, this.cursorCol);
        if (cell == null) {
            return null;
        }
        return cell.wordIn(this.direction);
    }

    /**
     * Moves to the next cell of the current word. With skipFilled on it passes over filled cells
     * unless checkWrong flags them as wrong. Example: across word at columns 2-5, cursor 3, column
     * 4 correct, column 5 empty gives column 5.
     */
    public void advanceCursor(PuzzleOptions options) {
        boolean stuck = false;
        final boolean skipFilled = options.isSkipFilled();
        // The cursor cell must have a word in the current direction, because its start and length
        // bound the scan.
        final WordSlot word = this.puzzle.cell(this.cursorRow, this.cursorCol).wordIn(this.direction);
        if (this.direction == Orientation.HORIZONTAL) {
            // Exclusive end: one past the word's last column.
            final int end = word.getStartCol() + word.getLength();
            int activeCol = this.cursorCol + 1;
            while (true) {
                if (activeCol == end) {
                    stuck = true;
                    break;
                }
                if (!skipFilled || !this.isFilled(this.cursorRow, activeCol) || (options.isCheckWrong() && !this.isCorrect(this.cursorRow, activeCol))) {
                    this.cursorCol = activeCol;
                    break;
                }
                ++activeCol;
            }
        } else {
            final int end = word.getStartRow() + word.getLength();
            int activeRow = this.cursorRow + 1;
            while (true) {
                if (activeRow == end) {
                    stuck = true;
                    break;
                }
                if (!skipFilled || !this.isFilled(activeRow, this.cursorCol) || (options.isCheckWrong() && !this.isCorrect(activeRow, this.cursorCol))) {
                    this.cursorRow = activeRow;
                    break;
                }
                ++activeRow;
            }
        }
        // At the word's end the cursor stays; only when the grid is not yet fully correct and
        // advanceOnFill is on does it jump to this word's first open cell or, if there is none, to
        // the next word.
        if (stuck && !this.isGridFull() && options.isAdvanceOnFill()) {
            WordSlot moveTo = this.currentWord();
            if (moveTo == null || this.isWordFull(moveTo, options)) {
                this.nextWord(options);
            } else {
                final int targetPos = this.findFirstOpenIndex(moveTo, options);
                this.setCursorInWord(moveTo, targetPos);
            }
        }
    }

    /**
     * Moves back one cell only while staying inside the current word; the false result at the
     * word's first cell tells deleteCell not to clear anything.
     */
    public boolean retreatCursor() {
        final WordSlot word = this.puzzle.cell(this.cursorRow, this.cursorCol).wordIn(this.direction);
        if (this.direction == Orientation.HORIZONTAL) {
            if (this.cursorCol > word.getStartCol()) {
                --this.cursorCol;
                return true;
            }
        } else if (this.cursorRow > word.getStartRow()) {
            --this.cursorRow;
            return true;
        }
        return false;
    }

    /**
     * Joins the current word's cells with sep, using placeholder for empty cells and, when
     * correctOnly is set, for wrong ones. Example: "CAT" with C correct, A empty and T wrong, with
     * sep ' ', placeholder '_' and correctOnly true, gives "C _ _".
     */
    public String formatWord(char sep, char placeholder, boolean correctOnly) {
        final WordSlot word = this.currentWord();
        if (word == null) {
            return "";
        }
        final StringBuilder result = new StringBuilder(word.getLength());
        if (word.isHorizontal()) {
            int col = word.getStartCol();
            int row = word.getStartRow();
            for (int i = 0; i < word.getLength(); ++i) {
                if (i > 0) {
                    result.append(sep);
                }
                final char ch = this.letterAt(row, col);
                if (ch == '\0') {
                    result.append(placeholder);
                } else if (correctOnly && !this.isCorrect(row, col)) {
                    result.append(placeholder);
                } else {
                    result.append(ch);
                }
                ++col;
            }
        } else {
            int row = word.getStartRow();
            final int col = word.getStartCol();
            for (int i = 0; i < word.getLength(); ++i) {
                if (i > 0) {
                    result.append(sep);
                }
                final char ch = this.letterAt(row, col);
                if (ch == '\0') {
                    result.append(placeholder);
                } else if (correctOnly && !this.isCorrect(row, col)) {
                    result.append(placeholder);
                } else {
                    result.append(ch);
                }
                ++row;
            }
        }
        return result.toString();
    }

    /**
     * Whole days between the dates, cut toward zero, so 36 hours gives 1; 0 when either date is
     * missing.
     */
    public int elapsedDays() {
        if (this.endTime != null && this.startTime != null) {
            final long diff = this.endTime.getTime() - this.startTime.getTime();
            return (int) TimeUnit.MILLISECONDS.toDays(diff);
        }
        return 0;
    }

    /**
     * Example: a row of 'A', a black cell and an empty cell writes "A.", which is the layout
     * loadLetters reads back.
     */
    public String serializeLetters() {
        final StringBuilder result = new StringBuilder();
        for (int row = 0; row < this.puzzle.getRows(); ++row) {
            for (int col = 0; col < this.puzzle.getColumns(); ++col) {
                if (!this.puzzle.isBlackCell(row, col)) {
                    if (this.isFilled(row, col)) {
                        final char ch = this.letters[row][col];
                        result.append(ch);
                    } else {
                        result.append('.');
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Words not found in the board list are left out. The order follows HashSet iteration, which
     * may vary, but loadMarkedWords reads any order the same way.
     */
    public String serializeMarkedWords() {
        final StringBuilder result = new StringBuilder();
        for (final WordSlot word : (Set<WordSlot>) this.markedWords) {
            final int index = this.puzzle.words().indexOf(word);
            if (index >= 0) {
                if (result.length() > 0) {
                    result.append(';');
                }
                result.append(index);
            }
        }
        return result.toString();
    }

    /**
     * Returns the absolute column (across) or row (down) of the first cell that is empty or, with
     * checkWrong, wrong, and -1 when there is none. Example: a down word from row 4 with rows 4
     * and 5 correct and row 6 empty gives 6.
     */
    public final int findFirstOpenIndex(WordSlot word, PuzzleOptions options) {
        if (word.isHorizontal()) {
            final int row = word.getStartRow();
            final int end = word.getStartCol() + word.getLength();
            for (int col = word.getStartCol(); col < end; ++col) {
                if (!this.isFilled(row, col) || (options.isCheckWrong() && !this.isCorrect(row, col))) {
                    return col;
                }
            }
        } else {
            final int col = word.getStartCol();
            final int end = word.getStartRow() + word.getLength();
            for (int row = word.getStartRow(); row < end; ++row) {
                if (!this.isFilled(row, col) || (options.isCheckWrong() && !this.isCorrect(row, col))) {
                    return row;
                }
            }
        }
        return -1;
    }

    public int getMissUnlocks() {
        return missUnlocks;
    }

    public int countMarkedWords() {
        return markedWords.size();
    }

    /**
     * Counts each marked word and each reveal as one help.
     */
    public int totalHelps() {
        return countMarkedWords() + revealCount;
    }

    public int getCoinsWon() {
        return coinsWon;
    }

    public int getRevealCount() {
        return revealCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void addElapsedTime(long millis) {
        this.elapsedTime = elapsedTime + millis;
    }

    public final boolean isFilled(int r, int c) {
        return this.letters[r][c] != '\0';
    }

    public boolean isEnded() {
        return endTime != null;
    }

    public boolean hasEndTime() {
        return endTime != null;
    }

    public boolean isLocked() {
        return locked;
    }

    public final boolean isCurrentCellCorrect() {
        return this.isCorrect(this.cursorRow, this.cursorCol);
    }

    public final boolean matchesAnswer(int r, int c, char value) {
        return value != '\0' && value == AppUtils.removeAccent(this.puzzle.solutionAt(r, c));
    }

    public final char resolveLigature(char incoming) {
        final char answer = this.puzzle.solutionAt(this.cursorRow, this.cursorCol);
        if (answer == 'Æ') {
            if (incoming == 'A' || incoming == 'E') {
                return answer;
            }
        } else if (answer == 'Œ' && (incoming == 'O' || incoming == 'E')) {
            return answer;
        }
        return incoming;
    }

    public void setPercentComplete(int percent) {
        percentComplete = percent;
    }

    public void setCursorCol(int col) {
        cursorCol = col;
    }

    public void setDirection(Orientation dir) {
        direction = dir;
    }

    /**
     * Full means every white cell is correct, not merely filled, and depends on correctCount being
     * kept in step.
     */
    public final boolean isGridFull() {
        return this.correctCount == this.puzzle.totalCells();
    }

    public void setCursorRow(int row) {
        cursorRow = row;
    }

    public void setElapsedTime(long elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    /**
     * A word is full when findFirstOpenIndex finds no empty cell and, with checkWrong on, no wrong
     * one either.
     */
    public final boolean isWordFull(WordSlot word, PuzzleOptions options) {
        return this.findFirstOpenIndex(word, options) == -1;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setLocked(boolean finished) {
        this.locked = finished;
    }

    public void setErrorCount(int errors) {
        errorCount = errors;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getPercentComplete() {
        return percentComplete;
    }

    public void setMissUnlocks(int missUnlocks) {
        this.missUnlocks = missUnlocks;
    }

    public int getCursorCol() {
        return cursorCol;
    }

    public void setCoinsWon(int hintCount) {
        coinsWon = hintCount;
    }

    public Orientation getDirection() {
        return direction;
    }

    public void setRevealCount(int count) {
        revealCount = count;
    }

    public int getCursorRow() {
        return cursorRow;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    /**
     * A missing clue comes back as an empty string, so callers never receive null.
     */
    public String getCurrentClue() {
        String clue = this.puzzle.clueAt(this.cursorRow, this.cursorCol, this.direction);
        if (clue == null) {
            clue = "";
        }
        return clue;
    }

    public void updatePercentComplete() {
        this.percentComplete = calculatePercentCorrect();
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Set getMarkedWords() {
        return markedWords;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public BoardInfo getPuzzle() {
        return puzzle;
    }

    public int getPoints() {
        return points;
    }
}
