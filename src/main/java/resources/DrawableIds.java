package resources;

/** Drawable ids by the names the code reads, pointing at R. */
public abstract class DrawableIds
{
	public static int ic_notification = R.drawable.ic_notification;
	public static int listDivider = R.drawable.list_divider;
}
