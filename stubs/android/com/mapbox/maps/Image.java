/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.DataRef;

/** An image's pixels (premultiplied RGBA, four bytes each) and its size. */
public final class Image {
    private final int width;
    private final int height;
    private final DataRef data;

    public Image(int width, int height, DataRef data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public DataRef getData() {
        return data;
    }
}
