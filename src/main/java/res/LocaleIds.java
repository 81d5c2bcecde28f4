/*
 * Gathers drawable resource ids as int constants, each assigned from R.drawable: language flags,
 * light and dark theme backgrounds and buttons, page and board-state icons, and wallpapers. Flag
 * constants are named by language and country code, so PT_BR and PT_PT are two separate flags.
 */
package res;

/** Ids of the drawables: language flags, backgrounds, buttons and icons. */
public final class LocaleIds {
	/**
	 * DARK_FLAG and LIGHT_FLAG sit among the country flags but map to dark_flag and light_flag,
	 * not to a flag_xx_yy drawable.
	 */
	public static final int DARK_FLAG = com.blog.deschamps.crosswords.R.drawable.dark_flag;
	public static final int DE_DE = com.blog.deschamps.crosswords.R.drawable.flag_de_de;
	public static final int EL_GR = com.blog.deschamps.crosswords.R.drawable.flag_el_gr;
	public static final int EN_US = com.blog.deschamps.crosswords.R.drawable.flag_en_us;
	public static final int ES_ES = com.blog.deschamps.crosswords.R.drawable.flag_es_es;
	public static final int FR_FR = com.blog.deschamps.crosswords.R.drawable.flag_fr_fr;
	public static final int IT_IT = com.blog.deschamps.crosswords.R.drawable.flag_it_it;
	public static final int LIGHT_FLAG = com.blog.deschamps.crosswords.R.drawable.light_flag;
	public static final int NL_NL = com.blog.deschamps.crosswords.R.drawable.flag_nl_nl;
	public static final int PT_BR = com.blog.deschamps.crosswords.R.drawable.flag_pt_br;
	public static final int PT_PT = com.blog.deschamps.crosswords.R.drawable.flag_pt_pt;
	/**
	 * From here the names are camelCase; each maps to the snake-case drawable of the same words,
	 * for example darkBackground to dark_background.
	 */
	public static final int darkBackground = com.blog.deschamps.crosswords.R.drawable.dark_background;
	public static final int darkButton = com.blog.deschamps.crosswords.R.drawable.dark_button;
	public static final int firstPageIcon = com.blog.deschamps.crosswords.R.drawable.first_page_icon;
	public static final int lightBackground = com.blog.deschamps.crosswords.R.drawable.light_background;
	public static final int lightButton = com.blog.deschamps.crosswords.R.drawable.light_button;
	public static final int lightListButton = com.blog.deschamps.crosswords.R.drawable.light_list_button;
	public static final int lockedIcon = com.blog.deschamps.crosswords.R.drawable.locked_icon;
	public static final int pendingIcon = com.blog.deschamps.crosswords.R.drawable.pending_icon;
	public static final int plainBackground = com.blog.deschamps.crosswords.R.drawable.plain_background;
	public static final int revealedIcon = com.blog.deschamps.crosswords.R.drawable.revealed_icon;
	public static final int secondPageIcon = com.blog.deschamps.crosswords.R.drawable.second_page_icon;
	public static final int solvedIcon = com.blog.deschamps.crosswords.R.drawable.solved_icon;
	public static final int thirdPageIcon = com.blog.deschamps.crosswords.R.drawable.third_page_icon;
	/**
	 * wallpaper_day and wallpaper_night keep the drawable's own snake-case name.
	 */
	public static final int wallpaper_day = com.blog.deschamps.crosswords.R.drawable.wallpaper_day;
	public static final int wallpaper_night = com.blog.deschamps.crosswords.R.drawable.wallpaper_night;
}
