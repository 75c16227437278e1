/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.common;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.Value;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tile regions stored on the device, by id. A load completes at once with every resource, or,
 * while {@link #hold} is set (a download that takes time), when {@link #release} is called.
 */
public final class TileStore {
    public static volatile boolean hold;
    private static final List<Runnable> held = new ArrayList<>();

    public static void release() {
        List<Runnable> loads;
        synchronized (held) {
            hold = false;
            loads = new ArrayList<>(held);
            held.clear();
        }
        loads.forEach(Runnable::run);
    }

    private final Map<String, TileRegion> regions = new LinkedHashMap<>();
    private final Map<String, Value> options = new HashMap<>();

    public static TileStore create() { return new TileStore(); }

    public void setOption(String key, Value value) { options.put(key, value); }

    public Value getOption(String key) { return options.get(key); }

    public void getTileRegion(String id, TileRegionCallback callback) {
        TileRegion region = regions.get(id);
        callback.run(region != null ? Expected.value(region) : Expected.error(missing(id)));
    }

    public void getAllTileRegions(TileRegionsCallback callback) {
        callback.run(Expected.value(new ArrayList<>(regions.values())));
    }

    public void removeTileRegion(String id, TileRegionCallback callback) {
        TileRegion region = regions.remove(id);
        callback.run(region != null ? Expected.value(region) : Expected.error(missing(id)));
    }

    public Cancelable loadTileRegion(String id, TileRegionLoadOptions options,
                                     TileRegionLoadProgressCallback progress, TileRegionCallback callback) {
        long count = options.getDescriptors() == null ? 0 : options.getDescriptors().size();
        Runnable load = () -> {
            progress.run(new TileRegionLoadProgress(count, count));
            TileRegion region = new TileRegion(id, count, count);
            regions.put(id, region);
            callback.run(Expected.value(region));
        };
        synchronized (held) {
            if (hold) {
                held.add(load);
                return () -> { synchronized (held) { held.remove(load); } };
            }
        }
        load.run();
        return () -> { };
    }

    private static TileRegionError missing(String id) {
        return new TileRegionError(TileRegionErrorType.DOES_NOT_EXIST, "No tile region " + id);
    }
}
