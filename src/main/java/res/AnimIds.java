/*
 * Exposes the four screen transition animation resource ids as int constants, each assigned from
 * the matching R.anim field.
 */
package res;

/** Ids of the screen transition animations. */
public final class AnimIds {
	public static final int closeEnter = com.blog.deschamps.crosswords.R.anim.close_enter;
	public static final int closeExit = com.blog.deschamps.crosswords.R.anim.close_exit;
	public static final int openEnter = com.blog.deschamps.crosswords.R.anim.open_enter;
	public static final int openExit = com.blog.deschamps.crosswords.R.anim.open_exit;
}
