/*
 * Reports the itinerary feature as enabled; isEnabled returns true on every call.
 */
package app.features;

public abstract class ItineraryFeature {
    public static boolean isEnabled() {
        return true;
    }
}
