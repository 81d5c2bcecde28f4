package app.board;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

import com.blog.deschamps.crosswords.components.WaitView;

import app.wordgame.GameDatabase;

import res.LayoutIds;
import res.ViewIds;

/**
 * Dialog holding a WaitView: a title, a message and a spinner, shown while work runs elsewhere
 * and dismissed by the caller when it ends.
 */
public class WaitDialog extends Dialog {

    /**
     * Assigned in onCreate and null before it.
     */
    public WaitView view;

    public String title = "";

    public String message = "";

    public WaitDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(LayoutIds.wait_dialog);

        // Only the view's own card is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        view = findViewById(ViewIds.waitView);

        // Title, message and colours must reach the view before it is sized, where it wraps the
        // message and builds its gradient.
        view.setTitle(title);
        view.setMessage(message);
        view.setNightMode(new GameDatabase(getContext()).getSettings().isNightMode());
        view.updateColors();
    }

    @Override
    public void onStart() {
        super.onStart();

        view.start();
    }

    @Override
    public void onStop() {
        view.stop();

        super.onStop();
    }

    /**
     * Read in onCreate, so it must be set before the dialog is shown.
     */
    @Override
    public void setTitle(int title) {
        this.title = getContext().getString(title);
    }

    public void setMessageRes(int message) {
        this.message = getContext().getString(message);
    }
}
