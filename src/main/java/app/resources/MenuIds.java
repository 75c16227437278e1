/*
 * Exposes menu ids as public static int fields that callers read by name. The first group holds
 * fixed integer literals, and the second copies values from R.menu when the class initializes. No
 * field is final, so any code can reassign one and every later reader sees that change.
 */
package app.resources;

public abstract class MenuIds
{
	/**
	 * These literal values stay exactly as written here, whatever R holds.
	 */
	public static int menu_a = 2131689472;
	public static int menu_b = 2131689473;
	public static int menu_c = 2131689474;
	public static int menu_d = 2131689475;
	public static int menu_e = 2131689476;
	public static int menu_f = 2131689477;
	public static int menu_g = 2131689478;
	public static int menu_h = 2131689479;
	public static int menu_i = 2131689480;

	// Names the code reads, pointing at R.
	public static int DAILY = R.menu.daily;
	/**
	 * Each value here is taken from R.menu at class initialization.
	 */
	public static int directoryList = R.menu.directory_list;
	public static int gallery = R.menu.gallery;
	public static int imagePreview = R.menu.image_preview;
	public static int imagePreviewAlternate = R.menu.image_preview_alternate;
	public static int journal = R.menu.journal;
	public static int menu_dnd = R.menu.menu_dnd;
	public static int menu_itineraries = R.menu.menu_itineraries;
	public static int menu_itineraries_water = R.menu.menu_itineraries_water;
	public static int poiListMenu = R.menu.poi_list_menu;
	public static int summary = R.menu.summary;
	public static int webView = R.menu.web_view;
}
