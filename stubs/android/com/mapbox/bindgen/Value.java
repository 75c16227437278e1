/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.bindgen;

/** An option value: a number, or none. */
public final class Value {
    private final Object contents;

    private Value(Object contents) { this.contents = contents; }

    public static Value valueOf(long value) { return new Value(value); }
    public static Value nullValue() { return new Value(null); }

    public Object getContents() { return contents; }

    @Override
    public String toString() { return String.valueOf(contents); }
}
