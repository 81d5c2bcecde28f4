/*
 * Adds a SOUND_EFFECTS flag to SETTINGS, and existing rows take the default 'T'.
 */
package app.db.migration;

import app.wordgame.DbMigration;

public class AddSoundEffectsSetting extends DbMigration {

    @Override
    public void migrate() {
        database.execSQL("ALTER TABLE SETTINGS ADD SOUND_EFFECTS CHAR NOT NULL DEFAULT 'T'");
    }
}
