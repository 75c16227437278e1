package app.resources;

/**
 * These fields are static and not final. Each read returns the current value, not an inlined copy.
 */
public abstract class StringIds2 {
    public static int STRING_A = 2132082702;
    public static int STRING_B = 2132083531;

	// Names the code reads, pointing at R.
	public static int dialogTheme = R.style.dialogTheme;
}
