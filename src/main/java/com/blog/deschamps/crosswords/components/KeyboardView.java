package com.blog.deschamps.crosswords.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.board.CoinRenderer;
import app.board.TextLayout;

import app.wordgame.GameDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * The board screen's keyboard: a row of tool keys above three rows of letters in the board's
 * language. It draws its keys on a Canvas and reports a released key through the listener.
 */
public class KeyboardView extends View {

    public enum KeyType {
        KEY,
        BACKSPACE,
        NEXT_WORD,
        PREV_WORD,
        SOUNDS,
        REVEAL,
        HELP,
        COINS,
        ASK_HELP,
        NIGHT_MODE
    }

    /**
     * letter is the key's letter for KEY and null for every other type.
     */
    public interface KeyboardListener {
        void onKeyPressed(KeyType type, String letter);
    }

    /**
     * One key: its type, its letter (KEY only), its width in key units and the bounds assigned by
     * layoutKeys.
     */
    public static class Key {
        public final KeyType type;
        public final String letter;
        public final float units;
        public RectF bounds;

        public Key(KeyType type, String letter, float units) {
            this.type = type;
            this.letter = letter;
            this.units = units;
        }
    }

    public static final String[] LATIN_ROWS = { "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM" };

    public static final String[] GREEK_ROWS = { "ΕΡΤΥΘΙΟΠ", "ΑΣΔΦΓΗΞΚΛ", "ΖΧΨΩΒΝΜ" };

    /**
     * Every row is laid out in units of a tenth of the width and centred.
     */
    public static final float ROW_UNITS = 10f;

    public final GameDatabase settings;

    /**
     * One list of keys per row, the tool row first.
     */
    public final List<List<Key>> rows = new ArrayList<>();

    public KeyboardListener listener;

    /**
     * Letters that may be pressed; null means all of them.
     */
    public String enabledLetters;

    public Key pressedKey;

    public boolean highlightHelp;
    public boolean musicOn;
    public boolean soundEffectsOn;
    public int qtCoins;
    public boolean nightMode;

    public Paint keyPaint;
    public Paint shadowPaint;
    public Paint pressedPaint;
    public Paint accentPaint;
    public Paint iconPaint;
    public Paint iconStrokePaint;
    public TextPaint letterPaint;
    public TextPaint disabledPaint;
    public TextPaint iconTextPaint;

    public CoinRenderer coin = new CoinRenderer();

    public float cornerRadius;
    public float shadowOffsetY;

