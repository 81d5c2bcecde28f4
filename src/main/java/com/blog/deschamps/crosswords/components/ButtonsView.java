package com.blog.deschamps.crosswords.components;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import res.StringIds;

import app.board.TextLayout;

import app.game.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for animated, button-only dialog views. It draws a title plus a row of buttons on a
 * card, and handles touch interaction (press highlighting, hit-testing and dismissing the parent
 * dialog once a button is released). It also owns a background animation loop. Subclasses supply
 * the dialog-specific content through {@link #drawContent}.
 */
public abstract class ButtonsView extends View {

    public Paint bgPaint;

    public Paint trackPaint;
    public Paint buttonPaint;
    public Paint pressedPaint;
    public Paint accentPaint;

    public TextPaint titlePaint;
    public TextPaint subtitlePaint;
    public TextPaint labelPaint;

    public int gradientStart;
    public int gradientEnd;

    /**
     * One of the buttons, plus the bounds assigned during layout.
     */
    public static class DialogButton {

        public final String label;
        public final Runnable action;
        public boolean highlighted;
        /**
         * Assigned by layoutButtons and null until then.
         */
        public RectF bounds;

        public DialogButton(String label) {
            this(label, null);
        }

        /**
         * The second argument is the button action, and it may be null.
         */
        public DialogButton(String label, Runnable stringIds) {
            this(label, stringIds, false);
        }

        public DialogButton(String label, Runnable action, boolean highlight) {
            this.label = label;
            this.action = action;
            this.highlighted = highlight;
        }
    }

    public String title = "";

    /**
     * Holds DialogButton instances; setButtons replaces the whole content.
     */
    public final List buttons = new ArrayList();
    /**
     * Drawn with pressedPaint while a finger is down on it; null otherwise.
     */
    public DialogButton pressedButton;

    public RectF outerRect;
    public RectF innerRect;
    public float cornerRadius;
    public float titleX;
    public float titleY;
    public float padY;
    public float gap;

    public long startTime;

    public Thread animThread;

    public Dialog parent;
    public boolean nightMode;

    /* Lifecycle */

    public ButtonsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init();
    }

    /* Lifecycle */

    public void stop() {

        interruptAnimation();
    }

    /* Animation loop */

    private void runAnimation() {

        try {
            while (true) {
                postInvalidate();
                Thread.sleep(25);
            }
        } catch (Throwable ex) {
            // Interrupted when the animation is stopped
        }
    }

    /**
     * The animation is stopped and the dialog dismissed before the action runs. Without a parent,
     * only the action runs.
     */
    private void runAndDismiss(DialogButton button) {

        if (parent != null) {
            stop();
            parent.dismiss();
        }

        if (button.action != null) {
            button.action.run();
        }
    }

    public final DialogButton buttonAt(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        // The first button whose bounds contain the point wins. Returns null when the touch is
        // outside every button.
        for (DialogButton button : (List<DialogButton>) buttons) {
            if (button.bounds.contains(x, y)) {
                return button;
            }
        }

        return null;
    }

    /* Layout */

    /**
     * Computes the geometry of the title and the buttons for the given view size.
     */
    public void layoutButtons(int width, int height) {

        // The available height is reduced depending on the view aspect ratio so that very tall
        // screens get larger vertical margins (the same technique used by WaitView). Subclasses
        // can tune the final vertical padding with getPadYMultiplier().
        float available;

        double ratio = height / (double) width;

        if (ratio <= 1.9) {
            available = height * 1.0f;
        }
        else if (ratio <= 2) {
            available = height * 0.94f;
        }
        else if (ratio <= 2.1) {
            available = height * 0.88f;
        }
        else {
            available = height * 0.82f;
        }

        float top = (height - available) / 2;
        float bottom = height - top;

        // Example: 1918.8 px available times the default 0.22 gives a padY of about 422 px above
        // and below the card.
        padY = available * getPadYMultiplier();
        gap = width * 0.05f;

        top += padY;
        bottom -= padY;

        // The buttons sit on a row below the title
        float buttonsTop = bottom - available * 0.10f;

        // The buttons row takes the bottom 10% of the available height; innerRect stops where that
        // row starts.
        outerRect = new RectF(0, top, width, bottom);
        innerRect = new RectF(0, top, width, buttonsTop);

        bgPaint.setShader(new LinearGradient(titleX, innerRect.top, titleX, innerRect.bottom, gradientStart, gradientEnd, Shader.TileMode.CLAMP));

        cornerRadius = Math.min(outerRect.width(), outerRect.height()) * 0.075f;

        titleX = outerRect.centerX();

        // Buttons row, spread across the full width
        float buttonTop = buttonsTop + gap * 0.50f;
        // Buttons keep half a gap of margin above and below inside their row.
        float buttonBottom = bottom - gap * 0.50f;

        int count = buttons.size();

        // One gap goes to the two outer half-gaps and half a gap goes between neighbours. With
        // width 1080, gap 54 and 3 buttons: 1080 - 54 - 54 = 972, so each button is 324 px wide,
        // at 27-351, 378-702 and 729-1053.
        float avail = outerRect.width() - gap - (count - 1) * gap * 0.50f;
        float buttonWidth = avail / count;

        float left = 0 + gap * 0.50f;

        // A single button is narrowed by 8 gaps and shifted by 4, so it stays centred. At width
        // 1080 it spans 243 to 837.
        if (count == 1) {
            buttonWidth -= gap * 8;
            left += gap * 4;
        }

        for (int i = 0; i < count; i++) {
            float right = left + buttonWidth;
            ((DialogButton) buttons.get(i)).bounds = new RectF(left, buttonTop, right, buttonBottom);
            left = right + gap * 0.50f;
        }

        // Buttons texts
        float buttonsHeight = buttonBottom - buttonTop;
        boolean spanish = AppUtils.isSpanish(getContext());

        // Labels get smaller with three or more buttons, because each button is narrower.
        float coef = spanish ? (count >= 3 ? 0.28f : 0.38f) : (count >= 3 ? 0.25f : 0.35f);
        labelPaint.setTextSize(buttonsHeight * coef);

        // Title text
        coef = spanish ? 0.48f : 0.40f;
        // Title and subtitle sizes follow the button height, not the card height.
        titlePaint.setTextSize(buttonsHeight * coef);

        // Subtitle text (larger for Spanish)
        coef = spanish ? 0.38f : 0.30f;
        subtitlePaint.setTextSize(buttonsHeight * coef);

        titleY = innerRect.top + innerRect.height() * 0.15f;
    }

    /**
     * Vertical padding (relative to the available height) left above and below the card.
     * Subclasses may override it.
     */
    public float getPadYMultiplier() {
        // Fraction of the available height left above and below the card.
        return 0.22f;
    }

    /* Configuration */

    public void setParent(Dialog dialog) {
        this.parent = dialog;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setButtons(List<DialogButton> buttons) {
        this.buttons.clear();
        // The given entries are copied into this view's own list, so later changes to the caller's
        // list are not seen.
        this.buttons.addAll(buttons);
    }

    /**
     * Sets every color (card, title, subtitle, button and pressed-state colors, and the gradient
     * stops used for the card background) from the current day/night theme.
     */
    public void updateColors() {

        trackPaint.setColor(nightMode ? 0xFF474747 : 0xFFFAFAEB);
        buttonPaint.setColor(nightMode ? 0xFF606060 : 0xFFCCCAC0);
        pressedPaint.setColor(nightMode ? 0xFFe69900 : 0xFFFFBB33);
        accentPaint.setColor(nightMode ? 0xFF45b72f : 0xFF3ea42a);

        titlePaint.setColor(nightMode ? Color.WHITE : 0xFF333333);
        subtitlePaint.setColor(nightMode ? 0xFFeeeeee : 0xFF555555);
        labelPaint.setColor(Color.WHITE);

        gradientStart = nightMode ? 0xFF606060 : 0xFFFCFDFA;
        gradientEnd = nightMode ? 0xFF404040 : 0xFFF8F8D1;
    }

    public final void init() {

        initPaints();
    }

    /**
     * Called from the constructor through init, so an override runs before the subclass's field
     * initializers.
     */
    public void initPaints() {

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);

        buttonPaint = new Paint();
        buttonPaint.setAntiAlias(true);

        pressedPaint = new Paint();
        pressedPaint.setAntiAlias(true);

        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);

        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KGHAPPYSolid.ttf");
        Typeface normalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KGHAPPY.ttf");

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        subtitlePaint = new TextPaint();
        subtitlePaint.setAntiAlias(true);
        labelPaint = new TextPaint();
        labelPaint.setAntiAlias(true);

        if (AppUtils.isSpanish(getContext())) {
            titlePaint.setFakeBoldText(true);
            labelPaint.setFakeBoldText(true);
        }
        else {
            titlePaint.setTypeface(normalFont);
            subtitlePaint.setTypeface(boldFont);
            labelPaint.setTypeface(boldFont);
        }
    }


    /* Drawing */

    /**
     * Draws the dialog-specific content between the title and the buttons row.
     */
    public abstract void drawContent(Canvas canvas);

    /**
     * Draws the row of buttons.
     */
    public final void drawButtons(Canvas canvas) {

        for (DialogButton button : (List<DialogButton>) buttons) {

            RectF bounds = button.bounds;

            float radius = bounds.height() * 0.5f;

            // The pressed state takes precedence over the highlight.
            Paint paint = (button == pressedButton ? pressedPaint : button.highlighted ? accentPaint : buttonPaint);

            canvas.drawRoundRect(bounds, radius, radius, paint);

            // Buttons with long texts are split across two lines, at the space
            // closest to the middle of the text
            String text = button.label;

            float x = bounds.centerX();
            float y = bounds.centerY();

            // Only labels of 12 or more characters that contain a space are split.
            if (text.length() >= 12 && text.contains(" ")) {

                int pos = -1;

                int mid = text.length() / 2;

                // Moves to the next space while it is strictly closer to the middle. Ties keep the
                // earlier space. "Play another game" (length 17, mid 8) splits at index 4 into
                // "Play" and "another game".
                while (true) {
                    int next = text.indexOf(' ', pos + 1);
                    if (next < 0 || Math.abs(mid - next) >= Math.abs(mid - pos)) {
                        break;
                    }
                    pos = next;
                }

                // The two lines sit 15% of the button height above and below the centre.
                float delta = bounds.height() * 0.15f;
                TextLayout.drawCenteredText(canvas, x, y - delta, text.substring(0, pos), labelPaint);
                TextLayout.drawCenteredText(canvas, x, y + delta, text.substring(pos + 1), labelPaint);
            }
            else {
                TextLayout.drawCenteredText(canvas, x, y, text, labelPaint);
            }
        }
    }

    /* Lifecycle */

    public final void interruptAnimation() {

        if (animThread != null) {
            animThread.interrupt();
            animThread = null;
        }
    }

    /**
     * Runs on each startAnimation. It adds a default button when the list is empty and always
     * highlights the last one.
     */
    public void ensureButtons() {

        // A default button when none were set
        if (buttons.isEmpty()) {
            buttons.add(new DialogButton(getContext().getString(StringIds.defaultButtonLabel)));
        }

        // The last button is highlighted
        DialogButton lastButton = (DialogButton) buttons.get(buttons.size() - 1);

        lastButton.highlighted = true;
    }

    public void startAnimation() {

        if (animThread != null) {
            return;
        }

        ensureButtons();

        animThread = new Thread(() -> runAnimation());

        startTime = System.currentTimeMillis();

        animThread.start();
    }

    /* View lifecycle */

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn before layoutButtons has run.
        if (innerRect == null) {
            return;
        }

        try {

            int delta = (int) (System.currentTimeMillis() - startTime);

            // The opening lasts 200 ms and grows the whole outer card. Title, content and buttons
            // appear only afterwards.
            if (delta < 200) {
                // First phase: the rectangle grows to its full size
                RectF r = TextLayout.scaleRectHeight(outerRect, delta / 200.0f);
                canvas.drawRoundRect(r, cornerRadius, cornerRadius, bgPaint);
                return;
            }

            // Second phase: the full content (card background, title, content and buttons) is shown
            canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, trackPaint);
            canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, bgPaint);

            TextLayout.drawCenteredText(canvas, titleX, titleY, title, titlePaint);

            drawContent(canvas);

            // Once the full content is drawn, the loop is stopped. Later redraws come only from
            // touch handling.
            drawButtons(canvas);

            // The animation is stopped once the full content has been drawn
            interruptAnimation();

        } catch (Throwable ex) {
            // Any drawing failure is printed and that frame stays partly drawn.
            ex.printStackTrace();
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        layoutButtons(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        // Down and move both update the pressed button, so sliding off every button clears the
        // press.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {

            DialogButton button = buttonAt(event);

            // Buttons don't have any special reactions, only pressed effect as visual feedback
            pressedButton = button;
            postInvalidate();

            return true;
        }
        else if (action == MotionEvent.ACTION_UP) {

            DialogButton button = buttonAt(event);

            pressedButton = null;
            postInvalidate();

            // Posted to the main looper so dismissing and running the action happen after this
            // touch event returns; a release outside every button does nothing.
            if (button != null) {
                new Handler(Looper.getMainLooper()).post(() -> runAndDismiss(button));
            }

            return true;
        }
        else {
            // Every touch event is consumed.
            return true;
        }
    }
}
