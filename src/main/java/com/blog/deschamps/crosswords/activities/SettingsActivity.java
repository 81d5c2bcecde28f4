/*
 * Lets the user edit the game options and the two languages. onResume loads the options from the
 * GameDatabase store, and apply writes them back. The checkboxes mirror PuzzleOptions flags. The
 * board and menu language choices are kept in two fields, changed through LanguageDialog
 * callbacks, and shown as flag backgrounds by refreshLanguageButtons. When the board language has
 * changed, apply runs the store work on a background thread behind a WaitDialog; otherwise it
 * saves inline. Both paths end in finishWithResult, which reports whether the menu language
 * changed.
 */
package com.blog.deschamps.crosswords.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.blog.deschamps.crosswords.components.LanguageDialog;

import res.LayoutIds;
import res.LocaleIds;
import res.StringIds;
import res.ViewIds;

import app.ui.AnalyticsEvents;
import app.ui.BaseActivity;

import app.board.AdUtils;
import app.board.LocaleHelper;
import app.board.MusicPlayer;
import app.board.WaitDialog;

import app.game.AppUtils;

import app.puzzle.LanguageHelper;
import app.puzzle.PuzzleOptions;

import app.wordgame.GameDatabase;

public class SettingsActivity extends BaseActivity {
    public CheckBox musicBox;
    public CheckBox soundEffectsBox;
    public CheckBox showWrongBox;
    public CheckBox skipFilledBox;
    public CheckBox nextWordBox;
    public CheckBox darkModeBox;

    public ImageButton boardLangButton;
    public ImageButton menuLangButton;
    public ImageView boardFlag;
    public ImageView menuFlag;

    /**
     * Created in onCreate and read by onResume, apply and applyTheme, so none of those may run
     * before onCreate.
     */
    public GameDatabase settingsStore;