    public KeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.settings = new GameDatabase(context);
        buildKeys();
        initPaints();
        applyTheme();
    }

    /* Keys */

    /**
     * Greek letters for el-gr boards, A to Z for every other board language.
     */
    public final void buildKeys() {
        String language = settings.getSettings().getLanguage();
        String[] letterRows = language != null && language.startsWith("el") ? GREEK_ROWS : LATIN_ROWS;

        List<Key> tools = new ArrayList<>();
        tools.add(new Key(KeyType.PREV_WORD, null, 1f));
        tools.add(new Key(KeyType.SOUNDS, null, 1f));
        tools.add(new Key(KeyType.NIGHT_MODE, null, 1f));
        tools.add(new Key(KeyType.ASK_HELP, null, 1f));
        tools.add(new Key(KeyType.HELP, null, 1f));
        tools.add(new Key(KeyType.REVEAL, null, 1f));
        tools.add(new Key(KeyType.COINS, null, 2f));
        tools.add(new Key(KeyType.NEXT_WORD, null, 1f));
        rows.add(tools);

        for (int i = 0; i < letterRows.length; i++) {
            List<Key> row = new ArrayList<>();
            String letters = letterRows[i];
            for (int j = 0; j < letters.length(); j++) {
                row.add(new Key(KeyType.KEY, String.valueOf(letters.charAt(j)), 1f));
            }
            // Backspace closes the last letter row
            if (i == letterRows.length - 1) {
                row.add(new Key(KeyType.BACKSPACE, null, 1.5f));
            }
            rows.add(row);
        }
    }

    /**
     * Letters outside enabledLetters can't be pressed; the other keys always can.
     */
    public final boolean isEnabled(Key key) {
        return key.type != KeyType.KEY || enabledLetters == null || enabledLetters.contains(key.letter);
    }

    public final Key keyAt(MotionEvent event) {
        for (List<Key> row : rows) {
            for (Key key : row) {
                if (key.bounds != null && key.bounds.contains(event.getX(), event.getY())) {
                    return key;
                }
            }
        }
        return null;
    }

    /* Layout */

    public final void layoutKeys(int width, int height) {
        float unit = width / ROW_UNITS;
        float rowHeight = height / (float) rows.size();
        float gap = Math.min(unit, rowHeight) * 0.08f;

        for (int r = 0; r < rows.size(); r++) {
            List<Key> row = rows.get(r);
            float units = 0;
            for (Key key : row) {
                units += key.units;
            }
            // Rows narrower than ROW_UNITS are centred
            float left = (width - units * unit) * 0.5f;
            float top = r * rowHeight;
            for (Key key : row) {
                float right = left + key.units * unit;
                key.bounds = new RectF(left + gap, top + gap, right - gap, top + rowHeight - gap * 2);
                left = right;
            }
        }

        float keyHeight = rowHeight - gap * 3;
        cornerRadius = Math.min(unit, rowHeight) * 0.2f;
        shadowOffsetY = gap;
        letterPaint.setTextSize(keyHeight * 0.5f);
        disabledPaint.setTextSize(keyHeight * 0.5f);
        iconTextPaint.setTextSize(keyHeight * 0.45f);
        iconStrokePaint.setStrokeWidth(keyHeight * 0.07f);
    }

    /* Configuration */

    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves only the given letters pressable. May be called from any thread.
     */
    public void setEnabledKeys(String letters) {
        this.enabledLetters = letters;
        postInvalidate();
    }

    public void enableKeys() {
        this.enabledLetters = null;
        postInvalidate();
    }

    public void setHighlightHelp(boolean highlight) {
        this.highlightHelp = highlight;
        postInvalidate();
    }

    public void setMusicOn(boolean on) {
        this.musicOn = on;
        postInvalidate();
    }

    public void setSoundEffectsOn(boolean on) {
        this.soundEffectsOn = on;
        postInvalidate();
    }

    public void setQtCoins(int coins) {
        this.qtCoins = coins;
        postInvalidate();
    }

    /**
     * Reads the night theme (the night-mode setting) and sets every colour from it.
     */
    public void applyTheme() {
        nightMode = settings.getSettings().isNightMode();

        keyPaint.setColor(nightMode ? 0xFF606060 : 0xFFCCCAC0);
        shadowPaint.setColor(nightMode ? 0xFF404040 : 0xFF9E9C93);
        pressedPaint.setColor(nightMode ? 0xFFe69900 : 0xFFFFBB33);
        accentPaint.setColor(nightMode ? 0xFF45b72f : 0xFF3ea42a);
        iconPaint.setColor(nightMode ? 0xFFFFFFFF : 0xFF333333);
        iconStrokePaint.setColor(nightMode ? 0xFFFFFFFF : 0xFF333333);
        letterPaint.setColor(nightMode ? 0xFFFFFFFF : 0xFF333333);
        disabledPaint.setColor(nightMode ? 0x55FFFFFF : 0x55333333);
        iconTextPaint.setColor(nightMode ? 0xFFFFFFFF : 0xFF333333);
        coin.applyTheme(nightMode);

        postInvalidate();
    }

    public final void initPaints() {
        keyPaint = new Paint();
        keyPaint.setAntiAlias(true);
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        pressedPaint = new Paint();
        pressedPaint.setAntiAlias(true);
        accentPaint = new Paint();
        accentPaint.setAntiAlias(true);
        iconPaint = new Paint();
        iconPaint.setAntiAlias(true);
        iconStrokePaint = new Paint();
        iconStrokePaint.setAntiAlias(true);
        iconStrokePaint.setStyle(Paint.Style.STROKE);
        iconStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        // Letters look like the grid's: default typeface, fake bold.
        letterPaint = new TextPaint();
        letterPaint.setAntiAlias(true);
        letterPaint.setFakeBoldText(true);
        disabledPaint = new TextPaint();
        disabledPaint.setAntiAlias(true);
        disabledPaint.setFakeBoldText(true);
        iconTextPaint = new TextPaint();
        iconTextPaint.setAntiAlias(true);
        iconTextPaint.setFakeBoldText(true);
    }

    /* Drawing */

    @Override
    public void onDraw(Canvas canvas) {
        for (List<Key> row : rows) {
            for (Key key : row) {
                // Nothing is drawn before layoutKeys has run.
                if (key.bounds == null) {
                    return;
                }
                drawKey(canvas, key);
            }
        }
    }

    public final void drawKey(Canvas canvas, Key key) {
        RectF r = key.bounds;
        boolean enabled = isEnabled(key);

        // The face is pressed while a finger is on it, accented for a highlighted help key
        Paint face = key == pressedKey && enabled ? pressedPaint : (key.type == KeyType.HELP && highlightHelp ? accentPaint : keyPaint);
        RectF shadow = new RectF(r.left, r.top + shadowOffsetY, r.right, r.bottom + shadowOffsetY);
        canvas.drawRoundRect(shadow, cornerRadius, cornerRadius, shadowPaint);
        canvas.drawRoundRect(r, cornerRadius, cornerRadius, face);

        float cx = r.centerX();
        float cy = r.centerY();
        float s = Math.min(r.width(), r.height()) * 0.3f;

        switch (key.type) {
            case KEY:
                TextLayout.drawCenteredText(canvas, cx, cy, key.letter, enabled ? letterPaint : disabledPaint);
                break;
            case BACKSPACE:
                drawBackspace(canvas, cx, cy, s);
                break;
            case PREV_WORD:
                drawArrow(canvas, cx, cy, s, -1);
                break;
            case NEXT_WORD:
                drawArrow(canvas, cx, cy, s, 1);
                break;
            case SOUNDS:
                drawSpeaker(canvas, cx, cy, s);
                break;
            case NIGHT_MODE:
                drawMoon(canvas, cx, cy, s, face);
                break;
            case ASK_HELP:
                drawShare(canvas, cx, cy, s);
                break;
            case HELP:
                TextLayout.drawCenteredText(canvas, cx, cy, "?", iconTextPaint);
                break;
            case REVEAL:
                drawEye(canvas, cx, cy, s, face);
                break;
            case COINS:
                // Coin on the left half, the count on the right half
                coin.setCenterX(r.left + r.width() * 0.25f);
                coin.setCenterY(cy);
                coin.setRadius(s);
                coin.draw(canvas);
                TextLayout.drawCenteredText(canvas, r.left + r.width() * 0.68f, cy, String.valueOf(qtCoins), iconTextPaint);
                break;
            default:
                break;
        }
    }

    /**
     * A filled triangle pointing left (direction -1) or right (1).
     */
    public final void drawArrow(Canvas canvas, float cx, float cy, float s, int direction) {
        Path path = new Path();
        path.moveTo(cx + direction * s, cy);
        path.lineTo(cx - direction * s * 0.8f, cy - s);
        path.lineTo(cx - direction * s * 0.8f, cy + s);
        path.close();
        canvas.drawPath(path, iconPaint);
    }

    /**
     * A key outline with its point on the left and a cross inside.
     */
    public final void drawBackspace(Canvas canvas, float cx, float cy, float s) {
        Path path = new Path();
        path.moveTo(cx - s * 1.3f, cy);
        path.lineTo(cx - s * 0.6f, cy - s * 0.8f);
        path.lineTo(cx + s * 1.3f, cy - s * 0.8f);
        path.lineTo(cx + s * 1.3f, cy + s * 0.8f);
        path.lineTo(cx - s * 0.6f, cy + s * 0.8f);
        path.close();
        canvas.drawPath(path, iconStrokePaint);
        float x = cx + s * 0.35f;
        float d = s * 0.35f;
        canvas.drawLine(x - d, cy - d, x + d, cy + d, iconStrokePaint);
        canvas.drawLine(x - d, cy + d, x + d, cy - d, iconStrokePaint);
    }

    /**
     * A speaker. One wave shows the sound effects on, a second the music on; with both off it is
     * struck through.
     */
    public final void drawSpeaker(Canvas canvas, float cx, float cy, float s) {
        float left = cx - s;
        Path path = new Path();
        path.moveTo(left, cy - s * 0.35f);
        path.lineTo(left + s * 0.4f, cy - s * 0.35f);
        path.lineTo(left + s, cy - s * 0.9f);
        path.lineTo(left + s, cy + s * 0.9f);
        path.lineTo(left + s * 0.4f, cy + s * 0.35f);
        path.lineTo(left, cy + s * 0.35f);
        path.close();
        canvas.drawPath(path, iconPaint);
        if (soundEffectsOn) {
            RectF wave = new RectF(cx - s * 0.5f, cy - s * 0.5f, cx + s * 0.5f, cy + s * 0.5f);
            canvas.drawArc(wave, -45, 90, false, iconStrokePaint);
        }
        if (musicOn) {
            RectF wave = new RectF(cx - s, cy - s, cx + s, cy + s);
            canvas.drawArc(wave, -45, 90, false, iconStrokePaint);
        }
        if (!soundEffectsOn && !musicOn) {
            canvas.drawLine(cx - s, cy - s, cx + s, cy + s, iconStrokePaint);
        }
    }

    /**
     * A crescent: a full disc with a disc of the key colour laid over it, off centre.
     */
    public final void drawMoon(Canvas canvas, float cx, float cy, float s, Paint face) {
        canvas.drawCircle(cx, cy, s, iconPaint);
        canvas.drawCircle(cx + s * 0.5f, cy - s * 0.35f, s * 0.85f, face);
    }

    /**
     * Three dots joined by two lines.
     */
    public final void drawShare(Canvas canvas, float cx, float cy, float s) {
        float dot = s * 0.28f;
        float leftX = cx - s * 0.75f;
        float rightX = cx + s * 0.75f;
        canvas.drawLine(leftX, cy, rightX, cy - s * 0.7f, iconStrokePaint);
        canvas.drawLine(leftX, cy, rightX, cy + s * 0.7f, iconStrokePaint);
        canvas.drawCircle(leftX, cy, dot, iconPaint);
        canvas.drawCircle(rightX, cy - s * 0.7f, dot, iconPaint);
        canvas.drawCircle(rightX, cy + s * 0.7f, dot, iconPaint);
    }

    /**
     * An eye: two arcs meeting at the corners, with a pupil.
     */
    public final void drawEye(Canvas canvas, float cx, float cy, float s, Paint face) {
        Path path = new Path();
        path.moveTo(cx - s * 1.2f, cy);
        path.quadTo(cx, cy - s * 1.3f, cx + s * 1.2f, cy);
        path.quadTo(cx, cy + s * 1.3f, cx - s * 1.2f, cy);
        path.close();
        canvas.drawPath(path, iconPaint);
        canvas.drawCircle(cx, cy, s * 0.45f, face);
        canvas.drawCircle(cx, cy, s * 0.22f, iconPaint);
    }

    /* View lifecycle */

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        layoutKeys(width, height);
    }

    /**
     * Down and move show the press on an enabled key; the release reports the key under the
     * finger, if it is enabled. Every event is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            Key key = keyAt(event);
            pressedKey = key != null && isEnabled(key) ? key : null;
            invalidate();
        } else if (action == MotionEvent.ACTION_UP) {
            Key key = keyAt(event);
            pressedKey = null;
            invalidate();
            if (key != null && isEnabled(key) && listener != null) {
                listener.onKeyPressed(key.type, key.letter);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            pressedKey = null;
            invalidate();
        }
        return true;
    }
}
