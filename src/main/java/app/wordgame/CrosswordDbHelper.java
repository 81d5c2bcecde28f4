package app.wordgame;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.db.migration.AddLanguageSetting;
import app.db.migration.AddLicenseResToGameStatus;
import app.db.migration.AddNightModeSetting;
import app.db.migration.AddPlayMusicSettings;
import app.db.migration.AddQtCoinsToGameStatus;
import app.db.migration.AddQtHelpingWordsToBoard;
import app.db.migration.AddQtMisUnlockToBoard;
import app.db.migration.AddQtRevealedWordsToBoard;
import app.db.migration.AddShowInterAdsSetting;
import app.db.migration.AddSoundEffectsSetting;
import app.db.migration.CreateInitialSchema;
import app.db.migration.FixChalooWordName;
import app.db.migration.FixWordNamesAndAddLastAdShown;
import app.db.migration.MigrateToLanguageSchema;

/**
 * Database version n is the schema after the first n migrations below; a new database runs them
 * all, an older one only those after its version.
 */
public class CrosswordDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "crosswords.db";
    public static final int DATABASE_VERSION = 14;

    public CrosswordDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * MigrateToLanguageSchema copies LANGUAGE, QT_REVEALED_WORDS and QT_HELPING_WORDS, so those
     * come before it; it rebuilds BOARD with NR and without QT_MIS_UNLOCK, so the word fixes and
     * QT_MIS_UNLOCK come after it.
     */
    public static DbMigration[] migrations() {
        return new DbMigration[]{
                new CreateInitialSchema(),
                new AddPlayMusicSettings(),
                new AddSoundEffectsSetting(),
                new AddShowInterAdsSetting(),
                new AddQtRevealedWordsToBoard(),
                new AddQtHelpingWordsToBoard(),
                new AddQtCoinsToGameStatus(),
                new AddLanguageSetting(),
                new MigrateToLanguageSchema(),
                new AddNightModeSetting(),
                new AddLicenseResToGameStatus(),
                new AddQtMisUnlockToBoard(),
                new FixChalooWordName(),
                new FixWordNamesAndAddLastAdShown()
        };
    }

    // Opens (and so creates or upgrades) the database once, before the screens read it.
    public static void warmUp(Context context) {
        new CrosswordDbHelper(context).getWritableDatabase().close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        runMigrations(db, 0, DATABASE_VERSION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        runMigrations(db, oldVersion, newVersion);
    }

    public static void runMigrations(SQLiteDatabase db, int fromVersion, int toVersion) {
        DbMigration[] all = migrations();
        for (int i = fromVersion; i < toVersion; i++) {
            all[i].database = db;
            all[i].migrate();
        }
    }
}
