package app.board;

import android.content.Context;

import com.blog.deschamps.crosswords.components.ButtonDialog;
import com.blog.deschamps.crosswords.components.MessageView;

import res.LayoutIds;
import res.ViewIds;

/**
 * Button dialog that shows a wrapped message under its title. The buttons appear in the order
 * they were added.
 */
public class MessageDialog extends ButtonDialog {

    public String message = "";

    public MessageDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.message_dialog;
    }

    @Override
    public int getViewId() {
        return ViewIds.messageView;
    }

    /**
     * The message is handed to the view here, in onCreate, before the view is laid out and wraps
     * it.
     */
    @Override
    public void applySettings() {
        super.applySettings();

        ((MessageView) view).setMessage(message);
    }

    public void setMessage(String message) {
        setMessageText(message);
    }

    /**
     * Like the title and buttons, it must be set before the dialog is shown.
     */
    public void setMessageText(String message) {
        this.message = message;
    }

    public void setMessageFormat(int format, Object... args) {
        setMessageText(getContext().getString(format, args));
    }
}
