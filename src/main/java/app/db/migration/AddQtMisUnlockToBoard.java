/*
 * Adds a nullable integer QT_MIS_UNLOCK column to BOARD, so existing boards hold NULL.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddQtMisUnlockToBoard extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE BOARD ADD QT_MIS_UNLOCK INTEGER");
    }
}
