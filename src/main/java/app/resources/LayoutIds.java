/*
 * Gives the binding classes one name per layout resource. Most fields share their layout's name.
 * Camel-case fields point at snake-case layouts, so searching by the layout name does not find
 * them. The values are copied from R.layout when the class initializes and are read at run time,
 * not inlined.
 */
package app.resources;

/**
 * Layout ids by the names the binding classes inflate, each pointing at the layout in R. Non-final
 * static ints, like the other tables here.
 */
public abstract class LayoutIds
{
	/**
	 * Camel-case name for the snake-case layout, as with add_note here; galleryScreen, imageCard,
	 * imageList, itemDetail, listScreen, mainScreen, recyclerScreen and searchBar follow the same
	 * pattern.
	 */
	public static int addNote = R.layout.add_note;
	public static int base_layout_screen = R.layout.base_layout_screen;
	public static int bottom_menu_screen = R.layout.bottom_menu_screen;
	public static int button_bar = R.layout.button_bar;
	public static int card = R.layout.card;
	public static int constraint_text = R.layout.constraint_text;
	public static int coordinator = R.layout.coordinator;
	public static int dual_button = R.layout.dual_button;
	public static int frame_list_screen = R.layout.frame_list_screen;
	public static int galleryScreen = R.layout.gallery_screen;
	public static int icon_label = R.layout.icon_label;
	public static int icon_recycler = R.layout.icon_recycler;
	public static int icon_text = R.layout.icon_text;
	public static int icon_text_row = R.layout.icon_text_row;
	public static int icon_title = R.layout.icon_title;
	public static int imageCard = R.layout.image_card;
	public static int imageList = R.layout.image_list;
	public static int itemDetail = R.layout.item_detail;
	public static int linear_root = R.layout.linear_root;
	/**
	 * list, list_layout, listScreen and list_with_dividers point at four different layouts;
	 * picking the wrong one inflates a different view tree.
	 */
	public static int list = R.layout.list;
	public static int listScreen = R.layout.list_screen;
	public static int list_layout = R.layout.list_layout;
	public static int names_bar = R.layout.names_bar;
	/**
	 * Listed after names_bar, so the fields are not strictly alphabetical; search by name rather
	 * than by position.
	 */
	public static int list_with_dividers = R.layout.list_with_dividers;
	public static int mainScreen = R.layout.main_screen;
	/**
	 * pdf_frame and pdf_layout, two lines below, are separate layouts.
	 */
	public static int pdf_frame = R.layout.pdf_frame;
	public static int poi_detail = R.layout.poi_detail;
	public static int pdf_layout = R.layout.pdf_layout;
	public static int progress_wheel = R.layout.progress_wheel;
	public static int radio_button = R.layout.radio_button;
	public static int recyclerScreen = R.layout.recycler_screen;
	public static int recycler_list = R.layout.recycler_list;
	public static int searchBar = R.layout.search_bar;
	public static int search_panel = R.layout.search_panel;
	public static int text_frame = R.layout.text_frame;
	public static int text_view = R.layout.text_view;
	public static int timer_card = R.layout.timer_card;
	public static int two_icon_card = R.layout.two_icon_card;
	/**
	 * Layout for the view pager container, distinct from the item layouts below.
	 */
	public static int view_pager = R.layout.view_pager;
	public static int weather_details = R.layout.weather_details;
	public static int weather_switch = R.layout.weather_switch;
	public static int web_view = R.layout.web_view;
	public static int web_view_page = R.layout.web_view_page;
	public static int item_day = R.layout.item_day;
	public static int item_feature = R.layout.item_feature;
	/**
	 * item_poi_icon and poi_icon_item are two separate layouts despite the similar names; swapping
	 * them inflates the other one.
	 */
	public static int item_poi_icon = R.layout.item_poi_icon;
	public static int poi_icon_item = R.layout.poi_icon_item;
	public static int poi_item = R.layout.poi_item;
	public static int thread_item = R.layout.thread_item;
	/**
	 * Message rows and the date separators between them use these two distinct layouts.
	 */
	public static int item_message_element = R.layout.item_message_element;
	public static int item_message_date_separator = R.layout.item_message_date_separator;
	/**
	 * The activities list has separate item and header layouts, one per row kind.
	 */
	public static int item_activities_list_item = R.layout.item_activities_list_item;
	public static int item_activities_list_item_header = R.layout.item_activities_list_item_header;
	/**
	 * Last entry in the table.
	 */
	public static int header_entry = R.layout.header_entry;
}
