/*
 * Shows a dialog panel with a grid of flags, one for each entry in LanguageHelper.LOCALES. The
 * user picks one and confirms it with a single button. layoutButtons lays out the flag grid,
 * decodes a bitmap for each flag and resolves the preselected code set by setSelectedLang into
 * selectedItem. onTouchEvent tracks the hovered and selected flag, drawContent draws the
 * highlights, flags and the selected language's name, and the button's action dismisses the parent
 * dialog and passes the chosen code to the LanguageListener. stop and onDetachedFromWindow recycle
 * the bitmaps.
 */
package com.blog.deschamps.crosswords.components;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import res.StringIds;

import app.board.CellImage;
import app.board.TextLayout;

import app.game.AppUtils;

import app.puzzle.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

public class LanguageView extends ButtonsView {
    /**
     * Holds CellImage entries in LOCALES order. The list is rebuilt on each layout and emptied
     * when the bitmaps are recycled.
     */
    public List items = new ArrayList<>();
    public int columns = 3;
    public LanguageListener listener;
    public CellImage hoveredItem;
    public CellImage selectedItem;
    public Paint flagPaint;
    public TextPaint languageLabelPaint;
    public float labelY;
    public float horizontalPadding;
    public float verticalPadding;
    public String selectedLanguageCode;
    public int rows;

