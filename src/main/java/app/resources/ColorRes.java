/*
 * Maps readable names to color resource ids. Each field is copied from R.color when the class
 * initializes.
 */
package app.resources;

/** Color ids by the names the code reads, pointing at R. */
public abstract class ColorRes
{
	/**
	 * Not final, so callers read the value at run time instead of having a constant compiled into
	 * them.
	 */
	public static int FEATURE_TINT = R.color.FEATURE_TINT;
	public static int ON_PRIMARY = R.color.ON_PRIMARY;
	public static int PRIMARY = R.color.PRIMARY;
	public static int accent = R.color.accent;
	public static int clusterColor = R.color.clusterColor;
	public static int dotted_line_dot = R.color.dotted_line_dot;
	public static int dotted_line_stroke = R.color.dotted_line_stroke;
	public static int markerColor = R.color.markerColor;
	public static int messageReceived = R.color.messageReceived;
	public static int messageSent = R.color.messageSent;
	public static int notification_color = R.color.notification_color;
	public static int progressIndicator = R.color.progressIndicator;
	public static int warning_text = R.color.warning_text;
}
