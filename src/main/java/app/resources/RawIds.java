/*
 * Holds one public static int id, set from a fixed literal.
 */
package app.resources;

public abstract class RawIds
{
	public static int raw_a = 2131820544;
}
