// Stand-in for the AMap SDK's AMap (no registry serves it): a map is a renderer, so this is the
// controller of the plain MapView stand-in. It keeps the markers the code adds, the camera, the
// my-location layer and the code's listeners, and calls those listeners on taps and camera moves.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a {@link MapView} (MapView.getMap()). Markers are shown as tappable views on the
 * MapView; a tap calls the OnMarkerClickListener and, unless it returns true, opens the marker's
 * info window from the InfoWindowAdapter (getInfoWindow, else getInfoContents in a plain frame,
 * else title and snippet). A tap on the info window calls the OnInfoWindowClickListener, a tap on
 * the map the OnMapClickListener. The my-location layer takes its fixes from the LocationSource.
 */
public class AMap {

    /** My-location type: show the fix and move the camera to the first fix. */
    public static final int LOCATION_TYPE_LOCATE = 1;

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final Marker.Host markerHost = new Marker.Host() {
        @Override
        public void onMarkerChanged(Marker marker) {
            if (markers.contains(marker)) {
                mapView.updateMarkerView(marker);
            }
        }

        @Override
        public void showInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            if (infoWindowMarker == marker) {
                infoWindowMarker = null;
                mapView.removeInfoWindow();
            }
        }
    };

    // Tiananmen, the SDK's usual starting view, until the code or a fix moves the camera.
    private LatLng target = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapClickListener mapClickListener;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerDragListener markerDragListener;
    private Marker infoWindowMarker;

    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean locationActive;
    private boolean awaitingFirstFix;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private float myLocationRotateAngle;
    private Location myLocation;
    private final LocationSource.OnLocationChangedListener layerListener =
            new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (!locationActive || location == null) {
                        return;
                    }
                    myLocation = location;
                    if (awaitingFirstFix && myLocationType == LOCATION_TYPE_LOCATE) {
                        awaitingFirstFix = false;
                        moveCamera(CameraUpdateFactory.changeLatLng(
                                new LatLng(location.getLatitude(), location.getLongitude())));
                    }
                    mapView.invalidate();
                }
            };

    AMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return new Projection(mapView);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerHost);
        markers.add(marker);
        mapView.addMarkerView(marker);
        return marker;
    }

    /** Removes every marker and the open info window; the my-location layer stays. */
    public void clear() {
        markers.clear();
        infoWindowMarker = null;
        mapView.removeInfoWindow();
        mapView.removeMarkerViews();
    }

    public CameraPosition getCameraPosition() {
        // Tilt and bearing are always reported as 0 here, whereas the AMap SDK's camera can also
        // be tilted and rotated.
        return new CameraPosition(target, zoom, 0f, 0f);
    }

    public void moveCamera(CameraUpdate update) {
        if (update.bounds != null) {
            target = new LatLng((update.bounds.southwest.latitude + update.bounds.northeast.latitude) / 2,
                    (update.bounds.southwest.longitude + update.bounds.northeast.longitude) / 2);
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, mapView.zoomToFit(update.bounds, update.padding)));
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        mapView.onCameraMoved();
        final CameraPosition position = getCameraPosition();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                    cameraChangeListener.onCameraChangeFinish(position);
                }
            }
        });
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        if (style != null) {
            myLocationStyle = style;
            mapView.invalidate();
        }
    }

    public void setMyLocationRotateAngle(float angle) {
        myLocationRotateAngle = angle;
        mapView.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        if (source != locationSource) {
            stopLocationLayer();
            locationSource = source;
            if (myLocationEnabled) {
                startLocationLayer();
            }
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (enabled) {
            startLocationLayer();
        } else {
            stopLocationLayer();
            myLocation = null;
        }
        mapView.updateControls();
        mapView.invalidate();
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    /** Kept only: the stand-in's markers cannot be dragged. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    // ---- used by MapView ----

    LatLng target() {
        return target;
    }

    float zoom() {
        return zoom;
    }

    /** Camera moves by a gesture: onCameraChange now, onCameraChangeFinish when it ends. */
    void moveCameraByGesture(LatLng newTarget, float newZoom, boolean finished) {
        target = newTarget;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        mapView.onCameraMoved();
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(getCameraPosition());
            if (finished) {
                cameraChangeListener.onCameraChangeFinish(getCameraPosition());
            }
        }
    }

    void finishGesture() {
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChangeFinish(getCameraPosition());
        }
    }

    List<Marker> markers() {
        return markers;
    }

    Location myLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    MyLocationStyle myLocationStyle() {
        return myLocationStyle;
    }

    float myLocationRotateAngle() {
        return myLocationRotateAngle;
    }

    boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    void onMarkerTapped(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled && markers.contains(marker)) {
            openInfoWindow(marker);
        }
    }

    void onInfoWindowTapped(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void onMapTapped(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    void onMapLoaded() {
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    void onResume() {
        if (myLocationEnabled) {
            startLocationLayer();
        }
    }

    void onPause() {
        stopLocationLayer();
    }

    void onDestroy() {
        stopLocationLayer();
        handler.removeCallbacksAndMessages(null);
    }

    void restoreCamera(LatLng savedTarget, float savedZoom) {
        target = savedTarget;
        zoom = savedZoom;
        mapView.onCameraMoved();
    }

    private void openInfoWindow(Marker marker) {
        if (!markers.contains(marker)) {
            return;
        }
        mapView.removeInfoWindow();
        // The adapter may hide the window while building it; then it stays closed.
        infoWindowMarker = marker;
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        boolean framed = false;
        if (window == null) {
            window = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            if (window == null) {
                window = mapView.defaultInfoContents(marker);
            }
            framed = true;
        }
        if (infoWindowMarker == marker && window != null) {
            mapView.showInfoWindow(marker, window, framed);
        } else if (infoWindowMarker == marker) {
            infoWindowMarker = null;
        }
    }

    private void startLocationLayer() {
        if (!locationActive && locationSource != null) {
            locationActive = true;
            awaitingFirstFix = true;
            locationSource.activate(layerListener);
        }
    }

    private void stopLocationLayer() {
        if (locationActive) {
            locationActive = false;
            if (locationSource != null) {
                locationSource.deactivate();
            }
        }
    }
}
