/*
 * Adds two SETTINGS columns, PLAY_MUSIC defaulting to 'T' and LAST_PLAYED_MUSIC defaulting to -1,
 * so existing rows are filled.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddPlayMusicSettings extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE SETTINGS ADD PLAY_MUSIC CHAR NOT NULL DEFAULT 'T'");
        database.execSQL("ALTER TABLE SETTINGS ADD LAST_PLAYED_MUSIC INTEGER NOT NULL DEFAULT -1");
    }
}
