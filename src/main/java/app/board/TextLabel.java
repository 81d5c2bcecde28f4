/*
 * Holds one line of text with its paint, position, color, alpha and shadow, and draws it centered
 * on (x, y). Setters only store values, except setTextSize, which updates the paint at once.
 * refresh must run after any change because it measures the text to place it and rebuilds the
 * paint and shadow colors; draw only uses those cached results.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;

public class TextLabel {
    public String text;
    public TextPaint textPaint;
    public Rect bounds = new Rect();
    public float x;
    public float y;
    public float textX;
    public float textY;
    public float alpha = 1.0f;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public int shadowColor;
    public int color;

    /**
     * isBold turns fake bold on; a given typeface is applied unless useFakeBold, in which case
     * fake bold is forced and the typeface is left unused.
     */
    public TextLabel(String text, float textSize, boolean isBold, Typeface typeface, boolean useFakeBold) {
        this.text = text;
        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(textSize);
        this.textPaint.setFakeBoldText(isBold);
        
        if (typeface != null) {
            if (useFakeBold) {
                this.textPaint.setFakeBoldText(true);
            } else {
                this.textPaint.setTypeface(typeface);
            }
        }
    }

    public void refresh() {
        this.computePosition();
        this.applyPaint();
    }

    public void applyPaint() {
        // Keeps the color's RGB and replaces its alpha byte with alpha scaled to 0–255, e.g. 0.5
        // gives 127; the shadow gets the same alpha so both fade together.
        this.textPaint.setColor(this.color & 16777215 | (int) (this.alpha * 255.0f) << 24);
        this.textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColor & 16777215 | (int) (this.alpha * 255.0f) << 24);
    }

    public void computePosition() {
        this.textPaint.getTextBounds(this.text, 0, this.text.length(), this.bounds);
        // Centers on the measured width, shifts a further 17% of the text height to the left, and
        // drops the baseline by half the height; e.g. bounds 80 by 20 at (100, 50) give textX 56.6
        // and textY 60.
        this.textX = this.x - this.bounds.width() * 0.5f - this.bounds.height() * 0.17f;
        this.textY = this.y + this.bounds.height() * 0.5f;
    }

    public void setShadow(float radius, float dx, float dy, int color) {
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
        this.shadowColor = color;
    }

    public void draw(Canvas canvas) {
        canvas.drawText(this.text, this.textX, this.textY, this.textPaint);
    }

    public float getY() {
        return this.y;
    }

    public float getTextSize() {
        return this.textPaint.getTextSize();
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTextSize(float textSize) {
        this.textPaint.setTextSize(textSize);
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Width measured at the last refresh, not of the current text.
     */
    public float getTextWidth() {
        return this.bounds.width();
    }
}
