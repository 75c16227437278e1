package app.resources;

/** Color ids by the names the code reads, pointing at R. */
public abstract class Colors
{
	public static int HIGHLIGHT = R.color.HIGHLIGHT;
}
