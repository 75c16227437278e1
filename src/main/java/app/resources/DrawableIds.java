package app.resources;

/** Drawable ids by the names the code reads, pointing at R. */
public abstract class DrawableIds
{
	public static int BACK_ICON = R.drawable.ic_arrow_back;
	public static int CLOSE_ICON = R.drawable.ic_close;
	public static int HOME_ICON = R.drawable.ic_home;
	public static int MENU_ICON = R.drawable.ic_menu;
	public static int SEE_ALL = R.drawable.ic_arrow_forward;
	public static int TITLE_ICON = R.drawable.title_icon;
	public static int ic_fullscreen = R.drawable.ic_fullscreen;
	public static int ic_fullscreen_exit = R.drawable.ic_fullscreen_exit;
}
