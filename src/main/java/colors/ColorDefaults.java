/*
 * Builds one shared constant at class initialization with pq.h_2.z.a and returns it from
 * getDefaultColor.
 */
package colors;

public abstract class ColorDefaults {
    public static final pq.h_2 defaultColor = pq.h_2.z.a("000000ffff");

    public static final pq.h_2 getDefaultColor() {
        return defaultColor;
    }
}
