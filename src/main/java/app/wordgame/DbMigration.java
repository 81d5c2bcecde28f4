package app.wordgame;

import android.database.sqlite.SQLiteDatabase;

/**
 * One step of the schema; CrosswordDbHelper sets database before calling migrate().
 */
public abstract class DbMigration {

    public SQLiteDatabase database;

    public abstract void migrate();
}
