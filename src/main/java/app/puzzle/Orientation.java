/*
 * Two word directions with ids 1 and 2; fromId maps a stored id back and returns null for any
 * other value.
 */
package app.puzzle;

public enum Orientation {

	HORIZONTAL(1), VERTICAL(2);

	public final int id;

	private Orientation(int id) {
		this.id = id;
	}

	public final static Orientation[] getAll() {
		return new Orientation[] { HORIZONTAL, VERTICAL };
	}

	public final int getId() {
		return id;
	}

	public final static Orientation fromId(int id) {
		Orientation[] all = getAll();
		for (int i = 0; i < all.length; i++) {
			if (all[i].getId() == id) {
				return all[i];
			}
		}
		return null;
	}

	/**
	 * Any argument other than HORIZONTAL, null included, gives HORIZONTAL.
	 */
	public final static Orientation flip(Orientation ori) {
		return (ori == HORIZONTAL) ? VERTICAL : HORIZONTAL;
	}
}
