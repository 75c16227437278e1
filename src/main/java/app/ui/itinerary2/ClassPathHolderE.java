/*
 * Holds one public, non-final static string that any code may read or overwrite.
 */
package app.ui.itinerary2;

public abstract class ClassPathHolderE {
    public static String classPath = "nt.w";
}
