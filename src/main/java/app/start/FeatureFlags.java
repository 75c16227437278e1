/*
 * Holds one flag check whose isEnabled always returns true.
 */
package app.start;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
