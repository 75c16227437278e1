package resources;

/** String ids by the names the code reads, pointing at R. */
public abstract class Strings
{
	public static int analyticsActionSettings = R.string.analyticsActionSettings;
	public static int analyticsCategoryHome = R.string.analyticsCategoryHome;
	public static int errorGeneric = R.string.errorGeneric;
	public static int errorItineraryNotFound = R.string.errorItineraryNotFound;
	public static int errorNoConnection = R.string.errorNoConnection;
	public static int errorSyncFailed = R.string.errorSyncFailed;
}
