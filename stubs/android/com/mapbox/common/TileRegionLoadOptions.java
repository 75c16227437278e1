/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve. It offers only the members the app's
 * offline-map code calls; the tile store and offline manager keep their regions and style packs
 * in memory, as a host without the map renderer has nothing to download.
 */
package com.mapbox.common;

import com.mapbox.geojson.Geometry;
import java.util.List;

/** What a tile region load covers and how it may fetch. */
public final class TileRegionLoadOptions {
    private final Geometry geometry;
    private final List<TilesetDescriptor> descriptors;
    private final boolean acceptExpired;
    private final NetworkRestriction networkRestriction;

    private TileRegionLoadOptions(Builder b) {
        geometry = b.geometry; descriptors = b.descriptors; acceptExpired = b.acceptExpired; networkRestriction = b.networkRestriction;
    }

    public Geometry getGeometry() { return geometry; }
    public List<TilesetDescriptor> getDescriptors() { return descriptors; }
    public boolean getAcceptExpired() { return acceptExpired; }
    public NetworkRestriction getNetworkRestriction() { return networkRestriction; }

    public static final class Builder {
        private Geometry geometry;
        private List<TilesetDescriptor> descriptors;
        private boolean acceptExpired;
        private NetworkRestriction networkRestriction = NetworkRestriction.NONE;

        public Builder geometry(Geometry geometry) { this.geometry = geometry; return this; }
        public Builder descriptors(List<TilesetDescriptor> descriptors) { this.descriptors = descriptors; return this; }
        public Builder acceptExpired(boolean acceptExpired) { this.acceptExpired = acceptExpired; return this; }
        public Builder networkRestriction(NetworkRestriction restriction) { this.networkRestriction = restriction; return this; }
        public TileRegionLoadOptions build() { return new TileRegionLoadOptions(this); }
    }
}
