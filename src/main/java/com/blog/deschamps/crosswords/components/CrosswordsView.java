/*
 * Draws a crossword grid as rounded cells with drop shadows and letters, and maps taps back to
 * grid cells. setBoard supplies the GridState, and onSizeChanged and setBoard both call
 * updateCellSizes to derive every geometry field from the view size and the board's row and column
 * counts. onDraw reads those fields, the cursor-based state from getCellState, and the stored
 * options for night mode and wrong-letter checking. Paint colours are set by updatePaintColors
 * from the stored night flag, while text sizes are set in updateCellSizes. onTouchEvent reports a
 * completed tap to the PositionListener.
 */
package com.blog.deschamps.crosswords.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.board.TextLayout;

import app.puzzle.BoardInfo;
import app.puzzle.GridState;
import app.puzzle.Orientation;
import app.puzzle.PuzzleOptions;

import app.wordgame.GameDatabase;

public class CrosswordsView extends View {
    /**
     * Options are read from this store on every draw and every colour update, so it is created in
     * the constructor before any paint is coloured.
     */
    public final GameDatabase settings;
    public GridState board;
    public CrosswordsView.PositionListener posListener;
    public Paint backgroundPaint;
    public Paint cellPaint;
    public Paint relatedPaint;
    public Paint activePaint;
    public Paint cellShadowPaint;
    public Paint relatedShadowPaint;
    public Paint activeShadowPaint;
    public TextPaint filledTextPaint;
    public TextPaint emptyTextPaint;
    public TextPaint cellTextShadowPaint;
    public TextPaint relatedTextShadowPaint;
    public TextPaint activeTextShadowPaint;
    /**
     * These fields are all derived in updateCellSizes and stay 0 until a board and a non-zero size
     * are both known. Until then onDraw does nothing because board is null.
     */
    public float originX;
    public float originY;
    public float gridPaddingX;
    public float gridPaddingY;
    public float cellStepX;
    public float cellStepY;
    public float innerWidth;
    public float innerHeight;
    public float cornerRadius;
    public float shadowOffsetY;
    public float letterShadowOffset;

