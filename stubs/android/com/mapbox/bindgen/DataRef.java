/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps, com.mapbox.common,
 * com.mapbox.bindgen), which Maven Central does not serve: only the members the app's map screen
 * calls. The map keeps its style, camera and view annotations in memory; nothing is rendered.
 */
package com.mapbox.bindgen;

import java.nio.ByteBuffer;

/** Bytes handed to the map: a direct buffer. */
public final class DataRef {
    private final ByteBuffer buffer;

    public DataRef(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }
}
