package app.db.migration;

import app.wordgame.DbMigration;

/**
 * Only unfinished boards numbered 2054 change; finished boards keep the stored word.
 */
public class FixChalooWordName extends DbMigration {
    @Override
    public void migrate() {
        // The stored word contains Latin 'A' letters instead of the Greek Alpha.
        database.execSQL("UPDATE WORD SET NAME = '\u03a7\u0391\u039b\u0391\u0396\u0399' WHERE NAME = '\u03a7A\u039bA\u0396\u0399' AND BOARD_ID IN (SELECT ID FROM BOARD WHERE NR = 2054 AND FINISHED_AT IS NULL)");
    }
}
