package app.puzzle;

import java.io.Serializable;
import java.util.Locale;

/**
 * Settings read by GridState. checkWrong counts wrong letters as errors and open cells, skipFilled
 * passes over filled cells when moving, and advanceOnFill moves on at a word's end.
 */
public class PuzzleOptions implements Serializable {

    public boolean checkWrong;
    public boolean skipFilled;
    public boolean advanceOnFill;
    public boolean highlightErrors;
    public boolean showHints;
    public int fontSize;
    public String language;
    public String locale;
    public boolean confirmExit;

    public PuzzleOptions() {
    }

    /**
     * All assistance is on and exit confirmation off. Language and locale both take the default
     * locale's language code, and fontSize stays 0.
     */
    public static PuzzleOptions createDefault() {
        String lang = Locale.getDefault().getLanguage();
        PuzzleOptions options = new PuzzleOptions();
        options.setCheckWrong(true);
        options.setSkipFilled(true);
        options.setAdvanceOnFill(true);
        options.setHighlightErrors(true);
        options.setShowHints(true);
        options.setLanguage(lang);
        options.setLocale(lang);
        options.setConfirmExit(false);
        return options;
    }

    public String getLanguage2() {
        return language;
    }

    public int getFontSize() {
        return fontSize;
    }

    public String getLocale() {
        return locale;
    }

    public boolean isSkipFilled() {
        return skipFilled;
    }

    public boolean isAdvanceOnFill() {
        return advanceOnFill;
    }

    public boolean isConfirmExit() {
        return confirmExit;
    }

    public boolean isHighlightErrors() {
        return highlightErrors;
    }

    public boolean isCheckWrong() {
        return checkWrong;
    }

    /**
     * True when either error highlighting or hints are on.
     */
    public boolean isHighlighting() {
        return highlightErrors || showHints;
    }

    public boolean isShowHints() {
        return showHints;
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

    public void setFontSize(int size) {
        fontSize = size;
    }

    public void setLocale(String loc) {
        locale = loc;
    }

    public void setConfirmExit(boolean confirm) {
        confirmExit = confirm;
    }

    public void setHighlightErrors(boolean highlight) {
        highlightErrors = highlight;
    }

    public void setCheckWrong(boolean check) {
        checkWrong = check;
    }

    public void setShowHints(boolean hints) {
        showHints = hints;
    }
}