    public LanguageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String[] locales = LanguageHelper.LOCALES;
        // This is the ceiling of the locale count divided by 3; for example, 7 locales give 2 + 1
        // = 3 rows. It uses a literal 3, so it matches the grid only while columns stays 3.
        rows = locales.length / 3 + (locales.length % 3 > 0 ? 1 : 0);
    }

    @Override
    public void layoutButtons(int w, int h) {
        super.layoutButtons(w, h);
        this.items.clear();
        // Inside innerRect, a band at the top, a top padding and a band at the bottom are
        // reserved. The flag grid fills the rest, and the language name is drawn inside the bottom
        // band.
        float sidePadding = innerRect.width() * 0.15F;
        float topPadding = innerRect.height() * 0.07F;
        float heightTop = innerRect.height() * 0.2F;
        float heightBottom = innerRect.height() * 0.17F;
        float labelOffset = 0.6F * heightBottom;
        this.labelY = innerRect.bottom - labelOffset;
        float col = (innerRect.width() - sidePadding - sidePadding) / columns;
        float row = (innerRect.height() - heightTop - heightBottom - topPadding) / rows;
        this.horizontalPadding = 0.15F * col;
        this.verticalPadding = 0.14F * row;
        Resources resources = this.getContext().getResources();
        int cellCol = 0;
        int cellRow = 0;

        for (String code : LanguageHelper.LOCALES) {
            float cellLeft = innerRect.left + sidePadding + cellCol * col;
            float cellTop = innerRect.top + heightTop + topPadding + cellRow * row;
            // Each flag is inset from its slot by the horizontal and vertical padding, and the
            // touch tests use these same bounds.
            RectF bounds = new RectF(cellLeft + horizontalPadding, cellTop + verticalPadding, cellLeft + col - horizontalPadding, cellTop + row - verticalPadding);
            int imageRes = LanguageHelper.getLocaleFlagRes(code);
            // New bitmaps are decoded on every layout pass.
            Bitmap image = BitmapFactory.decodeResource(resources, imageRes, null);
            this.items.add(new CellImage(bounds, image, code));
            ++cellCol;
            if (cellCol >= columns) {
                cellCol = 0;
                ++cellRow;
            }
        }

        // The text size scales with the row height and is larger when the context is Spanish,
        // which also keeps the default typeface.
        this.languageLabelPaint.setTextSize(row * (AppUtils.isSpanish(this.getContext()) ? 0.4F : 0.3F));
        this.selectedItem = null;
        // The preselected code must be set before layout, because it is resolved into selectedItem
        // only here.
        if (this.selectedLanguageCode != null) {
            for (CellImage item : (List<CellImage>) this.items) {
                if (item.label.equals(this.selectedLanguageCode)) {
                    this.selectedItem = item;
                    break;
                }
            }

            // No exact match: fall back to a language with the same two-letter prefix
            if (this.selectedItem == null) {
                for (CellImage item : (List<CellImage>) this.items) {
                    // For example, a selected code "pt_BR" with only "pt_PT" listed picks the
                    // first item whose first two characters start the code. selectedLanguageCode
                    // itself is left unchanged.
                    if (this.selectedLanguageCode.startsWith(item.label.substring(0, 2))) {
                        this.selectedItem = item;
                        break;
                    }
                }
            }
        }
    }

    public void setSelectedLang(String value) {
        this.selectedLanguageCode = value;
    }

    @Override
    public float getPadYMultiplier() {
        // Passed to ButtonsView. It falls by 0.03 per row, from 0.28 for one row down to 0.13 for
        // six or more rows; zero rows also give 0.13.
        switch(this.rows) {
            case 1:
                return 0.28F;
            case 2:
                return 0.25F;
            case 3:
                return 0.22F;
            case 4:
                return 0.19F;
            case 5:
                return 0.16F;
            default:
                return 0.13F;
        }
    }

    @Override
    public void updateColors() {
        super.updateColors();
        this.languageLabelPaint.setColor(this.nightMode ? -1118482 : -11184811);
    }

    @Override
    public void initPaints() {
        super.initPaints();
        this.flagPaint = new Paint();
        this.flagPaint.setAntiAlias(true);
        this.flagPaint.setFilterBitmap(true);
        this.flagPaint.setDither(true);
        this.languageLabelPaint = new TextPaint();
        this.languageLabelPaint.setAntiAlias(true);
        if (!AppUtils.isSpanish(this.getContext())) {
            Typeface typeface = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/KGHAPPYSolid.ttf");
            this.languageLabelPaint.setTypeface(typeface);
        }

    }

    @Override
    public void drawContent(Canvas canvas) {
        // The selected highlight is drawn before the hover highlight, and both before the flags,
        // so the flags stay on top.
        if (this.selectedItem != null) {
            this.drawHighlight(canvas, this.selectedItem.bounds, this.buttonPaint);
        }

        if (this.hoveredItem != null) {
            this.drawHighlight(canvas, this.hoveredItem.bounds, this.pressedPaint);
        }

        for (CellImage item : (List<CellImage>) this.items) {
            Bitmap image = item.image;
            Rect src = new Rect(0, 0, image.getWidth(), image.getHeight());
            canvas.drawBitmap(image, src, item.bounds, this.flagPaint);
        }

        // The name comes from selectedLanguageCode, so it appears even when no flag matched that
        // code.
        if (this.selectedLanguageCode != null) {
            int localeLabelRes = LanguageHelper.getLocaleNameRes(this.selectedLanguageCode);
            String localeLabel = this.getContext().getString(localeLabelRes);
            TextLayout.drawCenteredText(canvas, this.titleX, this.labelY, localeLabel, this.languageLabelPaint);
        }

    }

    @Override
    public void ensureButtons() {
        if (this.buttons.isEmpty()) {
            // The button is added only once and is reused on later layouts. Its action is posted
            // to the main looper, so the dismissal runs after the current event has been handled.
            this.buttons.add(new ButtonsView.DialogButton(this.getContext().getString(StringIds.CHOOSE_LANGUAGE), () -> {
                postDismissAndSelect();
            }, true));
        }

    }

    @Override
    public void stop() {
        super.stop();
        // Recycling also clears the list, so a later call finds nothing to recycle and drawContent
        // draws no flags until the next layout.
        this.recycleBitmaps();
    }

    @Override
    public void onDetachedFromWindow() {
        this.recycleBitmaps();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The base class handles the event first; this view then consumes every event by returning
        // true.
        super.onTouchEvent(event);
        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_UP:
                float eventY = event.getY();
                // A release outside the dialog closes it
                if (eventY < outerRect.top || eventY > outerRect.bottom) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        dismissDialog();
                    });
                    return true;
                }

                CellImage found = this.findItemAt(event);
                this.hoveredItem = null;
                this.postInvalidate();
                if (found != null) {
                    // A release over a flag changes only the selection. The listener is not called
                    // until the button is pressed.
                    this.selectedItem = found;
                    this.selectedLanguageCode = this.selectedItem.label;
                }

                return true;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                this.hoveredItem = this.findItemAt(event);
                this.postInvalidate();
                break;
        }

        return true;
    }

    public final void drawHighlight(Canvas canvas, RectF targetBounds, Paint paint) {
        // The highlight extends past the flag by the smaller of the two paddings, and uses that
        // same value as its corner radius.
        float margin = Math.min(this.horizontalPadding, this.verticalPadding);
        RectF rect = new RectF(targetBounds.left - margin, targetBounds.top - margin, targetBounds.right + margin, targetBounds.bottom + margin);
        canvas.drawRoundRect(rect, margin, margin, paint);
    }

    public final CellImage findItemAt(MotionEvent event) {
        for (CellImage item : (List<CellImage>) this.items) {
            if (item.bounds.contains(event.getX(), event.getY())) {
                return item;
            }
        }

        return null;
    }

    public final void recycleBitmaps() {
        for (CellImage item : (List<CellImage>) this.items) {
            item.image.recycle();
        }

        this.items.clear();
    }

    private void dismissAndSelect() {
        if (this.parent != null) {
            this.parent.dismiss();
        }

        // No callback is made when no flag is selected, for example when the preselected code
        // matched nothing and the user tapped no flag.
        if (this.listener != null && this.selectedItem != null) {
            this.listener.onLanguageSelected(this.selectedItem.label);
        }

    }

    private void dismissDialog() {
        if (this.parent != null) {
            this.parent.dismiss();
        }

    }

    private void postDismissAndSelect() {
        (new Handler(Looper.getMainLooper())).post(() -> {
            dismissAndSelect();
        });
    }

    public void setListener(LanguageListener listener) {
        this.listener = listener;
    }

    public interface LanguageListener {
        void onLanguageSelected(String language);
    }
}