    /**
     * These hold pending choices that are not yet stored. onResume sets them from the stored
     * options, the dialog callbacks replace them, and apply compares them with the stored values
     * to detect a change.
     */
    public String boardLanguage;
    public String menuLanguage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.SETTINGS);

        musicBox = findViewById(ViewIds.SHOW_HINTS_BOX);
        soundEffectsBox = findViewById(ViewIds.AUTO_SAVE_BOX);
        showWrongBox = findViewById(ViewIds.HIGHLIGHT_BOX);
        skipFilledBox = findViewById(ViewIds.SOUND_BOX);
        nextWordBox = findViewById(ViewIds.TIMER_BOX);
        // This box is bound to CONFIRM_EXIT_BOX and shows isNightMode, the flag applyTheme reads.
        darkModeBox = findViewById(ViewIds.CONFIRM_EXIT_BOX);

        boardLangButton = findViewById(ViewIds.BOARD_LANGUAGE);
        menuLangButton = findViewById(ViewIds.MENU_LANGUAGE);
        boardFlag = findViewById(ViewIds.BOARD_LANGUAGE_FLAG);
        menuFlag = findViewById(ViewIds.MENU_LANGUAGE_FLAG);

        // The store must exist and all views must be found before applyTheme runs, because it
        // reads night mode from the store and recolours the checkboxes and flag views.
        settingsStore = new GameDatabase(this);
        // The theme is applied once here from the stored flag, so ticking darkModeBox changes
        // nothing on screen until the options are saved.
        applyTheme();

        applyRegularFont(ViewIds.SETTINGS_TITLE_LABEL);
        applySolidFont(ViewIds.SHOW_HINTS_BOX, ViewIds.AUTO_SAVE_BOX, ViewIds.HIGHLIGHT_BOX,
                ViewIds.SOUND_BOX, ViewIds.TIMER_BOX, ViewIds.CONFIRM_EXIT_BOX, ViewIds.BOARD_LANGUAGE_LABEL, ViewIds.MENU_LANGUAGE_LABEL, ViewIds.SAVE_BUTTON);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume resets every checkbox and both pending languages to the stored values, so
        // edits that were not applied are discarded.
        PuzzleOptions options = settingsStore.getSettings();
        boardLanguage = options.getLanguage();
        menuLanguage = options.getMenuLanguage();

        musicBox.setChecked(options.isMusicOn());
        soundEffectsBox.setChecked(options.isSoundEffectsOn());
        showWrongBox.setChecked(options.isCheckWrong());
        skipFilledBox.setChecked(options.isSkipFilled());
        nextWordBox.setChecked(options.isAdvanceOnFill());
        darkModeBox.setChecked(options.isNightMode());
        // Must come after both language fields are set, because it looks up a flag resource for
        // each of them.
        refreshLanguageButtons();
    }

    public void selectBoardsLanguage(View view) {
        // The dialog opens with the pending board language preselected. Its callback only updates
        // the field and the flag, and nothing is stored until apply.
        LanguageDialog dialog = new LanguageDialog(this);
        dialog.setTitle(StringIds.BOARD_LANGUAGE_TITLE);
        dialog.setSelectedLanguage(boardLanguage);
        dialog.setLanguageListener(this::updateBoardLanguage);
        dialog.show();
    }

    private void updateBoardLanguage(String language) {
        boardLanguage = language;
        refreshLanguageButtons();
    }

    public void selectMenusLanguage(View view) {
        LanguageDialog dialog = new LanguageDialog(this);
        dialog.setTitle(StringIds.MENU_LANGUAGE_TITLE);
        dialog.setSelectedLanguage(menuLanguage);
        dialog.setLanguageListener(this::updateMenuLanguage);
        dialog.show();
    }

    private void updateMenuLanguage(String language) {
        this.menuLanguage = language;
        refreshLanguageButtons();
    }

    public void apply(View view) {
        PuzzleOptions options = settingsStore.getSettings();
        // Both change flags are computed before the setters below run, so they compare the stored
        // languages against the pending ones.
        boolean boardLanguageChanged = !options.getLanguage().equals(boardLanguage);
        boolean menuLanguageChanged = !options.getMenuLanguage().equals(menuLanguage);

        // Every flag and both languages are copied onto the options object before any save call,
        // so each of the two save paths below writes the same values.
        options.setMusicOn(musicBox.isChecked());
        options.setSoundEffectsOn(soundEffectsBox.isChecked());
        options.setCheckWrong(showWrongBox.isChecked());
        options.setSkipFilled(skipFilledBox.isChecked());
        options.setAdvanceOnFill(nextWordBox.isChecked());
        options.setNightMode(darkModeBox.isChecked());
        options.setLanguage(boardLanguage);
        options.setMenuLanguage(menuLanguage);

        // A board language change takes the slow path: the store saves, imports new boards and
        // resets the game status, in that order, while a wait dialog is shown.
        if (boardLanguageChanged) {
            WaitDialog dialog = new WaitDialog(this);
            dialog.setTitle(StringIds.SAVING_TITLE);
            dialog.setMessageRes(StringIds.SAVING_MESSAGE);
            dialog.show();
            // Reloading the boards for a new language runs off the UI thread
            new Thread() {
                @Override
                public void run() {
                    SettingsActivity activity = SettingsActivity.this;

                    try {
                        activity.settingsStore.saveSettings();
                        activity.settingsStore.importNewBoards();
                        activity.settingsStore.initGameStatus();
                        // The shared helper runs here on the background thread, after the store
                        // work has succeeded. It is skipped if any earlier step throws.
                        saveSettings(activity, options, menuLanguageChanged);
                        // Pauses 500 ms on success. On failure the 1000 ms pause gives the toast
                        // posted above time to appear before the finally block closes the
                        // activity.
                        AppUtils.sleepSafely(500);
                    } catch (Throwable e) {
                        runOnUiThread(() -> showErrorToast(activity));
                        AppUtils.sleepSafely(1000);
                    } finally {
                        // This runs on both success and failure, so the activity always finishes
                        // and always returns RESULT_OK with menuLanguageChanged as computed before
                        // the save. The dismiss and finish are posted to the UI thread.
                        runOnUiThread(() -> {
                            dialog.dismiss();
                            finishWithResult(menuLanguageChanged);
                        });
                    }

                }

                private void showErrorToast(SettingsActivity activity) {
                    Toast.makeText(activity, StringIds.SAVE_FAILED, Toast.LENGTH_SHORT).show();
                }
            }.start();
        } else {
            // The inline path is used when the board language is unchanged. It saves, refreshes
            // and finishes on the UI thread with no dialog.
            settingsStore.saveSettings();
            saveSettings(this, options, menuLanguageChanged);
            finishWithResult(menuLanguageChanged);
        }

    }

    /**
     * The locale is updated only when the menu language changed. The music state, the ads setup
     * and the analytics event are refreshed on every save.
     */
    public final void saveSettings(SettingsActivity activity, PuzzleOptions options, boolean menuLanguageChanged) {
        if (menuLanguageChanged) {
            LocaleHelper.setLangCountry(activity, options.getMenuLanguage());
        }

        MusicPlayer.updateState();
        AdUtils.initMobileAds(options);
        AnalyticsEvents.logSettingsChanged(activity, settingsStore, options);
    }

    public final void finishWithResult(boolean menuLanguageChanged) {
        Intent data = new Intent();
        // The caller reads the "CHANGED_MENU_LANG" extra, for example to rebuild its own screen
        // when it is true.
        data.putExtra("CHANGED_MENU_LANG", menuLanguageChanged);
        setResult(RESULT_OK, data);
        finish();
    }

    public final void refreshLanguageButtons() {
        boardLangButton.setBackgroundResource(LanguageHelper.getLocaleFlagRes(boardLanguage));
        menuLangButton.setBackgroundResource(LanguageHelper.getLocaleFlagRes(menuLanguage));
    }

    /**
     * Styles the back button, labels, save button, checkbox text and both flag images from the
     * stored night flag. Both flag views get the same image, DARK_FLAG or LIGHT_FLAG.
     */
    public final void applyTheme() {
        boolean nightMode = settingsStore.getSettings().isNightMode();
        setButtonBackground(nightMode, true, ViewIds.BACK_BUTTON);
        styleTextViews(nightMode, false, ViewIds.SETTINGS_TITLE_LABEL, ViewIds.BOARD_LANGUAGE_LABEL, ViewIds.MENU_LANGUAGE_LABEL);
        styleButtons(nightMode, ViewIds.SAVE_BUTTON);

        setCheckBoxTextColor(musicBox, nightMode);
        setCheckBoxTextColor(soundEffectsBox, nightMode);
        setCheckBoxTextColor(showWrongBox, nightMode);
        setCheckBoxTextColor(skipFilledBox, nightMode);
        setCheckBoxTextColor(nextWordBox, nightMode);
        setCheckBoxTextColor(darkModeBox, nightMode);
        int flag = nightMode ? LocaleIds.DARK_FLAG : LocaleIds.LIGHT_FLAG;
        boardFlag.setImageResource(flag);
        menuFlag.setImageResource(flag);
    }

    public final void setCheckBoxTextColor(CheckBox box, boolean nightMode) {
        // Picks one of two fixed colour ints depending on night mode.
        box.setTextColor(nightMode ? -1 : -11184811);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The base context is wrapped with the saved locale before super receives it, so resources
        // loaded by this activity use that locale.
        super.attachBaseContext(LocaleHelper.applySavedLocale(newBase));
    }
}
