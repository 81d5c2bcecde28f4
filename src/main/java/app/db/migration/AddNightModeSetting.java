/*
 * Adds a NIGHT_MODE flag to SETTINGS, and existing rows take the default 'F'.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddNightModeSetting extends DbMigration {

    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE SETTINGS ADD NIGHT_MODE CHAR NOT NULL DEFAULT 'F'");
    }
}
