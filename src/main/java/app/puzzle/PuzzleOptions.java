/*
 * Player settings read by GridState's cursor and scoring logic (checkWrong, skipFilled,
 * advanceOnFill), plus sound, music, language and night-mode choices. It implements Serializable,
 * so it can be written with standard Java serialization.
 */
package app.puzzle;

import java.io.Serializable;
import java.util.Locale;

public class PuzzleOptions implements Serializable {

    /**
     * When on, wrong letters count as errors and keep the cursor on their cell, and wrong cells
     * count as open when GridState scans a word.
     */
    public boolean checkWrong;
    /**
     * When on, cursor moves pass over filled cells, and moveToEmptyCell searches for a gap instead
     * of going to the word's start.
     */
    public boolean skipFilled;
    /**
     * When on, reaching a word's end sends the cursor to an open cell of that word or to the next
     * word.
     */
    public boolean advanceOnFill;
    public boolean musicOn;
    public boolean soundEffectsOn;
    /**
     * Index of the last track played; it stays 0 unless set.
     */
    public int lastPlayedMusic;
    public String language;
    public String menuLanguage;
    public boolean nightMode;

    /**
     * Leaves every switch false and both languages null; createDefault supplies the usual starting
     * values.
     */
    public PuzzleOptions() {
    }

    /**
     * All assistance and sounds are on and night mode off. Both languages take the default
     * locale's language code, and lastPlayedMusic stays 0.
     */
    public static PuzzleOptions createDefault() {
        // A language code such as "fr" for a French default locale.
        String lang = Locale.getDefault().getLanguage();
        PuzzleOptions options = new PuzzleOptions();
        options.setCheckWrong(true);
        options.setSkipFilled(true);
        options.setAdvanceOnFill(true);
        options.setMusicOn(true);
        options.setSoundEffectsOn(true);
        options.setLanguage(lang);
        options.setMenuLanguage(lang);
        options.setNightMode(false);
        return options;
    }

    public String getLanguage() {
        return language;
    }

    public int getLastPlayedMusic() {
        return lastPlayedMusic;
    }

    public String getMenuLanguage() {
        return menuLanguage;
    }

    public boolean isSkipFilled() {
        return skipFilled;
    }

    public boolean isAdvanceOnFill() {
        return advanceOnFill;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isMusicOn() {
        return musicOn;
    }

    public boolean isCheckWrong() {
        return checkWrong;
    }

    /**
     * True when either the music or the sound effects are on.
     */
    public boolean isMusicOrSoundOn() {
        return musicOn || soundEffectsOn;
    }

    public boolean isSoundEffectsOn() {
        return soundEffectsOn;
    }

    public void setSkipFilled(boolean skip) {
        skipFilled = skip;
    }

    public void setAdvanceOnFill(boolean advance) {
        advanceOnFill = advance;
    }

    public void setLanguage(String lang) {
        language = lang;
    }

    public void setLastPlayedMusic(int index) {
        lastPlayedMusic = index;
    }

    public void setMenuLanguage(String lang) {
        menuLanguage = lang;
    }

    public void setNightMode(boolean on) {
        nightMode = on;
    }

    public void setMusicOn(boolean on) {
        musicOn = on;
    }

    public void setCheckWrong(boolean check) {
        checkWrong = check;
    }

    public void setSoundEffectsOn(boolean on) {
        soundEffectsOn = on;
    }
}
