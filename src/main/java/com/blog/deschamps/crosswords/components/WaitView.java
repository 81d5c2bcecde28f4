package com.blog.deschamps.crosswords.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import app.board.TextLayout;

import app.game.AppUtils;

import java.util.List;

/**
 * Animated dialog view shown while an operation is in progress. It animates the dialog opening
 * (a growing full-width rectangle), then shows a title, a descriptive message and a spinning
 * progress arc. It redraws on a background thread until it is stopped.
 */
public class WaitView extends View {

    public Paint fillPaint;

    public Paint trackPaint;
    public Paint arcPaint;

    public TextPaint titlePaint;
    public TextPaint messagePaint;

    public int gradientStart;
    public int gradientEnd;


    public String title = "";
    public String message = "";


    public RectF bounds;
    public RectF ringBounds;
    public float cornerRadius;
    public float centerX;
    public float titleY;
    public List textLines;


    public boolean nightMode;

    /**
     * Reference time for the opening phase and the spinner angle in onDraw; set by start().
     */
    public long startTime;

    /**
     * Non-null while the loop runs; stop() clears it so a later start() can run again.
     */
    public Thread animThread;

    public WaitView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Paints must exist before the first size change, because computeLayout and updateColors
        // write into them.
        init();
    }

    /* Animation loop */

    private void animateLoop() {

        try {
            // Any Throwable, including the interrupt sent by stop(), ends the loop.
            while (true) {
                // postInvalidate is the variant that may be called off the UI thread; a 25 ms
                // sleep gives about 40 redraws per second.
                postInvalidate();
                Thread.sleep(25);
            }
        } catch (Throwable ex) {
            // Interrupted when the animation is stopped
        }
    }


    /* Layout */

    /**
     * Re-computes, for the given view size, the geometry of every drawing element: the shrunk
     * content rectangle, its gradient, the spinner ring, the stroke widths, the title position
     * and the message lines.
     */
    public final void computeLayout(int width, int height) {

        // The available height is reduced depending on the view aspect ratio so that very tall
        // screens get larger vertical margins
        float available;

        // Example: 1080x2340 gives a ratio of about 2.17, so only 82% of the height is used.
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

        // Half the removed height goes above the card. With 2340 px tall and 1918.8 px available,
        // top is 210.6.
        float top = (height - available) / 2;
        float bottom = height - top;

        // 30% of the available height is cut from each side, leaving a card 40% of that height.
        float delta = available * 0.30f;
        float padX = width * 0.05f;

        top += delta;
        bottom -= delta;

        bounds = new RectF(0, top, width, bottom);

        // The gradient uses the current gradientStart and gradientEnd, so updateColors must run
        // before the view is sized for theme colors to apply.
        fillPaint.setShader(new LinearGradient(centerX, bounds.top, centerX, bounds.bottom, gradientStart, gradientEnd, Shader.TileMode.CLAMP));

        // Corner radius is 7.5% of the card's smaller side.
        cornerRadius = Math.min(bounds.width(), bounds.height()) * 0.075f;

        // The spinner ring is centered in the container
        centerX = bounds.centerX();

        float midY = bounds.centerY();

        // Ring radius is 12% of the card height, and the stroke is 30% of that radius.
        float r = bounds.height() * 0.12f;

        ringBounds = new RectF(centerX - r, midY - r, centerX + r, midY + r);

        float stroke = r * 0.30f;

        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);

        // Title near the top, message lines ending near the bottom
        boolean spanish = AppUtils.isSpanish(getContext());

        titleY = bounds.top + bounds.height() * 0.18f;

        // Spanish text is drawn with the default typeface, so it gets larger sizes here.
        float titleSize = bounds.height() * (spanish ? 0.096f : 0.08f);

        titlePaint.setTextSize(titleSize);


        float messageBottom = bounds.top + bounds.height() * 0.80f;

        float messageSize = bounds.height() * (spanish ? 0.076f : 0.06f);

        messagePaint.setTextSize(messageSize);

        // Wrapping happens only here, so the message must be set before the view is sized;
        // setMessage alone does not re-wrap it.
        textLines = TextLayout.wrapText(message, bounds, padX, messageBottom, messagePaint);
    }

    /* Configuration */

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets every color (texts, spinner ring and gradient stops) from the current day/night theme.
     */
    public void updateColors() {

        titlePaint.setColor(nightMode ? Color.WHITE : 0xFF333333);
        messagePaint.setColor(nightMode ? 0xFFeeeeee : 0xFF555555);
        trackPaint.setColor(nightMode ? 0xFF888888 : 0xFFcaefc2);

        arcPaint.setColor(nightMode ? 0xFFFFFFFF : 0xFF3ea42a);

        gradientStart = nightMode ? 0xFF606060 : 0xFFFCFDFA;
        gradientEnd = nightMode ? 0xFF404040 : 0xFFF8F8D1;
    }

    public final void init() {

        initPaints();
    }

    public final void initPaints() {

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStyle(Paint.Style.STROKE);

        Typeface boldFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KGHAPPYSolid.ttf");
        Typeface normalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/KGHAPPY.ttf");

        titlePaint = new TextPaint();
        titlePaint.setAntiAlias(true);
        messagePaint = new TextPaint();
        messagePaint.setAntiAlias(true);

        // Spanish uses the default typeface with a fake-bold title; otherwise the two asset fonts
        // are used.
        if (AppUtils.isSpanish(getContext())) {
            titlePaint.setFakeBoldText(true);
        }
        else {
            titlePaint.setTypeface(normalFont);
            messagePaint.setTypeface(boldFont);
        }
    }


    /* Drawing */

    /** Draws the spinner: the background ring and the rotating progress arc. */
    public final void drawSpinner(Canvas canvas, int delta) {

        // Background ring
        canvas.drawCircle(ringBounds.centerX(), ringBounds.centerY(), ringBounds.width() * 0.5f, trackPaint);

        // Rotating arc (each millisecond covers 0.36 degrees, one full turn per second)
        float angle = Math.round(delta * 0.36) % 360l;
        float sweep = 60;
        // Example: 1250 ms gives round(450) % 360 = 90 degrees, and the arc always spans 60
        // degrees from there.
        canvas.drawArc(ringBounds, angle, sweep, false, arcPaint);
    }

    /* Lifecycle */

    public void start() {

        // Repeated calls while running are ignored.
        if (animThread != null) {
            return;
        }

        animThread = new Thread(() -> animateLoop());

        // Set before the thread starts, so the first frame begins the opening phase.
        startTime = System.currentTimeMillis();

        animThread.start();
    }

    public void stop() {

        if (animThread != null) {
            animThread.interrupt();
            animThread = null;
        }
    }

    /* View lifecycle */

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn before the first size change has computed the layout.
        if (bounds == null || textLines == null) {
            return;
        }

        int delta = (int) (System.currentTimeMillis() - startTime);

        // The opening lasts 200 ms. At 100 ms the rectangle is drawn at half height (factor 0.5).
        if (delta < 200) {
            // First phase: the rectangle grows to its full size
            RectF r = TextLayout.scaleRectHeight(bounds, delta / 200.0f);
            canvas.drawRoundRect(r, cornerRadius, cornerRadius, fillPaint);
            return;
        }

        // Second phase: the full content is shown
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        TextLayout.drawCenteredText(canvas, centerX, titleY, title, titlePaint);
        TextLayout.drawLines(canvas, centerX, textLines, messagePaint);

        drawSpinner(canvas, delta);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {

        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Geometry, text sizes and wrapped lines are rebuilt on every size change.
        computeLayout(width, height);
    }
}
