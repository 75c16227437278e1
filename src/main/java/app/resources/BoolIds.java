package app.resources;

/**
 * A single bool id. It is a non-final static field, so it is not a compile-time constant.
 */
public abstract class BoolIds
{
	public static int bool_a = 2131951620;
	/** ORMLite's table config file for the legacy database helper. */
	public static int configFileId = R.raw.ormlite_config;
}
