// Stand-in for the AMap SDK's MarkerOptions (no registry serves it): the settings a marker is
// added with.
package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Builder for a marker: position, title, snippet, icon, anchor and flags. The options the map
 * stand-in does not draw (perspective, flat, period, draggable) are kept as given.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private String snippet;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private BitmapDescriptor icon;
    private ArrayList<BitmapDescriptor> icons;
    private int period = 20;
    private boolean perspective;
    private boolean draggable;
    private boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** Frames of an animated icon; the stand-in shows the first one. */
    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    /** The icon to draw: the single icon, else the first frame; null if neither was given. */
    public BitmapDescriptor getIcon() {
        if (icon != null) {
            return icon;
        }
        if (icons != null && !icons.isEmpty()) {
            return icons.get(0);
        }
        return null;
    }

    /** True when neither icon() nor icons() was called, so the map draws its default pin. */
    public boolean usesDefaultIcon() {
        return icon == null && icons == null;
    }
}
