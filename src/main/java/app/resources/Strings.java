package app.resources;

/** String ids by the names the code reads, pointing at R. */
public abstract class Strings
{
	public static int ELLIPSIS = R.string.ELLIPSIS;
}
