package app.board;

/**
 * One wrapped line from TextLayout.wrapText: its text, its vertical centre and the line height, as
 * wrapText fills them and drawLines and MessageView read them.
 */
public class TextPlacement {
    public final String text;
    public final float centerY;
    public final float lineHeight;

    public TextPlacement(String text, float centerY, float lineHeight) {
        this.text = text;
        this.centerY = centerY;
        this.lineHeight = lineHeight;
    }
}
