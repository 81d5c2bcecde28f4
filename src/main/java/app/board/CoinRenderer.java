package app.board;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Gold coin badge: a rim, a face and an inner ring, all sized from the radius around the centre.
 */
public class CoinRenderer {
    public Paint rimPaint;
    public Paint facePaint;
    public Paint ringPaint;
    public float centerX;
    public float centerY;
    public float radius;
    public boolean nightMode;

    public CoinRenderer() {
        rimPaint = new Paint();
        rimPaint.setAntiAlias(true);
        facePaint = new Paint();
        facePaint.setAntiAlias(true);
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        applyTheme(false);
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Night mode uses deeper golds, so the coin does not glare on the dark card.
     */
    public void applyTheme(boolean nightMode) {
        this.nightMode = nightMode;
        rimPaint.setColor(nightMode ? 0xFFB8860B : 0xFFD4A017);
        facePaint.setColor(nightMode ? 0xFFE0B000 : 0xFFFFD200);
        ringPaint.setColor(nightMode ? 0xFFB8860B : 0xFFE0A800);
    }

    public void draw(Canvas canvas) {
        // The stroke follows the radius, which grows during the reward animation.
        ringPaint.setStrokeWidth(radius * 0.1f);
        canvas.drawCircle(centerX, centerY, radius, rimPaint);
        canvas.drawCircle(centerX, centerY, radius * 0.82f, facePaint);
        canvas.drawCircle(centerX, centerY, radius * 0.55f, ringPaint);
    }
}
