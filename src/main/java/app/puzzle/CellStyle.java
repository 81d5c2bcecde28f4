package app.puzzle;

public enum CellStyle {

	BACK_EMPTY, // empty cell
	BACK_NORMAL, // normal cell
	BACK_SEL_WORD, // selected word
	BACK_SEL_CELL, // selected cell
	TEXT_RIGHT, // correct letter
	TEXT_WRONG; // wrong letter

	/**
	 * Returns a new array in declaration order on each call.
	 */
	public final static CellStyle[] getAll() {
		return new CellStyle[] { BACK_EMPTY, BACK_NORMAL, BACK_SEL_WORD, BACK_SEL_CELL, TEXT_RIGHT, TEXT_WRONG };
	}
}
