/*
 * Draws a rounded star of pointCount tips as two closed paths: an outline-painted outer star and a
 * smaller gradient-filled star drawn over it. Callers set center, radii, rotation and scale and
 * then call updateShape, which rebuilds both paths and sets the paint effects; draw only renders
 * whatever updateShape last built, and the paths stay empty until it runs. Scale changes only the
 * notch radius, leaving tip length fixed.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

public class StarShape {

    public Paint fillPaint;
    public Paint strokePaint;
    public float centerX;
    public float centerY;
    public float radius;
    /**
     * Radius of the notch points between tips, before scale is applied in updateShape.
     */
    public float ringRadius;
    /**
     * Angle in radians of the first tip from the positive x axis; with Canvas y pointing down,
     * larger angles turn clockwise.
     */
    public double rotation;
    public float scale = 1.0f;
    public int pointCount = 5;

    public Path outerPath = new Path();
    public Path innerPath = new Path();

    public StarShape(float centerX, float centerY, float radius, float ringRadius) {
        // Starts the first tip at 0.94 radians.
        this(centerX, centerY, radius, ringRadius, 0.94);
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(outerPath, this.strokePaint);
        canvas.drawPath(innerPath, this.fillPaint);
    }

    public void updateShape() {
        float finalRing = this.ringRadius * this.scale;
        this.buildStar(outerPath, radius, finalRing);
        // The inner star uses 80% of both radii, so the outer star shows as a border around it;
        // e.g. radius 50, ring 20, scale 1.5 gives outer tips 50 and notches 30, inner tips 40 and
        // notches 24.
        this.buildStar(innerPath, radius * 0.8f, finalRing * 0.8f);

        // The gradient runs vertically across the star's full height and clamps beyond it.
        LinearGradient gradient = new LinearGradient(centerX, centerY - radius, centerX, centerY + radius, -8858, -17613, Shader.TileMode.CLAMP);
        this.fillPaint.setShader(gradient);
        // Corner rounding grows with radius: radius 60 gives 5 for the fill and about 6.67 for the
        // outline.
        CornerPathEffect fillEffect = new CornerPathEffect(radius / 12);
        this.fillPaint.setPathEffect(fillEffect);
        CornerPathEffect strokeEffect = new CornerPathEffect(radius / 9);
        this.strokePaint.setPathEffect(strokeEffect);
    }

    // Alternates between tip points on the outer radius and notch points on the inner radius.
    public final void buildStar(Path starPath, float starRadius, float ringRadius) {
        // One full turn divided by the tip count; with 5 points tips are 72 degrees apart and each
        // notch sits 36 degrees past its tip.
        double angleStep = 6.283185307179586 / this.pointCount;
        starPath.reset();
        starPath.moveTo(
                (float)(centerX + Math.cos(rotation) * starRadius),
                (float)(centerY + Math.sin(rotation) * starRadius)
        );
        starPath.lineTo(
                (float)(centerX + Math.cos(rotation + angleStep / 2.0) * ringRadius),
                (float)(centerY + Math.sin(rotation + angleStep / 2.0) * ringRadius)
        );
        // Tip i lies at rotation plus i steps and its notch half a step later; the first pair is
        // emitted before the loop so the path starts with moveTo.
        for (int i = 1; i < this.pointCount; i++) {
            starPath.lineTo(
                    (float)(centerX + Math.cos(rotation + i * angleStep) * starRadius),
                    (float)(centerY + Math.sin(rotation + i * angleStep) * starRadius)
            );
            starPath.lineTo(
                    (float)(centerX + Math.cos(rotation + i * angleStep + angleStep / 2.0) * ringRadius),
                    (float)(centerY + Math.sin(rotation + i * angleStep + angleStep / 2.0) * ringRadius)
            );
        }
        // Closing joins the last notch back to the first tip.
        starPath.close();
    }

    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public void setRadius(float radius, float ringRadius) {
        this.radius = radius;
        this.ringRadius = ringRadius;
    }

    /**
     * Both paints start with the same solid color; updateShape later gives the fill a gradient.
     */
    public StarShape(float centerX, float centerY, float radius, float ringRadius, double rotation) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.ringRadius = ringRadius;
        this.rotation = rotation;
        this.fillPaint = new Paint();
        this.fillPaint.setColor(-17613);
        this.fillPaint.setAntiAlias(true);
        this.strokePaint = new Paint();
        this.strokePaint.setColor(-17613);
        this.strokePaint.setAntiAlias(true);
    }

    public void setRotation(double rotation) {
        this.rotation = rotation;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