    public CrosswordsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.settings = new GameDatabase(context);
        // Paints must exist before updatePaintColors sets their colours. Text sizes are set later,
        // in updateCellSizes.
        this.initPaints();
        this.updatePaintColors();
    }

    public final void initPaints() {
        this.backgroundPaint = new Paint();
        this.cellPaint = new Paint();
        this.cellPaint.setAntiAlias(true);
        this.cellShadowPaint = new Paint();
        this.cellShadowPaint.setAntiAlias(true);
        this.relatedPaint = new Paint();
        this.relatedPaint.setAntiAlias(true);
        this.relatedShadowPaint = new Paint();
        this.relatedShadowPaint.setAntiAlias(true);
        this.activePaint = new Paint();
        this.activePaint.setAntiAlias(true);
        this.activeShadowPaint = new Paint();
        this.activeShadowPaint.setAntiAlias(true);
        this.filledTextPaint = new TextPaint();
        this.filledTextPaint.setAntiAlias(true);
        this.filledTextPaint.setFakeBoldText(true);
        this.emptyTextPaint = new TextPaint();
        this.emptyTextPaint.setAntiAlias(true);
        this.emptyTextPaint.setFakeBoldText(true);
        this.cellTextShadowPaint = new TextPaint();
        this.cellTextShadowPaint.setAntiAlias(true);
        this.cellTextShadowPaint.setFakeBoldText(true);
        this.relatedTextShadowPaint = new TextPaint();
        this.relatedTextShadowPaint.setAntiAlias(true);
        this.relatedTextShadowPaint.setFakeBoldText(true);
        this.activeTextShadowPaint = new TextPaint();
        this.activeTextShadowPaint.setAntiAlias(true);
        this.activeTextShadowPaint.setFakeBoldText(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (this.board != null) {
            BoardInfo puzzle = this.board.getPuzzle();
            int rows = puzzle.getRows();
            int cols = puzzle.getColumns();
            PuzzleOptions options = this.settings.getSettings();
            // Night mode is read afresh on each draw only to decide whether to paint the
            // background. The paint colours stay as they were until updatePaintColors is called
            // again.
            if (options.isNightMode()) {
                canvas.drawPaint(this.backgroundPaint);
            }

            boolean checkWrong = options.isCheckWrong();

            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < cols; ++col) {
                    // Black cells are skipped entirely, so the view background shows through them.
                    if (!puzzle.isBlackCell(row, col)) {
                        // Each cell starts one padding in from its slot and is innerWidth by
                        // innerHeight, leaving one padding on each side between neighbouring
                        // cells.
                        float x = this.originX + this.gridPaddingX + col * this.cellStepX;
                        float y = this.originY + this.gridPaddingY + row * this.cellStepY;
                        int cellState = this.getCellState(row, col);
                        // State 3 selects the active paints, 2 selects the related ones, and
                        // anything else selects the plain cell paints, the same way for fill,
                        // shadow and letter shadow.
                        Paint cellPaint = cellState == 3 ? this.activePaint : (cellState == 2 ? this.relatedPaint : this.cellPaint);
                        Paint shadowPaint = cellState == 3 ? this.activeShadowPaint : (cellState == 2 ? this.relatedShadowPaint : this.cellShadowPaint);
                        TextPaint letterShadowPaint = cellState == 3 ? this.activeTextShadowPaint : (cellState == 2 ? this.relatedTextShadowPaint : this.cellTextShadowPaint);
                        RectF rect = new RectF(x, y, x + this.innerWidth, y + this.innerHeight);
                        RectF shadow = new RectF(x, y + this.shadowOffsetY, x + this.innerWidth, y + this.shadowOffsetY + this.innerHeight);
                        // The shadow is drawn first and shifted down by shadowOffsetY, so after
                        // the cell is drawn on top only a strip below it stays visible.
                        canvas.drawRoundRect(shadow, this.cornerRadius, this.cornerRadius, shadowPaint);
                        canvas.drawRoundRect(rect, this.cornerRadius, this.cornerRadius, cellPaint);
                        if (this.board.isFilled(row, col)) {
                            String letter = String.valueOf(this.board.letterAt(row, col));
                            // When the letter is hidden it is still drawn, but with emptyTextPaint
                            // and without a shadow.
                            boolean show = this.shouldShowLetter(row, col, checkWrong);
                            float centerX = this.originX + this.gridPaddingX + col * this.cellStepX + this.innerWidth * 0.5F;
                            float centerY = this.originY + this.gridPaddingY + row * this.cellStepY + this.innerHeight * 0.5F;
                            TextPaint letterPaint = show ? this.filledTextPaint : this.emptyTextPaint;
                            if (show) {
                                // The letter shadow is offset right and up by letterShadowOffset.
                                TextLayout.drawCenteredText(canvas, centerX + this.letterShadowOffset, centerY - this.letterShadowOffset, letter, letterShadowPaint);
                            }

                            TextLayout.drawCenteredText(canvas, centerX, centerY, letter, letterPaint);
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns false only when wrong-letter checking is on and the board reports the cell as
     * incorrect.
     */
    public final boolean shouldShowLetter(int row, int col, boolean checkWrong) {
        if (!checkWrong) {
            return true;
        } else if (this.board.isCorrect(row, col)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateCellSizes(w, h);
    }

    public final void updateCellSizes(int w, int h) {
        // Skips the update when there is no board or when the view has not been sized. Whichever
        // of setBoard and onSizeChanged comes second completes the layout.
        if (this.board != null && w > 0 && h > 0) {
            BoardInfo puzzle = this.board.getPuzzle();
            int rows = puzzle.getRows();
            int cols = puzzle.getColumns();
            this.originX = w * 0.006F;
            this.originY = h * 0.004F;
            // Example: w = h = 1000 with 10 rows and 10 columns gives origin 6 and 4, padding 4.6
            // and 6.8, steps 98.8 and 98.656, inner size 89.6 by 85.056, corner radius 24.664,
            // shadow offset about 6.71 and letter size 0.6 × 85.056 ≈ 51.0.
            this.gridPaddingX = w * 10.0F / cols * 0.0046F;
            this.gridPaddingY = h * 10.0F / rows * 0.0068F;
            this.cellStepX = (w - this.originX - this.originX) / cols;
            // 0.8 of the vertical padding is also taken from the height so that the last row's
            // shadow stays inside the view.
            this.cellStepY = (h - this.originY - this.originY - 0.8F * this.gridPaddingY) / rows;
            this.innerWidth = this.cellStepX - this.gridPaddingX - this.gridPaddingX;
            this.innerHeight = this.cellStepY - this.gridPaddingY - this.gridPaddingY;
            this.cornerRadius = 0.25F * (this.cellStepX < this.cellStepY ? this.cellStepX : this.cellStepY);
            this.shadowOffsetY = this.cellStepY * 0.068F;
            this.letterShadowOffset = 0.4F * this.shadowOffsetY;
            // Boards with 10 or fewer rows use 0.6 of the cell height for letters; larger boards
            // use 0.67.
            float textScale = rows <= 10 ? 0.6F : 0.67F;
            this.filledTextPaint.setTextSize(textScale * this.innerHeight);
            this.emptyTextPaint.setTextSize(textScale * this.innerHeight);
            this.cellTextShadowPaint.setTextSize(textScale * this.innerHeight);
            this.relatedTextShadowPaint.setTextSize(textScale * this.innerHeight);
            this.activeTextShadowPaint.setTextSize(textScale * this.innerHeight);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.board == null) {
            return false;
        } else if (this.posListener == null) {
            return false;
        } else {
            float x = event.getX();
            float y = event.getY();
            if (x >= 0.0F && y >= 0.0F && x <= this.getWidth() && y <= this.getHeight()) {
                // The padding is ignored here, so a tap in the gap between cells maps to the cell
                // whose slot contains it. The int cast truncates toward zero, so a tap between 0
                // and originX still maps to column 0.
                int col = (int) ((x - this.originX) / this.cellStepX);
                int row = (int) ((y - this.originY) / this.cellStepY);
                BoardInfo puzzle = this.board.getPuzzle();
                if (col >= 0 && col < puzzle.getColumns() && row >= 0 && row < puzzle.getRows()) {
                    int action = event.getAction();
                    // Every event inside the grid is consumed so that the gesture continues, but
                    // the listener is called only on ACTION_UP, once per tap.
                    if (action == MotionEvent.ACTION_UP) {
                        this.posListener.onCellClicked(row, col);
                    }

                    return true;
                } else {
                    // Returning false for a down event outside the grid means the rest of that
                    // gesture is not delivered to this view.
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    public void updatePaintColors() {
        if (this.settings.getSettings().isNightMode()) {
            // Fixed colour ints for each paint, chosen by the stored night flag. In night mode
            // each letter-shadow colour equals its cell fill colour; in day mode it equals the
            // cell's shadow colour.
            this.backgroundPaint.setColor(-1440603614);
            this.cellPaint.setColor(-10000282);
            this.cellShadowPaint.setColor(-11842486);
            this.relatedPaint.setColor(-3369919);
            this.relatedShadowPaint.setColor(-7444691);
            this.activePaint.setColor(-3380179);
            this.activeShadowPaint.setColor(-7451873);
            this.filledTextPaint.setColor(-1);
            this.emptyTextPaint.setColor(-26215);
            this.cellTextShadowPaint.setColor(-10000282);
            this.relatedTextShadowPaint.setColor(-3369919);
            this.activeTextShadowPaint.setColor(-3380179);
        } else {
            this.backgroundPaint.setColor(0);
            this.cellPaint.setColor(-5394773);
            this.cellShadowPaint.setColor(-8487044);
            this.relatedPaint.setColor(-18094);
            this.relatedShadowPaint.setColor(-5078727);
            this.activePaint.setColor(-30663);
            this.activeShadowPaint.setColor(-5087705);
            this.filledTextPaint.setColor(-1);
            this.emptyTextPaint.setColor(-55808);
            this.cellTextShadowPaint.setColor(-8487044);
            this.relatedTextShadowPaint.setColor(-5078727);
            this.activeTextShadowPaint.setColor(-5087705);
        }

    }

    public void setBoard(GridState board) {
        this.board = board;
        // Recomputes the geometry at the current size. If the view is not laid out yet, the sizes
        // are 0 and onSizeChanged computes the geometry later.
        this.updateCellSizes(this.getWidth(), this.getHeight());
    }

    public void setPosListener(CrosswordsView.PositionListener listener) {
        this.posListener = listener;
    }

    // 3: cursor cell, 2: cell of the word under the cursor, 1: any other cell
    public final int getCellState(int row, int column) {
        // A negative cursor row or column means there is no cursor, and every cell is then drawn
        // in state 1.
        int cursorRow = this.board.getCursorRow();
        int cursorColumn = this.board.getCursorCol();
        if (cursorRow >= 0 && cursorColumn >= 0) {
            if (row == cursorRow && column == cursorColumn) {
                return 3;
            } else {
                BoardInfo puzzle = this.board.getPuzzle();
                if (this.board.getDirection() == Orientation.HORIZONTAL) {
                    // Whether a cell is related depends on the board's direction: only the word
                    // that contains the cursor in that direction is highlighted.
                    return puzzle.inHorizontalWord(row, column, cursorRow, cursorColumn) ? 2 : 1;
                } else {
                    return puzzle.inVerticalWord(row, column, cursorRow, cursorColumn) ? 2 : 1;
                }
            }
        } else {
            return 1;
        }
    }

    public static interface PositionListener {
        void onCellClicked(int row, int column);
    }
}
