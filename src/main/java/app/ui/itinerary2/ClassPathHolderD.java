/*
 * Holds one public, non-final static string whose initial value matches ClassPathHolderC's.
 */
package app.ui.itinerary2;

public abstract class ClassPathHolderD {
    public static String classPath = "nt.s0";
}
