package app.resources;

/** Dimension ids by the names the code reads, pointing at R. */
public abstract class Dimens
{
	public static int buttonIconSize = R.dimen.bottom_menu_icon_size;
	public static int buttonWidth = R.dimen.bottom_menu_button_width;
	public static int itemSpacing = R.dimen.item_spacing;
}
