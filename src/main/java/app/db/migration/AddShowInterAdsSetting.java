/*
 * Adds a SHOW_INTER_ADS flag to SETTINGS, and existing rows take the default 'T'.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddShowInterAdsSetting extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE SETTINGS ADD SHOW_INTER_ADS CHAR NOT NULL DEFAULT 'T'");
    }
}
