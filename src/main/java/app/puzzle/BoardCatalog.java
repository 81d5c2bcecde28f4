/*
 * Public-field data holders with no logic: a raw list of boards, per-board title, difficulty, size
 * numbers and words, and per-word answer, clue, position and orientation.
 */
package app.puzzle;

import java.util.ArrayList;
import java.util.List;

public class BoardCatalog {

	public List boards = new ArrayList();

	public static class BoardRecord {
		public String answer;
		public String clue;
		public int row;
		public int col;
		public Orientation orientation;
	}

	public static class BoardData {
		public String title;
		public Difficulty difficulty;
		public int width;
		public int nr;
		public int rowCount;
		public List words = new ArrayList();
		public int colCount;
	}
}
