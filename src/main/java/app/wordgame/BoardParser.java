/*
 * Reads a UTF-8 stream line by line into a BoardCatalog: a blank line ends the current board, the
 * next non-blank line starts one with its number, and each later line adds one word to it. The
 * reader is closed in finally, even when parsing throws.
 */
package app.wordgame;

import app.puzzle.BoardCatalog;
import app.puzzle.BoardCatalog.BoardData;
import app.puzzle.BoardCatalog.BoardRecord;
import app.puzzle.Orientation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text, boards separated by blank lines; a board is its number, then one line a word: H|row|col|ANSWER|clue (V for vertical).
 */
public class BoardParser {

    public static BoardCatalog readBoards(InputStream in) throws IOException {
        BoardCatalog catalog = new BoardCatalog();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        try {
            BoardData board = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming makes whitespace-only lines count as blank.
                line = line.trim();
                if (line.isEmpty()) {
                    board = null;
                } else if (board == null) {
                    board = new BoardData();
                    // A non-numeric line here throws NumberFormatException.
                    board.nr = Integer.parseInt(line);
                    catalog.boards.add(board);
                } else {
                    // The limit of 5 keeps any '|' inside the clue: "H|0|2|CAT|a pet|often" gives
                    // the clue "a pet|often"; fewer than five fields throws.
                    String[] parts = line.split("\\|", 5);
                    BoardRecord word = new BoardRecord();
                    // Any first field other than "V" is read as horizontal.
                    word.orientation = parts[0].equals("V") ? Orientation.VERTICAL : Orientation.HORIZONTAL;
                    word.row = Integer.parseInt(parts[1]);
                    word.col = Integer.parseInt(parts[2]);
                    word.answer = parts[3];
                    word.clue = parts[4];
                    board.words.add(word);
                }
            }
        } finally {
            reader.close();
        }
        return catalog;
    }
}
