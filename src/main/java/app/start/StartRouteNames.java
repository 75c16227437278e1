/*
 * Holds a mutable static route string matching StartClassNames.startClassName exactly.
 */
package app.start;

public abstract class StartRouteNames {
    public static String startRoute = "galsatia.pgs.com.galsatia.features.start.a";
}
