/*
 * Holds a public, reassignable string constant used as an itinerary key.
 */
package app.features;

public abstract class ItineraryKeys {
    public static String ITINERARY_KEY = "uu.j";
}
