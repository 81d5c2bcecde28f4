package res;

/** Ids of the other drawables. */
public final class DrawableIds {
	public static final int notificationIcon = com.blog.deschamps.crosswords.R.drawable.notification_icon;
}
