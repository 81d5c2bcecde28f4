package app.puzzle;

import java.util.List;

/**
 * One board built from its words. Rows and columns count from 0; a cell no word passes through
 * is a block. Without words (a board loaded without them) every cell is a block.
 */
public class BoardInfo {

    public final int id;
    public final String lang;
    public final int nr;
    public final Difficulty difficulty;
    public final String name;
    public final int rows;
    public final int columns;
    public final List words;
    public final Cell[][] cells;
    public int totalCells;

    public BoardInfo(int id, String lang, int nr, Difficulty difficulty, String name, int rows, int columns, List words) {
        this.id = id;
        this.lang = lang;
        this.nr = nr;
        this.difficulty = difficulty;
        this.name = name;
        this.rows = rows;
        this.columns = columns;
        this.words = words;
        this.cells = new Cell[rows][columns];
        if (words != null) {
            for (WordSlot word : (List<WordSlot>) words) {
                for (int i = 0; i < word.getLength(); i++) {
                    int r = word.isHorizontal() ? word.getStartRow() : word.getStartRow() + i;
                    int c = word.isHorizontal() ? word.getStartCol() + i : word.getStartCol();
                    Cell cell = cells[r][c];
                    if (cell == null) {
                        cell = new Cell(word.getAnswer().charAt(i));
                        cells[r][c] = cell;
                        totalCells++;
                    }
                    if (word.isHorizontal()) {
                        cell.horizontal = word;
                    } else {
                        cell.vertical = word;
                    }
                }
            }
        }
    }

    /**
     * Null for a block or a position outside the grid (such as the -1 cursor of a new board).
     */
    public Cell cell(int row, int col) {
        if (row < 0 || row >= rows || col < 0 || col >= columns) {
            return null;
        }
        return cells[row][col];
    }

    public boolean isBlackCell(int row, int col) {
        return cell(row, col) == null;
    }

    public char solutionAt(int row, int col) {
        return cells[row][col].solution;
    }

    /**
     * Null when no word runs through the cell in that direction.
     */
    public String clueAt(int row, int col, Orientation direction) {
        Cell cell = cell(row, col);
        WordSlot word = cell == null ? null : cell.wordIn(direction);
        return word == null ? null : word.getClue();
    }

    /**
     * True when the cell lies in the horizontal word through the cursor cell.
     */
    public boolean inHorizontalWord(int row, int col, int cursorRow, int cursorCol) {
        Cell cell = cell(row, col);
        Cell cursor = cell(cursorRow, cursorCol);
        return cell != null && cursor != null && cursor.horizontal() != null && cell.horizontal() == cursor.horizontal();
    }

    /**
     * True when the cell lies in the vertical word through the cursor cell.
     */
    public boolean inVerticalWord(int row, int col, int cursorRow, int cursorCol) {
        Cell cell = cell(row, col);
        Cell cursor = cell(cursorRow, cursorCol);
        return cell != null && cursor != null && cursor.vertical() != null && cell.vertical() == cursor.vertical();
    }

    public List words() {
        return words;
    }

    public int wordCount() {
        return words.size();
    }

    public WordSlot wordAt(int index) {
        return (WordSlot) words.get(index);
    }

    public int totalCells() {
        return totalCells;
    }

    // Not stored: a finished board pays its difficulty id in coins (easy 1, medium 2, hard 3) and weighs the same in computePoints.
    public int getCoinsWon() {
        return difficulty.getId();
    }

    public int getScoreWeight() {
        return difficulty.getId();
    }

    public int getId() {
        return id;
    }

    public String getLang() {
        return lang;
    }

    public int getNr() {
        return nr;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public String getName() {
        return name;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }
}
