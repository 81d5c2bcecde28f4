package app.puzzle;

import java.util.Date;

/**
 * Plain data holder for a puzzle file: title, display preferences, per-puzzle metadata and solve
 * history.
 */
public class PuzzleFile {

    public String title;
    public Preferences preferences;
    public PuzzleMeta[] metadata;
    public SolveRecord[] history;

    public static class SolveRecord {
        public String name;
        public int score;
        public Date completedAt;
    }

    public static class PuzzleMeta {
        public String author;
        public int columns;
        public long fileSize;
        public String publisher;
        public int rows;
        public int editCount;
        public Date createdDate;
        public Date modifiedDate;
        public int version;
        public String title;
        public int difficulty;
    }

    public static class Preferences {
        public String themeName;
        public String fontName;
        /**
         * Every display switch defaults to on, while themeName and fontName default to null.
         */
        public boolean showHighlight = true;
        public boolean showTimer = true;
        public boolean soundOn = true;
        public boolean autoSave = true;
        public boolean showHelp = true;
        public boolean largeFont = true;
    }
}
