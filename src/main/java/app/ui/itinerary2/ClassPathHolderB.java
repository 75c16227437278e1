/*
 * Holds one public, non-final static string, initialized to the same value as ClassPathHolderA's.
 */
package app.ui.itinerary2;

public abstract class ClassPathHolderB {
    public static String classPath = "nt.k0";
}
