/*
 * Describes one answer's run of cells: its start cell, direction, answer and clue. Its length
 * comes from the answer, and GridState uses that length to bound cursor moves and scans.
 */
package app.puzzle;

public class WordSlot {

    public int number;
    public final int startCol;
    public final int startRow;
    public final Orientation direction;
    public final String answer;
    public final String clue;

    public WordSlot(int number, int row, int col, Orientation dir, String answer, String clue) {
        this.number = number;
        this.startCol = col;
        this.startRow = row;
        this.direction = dir;
        // Uppercased with the default locale; this can change the length, as 'ß' becomes "SS", and
        // getLength follows the stored string.
        this.answer = answer.toUpperCase();
        this.clue = clue;
    }

    public int getStartCol() {
        return startCol;
    }

    public Orientation getDirection() {
        return direction;
    }

    public int getLength() {
        return answer.length();
    }

    public String getAnswer() {
        return answer;
    }

    public int getStartRow() {
        return startRow;
    }

    public String getClue() {
        return clue;
    }

    public boolean isHorizontal() {
        return direction == Orientation.HORIZONTAL;
    }
}
