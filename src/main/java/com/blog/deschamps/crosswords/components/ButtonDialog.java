package com.blog.deschamps.crosswords.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.wordgame.GameDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for the app's button-only dialogs. It inflates the {@linkplain #getLayoutId() layout},
 * locates the {@linkplain #getViewId() view} and feeds it the dialog title, its buttons and the
 * day/night theme.
 */
public abstract class ButtonDialog extends Dialog {

    /**
     * Assigned in onCreate and null before it.
     */
    public ButtonsView view;

    public String title = "";

    public final List buttons = new ArrayList();

    public GameDatabase settings;

    public ButtonDialog(Context context) {
        super(context);

        settings = new GameDatabase(context);
    }

    public abstract int getLayoutId();

    public abstract int getViewId();

    public void applySettings() {

        // The title, buttons and theme are copied into the view only here, so setTitle and
        // addButton must be called before the dialog is created. updateColors comes last because
        // it reads the night mode just set.
        view.setParent(this);
        view.setTitle(title);
        view.setButtons(buttons);
        view.setNightMode(settings.getSettings().isNightMode());
        view.updateColors();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(getLayoutId());

        Window window = getWindow();

        // A transparent window background leaves only the view's rounded card visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // In night mode the background behind the dialog is dimmed more
        if (settings.getSettings().isNightMode()) {

            WindowManager.LayoutParams params = window.getAttributes();

            params.dimAmount = 0.8f;

            window.setAttributes(params);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        view = findViewById(getViewId());

        // Passes the title, the buttons and the theme to the view
        applySettings();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Started on every onStart and stopped in onStop.
        view.startAnimation();
    }

    @Override
    public void onStop() {

        view.stop();

        super.onStop();
    }

    @Override
    public void setTitle(int title) {
        setTitleText(getContext().getString(title));
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void addButton(int label, Runnable action) {
        addButtonLabel(getContext().getString(label), action);
    }

    public void addButtonLabel(String label, Runnable action) {
        buttons.add(new ButtonsView.DialogButton(label, action));
    }
}
