/*
 * Shares one ItineraryAssets, built from two nulls and 0.0f, through a getter that returns that
 * same instance.
 */
package app.assets;

public abstract class TripDefaults {

    public static final ItineraryAssets DEFAULT_SETTINGS = new ItineraryAssets(null, null, 0.0f);

    public static final ItineraryAssets getDefaultSettings() {
        return DEFAULT_SETTINGS;
    }
}
