package app.puzzle;

/**
 * One letter cell of a board: its solution letter and the word through it in each direction
 * (null where no word runs that way).
 */
public class Cell {

    public final char solution;
    public WordSlot horizontal;
    public WordSlot vertical;

    public Cell(char solution) {
        this.solution = solution;
    }

    public WordSlot horizontal() {
        return horizontal;
    }

    public WordSlot vertical() {
        return vertical;
    }

    public WordSlot wordIn(Orientation direction) {
        return direction == Orientation.HORIZONTAL ? horizontal : vertical;
    }
}
