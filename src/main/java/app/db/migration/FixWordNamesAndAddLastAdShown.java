/*
 * Corrects two stored word names, changing the wrong spelling only on boards with a given NR whose
 * FINISHED_AT is NULL. It then adds a nullable last_ad_shown_at integer column to game_status.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class FixWordNamesAndAddLastAdShown extends DbMigration {
    @Override
    public void migrate() {
        database.execSQL("UPDATE WORD SET NAME = '\u039f\u039a\u03a4\u03a9' WHERE NAME = '\u039f\u03a7\u03a4\u03a9' AND BOARD_ID IN (SELECT ID FROM BOARD WHERE NR = 1072 AND FINISHED_AT IS NULL)");
        database.execSQL("UPDATE WORD SET NAME = 'TAUREAU' WHERE NAME = 'TOUREAU' AND BOARD_ID IN (SELECT ID FROM BOARD WHERE NR = 1052 AND FINISHED_AT IS NULL)");
        database.execSQL("ALTER TABLE game_status ADD last_ad_shown_at INTEGER");
    }
}
