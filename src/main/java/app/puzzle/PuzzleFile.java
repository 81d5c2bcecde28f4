/*
 * Plain data holder for a saved puzzle file, with a title, the player's preferences, progress
 * records for each puzzle and a history of solves; it has no behaviour of its own.
 */
package app.puzzle;

import java.util.Date;

public class PuzzleFile {

    public String title;
    public Preferences preferences;
    public PuzzleMeta[] metadata;
    public SolveRecord[] history;

    public static class SolveRecord {
        public String lang;
        public int goalId;
        public Date completedAt;
    }

    /**
     * Progress saved for a single puzzle; most fields share their names with GridState's, but the
     * letters and marked words are strings here.
     */
    public static class PuzzleMeta {
        public String letters;
        public int errorCount;
        public long elapsedTime;
        public String markedWords;
        public int percentComplete;
        public int nr;
        public Date startTime;
        public Date endTime;
        public int revealCount;
        public String lang;
        public int points;
    }

    public static class Preferences {
        public String menuLanguage;
        public String language;
        /**
         * Every switch defaults to on, while menuLanguage and language default to null.
         */
        public boolean checkWrong = true;
        public boolean skipFilled = true;
        public boolean advanceOnFill = true;
        public boolean musicOn = true;
        public boolean soundEffectsOn = true;
        public boolean largeFont = true;
    }
}
