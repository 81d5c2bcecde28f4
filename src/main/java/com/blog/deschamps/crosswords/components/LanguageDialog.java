package com.blog.deschamps.crosswords.components;

import android.content.Context;

import res.LayoutIds;
import res.ViewIds;

/**
 * Modal dialog that lets the user pick the application language through a {@link LanguageView}.
 * The selection is reported through a {@link LanguageView.LanguageListener}, and the currently
 * selected language is passed to the view.
 */
public class LanguageDialog extends ButtonDialog {

    public LanguageView.LanguageListener listener;

    public String selectedLang;

    @Override
    public void applySettings() {
        // super runs first so view is already assigned; the layout's view must be a LanguageView
        // for these casts.
        super.applySettings();

        ((LanguageView) view).setListener(listener);
        ((LanguageView) view).setSelectedLang(selectedLang);
    }

    public LanguageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.languageDialog;
    }

    @Override
    public int getViewId() {
        return ViewIds.languageView;
    }

    /**
     * Read only when applySettings runs in onCreate, so it must be set before the dialog is shown.
     */
    public void setLanguageListener(LanguageView.LanguageListener listener) {
        this.listener = listener;
    }

    public void setSelectedLanguage(String lang) {
        this.selectedLang = lang;
    }
}
