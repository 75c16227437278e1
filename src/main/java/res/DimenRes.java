package res;

/** Dimension ids by the names the code reads, pointing at R. */
public abstract class DimenRes
{
	public static int dotted_line_dash_gap = R.dimen.dotted_line_dash_gap;
	public static int dotted_line_dash_length = R.dimen.dotted_line_dash_length;
	public static int dotted_line_stroke_width = R.dimen.dotted_line_stroke_width;
}
