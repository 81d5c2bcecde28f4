/*
 * Moves the database to a schema where boards, goals and game status carry a language. The content
 * language is worked out first from the old WORD table, so detectLanguage has to run before WORD
 * is dropped, and it falls back to the device locale when there are no words. Old BOARD, WORD and
 * GOALS rows are copied into new tables, with renamed columns and a LANG value taken from
 * SETTINGS. The old tables are then dropped, the new ones are renamed into place, and the indexes
 * are built last.
 */
package app.db.migration;

import android.database.Cursor;

import java.util.Locale;

import app.game.AppUtils;
import app.wordgame.DbMigration;

public class MigrateToLanguageSchema extends DbMigration {

    @Override
    public void migrate() {
        final String language = this.detectLanguage();
        database.execSQL("ALTER TABLE SETTINGS ADD MENU_LANGUAGE VARCHAR(10)");
        // Sets both columns on every SETTINGS row; only MENU_LANGUAGE is added here, so LANGUAGE
        // must already exist.
        database.execSQL("UPDATE SETTINGS SET LANGUAGE = ?, MENU_LANGUAGE = ?", new Object[] {language, language});
        // The new tables are built under _NEW names so the old tables stay readable for the copies
        // below.
        database.execSQL("CREATE TABLE BOARD_NEW (ID INTEGER CONSTRAINT PK_BOARD PRIMARY KEY AUTOINCREMENT,LANG VARCHAR(10) NOT NULL,NR INTEGER NOT NULL,DIFF INTEGER NOT NULL,NAME VARCHAR(50) NOT NULL,PRO_VERSION CHAR NOT NULL,ROW_COUNT INTEGER NOT NULL,COL_COUNT INTEGER NOT NULL,LOCKED CHAR NOT NULL,ELAP_TIME INTEGER NOT NULL,FILLED_CHARS VARCHAR(400) NOT NULL,MISSES INTEGER NOT NULL,CONC_RATIO INTEGER NOT NULL,CUR_ROW INTEGER NOT NULL,CUR_COL INTEGER NOT NULL,CUR_DIR CHAR NOT NULL,STARTED_AT INTEGER,FINISHED_AT INTEGER,POINTS INTEGER,HELP_WORDS VARCHAR(100),QT_COINS_WON INTEGER,QT_REV_WORDS INTEGER,QT_HELP_WORDS INTEGER)");
        database.execSQL("CREATE TABLE WORD_NEW (ID INTEGER CONSTRAINT PK_WORD PRIMARY KEY AUTOINCREMENT,BOARD_ID INTEGER NOT NULL CONSTRAINT FK_WORD_BOARD REFERENCES BOARD_NEW (ID) ON DELETE CASCADE,ROW INTEGER NOT NULL,COL INTEGER NOT NULL,DIR CHAR NOT NULL,NAME VARCHAR(30) NOT NULL,TIP VARCHAR(200) NOT NULL)");
        database.execSQL("CREATE TABLE GOAL (LANG VARCHAR(10) NOT NULL,GOAL_NR INTEGER,GOAL_DATE INTEGER,CONSTRAINT PK_GOAL PRIMARY KEY (LANG,GOAL_NR))");
        // A JOIN without an ON clause pairs each board with each SETTINGS row to supply LANG. A
        // board with RELEASE_DATE 10000 gets PRO_VERSION 'T', and any other value, such as 9999,
        // gets 'F'. IDs are not copied, and ORDER BY B.ID makes the new IDs follow the old order.
        database.execSQL("INSERT INTO BOARD_NEW (LANG, NR, DIFF, NAME, ROW_COUNT, COL_COUNT, LOCKED, ELAP_TIME, FILLED_CHARS, MISSES, CONC_RATIO, CUR_ROW, CUR_COL, CUR_DIR, STARTED_AT, FINISHED_AT, POINTS, HELP_WORDS, QT_COINS_WON, QT_REV_WORDS, QT_HELP_WORDS, PRO_VERSION) SELECT S.LANGUAGE, B.NUMBER, B.DIFFICULTY_ID, B.NAME, B.ROW_COUNT, B.COL_COUNT, B.LOCKED, B.ELAPSED_TIME, B.FILLED_CHARS, B.MISSES, B.CONCLUSION_RATIO, B.CUR_ROW, B.CUR_COL, B.CUR_DIRECTION, B.STARTED_AT, B.FINISHED_AT, B.POINTS, B.HELPING_WORDS, B.QT_COINS_WON, B.QT_REVEALED_WORDS, B.QT_HELPING_WORDS, CASE WHEN B.RELEASE_DATE = 10000 THEN 'T' ELSE 'F' END FROM BOARD B JOIN SETTINGS S ORDER BY B.ID");
        // BOARD_ID is copied unchanged, so each word points at whichever new board row received
        // that ID.
        database.execSQL("INSERT INTO WORD_NEW (BOARD_ID, ROW, COL, DIR, NAME, TIP) SELECT BOARD_ID, ROW, COL, DIRECTION, NAME, TIP FROM WORD ORDER BY ID");
        database.execSQL("INSERT INTO GOAL (LANG, GOAL_NR, GOAL_DATE) SELECT S.LANGUAGE, G.GOAL_NR, G.GOAL_DATE FROM GOALS G JOIN SETTINGS S ORDER BY G.ID");
        database.execSQL("DROP TABLE WORD");
        database.execSQL("DROP TABLE BOARD");
        database.execSQL("DROP TABLE GOALS");
        database.execSQL("DROP TABLE IF EXISTS DIFFICULTY");
        database.execSQL("DROP TABLE IF EXISTS CATEGORY");
        database.execSQL("ALTER TABLE BOARD_NEW RENAME TO BOARD");
        database.execSQL("ALTER TABLE WORD_NEW RENAME TO WORD");
        database.execSQL("ALTER TABLE GAME_STATUS ADD LANG VARCHAR(10)");
        // Takes LANGUAGE from the first row the subquery yields, or NULL if SETTINGS is empty.
        database.execSQL("UPDATE GAME_STATUS SET LANG = (SELECT LANGUAGE FROM SETTINGS)");
        // Creating this index fails if two status rows already share a LANG value.
        database.execSQL("CREATE UNIQUE INDEX IDX_GAME_STATUS ON GAME_STATUS(LANG)");
        // IF NOT EXISTS tolerates indexes that are already there, and the unique index allows only
        // one board per number per language.
        database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_board_lang_nr ON board(lang,nr)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_board_lang_diff ON board(lang,diff)");
        database.execSQL("CREATE INDEX IF NOT EXISTS idx_word_boardid ON word(board_id)");
    }

