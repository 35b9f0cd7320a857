// Stand-in for the AMap SDK's Marker (no registry serves it): a marker added to the map stand-in,
// holding its options, position, attached object and z-index.
package com.amap.api.maps.model;

/**
 * A marker on the map. Changing its position or z-index redraws it; showInfoWindow and
 * hideInfoWindow open and close its info window on the map it belongs to. A marker removed by
 * AMap.clear() keeps its values.
 */
public final class Marker {

    /** The map side of a marker: the map stand-in implements it to redraw the marker. */
    public interface Host {
        void onMarkerChanged(Marker marker);

        void showInfoWindow(Marker marker);

        void hideInfoWindow(Marker marker);
    }

    private final MarkerOptions options;
    private final Host host;
    private LatLng position;
    private Object object;
    private float zIndex;

    public Marker(MarkerOptions options, Host host) {
        this.options = options;
        this.host = host;
        this.position = options.getPosition();
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        host.onMarkerChanged(this);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        host.onMarkerChanged(this);
    }

    public void showInfoWindow() {
        host.showInfoWindow(this);
    }

    public void hideInfoWindow() {
        host.hideInfoWindow(this);
    }

    public MarkerOptions getOptions() {
        return options;
    }
}
