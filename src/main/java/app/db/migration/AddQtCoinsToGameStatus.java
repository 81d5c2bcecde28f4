/*
 * Adds QT_COINS to GAME_STATUS with a default of 0, then sets every existing row to 12.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddQtCoinsToGameStatus  extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE GAME_STATUS ADD QT_COINS INTEGER NOT NULL DEFAULT 0 ");
        database.execSQL("UPDATE GAME_STATUS SET QT_COINS = 12");
    }
}
