/*
 * Adds a nullable integer LICENSE_RES column to GAME_STATUS, so existing rows hold NULL.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddLicenseResToGameStatus extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE GAME_STATUS ADD LICENSE_RES INTEGER");
    }
}
