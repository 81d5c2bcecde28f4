/*
 * Draws a composite emblem from ten paths plus a "10" text label, each placed as a fraction of a
 * width and height around a center point. Callers set center and size, call buildPaths to
 * recompute every path and the label position, then call draw. Paths are painted back to front in
 * a fixed order, so later shapes cover earlier ones and the label ends on top. Geometry depends
 * only on those four fields, so changing any of them has no visual effect until buildPaths runs
 * again.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class SymbolDrawable {
    /**
     * Lower half of an ellipse centered on the top edge, closed along that edge.
     */
    public Path topArcPath = new Path();
    /**
     * Crescent between the outer and interior ellipses in the lower-right quarter.
     */
    public Path rightCrescentPath = new Path();
    /**
     * Band between the interior and exterior ellipses in the lower-left quarter.
     */
    public Path leftBandPath = new Path();
    public Path bodyLeftPath = new Path();
    public Path bodyRightPath = new Path();
    public Path bodyTailPath = new Path();
    public Path baseBodyPath = new Path();
    public Path leftFootPath = new Path();
    public Path rightFootPath = new Path();
    /**
     * Stroked, not filled, with a width tied to the drawing width.
     */
    public Path strokeArcPath = new Path();
    public TextLabel label;
    public Paint goldPaint;
    public Paint paleGoldPaint;
    public Paint grayPaint;
    public Paint orangePaint;
    public Paint darkPaint;
    public Paint bluePaint;
    public Paint goldStrokePaint;
    public float width;
    public float height;
    public float centerX;
    public float centerY;

    public SymbolDrawable() {
        this.initPaints();
    }

    /**
     * Every paint is anti-aliased; only goldStrokePaint uses the stroke style, and its width is
     * set in buildPaths.
     */
    public final void initPaints() {
        this.goldPaint = new Paint();
        this.goldPaint.setColor(-15604);
        this.goldPaint.setAntiAlias(true);
        this.paleGoldPaint = new Paint();
        this.paleGoldPaint.setColor(-333675);
        this.paleGoldPaint.setAntiAlias(true);
        this.orangePaint = new Paint();
        this.orangePaint.setColor(-420581);
        this.orangePaint.setAntiAlias(true);
        this.goldStrokePaint = new Paint();
        this.goldStrokePaint.setColor(-15604);
        this.goldStrokePaint.setAntiAlias(true);
        this.goldStrokePaint.setStyle(Paint.Style.STROKE);
        this.bluePaint = new Paint();
        this.bluePaint.setColor(-10919821);
        this.bluePaint.setAntiAlias(true);
        this.grayPaint = new Paint();
        this.grayPaint.setColor(-9144437);
        this.grayPaint.setAntiAlias(true);
        this.darkPaint = new Paint();
        this.darkPaint.setColor(-11971479);
        this.darkPaint.setAntiAlias(true);
        // Fixed "10" text in fake bold at a placeholder size of 1; buildPaths sets the real size
        // and position.
        this.label = new TextLabel("10", 1.0f, true, null, false);
        this.label.setColor(-333675);
    }

    /**
     * Body shapes go first, then the arc and top shapes, then the base and its two overlays, which
     * sit on top of the base, and the label last.
     */
    public void draw(Canvas canvas) {
        canvas.drawPath(this.bodyLeftPath, this.goldPaint);
        canvas.drawPath(this.bodyRightPath, this.orangePaint);
        canvas.drawPath(this.bodyTailPath, this.paleGoldPaint);
        canvas.drawPath(this.strokeArcPath, this.goldStrokePaint);
        canvas.drawPath(this.topArcPath, this.goldPaint);
        canvas.drawPath(this.rightCrescentPath, this.orangePaint);
        canvas.drawPath(this.leftBandPath, this.paleGoldPaint);
        canvas.drawPath(this.baseBodyPath, this.bluePaint);
        canvas.drawPath(this.leftFootPath, this.grayPaint);
        canvas.drawPath(this.rightFootPath, this.darkPaint);
        this.label.draw(canvas);
    }

    /**
     * Every shape is scaled from width and height, e.g. width 200 and height 100 give a stroke
     * width of 11.36, a text size of 40 and a label center 32 above centerY.
     */
    public void buildPaths() {
        float top = this.centerY - this.height * 0.5f;
        float bottom = top + this.height;
        float left = this.centerX - this.width * 0.5f;
        float right = left + this.width;
        float strokeWidth = this.width * 0.0568f;
        this.goldStrokePaint.setStrokeWidth(strokeWidth);
        this.label.setX(this.centerX);
        this.label.setY(this.centerY - this.height * 0.32f);
        this.label.setTextSize(this.width * 0.2f);
        this.label.setShadow(2.0f, 2.0f, 2.0f, -420581);
        // refresh must follow the size and position changes, since it measures the text to place
        // it.
        this.label.refresh();
        float ariRadiusY = this.height * 0.52f;
        float ariRadiusX = this.width * 0.32f;
        // This ellipse is centered on the top edge and spans 0.52 of the height above and below
        // it; only its lower half is drawn.
        float ariTop = top - ariRadiusY;
        float ariBottom = top + ariRadiusY;
        RectF ariArc = new RectF(this.centerX - ariRadiusX, ariTop, this.centerX + ariRadiusX, ariBottom);
        // The interior and exterior ellipses share the same vertical span but are narrower, 0.17
        // and 0.23 of the width per side against 0.32.
        RectF interiorArc = new RectF(this.centerX - this.width * 0.17f, ariTop, this.centerX + this.width * 0.17f, ariBottom);
        RectF exteriorArc = new RectF(this.centerX - this.width * 0.23f, ariTop, this.centerX + this.width * 0.23f, ariBottom);
        this.topArcPath.reset();
        this.topArcPath.arcTo(ariArc, 0.0f, 180.0f, true);
        this.topArcPath.close();
        this.rightCrescentPath.reset();
        this.rightCrescentPath.arcTo(ariArc, 0.0f, 90.0f, true);
        // Both arcs meet at the ellipses' shared bottom point, so the second arc needs no moveTo.
        this.rightCrescentPath.arcTo(interiorArc, 90.0f, -90.0f, false);
        this.rightCrescentPath.close();
        this.leftBandPath.reset();
        this.leftBandPath.arcTo(interiorArc, 180.0f, -90.0f, true);
        this.leftBandPath.arcTo(exteriorArc, 90.0f, 90.0f, false);
        this.leftBandPath.close();
        this.strokeArcPath.reset();
        // The rectangle is inset by the stroke width on both sides so the stroke stays inside the
        // drawing, and is centered 0.065 of the height below the top.
        RectF strokeRect = new RectF(left + strokeWidth, this.height * 0.065f + top - this.height * 0.37f, right - strokeWidth, 0.065f * this.height + top + this.height * 0.37f);
        this.strokeArcPath.arcTo(strokeRect, 0.0f, 180.0f, true);
        this.strokeArcPath.close();
        RectF bodyLeftArc = new RectF(this.centerX + this.width * 0.04f, top + this.height * 0.25f, this.centerX + this.width * 0.62f, top + this.height * 0.782f);
        RectF bodyLeftEndCap = new RectF(this.centerX - this.width * 0.62f, top + this.height * 0.25f, this.centerX - this.width * 0.04f, top + this.height * 0.782f);
        RectF bodyRightArc = new RectF(this.centerX + this.width * 0.019f, top + this.height * 0.15f, this.centerX + this.width * 0.62f, top + this.height * 0.86f);
        RectF tailLeftArc = new RectF(this.centerX - this.width * 0.554f, top + this.height * 0.238f, this.centerX - this.width * 0.027f, top + this.height * 0.794f);
        RectF tailRightArc = new RectF(this.centerX - this.width * 0.376f, top + this.height * 0.238f, this.centerX - this.width * 0.018f, top + this.height * 0.794f);
        this.bodyLeftPath.reset();
        this.bodyLeftPath.arcTo(bodyLeftArc, 180.0f, -71.0f, true);
        this.bodyLeftPath.lineTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.216f);
        this.bodyLeftPath.lineTo(this.centerX - this.width * 0.249f, bottom - this.height * 0.216f);
        // The end cap's rectangle mirrors the first arc's about centerX, so the outline is
        // left-right symmetric.
        this.bodyLeftPath.arcTo(bodyLeftEndCap, 71.0f, -71.0f, false);
        this.bodyLeftPath.close();
        this.bodyRightPath.reset();
        // Follows the same first arc and corner as bodyLeftPath but closes along its own arc
        // further right, so this orange piece covers only the right part of the gold body drawn
        // beneath it.
        this.bodyRightPath.arcTo(bodyLeftArc, 180.0f, -71.0f, true);
        this.bodyRightPath.lineTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.216f);
        this.bodyRightPath.lineTo(this.centerX + this.width * 0.122f, bottom - this.height * 0.216f);
        this.bodyRightPath.arcTo(bodyRightArc, 132.5f, 46.0f, false);
        this.bodyRightPath.close();
        this.bodyTailPath.reset();
        // Pale piece on the left, bounded by two arcs of different widths that share a vertical
        // span.
        this.bodyTailPath.arcTo(tailRightArc, 0.0f, 65.0f, true);
        this.bodyTailPath.lineTo(this.centerX - this.width * 0.126f, bottom - this.height * 0.216f);
        this.bodyTailPath.lineTo(this.centerX - this.width * 0.188f, bottom - this.height * 0.216f);
        this.bodyTailPath.arcTo(tailLeftArc, 65.0f, -65.0f, false);
        this.bodyTailPath.close();
        this.baseBodyPath.reset();
        // Stepped base: 0.249 of the width per side down to 0.031 of the height above the bottom,
        // then widening to 0.288 for the last strip.
        this.baseBodyPath.moveTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.216f);
        this.baseBodyPath.lineTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.031f);
        this.baseBodyPath.lineTo(this.centerX + this.width * 0.288f, bottom - this.height * 0.031f);
        this.baseBodyPath.lineTo(this.centerX + this.width * 0.288f, bottom);
        this.baseBodyPath.lineTo(this.centerX - this.width * 0.288f, bottom);
        this.baseBodyPath.lineTo(this.centerX - this.width * 0.288f, bottom - this.height * 0.031f);
        this.baseBodyPath.lineTo(this.centerX - this.width * 0.249f, bottom - this.height * 0.031f);
        this.baseBodyPath.lineTo(this.centerX - this.width * 0.249f, bottom - this.height * 0.216f);
        this.baseBodyPath.close();
        this.leftFootPath.reset();
        // Gray block between 0.125 and 0.222 of the width left of center, with the same step as
        // the base.
        this.leftFootPath.moveTo(this.centerX - this.width * 0.125f, bottom - this.height * 0.216f);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.125f, bottom - this.height * 0.031f);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.16f, bottom - this.height * 0.031f);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.16f, bottom);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.222f, bottom);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.222f, bottom - this.height * 0.031f);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.187f, bottom - this.height * 0.031f);
        this.leftFootPath.lineTo(this.centerX - this.width * 0.187f, bottom - this.height * 0.216f);
        this.leftFootPath.close();
        this.rightFootPath.reset();
        // Covers the base's right edge from 0.249 out to 0.288 and back in to 0.16 and 0.125 of
        // the width, darkening that side.
        this.rightFootPath.moveTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.216f);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.249f, bottom - this.height * 0.031f);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.288f, bottom - this.height * 0.031f);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.288f, bottom);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.16f, bottom);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.16f, bottom - this.height * 0.031f);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.125f, bottom - this.height * 0.031f);
        this.rightFootPath.lineTo(this.centerX + this.width * 0.125f, bottom - this.height * 0.216f);
        this.rightFootPath.close();
    }

    public void setCenterX(float centerX) {
        this.centerX = centerX;
    }

    public void setCenterY(float centerY) {
        this.centerY = centerY;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setWidth(float width) {
        this.width = width;
    }
}
