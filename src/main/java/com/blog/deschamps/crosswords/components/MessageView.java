/*
 * Shows a message in a ButtonsView panel. layoutButtons wraps the text into lines below the title
 * area and centres the title above the first line. drawContent draws those lines, so setMessage
 * must be called before layout.
 */
package com.blog.deschamps.crosswords.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.board.TextPlacement;
import app.board.TextLayout;

import java.util.List;

public class MessageView extends ButtonsView {
    public String message = "";
    public List lines;

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void layoutButtons(int w, int h) {
        super.layoutButtons(w, h);
        float textTop = innerRect.top + innerRect.height() * 0.6F;
        this.lines = TextLayout.wrapText(this.message, outerRect, gap, textTop, subtitlePaint);
        if (!this.lines.isEmpty()) {
            // Center the title between the top of the box and the first text line
            TextPlacement placement = (TextPlacement) this.lines.get(0);
            // Example: innerRect.top 100, centerY 300, lineHeight 40 gives lineTop 280 and titleY 190. With no
            // lines, titleY keeps the value from super.
            float lineTop = placement.centerY - placement.lineHeight * 0.5F;
            float boxTop = innerRect.top;
            this.titleY = boxTop + (lineTop - boxTop) * 0.5F;
        }

    }

    @Override
    public float getPadYMultiplier() {
        // Longer messages get a smaller multiplier. For example, 150 characters fall in the
        // over-130 band and give 0.22, while 100 or fewer give 0.3.
        int length = this.message.length();
        if (length > 180) {
            return 0.14F;
        } else if (length > 160) {
            return 0.18F;
        } else if (length > 130) {
            return 0.22F;
        } else {
            return length > 100 ? 0.26F : 0.3F;
        }
    }

    @Override
    public void drawContent(Canvas canvas) {
        TextLayout.drawLines(canvas, this.titleX, this.lines, this.subtitlePaint);
    }

    public void setMessage(String value) {
        this.message = value;
    }
}
