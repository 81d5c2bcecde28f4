/*
 * Static helpers that split text into lines fitting a rectangle's width, give each line a vertical
 * center so the block is centered on a given y, and draw lines or single strings centered on a
 * point. wrapText only computes placements; drawLines then renders them, measuring each line again
 * with the paint it is given.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.ArrayList;
import java.util.List;

public abstract class TextLayout {
    
    /**
     * Explicit newlines always break. A line wider than the rectangle's width minus padding on
     * both sides is word-wrapped greedily on whitespace; a single word wider than the limit still
     * gets its own line, and when the first word is already too wide an empty line is added before
     * it.
     */
    public static List<TextPlacement> wrapText(String text, RectF rect, float padding, float centerY, Paint paint) {
        List<TextPlacement> placements = new ArrayList<>();
        float maxWidth = rect.width() - padding - padding;
        String[] lines = text.split("\n");
        List<String> wrappedLines = new ArrayList<>();
        Rect textBounds = new Rect();
        float maxHeight = 0.0f;

        for (String line : lines) {
            paint.getTextBounds(line, 0, line.length(), textBounds);
            // Height is measured on the unwrapped lines only and is shared by every placement.
            maxHeight = Math.max(maxHeight, textBounds.height());
            
            if (textBounds.width() > maxWidth) {
                String[] words = line.split("\\s+");
                String currentLine = "";

                for (String word : words) {
                    String testLine = currentLine.isEmpty() ? word : currentLine + " " + word;
                    paint.getTextBounds(testLine, 0, testLine.length(), textBounds);
                    
                    if (textBounds.width() > maxWidth) {
                        wrappedLines.add(currentLine);
                        currentLine = word;
                    } else {
                        currentLine = testLine;
                    }
                }
                wrappedLines.add(currentLine);
            } else {
                wrappedLines.add(line);
            }
        }

        // Spacing is 1.3 times the tallest line; e.g. 3 lines of height 20 give an offset of 26
        // and centers at centerY − 26, centerY and centerY + 26.
        float lineOffset = maxHeight * 1.3f;
        float startY = centerY - (wrappedLines.size() - 1) * lineOffset * 0.5f;

        for (String line : wrappedLines) {
            placements.add(new TextPlacement(line, startY, maxHeight));
            startY += lineOffset;
        }

        return placements;
    }

    public static void drawLines(Canvas canvas, float x, List<TextPlacement> placements, TextPaint paint) {
        Rect textBounds = new Rect();
        
        for (TextPlacement placement : placements) {
            paint.getTextBounds(placement.text, 0, placement.text.length(), textBounds);
            // Shifts left by half the measured width plus 2 and lowers the baseline by half the
            // height, so the line's center lands on (x, centerY).
            canvas.drawText(
                placement.text,
                x - 2.0f - (textBounds.width() * 0.5f),
                placement.centerY + (textBounds.height() * 0.5f),
                paint
            );
        }
    }

    public static void drawCenteredText(Canvas canvas, float x, float y, String text, TextPaint paint) {
        Rect textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text, x - 2.0f - (textBounds.width() * 0.5f), y + (textBounds.height() * 0.5f), paint);
    }

    /**
     * Keeps left, right and the vertical center while scaling height, e.g. height 40 at scale 0.5
     * gives top center − 10 and bottom center + 10.
     */
    public static RectF scaleRectHeight(RectF rect, float scale) {
        float halfHeight = 0.5f * rect.height() * scale;
        float centerY = rect.centerY();
        RectF result = new RectF();
        result.left = rect.left;
        result.right = rect.right;
        result.top = centerY - halfHeight;
        result.bottom = centerY + halfHeight;
        return result;
    }
}
