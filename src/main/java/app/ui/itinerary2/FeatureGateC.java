/*
 * Offers a static isEnabled check that returns true for every caller.
 */
package app.ui.itinerary2;

public abstract class FeatureGateC {
    public static boolean isEnabled() {
        return true;
    }
}
