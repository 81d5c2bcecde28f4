package res;

/** Ids of the bool resources. */
public final class BoolIds {
	public static final int isTablet = com.blog.deschamps.crosswords.R.bool.isTablet;
}
