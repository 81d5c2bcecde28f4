/*
 * Holds the ids of twelve layout resources as int constants, each assigned from the matching
 * R.layout field.
 */
package res;

/** Ids of the layout resources. */
public final class LayoutIds {
	/**
	 * Naming is mixed: SETTINGS and STATISTICS are upper case, others camelCase or snake case, and
	 * boardListFragment maps to board_list_fragment, so look each one up by the constant name
	 * shown.
	 */
	public static final int SETTINGS = com.blog.deschamps.crosswords.R.layout.settings;
	public static final int STATISTICS = com.blog.deschamps.crosswords.R.layout.statistics;
	public static final int about_layout = com.blog.deschamps.crosswords.R.layout.about_layout;
	public static final int activity_main_menu_arcade = com.blog.deschamps.crosswords.R.layout.activity_main_menu_arcade;
	public static final int activity_score = com.blog.deschamps.crosswords.R.layout.activity_score;
	public static final int activity_select_board = com.blog.deschamps.crosswords.R.layout.activity_select_board;
	public static final int boardListFragment = com.blog.deschamps.crosswords.R.layout.board_list_fragment;
	public static final int boardListItem = com.blog.deschamps.crosswords.R.layout.board_list_item;
	public static final int board_main = com.blog.deschamps.crosswords.R.layout.board_main;
	public static final int languageDialog = com.blog.deschamps.crosswords.R.layout.language_dialog;
	public static final int message_dialog = com.blog.deschamps.crosswords.R.layout.message_dialog;
	public static final int wait_dialog = com.blog.deschamps.crosswords.R.layout.wait_dialog;
}
