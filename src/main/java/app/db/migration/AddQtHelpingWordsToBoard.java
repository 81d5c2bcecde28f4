/*
 * Adds QT_HELPING_WORDS to BOARD as a non-null integer, so existing boards get 0.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddQtHelpingWordsToBoard extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE BOARD ADD QT_HELPING_WORDS INTEGER NOT NULL DEFAULT 0");
    }
}
