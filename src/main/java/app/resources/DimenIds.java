/*
 * Holds three public static int ids, each set from a literal.
 */
package app.resources;

public abstract class DimenIds
{
	public static int dimen_a = 2131886080;
	public static int dimen_b = 2131886083;
	public static int dimen_c = 2131886084;
}
