/*
 * Holds a public, reassignable string constant used as an itinerary tag.
 */
package app.features;

public abstract class ItineraryTags {
    public static String ITINERARY_TAG = "uu.j";
}
