/*
 * Three difficulty levels, each pairing a numeric id with a label string resource and two tuning
 * numbers read through getters; fromId turns a stored id back into a level by scanning the array
 * getAll builds.
 */
package app.puzzle;

import android.content.Context;

import res.StringIds;

/**
 * As difficulty rises, fillPercent falls (55, 45, 35) and helpThreshold grows (5, 10, 20).
 */
public enum Difficulty {

	EASY(1, StringIds.DIFFICULTY_EASY, 5, 55),
	MEDIUM(2, StringIds.DIFFICULTY_MEDIUM, 10, 45),
	HARD(3, StringIds.DIFFICULTY_HARD, 20, 35);

	public final int id;
	public final int labelRes;
	public final int helpThreshold;
	public final int fillPercent;

	private Difficulty(int id, int labelRes, int helpThreshold, int fillPercent) {
		this.id = id;
		this.labelRes = labelRes;
		this.helpThreshold = helpThreshold;
		this.fillPercent = fillPercent;
	}

	public static final Difficulty[] getAll() {
		return new Difficulty[] { EASY, MEDIUM, HARD };
	}

	/**
	 * Linear scan over three entries: id 2 gives MEDIUM, while 0 or 4 gives null, so callers must
	 * check the result.
	 */
	public static final Difficulty fromId(int id) {
		Difficulty[] all = getAll();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getId() == id) {
				return all[i];
			}
		}
		return null;
	}

	public final String getLabel(Context ctx) {
		return ctx.getString(labelRes);
	}

	public final int getId() {
		return id;
	}

	public final int getFillPercent() {
		return fillPercent;
	}

	public final int getHelpThreshold() {
		return helpThreshold;
	}
}
