/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.bindgen;

/** Either a value or an error, as the SDK's results are. */
public final class Expected<E, V> {
    public interface Action<T> { void run(T value); }

    private final E error;
    private final V value;

    private Expected(E error, V value) { this.error = error; this.value = value; }

    public static <E, V> Expected<E, V> value(V value) { return new Expected<>(null, value); }
    public static <E, V> Expected<E, V> error(E error) { return new Expected<>(error, null); }

    public boolean isValue() { return error == null; }
    public boolean isError() { return error != null; }
    public V getValue() { return value; }
    public E getError() { return error; }

    public Expected<E, V> onValue(Action<V> action) { if (isValue()) action.run(value); return this; }
    public Expected<E, V> onError(Action<E> action) { if (isError()) action.run(error); return this; }
}
