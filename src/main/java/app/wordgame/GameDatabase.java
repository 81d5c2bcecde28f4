/*
 * Stores the word puzzle game's state in SQLite: one player status row per language, a settings
 * row, boards with their words, and earned goals. Most public methods open a new connection from
 * CrosswordDbHelper, run one query or update, and close it. Helpers that take an SQLiteDatabase
 * let a caller run several steps on one connection, as importNewBoards does inside a transaction.
 * Two static volatile fields cache the player status and the settings for the whole process, and
 * many queries filter by the language read through getSettings. Booleans are stored as "T"/"F"
 * text, directions as "H"/"V", and timestamps as epoch milliseconds, where NULL or 0 means unset.
 */
package app.wordgame;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import app.puzzle.Achievement;
import app.puzzle.GoalType;
import app.puzzle.BoardCatalog.BoardData;
import app.puzzle.BoardCatalog.BoardRecord;
import app.puzzle.BoardInfo;
import app.puzzle.BoardSummary;
import app.puzzle.Difficulty;
import app.puzzle.GridState;
import app.puzzle.LanguageHelper;
import app.puzzle.Orientation;
import app.puzzle.PlayerStats;
import app.puzzle.PuzzleFile;
import app.puzzle.PuzzleFile.Preferences;
import app.puzzle.PuzzleFile.PuzzleMeta;
import app.puzzle.PuzzleFile.SolveRecord;
import app.puzzle.PuzzleOptions;
import app.puzzle.SolveStats;
import app.puzzle.WordSlot;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class GameDatabase {
    /**
     * Shared by every instance. It is filled by getGameStatus or initGameStatus, and
     * saveGameStatus reads it directly, so it must be set before any save.
     */
    public static volatile PlayerStats gameStatus;
    /**
     * Process-wide cache filled lazily by getSettings. writeSettings reads this field directly, so
     * the settings must be loaded before writeSettings runs.
     */
    public static volatile PuzzleOptions settings;
    public final Context context;

    public GameDatabase(Context context) {
        this.context = context;
    }
    /**
     * Changes the cached status in memory first, then writes the whole status row for the current
     * language back through saveGameStatus.
     */
    public synchronized void addCoins(int value) {
        PlayerStats status = getGameStatus();
        status.addCoins(value);
        saveGameStatus();
    }

    /**
     * Returns null when the current language has no game_status row. initGameStatus relies on that
     * null to decide whether to insert a default row.
     */
    public final PlayerStats loadGameStatus() {
        Date lastAdShownAt = null;
        String lang = getSettings().getLanguage();
        // Try-with-resources closes the connection after the cursor's own finally block has closed
        // the cursor.
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            Cursor cursor = rawQueryArgs(db, "SELECT last_board_id, last_slide, qt_coins, last_ad_shown_at FROM game_status WHERE lang = ?", lang);
            try {
                if (cursor.moveToNext()) {
                    PlayerStats status = new PlayerStats();
                    // The mapping last_board_id to currentBoardId, last_slide to currentPage and
                    // qt_coins to coins must match saveGameStatus.
                    status.setCurrentBoardId(cursor.getInt(0));
                    status.setCurrentPage(cursor.getInt(1));
                    status.setCoins(cursor.getInt(2));
                    // NULL and 0 both mean that no ad has been shown. saveGameStatus writes NULL
                    // for a missing date, so the value round-trips to null.
                    if (!cursor.isNull(3) && cursor.getLong(3) != 0) {
                        lastAdShownAt = new Date(cursor.getLong(3));
                    }
                    status.setLastAdDate(lastAdShownAt);
                    return status;
                }
            } finally {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Reads only the first settings row and returns null when the table is empty. Each getter
     * index follows the column order of the SELECT, so reordering or adding columns means shifting
     * the indexes.
     */
    public final PuzzleOptions loadSettings() {
        SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
        PuzzleOptions options;
        try {
            Cursor cursor = rawQuery(db, "SELECT show_invalid_chars, advance_typed_letter, go_to_next_word, play_music, sound_effects, show_inter_ads, last_played_music, language, menu_language, night_mode FROM settings");
            try {
                if (!cursor.moveToNext()) {
                    options = null;
                } else {
                    options = new PuzzleOptions();
                    // The pairing show_invalid_chars to checkWrong, advance_typed_letter to
                    // skipFilled and go_to_next_word to advanceOnFill must stay the same as in
                    // writeSettings, or toggles would swap on every save and load.
                    options.setCheckWrong(parseBoolean(cursor.getString(0)));
                    options.setSkipFilled(parseBoolean(cursor.getString(1)));
                    options.setAdvanceOnFill(parseBoolean(cursor.getString(2)));
                    options.setMusicOn(parseBoolean(cursor.getString(3)));
                    options.setSoundEffectsOn(parseBoolean(cursor.getString(4)));
                    options.setLastPlayedMusic(cursor.getInt(6));
                    options.setLanguage(cursor.getString(7));
                    options.setMenuLanguage(cursor.getString(8));
                    options.setNightMode(parseBoolean(cursor.getString(9)));
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return options;
    }

    /**
     * Returns one board's words ordered by id, which is their insertion order in importBoards.
     * parseDirection throws IllegalArgumentException for a dir value other than H or V. The caller
     * owns and closes db.
     */
    public final List loadWords(int boardId, SQLiteDatabase db) {
        Cursor cursor = rawQueryWithIntArg(db, "SELECT id, row, col, dir, name, tip FROM word WHERE board_id = ? ORDER BY id", boardId);
        try {
            ArrayList words = new ArrayList();
            while (cursor.moveToNext()) {
                words.add(new WordSlot(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), parseDirection(cursor.getString(3)), cursor.getString(4), cursor.getString(5)));
            }
            return words;
        } finally {
            cursor.close();
        }
    }

    // The grid size is the largest extent reached by any word; the board number range selects the difficulty.
    public final void computeBoardMetadata(BoardData boardData, String initials) {
        int maxRow = 0;
        int maxCol = 0;
        for (BoardRecord boardRecord : (List<BoardRecord>) boardData.words) {
            int length = boardRecord.answer.length();
            Orientation orientation = boardRecord.orientation;
            int endRow = boardRecord.row;
            // Every orientation other than horizontal extends the row end by the word length. For
            // example, vertical "DOG" at row 1, col 4 gives endRow 4 and endCol 4.
            if (orientation != Orientation.HORIZONTAL) {
                endRow += length;
            }
            int endCol = boardRecord.col;
            // A horizontal word extends the column end instead. For example, "CAT" at row 2, col 5
            // gives endRow 2 and endCol 8.
            if (orientation == Orientation.HORIZONTAL) {
                endCol += length;
            }
            if (endRow > maxRow) {
                maxRow = endRow;
            }
            if (endCol > maxCol) {
                maxCol = endCol;
            }
        }
        // The grid is made square using the larger extent. With maxRow 6 and maxCol 8, both counts
        // become 8. An empty word list gives a 0 by 0 grid.
        boardData.rowCount = Math.max(maxRow, maxCol);
        boardData.colCount = boardData.rowCount;
        int nr = boardData.nr;
        // Boards numbered 3000 and up are HARD, 2000 to 2999 are MEDIUM, and everything below 2000
        // is EASY. So 1042 is EASY, 2999 is MEDIUM and 3000 is HARD.
        Difficulty difficulty = nr >= 3000 ? Difficulty.HARD : nr >= 2000 ? Difficulty.MEDIUM : Difficulty.EASY;
        boardData.difficulty = difficulty;
        // The title is the initial at the difficulty id minus one, followed by the number
        // within the range; board 2015 gets the suffix 15. The initials need at least as many
        // characters as the highest difficulty id.
        boardData.title = "" + initials.charAt(difficulty.getId() - 1) + (boardData.nr % 1000);
    }

    /**
     * Returns the highest easy board number stored for the language. With no rows, MAX yields
     * NULL, which getInt reads as 0, so an empty database returns 0 and importNewBoards imports
     * every resource.
     */
    public final int getMaxEasyBoardNr(String lang, SQLiteDatabase db) {
        Cursor cursor = rawQueryArgs(db, "SELECT MAX(nr) FROM board WHERE lang = ? AND diff = 1", lang);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return 0;
    }

    /**
     * Uses insert rather than insertOrThrow, so a failed insert returns -1 instead of throwing.
     * The achievement's date must be non-null because getTime is called on it.
     */
    public synchronized void insertGoal(Achievement achievement, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("LANG", achievement.getLang());
        contentValues.put("GOAL_NR", Integer.valueOf(achievement.getGoal().getId()));
        contentValues.put("GOAL_DATE", Long.valueOf(achievement.getDate().getTime()));
        db.insert("GOAL", null, contentValues);
    }

    /**
     * A null lang selects goals of every language, which exportBackup uses. Results are ordered
     * oldest first, and a stored 0 date becomes a null Date.
     */
    public final List loadGoals(SQLiteDatabase db, String lang) {
        Date date;
        ArrayList goals = new ArrayList();
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT lang, goal_nr, goal_date FROM goal ");
        if (lang != null) {
            sb.append("WHERE lang = ? ");
        }
        sb.append("ORDER BY goal_date");
        // The language is bound only when the WHERE clause was appended, which keeps the number of
        // placeholders equal to the number of arguments.
        Cursor cursor = lang != null ? rawQueryArgs(db, sb.toString(), lang) : rawQuery(db, sb.toString());
        try {
            while (cursor.moveToNext()) {
                Achievement achievement = new Achievement();
                achievement.setLang(cursor.getString(0));
                achievement.setGoal(GoalType.fromId(cursor.getInt(1)));
                long goalDate = cursor.getLong(2);
                if (goalDate == 0) {
                    date = null;
                } else {
                    date = new Date(goalDate);
                }
                achievement.setDate(date);
                goals.add(achievement);
            }
            return goals;
        } finally {
            cursor.close();
        }
    }

    // Returns the finish time at which `count` boards were first completed within one 24-hour span, or null.
    public synchronized Date findCompletionDate(int count, String lang, SQLiteDatabase db) {
        // Only finished boards whose own solve took at most 86400000 ms (24 hours) are kept,
        // sorted by finish time, which is the order the window search below depends on.
        String sql = "SELECT started_at, finished_at FROM board WHERE lang = ? AND finished_at IS NOT NULL AND finished_at - started_at <= 86400000 ORDER BY finished_at";
        ArrayList times = new ArrayList();
        // String.valueOf turns a null lang into the text "null" instead of failing inside
        // rawQueryArgs.
        Cursor cursor = rawQueryArgs(db, sql, String.valueOf(lang));
        try {
            while (cursor.moveToNext()) {
                times.add(new Long[]{Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(1))});
            }
            cursor.close();
            // With fewer qualifying boards than count, no window can hold count boards.
            if (times.size() < count) {
                return null;
            }
            // For each start board, this counts the later boards whose finish lies within 24 hours
            // of that board's start, and returns the finish of the count-th one. With count 3 and
            // (start, finish) hours (0,1), (2,3), (5,6), the finishes 1, 3 and 6 are all within 24
            // of hour 0, so hour 6 is returned.
            for (int start = 0; start <= times.size() - count; start++) {
                int found = 0;
                for (int end = start; end < times.size(); end++) {
                    // Boards outside the window are skipped but the scan continues. Because boards
                    // are sorted only by finish, a later board can still fall inside the window.
                    if (((Long[]) times.get(end))[1].longValue() - ((Long[]) times.get(start))[0].longValue() <= 86400000) {
                        found++;
                        if (found == count) {
                            return new Date(((Long[]) times.get(end))[1].longValue());
                        }
                    }
                }
            }
            return null;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    /**
     * The null where clause updates every settings row from the cached settings. show_inter_ads is
     * always written as "T", whatever was stored before.
     */
    public final void writeSettings(SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("SHOW_INVALID_CHARS", booleanToString(settings.isCheckWrong()));
        contentValues.put("ADVANCE_TYPED_LETTER", booleanToString(settings.isSkipFilled()));
        contentValues.put("GO_TO_NEXT_WORD", booleanToString(settings.isAdvanceOnFill()));
        contentValues.put("PLAY_MUSIC", booleanToString(settings.isMusicOn()));
        contentValues.put("SOUND_EFFECTS", booleanToString(settings.isSoundEffectsOn()));
        contentValues.put("SHOW_INTER_ADS", booleanToString(true));
        contentValues.put("LAST_PLAYED_MUSIC", Integer.valueOf(settings.getLastPlayedMusic()));
        contentValues.put("LANGUAGE", settings.getLanguage());
        contentValues.put("MENU_LANGUAGE", settings.getMenuLanguage());
        contentValues.put("NIGHT_MODE", booleanToString(settings.isNightMode()));
        db.update("SETTINGS", contentValues, null, null);
    }

    /**
     * Parses one raw resource and inserts each board followed by its words. Any failure is wrapped
     * in a RuntimeException, so when this runs inside importNewBoards the transaction ends without
     * being marked successful and every insert is rolled back.
     */
    public void importBoards(int resourceId, String lang, Context ctx, SQLiteDatabase db) {
        try {
            // The locale weight is the last free board number within each thousand range. Boards
            // beyond it are flagged as pro-only below.
            int localeWeight = LanguageHelper.getLocaleWeight(lang);
            List<BoardData> list = BoardParser.readBoards(ctx.getResources().openRawResource(resourceId)).boards;
            String initials = LanguageHelper.getDifficultyInitials(lang);
            for (BoardData boardData : list) {
                computeBoardMetadata(boardData, initials);
                ContentValues contentValues = new ContentValues();
                contentValues.put("LANG", lang);
                contentValues.put("NR", Integer.valueOf(boardData.nr));
                contentValues.put("DIFF", Integer.valueOf(boardData.difficulty.getId()));
                contentValues.put("NAME", boardData.title);
                contentValues.put("ROW_COUNT", Integer.valueOf(boardData.rowCount));
                contentValues.put("COL_COUNT", Integer.valueOf(boardData.colCount));
                // New boards start locked with no progress. resetProVersionFlags and
                // unlockAllDifficulties later open the first few of each difficulty.
                contentValues.put("LOCKED", "T");
                // With a weight of 20, board 2015 (15 within its range) gets "F" and board 2021
                // gets "T". resetProVersionFlags applies the same boundary.
                contentValues.put("PRO_VERSION", boardData.nr % 1000 > localeWeight ? "T" : "F");
                contentValues.put("CONC_RATIO", Integer.valueOf(0));
                contentValues.put("MISSES", Integer.valueOf(0));
                contentValues.put("CUR_ROW", Integer.valueOf(0));
                contentValues.put("CUR_COL", Integer.valueOf(0));
                contentValues.put("CUR_DIR", "H");
                contentValues.put("ELAP_TIME", Integer.valueOf(0));
                contentValues.put("FILLED_CHARS", "");
                // The returned row id becomes the BOARD_ID of each word inserted for this board.
                long boardId = db.insertOrThrow("BOARD", null, contentValues);
                for (BoardRecord boardRecord : (List<BoardRecord>) boardData.words) {
                    ContentValues wordValues = new ContentValues();
                    wordValues.put("BOARD_ID", Long.valueOf(boardId));
                    wordValues.put("ROW", Integer.valueOf(boardRecord.row));
                    wordValues.put("COL", Integer.valueOf(boardRecord.col));
                    wordValues.put("DIR", directionToString(boardRecord.orientation));
                    wordValues.put("NAME", boardRecord.answer);
                    wordValues.put("TIP", boardRecord.clue);
                    db.insertOrThrow("WORD", null, wordValues);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new RuntimeException("Error importing data.", e);
        }
    }

    // Imports the board resources whose first board number lies beyond the highest easy board already stored.
    public void importNewBoards() {
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase()) {
            // Only resources whose first board number is above this value are imported, so
            // rerunning the method after a full import inserts nothing.
            int maxEasyBoardNr = getMaxEasyBoardNr(lang, db);
            ArrayList resourceIds = new ArrayList();
            // Each pair's first value is compared as a board number, and its second value is used
            // as the raw resource id.
            for (Pair pair : (List<Pair>) LanguageHelper.buildLocalePairs(lang)) {
                if (((Integer) pair.first).intValue() > maxEasyBoardNr) {
                    resourceIds.add((Integer) pair.second);
                }
            }
            if (!resourceIds.isEmpty()) {
                // The whole import runs in one transaction. If any importBoards call throws,
                // setTransactionSuccessful is skipped and endTransaction rolls back every board
                // from every resource.
                db.beginTransaction();
                try {
                    // Indexes are dropped before the bulk inserts and rebuilt afterwards.
                    // Re-creating the unique (nr, lang) index fails, aborting the transaction, if
                    // the import produced duplicate numbers for a language.
                    dropIndexes(db);
                    for (Integer resourceId : (List<Integer>) resourceIds) {
                        importBoards(resourceId, lang, context, db);
                    }
                    createIndexes(db);
                    // Runs after the indexes are back, so the UPDATE and COUNT queries of the flag
                    // reset and unlock steps can use them.
                    resetProVersionFlags(lang, db);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * IF EXISTS lets this run when the indexes are already absent, for example on a first import.
     */
    public final void dropIndexes(SQLiteDatabase db) {
        db.execSQL("DROP INDEX IF EXISTS idx_board_lang_nr");
        db.execSQL("DROP INDEX IF EXISTS idx_board_lang_diff");
        db.execSQL("DROP INDEX IF EXISTS idx_word_boardid");
    }

    public final void createIndexes(SQLiteDatabase db) {
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_board_lang_nr ON board(nr,lang)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_board_lang_diff ON board(lang,diff)");
        db.execSQL("CREATE INDEX IF NOT EXISTS idx_word_boardid ON word(board_id)");
    }

    /**
     * Counts the words of every board in the current language by joining words to their boards.
     * With no rows, the count is 0.
     */
    public synchronized int countWords() {
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            Cursor cursor = rawQueryArgs(db, "SELECT COUNT(w.id) FROM board b JOIN word w ON w.board_id = b.id WHERE b.lang = ?", lang);
            try {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Counts finished boards across all languages, unlike most queries here, which filter by the
     * current language.
     */
    public synchronized int countFinishedBoards() {
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase()) {
            Cursor cursor = rawQuery(db, "SELECT COUNT(id) FROM board WHERE finished_at IS NOT NULL");
            try {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
                return 0;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Also returns true when the current language has no boards at all, because the count of
     * unfinished boards is then 0.
     */
    public synchronized boolean allBoardsFinished() {
        boolean finished = true;
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase()) {
            Cursor cursor = rawQueryArgs(db, "SELECT COUNT(id) FROM board WHERE lang = ? AND finished_at IS NULL", lang);
            try {
                if (cursor.moveToNext()) {
                    if (cursor.getInt(0) != 0) {
                        finished = false;
                    }
                }
                return finished;
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Returns the id of the first unlocked board below 100 percent completion numbered after nr,
     * wrapping around to the lowest such board. Returns 0 when none exists.
     */
    public synchronized int findNextUnlockedBoardId(int nr) {
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            Cursor cursor = rawQueryArgs(db, "SELECT id FROM board WHERE lang = ? AND nr > ? AND locked = 'F' AND conc_ratio < 100 ORDER BY nr LIMIT 1", lang, nr);
            try {
                if (cursor.moveToNext()) {
                    return cursor.getInt(0);
                }
            } finally {
                cursor.close();
            }
            // Nothing after the given board: search again from the beginning
            Cursor firstCursor = rawQueryArgs(db, "SELECT id FROM board WHERE lang = ? AND nr > ? AND locked = 'F' AND conc_ratio < 100 ORDER BY nr LIMIT 1", lang, 0);
            try {
                if (firstCursor.moveToNext()) {
                    return firstCursor.getInt(0);
                }
            } finally {
                firstCursor.close();
            }
        }
        return 0;
    }

    /**
     * Takes the earliest start among the first seven boards of each difficulty range, across all
     * languages. When none has started, MIN yields NULL, read as 0, and null is returned.
     */
    public synchronized Date getEarliestStartDate() {
        SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
        try {
            Cursor cursor = rawQuery(db, "SELECT MIN(started_at) FROM board WHERE NR IN (1001,1002,1003,1004,1005,1006,1007,2001,2002,2003,2004,2005,2006,2007,3001,3002,3003,3004,3005,3006,3007)");
            try {
                if (cursor.moveToNext()) {
                    long startedAt = cursor.getLong(0);
                    if (startedAt == 0) {
                        return null;
                    }
                    return new Date(startedAt);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return null;
    }
    /**
     * Opens a connection for findCompletionDate using the current language, then closes it.
     */
    public synchronized Date getCompletionDate(int count) {
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            return findCompletionDate(count, lang, db);
        }
    }

    /**
     * Aggregates finished boards of the current language into totals and averages. Board count is
     * then taken over all boards of the language, finished or not.
     */
    public synchronized SolveStats getStatistics() {
        SolveStats solveStats;
        String lang = getSettings().getLanguage();
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            solveStats = new SolveStats();
            // With no finished boards the aggregate row still exists, filled with NULLs, so every
            // value reads as 0 and the count is 0.
            Cursor cursor = rawQueryArgs(db, "SELECT SUM(points), COUNT(id), AVG(elap_time), MIN(finished_at), MAX(finished_at), AVG(misses), AVG(qt_help_words + qt_rev_words) FROM board WHERE lang = ? AND finished_at IS NOT NULL ", lang);
            try {
                if (cursor.moveToNext()) {
                    long points = cursor.getLong(0);
                    int count = cursor.getInt(1);
                    int avgElapsed = cursor.getInt(2);
                    long firstFinished = cursor.getLong(3);
                    long lastFinished = cursor.getLong(4);
                    double avgMisses = cursor.getDouble(5);
                    double avgHelp = cursor.getDouble(6);
                    solveStats.setTotalPoints(points);
                    solveStats.setSolvedCount(count);
                    solveStats.setAverageTime(avgElapsed);
                    solveStats.setAverageMisses(avgMisses);
                    // For the rate below, DAYS.convert truncates the span. Ten boards whose first
                    // and last finishes are 3.5 days apart give 10 / (1 + 3) = 2.5 per day, and
                    // boards all finished on one day divide by 1.
                    solveStats.setAverageHelps(avgHelp);
                    // Boards finished per day between the first and the last finish
                    solveStats.setBoardsPerDay(((double) count) / ((double) (1 + TimeUnit.DAYS.convert(lastFinished - firstFinished, TimeUnit.MILLISECONDS))));
                }
            } finally {
                cursor.close();
            }
            Cursor totalCursor = rawQueryArgs(db, "SELECT COUNT(id) FROM board WHERE lang = ?", lang);
            try {
                if (totalCursor.moveToNext()) {
                    solveStats.setBoardCount(totalCursor.getInt(0));
                }
            } finally {
                totalCursor.close();
            }
        }
        return solveStats;
    }

    /**
     * Opens its own connection, inserts the goal through insertGoal, and closes it again.
     */
    public synchronized void saveGoal(Achievement achievement) {
        SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
        try {
            insertGoal(achievement, db);
        } finally {
            db.close();
        }
    }

    /**
     * A null lang returns the goals of every language.
     */
    public List getGoals(String lang) {
        SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
        try {
            return loadGoals(db, lang);
        } finally {
            db.close();
        }
    }

    public List getCurrentGoals() {
        return getGoals(getSettings().getLanguage());
    }

    /**
     * Turns one row selected with boardSelectPrefix into a GridState. Indexes 0 to 21 must follow
     * that prefix's column order exactly. When withWords is false, the BoardInfo gets a null word
     * list.
     */
    public final GridState buildBoard(Cursor cursor, SQLiteDatabase db, boolean withWords) {
        Date startDate;
        Date endDate;
        int id = cursor.getInt(0);
        String lang = cursor.getString(1);
        int nr = cursor.getInt(2);
        Difficulty difficulty = Difficulty.fromId(cursor.getInt(3));
        String name = cursor.getString(4);
        int rowCount = cursor.getInt(5);
        int colCount = cursor.getInt(6);
        boolean locked = parseBoolean(cursor.getString(7));
        String filledChars = cursor.getString(8);
        int concRatio = cursor.getInt(9);
        int misses = cursor.getInt(10);
        int curRow = cursor.getInt(11);
        int curCol = cursor.getInt(12);
        Orientation curDir = parseDirection(cursor.getString(13));
        long elapTime = cursor.getLong(14);
        long startedAt = cursor.getLong(15);
        long finishedAt = cursor.getLong(16);
        int points = cursor.getInt(17);
        String helpWords = cursor.getString(18);
        int coinsWon = cursor.getInt(19);
        int revealedWords = cursor.getInt(20);
        int misUnlock = cursor.getInt(21);
        // The word query runs on the same connection while the board cursor is still open.
        List words = withWords ? loadWords(id, db) : null;
        BoardInfo boardInfo = new BoardInfo(id, lang, nr, difficulty, name, rowCount, colCount, words);
        GridState gridState = new GridState(boardInfo);
        gridState.setLocked(locked);
        // filled_chars starts as an empty string in importBoards and is later replaced by
        // updateBoard's serialized letters.
        gridState.loadLetters(filledChars);
        gridState.setErrorCount(misses);
        gridState.setCursorRow(curRow);
        gridState.setCursorCol(curCol);
        gridState.setDirection(curDir);

        gridState.setElapsedTime(elapTime);

        gridState.setPercentComplete(concRatio);

        // NULL reads back as 0 from getLong, so both an unset column and a stored 0 mean the board
        // has not started.
        if (startedAt == 0) {
            startDate = null;
        } else {
            startDate = new Date(startedAt);
        }

        gridState.setStartTime(startDate);

        // A board without a finish time is still in progress. Queries such as allBoardsFinished
        // test this column for NULL.
        if (finishedAt == 0) {
            endDate = null;
        } else {
            endDate = new Date(finishedAt);
        }

        gridState.setEndTime(endDate);

        gridState.setPoints(points);
        gridState.setCoinsWon(coinsWon);
        gridState.setRevealCount(revealedWords);

        gridState.setMissUnlocks(misUnlock);

        if (withWords) {
            gridState.loadMarkedWords(helpWords);
        }

        return gridState;
    }

    /**
     * Converts each argument with toString, so numbers can be passed directly. Every argument must
     * be non-null, since toString is called on each one.
     */
    public static final Cursor rawQueryArgs(SQLiteDatabase db, String sql, Object... args) {
        String[] strings = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object o = args[i];
            strings[i] = o.toString();
        }
        return db.rawQuery(sql, strings);
    }

    public static final Cursor rawQueryWithIntArg(SQLiteDatabase db, String sql, int arg) {
        return db.rawQuery(sql, new String[]{String.valueOf(arg)});
    }

    public static final Cursor rawQuery(SQLiteDatabase db, String sql) {
        return db.rawQuery(sql, new String[0]);
    }

    /**
     * The column order must match the indexes used in buildBoard. The trailing space lets callers
     * append a WHERE clause directly.
     */
    public static String boardSelectPrefix() {
        return "SELECT id, lang, nr, diff, name, row_count, col_count, " + "locked, filled_chars, conc_ratio, misses, cur_row, cur_col, " + "cur_dir, elap_time, started_at, finished_at, points, help_words, " + "qt_coins_won, qt_rev_words, qt_mis_unlock FROM board ";
    }
    /**
     * Only the exact text "T" is true. null, "F" and any other value are false.
     */
    public static boolean parseBoolean(String value) {
        boolean result;
        if ("T".equals(value)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }
    public static String booleanToString(boolean value) {
        String result;
        if (value) {
            result = "T";
        } else {
            result = "F";
        }
        return result;
    }

    /**
     * Unknown values throw IllegalArgumentException, and a null value throws NullPointerException
     * from equals.
     */
    public static Orientation parseDirection(String value) {
        if (value.equals("V")) {
            return Orientation.VERTICAL;
        }
        if (value.equals("H")) {
            return Orientation.HORIZONTAL;
        }
        throw new IllegalArgumentException("Unknown direction: " + value);
    }

    public static String directionToString(Orientation direction) {
        switch (direction) {
            case HORIZONTAL:
                return "H";
            case VERTICAL:
                return "V";
            default:
                throw new IllegalArgumentException("Unknown direction: " + direction);
        }
    }

    /**
     * Writes one board's progress through updateBoard on a new connection, then closes it.
     */
    public synchronized void saveBoard(GridState board) {
        SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase();
        try {
            updateBoard(board, db);
        } finally {
            db.close();
        }
    }

    /**
     * Persists the cached settings object through writeSettings, so the caller changes the fields
     * of getSettings' result first.
     */
    public void saveSettings() {
        SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase();
        try {
            writeSettings(db);
        } finally {
            db.close();
        }
    }

    /**
     * Builds a backup from every started board with its letters and marked words, every goal of
     * every language, and a subset of the current preferences.
     */
    public synchronized PuzzleFile exportBackup() {
        PuzzleFile puzzle;
        int i = 0;
        puzzle = new PuzzleFile();
        List boards = loadStartedBoards();
        puzzle.metadata = new PuzzleMeta[boards.size()];
        // Boards keep the language-then-number order of loadStartedBoards, so metadata entries
        // line up with that order.
        for (int boardIndex = 0; boardIndex < boards.size(); boardIndex++) {
            GridState board = (GridState) boards.get(boardIndex);
            PuzzleMeta meta = new PuzzleMeta();
            meta.lang = board.getPuzzle().getLang();
            meta.nr = board.getPuzzle().getNr();
            meta.elapsedTime = board.getElapsedTime();
            meta.errorCount = board.getErrorCount();
            meta.percentComplete = board.getPercentComplete();
            meta.startTime = board.getStartTime();
            meta.endTime = board.getEndTime();
            meta.points = board.getPoints();
            meta.letters = board.serializeLetters();
            meta.markedWords = board.serializeMarkedWords();
            meta.revealCount = board.getRevealCount();
            puzzle.metadata[boardIndex] = meta;
        }
        List goals = getGoals(null);
        puzzle.history = new SolveRecord[goals.size()];
        while (i < goals.size()) {
            Achievement goal = (Achievement) goals.get(i);
            SolveRecord record = new SolveRecord();
            record.lang = goal.getLang();
            record.goalId = goal.getGoal().getId();
            record.completedAt = goal.getDate();
            puzzle.history[i] = record;
            i++;
        }
        PuzzleOptions options = getSettings();
        puzzle.preferences = new Preferences();
        // The last played music and the inter-ad flag are not part of the exported preferences.
        puzzle.preferences.skipFilled = options.isSkipFilled();
        puzzle.preferences.checkWrong = options.isCheckWrong();
        puzzle.preferences.advanceOnFill = options.isAdvanceOnFill();
        puzzle.preferences.musicOn = options.isMusicOn();
        puzzle.preferences.soundEffectsOn = options.isSoundEffectsOn();
        puzzle.preferences.language = options.getLanguage();
        puzzle.preferences.menuLanguage = options.getMenuLanguage();
        return puzzle;
    }

    /**
     * Loads every board that has a start time, across all languages, ordered by language and then
     * number, each with its words.
     */
    public synchronized List loadStartedBoards() {
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            Cursor cursor = rawQuery(db, boardSelectPrefix() + "WHERE started_at IS NOT NULL ORDER BY lang,nr");
            try {
                List boards = new ArrayList();
                while (cursor.moveToNext()) {
                    boards.add(buildBoard(cursor, db, true));
                }
                return boards;
            } finally {
                cursor.close();
            }
        }
    }

    public synchronized GridState loadBoard(int id, boolean withWords) {
        try (SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase()) {
            Cursor result = rawQueryWithIntArg(db, boardSelectPrefix() + "WHERE id = ?", id);
            try {
                if (!result.moveToNext()) {
                    return null;
                }
                // withWords decides whether the words and marked words are loaded.
                return buildBoard(result, db, withWords);
            } finally {
                result.close();
            }
        }
    }

    /**
     * Unlocks exactly one board: the lowest-numbered locked board after nr in the current
     * language. The search crosses difficulty ranges, so if no easy board after 1050 is locked,
     * the lowest locked medium board is opened. If none is locked, nothing changes.
     */
    public void unlockNextBoard(int nr) {
        String name = getSettings().getLanguage();
        SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase();
        try {
            db.execSQL(
                    "UPDATE board SET locked = 'F' WHERE lang = ? AND nr = (SELECT MIN(nr) FROM board WHERE lang = ? AND nr > ? AND locked = 'T')", new Object[]{name, name, nr});
        } finally {
            db.close();
        }
    }

    /**
     * The class-level lock makes the check and the default insert one step across instances. The
     * new row starts with board id 0, slide 0 and 12 coins. It is then reloaded so the cache
     * reflects what was stored.
     */
    public void initGameStatus() {
        synchronized (GameDatabase.class) {
            PlayerStats status = loadGameStatus();
            if (status == null) {
                String lang = getSettings().getLanguage();
                SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
                try {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("LANG", lang);
                    contentValues.put("LAST_BOARD_ID", "0");
                    contentValues.put("LAST_SLIDE", "0");
                    contentValues.put("QT_COINS", Integer.valueOf(12));
                    db.insertOrThrow("game_status", null, contentValues);
                } finally {
                    db.close();
                }
                status = loadGameStatus();
            }
            gameStatus = status;
        }
    }

    // Boards inside the free range of each difficulty are no longer marked as pro-only.
    public synchronized void resetProVersionFlags(String lang, SQLiteDatabase db) {

        int localeWeight = LanguageHelper.getLocaleWeight(lang);

        // With a weight of 20, boards 1000 to 1020, 2000 to 2020 and 3000 to 3020 lose the pro
        // flag. This matches importBoards, where only numbers above 20 within a range are flagged.
        db.execSQL("UPDATE board SET pro_version = 'F' WHERE lang = ? AND pro_version = 'T'  AND ((nr BETWEEN 1000 AND ?) OR (nr BETWEEN 2000 AND ?) OR (nr BETWEEN 3000 AND ?))", new String[]{lang, String.valueOf(localeWeight + 1000), String.valueOf(localeWeight + 2000), String.valueOf(localeWeight + 3000)});

        unlockAllDifficulties(db, lang);
    }

    public synchronized void unlockAllDifficulties(SQLiteDatabase db, String lang) {

        // Each difficulty is topped up to 4 unlocked, unfinished boards, as far as locked boards
        // remain.
        for (Difficulty difficulty : Difficulty.values()) {

            unlockBoardsForDifficulty(db, lang, difficulty, 4);
        }
    }

    // Unlocks the next locked boards so that `count` unlocked, unfinished boards are available.
    public final void unlockBoardsForDifficulty(SQLiteDatabase db, String lang, Difficulty difficulty, int count) {

        Cursor cursor = rawQueryArgs(db, "SELECT COUNT(id) FROM board WHERE lang = ? AND diff = ? AND locked = 'F' AND finished_at IS NULL ", lang, difficulty.getId());
        int unlocked;

        try {

            if (cursor.moveToNext()) {

                unlocked = cursor.getInt(0);

            } else {

                unlocked = 0;
            }

        } finally {

            cursor.close();
        }
        // Nothing is unlocked when enough open boards already exist.
        if (unlocked >= count) {

            return;
        }

        Cursor lockedCursor = rawQueryArgs(db, "SELECT MIN(nr) FROM board WHERE lang = ? AND diff = ? AND locked = 'T'", lang, difficulty.getId());
        int firstLocked;

        try {

            if (lockedCursor.moveToNext()) {

                firstLocked = lockedCursor.getInt(0);

            } else {

                firstLocked = 0;
            }

        } finally {

            lockedCursor.close();
        }
        // MIN over no locked boards reads as 0, which means there is nothing left to unlock in
        // this difficulty.
        if (firstLocked == 0) {

            return;
        }

        // Unlocks a run of count - unlocked board numbers starting at the first locked one. With
        // count 4, 1 board open and first locked 2005, boards 2005 to 2007 are unlocked.
        db.execSQL("UPDATE board SET locked = 'F' WHERE lang = ? AND diff = ? AND nr BETWEEN ? AND ?", new Object[]{lang, difficulty.getId(), firstLocked, count - unlocked + firstLocked - 1});
    }

    /**
     * Unlocks every board of the given difficulty in the current language whose row id, not its
     * board number, is at most id.
     */
    public synchronized void unlockBoardsUpTo(Difficulty difficulty, int id) {
        String name = getSettings().getLanguage();
        SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase();
        try {
            db.execSQL("UPDATE board SET locked = 'F' WHERE lang = ? AND id <= ? AND diff = ?", new Object[]{name, id, difficulty.getId()});
        } finally {
            db.close();
        }
    }

    /**
     * Writes the cached status into the current language's row. An update matching no row changes
     * nothing, so initGameStatus must have inserted the row first. gameStatus must be non-null.
     */
    public synchronized void saveGameStatus() {
        String lang = getSettings().getLanguage();
        SQLiteDatabase db = new CrosswordDbHelper(context).getWritableDatabase();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("LAST_BOARD_ID", gameStatus.getCurrentBoardId());
            contentValues.put("LAST_SLIDE", gameStatus.getCurrentPage());
            contentValues.put("QT_COINS", gameStatus.getCoins());
            contentValues.put("LAST_AD_SHOWN_AT", gameStatus.getLastAdDate() == null ? null : Long.valueOf(gameStatus.getLastAdDate().getTime()));
            db.update("GAME_STATUS", contentValues, "LANG = ?", new String[]{lang});
        } finally {
            db.close();
        }
    }

    /**
     * Double-checked locking on the class. The volatile field makes the loaded status visible to
     * other threads. The result is still null when no row exists, and the next call tries again.
     */
    public PlayerStats getGameStatus() {
        if (gameStatus == null) {
            synchronized (GameDatabase.class) {
                if (gameStatus == null) {
                    gameStatus = loadGameStatus();
                }
            }
        }
        return gameStatus;
    }

    /**
     * Uses the same lazy pattern as getGameStatus. A null result from loadSettings leaves the
     * field unset, so later calls query again.
     */
    public PuzzleOptions getSettings() {
        if (settings == null) {
            synchronized (GameDatabase.class) {
                if (settings == null) {
                    settings = loadSettings();
                }
            }
        }
        return settings;
    }

    /**
     * Lists the boards of one difficulty id in the current language, ordered by row id, without
     * word data.
     */
    public synchronized List loadBoardList(int diff) {
        ArrayList summaries;
        String lang = getSettings().getLanguage();
        SQLiteDatabase db = new CrosswordDbHelper(context).getReadableDatabase();
        try {
            summaries = new ArrayList();
            Cursor cursor = rawQueryArgs(db, "SELECT id, nr, name, elap_time, conc_ratio, locked FROM board WHERE lang = ? AND diff = ? ORDER BY id", lang, diff);
            try {
                while (cursor.moveToNext()) {
                    BoardSummary summary = new BoardSummary();
                    summary.setId(cursor.getInt(0));
                    summary.setNr(cursor.getInt(1));
                    summary.setName(cursor.getString(2));
                    summary.setElapsedTime(cursor.getLong(3));
                    summary.setPercentComplete(cursor.getInt(4));
                    summary.setLocked(parseBoolean(cursor.getString(5)));
                    summaries.add(summary);
                }
            } finally {
                cursor.close();
            }
        } finally {
            db.close();
        }
        return summaries;
    }

    /**
     * Writes every progress field of the board, keyed by its row id. Null start or end times
     * become NULL, which buildBoard reads back as null. qt_help_words stores the marked-word count
     * that getStatistics averages together with revealed words.
     */
    public synchronized void updateBoard(GridState board, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("FILLED_CHARS", board.serializeLetters());
        contentValues.put("CONC_RATIO", board.getPercentComplete());
        contentValues.put("MISSES", board.getErrorCount());
        contentValues.put("CUR_ROW", board.getCursorRow());
        contentValues.put("CUR_COL", board.getCursorCol());
        contentValues.put("CUR_DIR", directionToString(board.getDirection()));
        contentValues.put("ELAP_TIME", board.getElapsedTime());
        contentValues.put("STARTED_AT", board.getStartTime() == null ? null : Long.valueOf(board.getStartTime().getTime()));
        contentValues.put("FINISHED_AT", board.getEndTime() == null ? null : Long.valueOf(board.getEndTime().getTime()));
        contentValues.put("POINTS", board.getPoints());
        contentValues.put("HELP_WORDS", board.serializeMarkedWords());
        contentValues.put("QT_COINS_WON", board.getCoinsWon());
        contentValues.put("QT_REV_WORDS", board.getRevealCount());
        contentValues.put("QT_HELP_WORDS", board.countMarkedWords());
        contentValues.put("QT_MIS_UNLOCK", board.getMissUnlocks());
        db.update("board", contentValues, "id = ?", new String[]{String.valueOf(board.getPuzzle().getId())});
    }
}
