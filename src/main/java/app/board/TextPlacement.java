package app.board;

/**
 * One wrapped line from TextLayout.wrapText. x holds the line's vertical centre and y the line
 * height, as wrapText fills them and drawLines and MessageView read them.
 */
public class TextPlacement {
    public final String text;
    public final float x;
    public final float y;

    public TextPlacement(String text, float x, float y) {
        this.text = text;
        this.x = x;
        this.y = y;
    }
}