    // Infers the content language from the first stored word; falls back to the device locale when there are no words.
    public final String detectLanguage() {
        Cursor cursor = database.rawQuery("SELECT name FROM word ORDER BY id LIMIT 1", null);

        try {
            // No row means there are no words, so control skips to the locale fallback.
            if (cursor.moveToNext()) {
                switch (cursor.getString(0)) {
                    case "HERBÍVOROS":
                        return "pt-br";
                    case "DETETIVE":
                        return "pt-pt";
                    case "HERBÍVORO":
                        return "es-es";
                    case "ΕΓΚΕΦΑΛΟΣ":
                        return "el-gr";
                    case "INCHIOSTRO":
                        return "it-it";
                    case "MILLÉNAIRE":
                        return "fr-fr";
                    case "DÄMMERUNG":
                        return "de-de";
                    case "SCHEMERING":
                        return "nl-nl";
                    // Any unrecognised first word, like this one, gives en-us.
                    case "CHRISTMAS":
                    default:
                        return "en-us";
                }
            }

            final Locale locale = Locale.getDefault();
            // For example, locale pt_BR gives "pt-br", and es_MX gives "es-mx", which maps to
            // es-es.
            final String key = AppUtils.toLowerOrNull(locale.getLanguage() + "-" + locale.getCountry());

            // The exact pt-br check comes first because pt-br also starts with pt and would
            // otherwise become pt-pt.
            if (key.equals("pt-br"))
                return "pt-br";
            else if (key.startsWith("pt"))
                return "pt-pt";
            else if (key.startsWith("es"))
                return "es-es";
            else if (key.startsWith("el"))
                return "el-gr";
            else if (key.startsWith("it"))
                return "it-it";
            else if (key.startsWith("fr"))
                return "fr-fr";
            else if (key.startsWith("de"))
                return "de-de";
            else if (key.startsWith("nl"))
                return "nl-nl";
            else
                return "en-us";
        } finally {
            // This runs on every return path, including the early returns from the switch.
            cursor.close();
        }
    }
}
