package res;

/** String ids by the names the code reads, pointing at R. */
public abstract class StringRes
{
	public static int analytics_action_refresh = R.string.analytics_action_refresh;
	public static int analytics_category_flights = R.string.analytics_category_flights;
	public static int analytics_category_screen = R.string.analytics_category_screen;
	public static int analytics_screen_flight_details = R.string.analytics_screen_flight_details;
	public static int error_occurred = R.string.error_occurred;
	public static int flight_notification_title = R.string.flight_notification_title;
	public static int no_internet_connection = R.string.no_internet_connection;
	public static int ok = R.string.ok;
}
