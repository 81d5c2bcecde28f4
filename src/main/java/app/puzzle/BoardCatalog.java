package app.puzzle;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain data holders with public fields. Each list starts empty, not null.
 */
public class BoardCatalog {

	public List boards = new ArrayList();

	public static class BoardRecord {
		public String name;
		public String fileName;
		public int rows;
		public int cols;
		public Orientation orientation;
	}

	public static class BoardData {
		public String title;
		public Difficulty difficulty;
		public int width;
		public int height;
		public int score;
		public List cells = new ArrayList();
		public int timeSeconds;
	}
}
