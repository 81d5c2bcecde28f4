package app.board;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * One flag cell of LanguageView: where it is drawn, its bitmap and the locale code it stands for.
 */
public class CellImage {
    public final RectF bounds;
    public final Bitmap image;
    public final String label;

    public CellImage(RectF bounds, Bitmap image, String label) {
        this.bounds = bounds;
        this.image = image;
        this.label = label;
    }
}
