/*
 * Holds a mutable static class name string, identical to StartRouteNames.startRoute.
 */
package app.start;

public abstract class StartClassNames {
    public static String startClassName = "galsatia.pgs.com.galsatia.features.start.a";
}
