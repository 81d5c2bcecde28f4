/*
 * Adds a nullable LANGUAGE column of up to ten characters to SETTINGS.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddLanguageSetting extends DbMigration {

    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE SETTINGS ADD LANGUAGE VARCHAR(10)");
    }
}
