/*
 * Stand-in for the Mapbox Maps SDK for Android (com.mapbox.maps), which Maven Central does not
 * serve: only the members the app's map screen calls. The map keeps its style, camera and view
 * annotations in memory; nothing is rendered.
 */
package com.mapbox.maps;

import com.mapbox.bindgen.Expected;
import com.mapbox.bindgen.None;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded map style, known by its URI, with its sources (and the images of its image sources)
 * and its layers in drawing order. It starts with one layer: the annotation plugin's layer of the
 * map's lines, which the plugin puts on each style of a map it draws lines on (the stand-in's
 * plugin keeps its lines in memory, so the layer is there from the start).
 */
public final class Style {
    public static final String OUTDOORS = "mapbox://styles/mapbox/outdoors-v12";
    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v12";

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String styleURI;
    private final Map<String, String> sources = new LinkedHashMap<>();
    private final Map<String, Image> sourceImages = new LinkedHashMap<>();
    private final List<StyleObjectInfo> layers = new ArrayList<>();

    Style(String styleURI) {
        this.styleURI = styleURI;
        layers.add(new StyleObjectInfo("mapbox-android-polylineAnnotation-layer-0", "line"));
    }

    public String getStyleURI() {
        return styleURI;
    }

    public List<StyleObjectInfo> getStyleLayers() {
        return new ArrayList<>(layers);
    }

    public boolean styleLayerExists(String layerId) {
        for (StyleObjectInfo layer : layers) if (layer.getId().equals(layerId)) return true;
        return false;
    }

    public boolean styleSourceExists(String sourceId) {
        return sources.containsKey(sourceId);
    }

    /** Adds a source of [type]; a source id already there is an error. */
    public Expected<String, None> addStyleSource(String sourceId, String type) {
        if (sources.containsKey(sourceId)) return Expected.error("Source " + sourceId + " already exists");
        sources.put(sourceId, type);
        return Expected.value(None.getInstance());
    }

    /** Adds a layer beneath the layer [below], or on top without one; a layer id already there is an error. */
    public Expected<String, None> addStyleLayer(String layerId, String type, String below) {
        if (styleLayerExists(layerId)) return Expected.error("Layer " + layerId + " already exists");
        int index = layers.size();
        for (int i = 0; i < layers.size(); i++) if (layers.get(i).getId().equals(below)) index = i;
        layers.add(index, new StyleObjectInfo(layerId, type));
        return Expected.value(None.getInstance());
    }

    public Expected<String, None> updateStyleImageSourceImage(String sourceId, Image image) {
        if (!"image".equals(sources.get(sourceId))) return Expected.error("No image source " + sourceId);
        sourceImages.put(sourceId, image);
        return Expected.value(None.getInstance());
    }

    /** The image last given to the image source [sourceId], or null. */
    public Image getStyleImageSourceImage(String sourceId) {
        return sourceImages.get(sourceId);
    }
}
