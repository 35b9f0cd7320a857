// Stand-in for the AMap SDK's MapView (no registry serves it): a map is a renderer, so this is a
// plain FrameLayout. It draws a grid background and the my-location layer, shows each marker the
// code adds as a tappable child view (icon and title) placed by projecting its position around the
// camera target, and shows the info window the code's InfoWindowAdapter builds as a child view.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * The map view. Its map is {@link #getMap()}. One finger pans, two fingers zoom, a tap on empty
 * map calls the OnMapClickListener. Child order: marker views (by z-index), the info window, the
 * zoom and my-location buttons.
 */
public class MapView extends FrameLayout {

    private static final String STATE_LAT = "com.amap.api.maps.MapView.lat";
    private static final String STATE_LNG = "com.amap.api.maps.MapView.lng";
    private static final String STATE_ZOOM = "com.amap.api.maps.MapView.zoom";
    private static final double TILE_SIZE_DP = 256.0;
    private static final double EARTH_METRES_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private final float density;
    private final AMap map;
    private final Paint gridPaint = new Paint();
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;

    private int markerViewCount;
    private View infoWindowView;
    private Marker infoWindowMarker;
    private LinearLayout zoomControls;
    private Button myLocationButton;
    private boolean loaded;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean scaling;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
        setClickable(true);
        setBackgroundColor(Color.rgb(236, 234, 226));
        gridPaint.setColor(Color.rgb(220, 218, 208));
        gridPaint.setStrokeWidth(1f);
        scaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScaleBegin(ScaleGestureDetector detector) {
                        scaling = true;
                        return true;
                    }

                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float newZoom = map.zoom()
                                + (float) (Math.log(detector.getScaleFactor()) / Math.log(2));
                        map.moveCameraByGesture(map.target(), newZoom, false);
                        return true;
                    }
                });
        map = new AMap(this);
        buildControls();
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_ZOOM)) {
            map.restoreCamera(new LatLng(savedInstanceState.getDouble(STATE_LAT),
                    savedInstanceState.getDouble(STATE_LNG)),
                    savedInstanceState.getFloat(STATE_ZOOM));
        }
    }

    public void onResume() {
        map.onResume();
    }

    public void onPause() {
        map.onPause();
    }

    public void onDestroy() {
        map.onDestroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(STATE_LAT, map.target().latitude);
        outState.putDouble(STATE_LNG, map.target().longitude);
        outState.putFloat(STATE_ZOOM, map.zoom());
    }

    // ---- projection ----

    private double worldSize() {
        return TILE_SIZE_DP * density * Math.pow(2, map.zoom());
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180.0) / 360.0 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    /** The zoom at which the box fills this view less the padding on each side. */
    float zoomToFit(LatLngBounds bounds, int padding) {
        double size = TILE_SIZE_DP * density;
        double width = worldX(bounds.northeast.longitude, size) - worldX(bounds.southwest.longitude, size);
        double height = worldY(bounds.southwest.latitude, size) - worldY(bounds.northeast.latitude, size);
        double scale = Math.min((getWidth() - 2.0 * padding) / width, (getHeight() - 2.0 * padding) / height);
        return (float) (Math.log(Math.max(scale, 1e-9)) / Math.log(2));
    }

    Point toScreenLocation(LatLng latLng) {
        double size = worldSize();
        LatLng target = map.target();
        double x = worldX(latLng.longitude, size) - worldX(target.longitude, size) + getWidth() / 2.0;
        double y = worldY(latLng.latitude, size) - worldY(target.latitude, size) + getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    LatLng fromScreenLocation(float x, float y) {
        double size = worldSize();
        LatLng target = map.target();
        double wx = worldX(target.longitude, size) + x - getWidth() / 2.0;
        double wy = worldY(target.latitude, size) + y - getHeight() / 2.0;
        double longitude = wx / size * 360.0 - 180.0;
        double n = Math.PI - 2 * Math.PI * wy / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    // ---- markers and info window ----

    void addMarkerView(Marker marker) {
        TextView view = new TextView(getContext());
        view.setTag(marker);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        view.setTextColor(Color.DKGRAY);
        view.setClickable(true);
        final Marker tapped = marker;
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMarkerTapped(tapped);
            }
        });
        bindMarkerView(marker, view);
        addView(view, markerIndexFor(marker.getZIndex()), new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        markerViewCount++;
    }

    void updateMarkerView(Marker marker) {
        View view = markerView(marker);
        if (view == null) {
            return;
        }
        removeViewAt(indexOfChild(view));
        markerViewCount--;
        addView(view, markerIndexFor(marker.getZIndex()));
        markerViewCount++;
        requestLayout();
    }

    void removeMarkerViews() {
        while (markerViewCount > 0) {
            removeViewAt(0);
            markerViewCount--;
        }
    }

    void showInfoWindow(Marker marker, View window, boolean framed) {
        removeInfoWindow();
        View shown = window;
        if (framed) {
            FrameLayout frame = new FrameLayout(getContext());
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setStroke(Math.max(1, (int) density), Color.LTGRAY);
            background.setCornerRadius(4 * density);
            frame.setBackground(background);
            int padding = (int) (8 * density);
            frame.setPadding(padding, padding, padding, padding);
            if (window.getParent() instanceof ViewGroup) {
                ((ViewGroup) window.getParent()).removeView(window);
            }
            frame.addView(window);
            shown = frame;
        } else if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        final Marker owner = marker;
        shown.setClickable(true);
        shown.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onInfoWindowTapped(owner);
            }
        });
        infoWindowView = shown;
        infoWindowMarker = marker;
        addView(shown, markerViewCount, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void removeInfoWindow() {
        if (infoWindowView != null) {
            removeView(infoWindowView);
            infoWindowView = null;
            infoWindowMarker = null;
        }
    }

    /** The window for a marker whose adapter gives none: its title and snippet, if it has one. */
    View defaultInfoContents(Marker marker) {
        if (marker.getTitle() == null && marker.getSnippet() == null) {
            return null;
        }
        LinearLayout contents = new LinearLayout(getContext());
        contents.setOrientation(LinearLayout.VERTICAL);
        if (marker.getTitle() != null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            contents.addView(title);
        }
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(getContext());
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            contents.addView(snippet);
        }
        return contents;
    }

    private void bindMarkerView(Marker marker, TextView view) {
        String title = marker.getTitle();
        view.setText(title == null ? "" : title);
        view.setContentDescription(title);
        Drawable icon = null;
        BitmapDescriptor descriptor = marker.getOptions().getIcon();
        if (descriptor != null) {
            Bitmap bitmap = descriptor.getBitmap(getContext());
            if (bitmap != null) {
                icon = new BitmapDrawable(getResources(), bitmap);
            }
        } else if (marker.getOptions().usesDefaultIcon()) {
            GradientDrawable pin = new GradientDrawable();
            pin.setShape(GradientDrawable.OVAL);
            pin.setColor(Color.rgb(230, 60, 50));
            pin.setStroke(Math.max(1, (int) density), Color.WHITE);
            int size = (int) (16 * density);
            pin.setSize(size, size);
            icon = pin;
        }
        if (icon != null) {
            icon.setBounds(0, 0, Math.max(1, icon.getIntrinsicWidth()),
                    Math.max(1, icon.getIntrinsicHeight()));
        }
        view.setCompoundDrawables(null, icon, null, null);
        boolean empty = icon == null && (title == null || title.length() == 0);
        view.setVisibility(empty ? GONE : VISIBLE);
    }

    private View markerView(Marker marker) {
        for (int i = 0; i < markerViewCount; i++) {
            if (getChildAt(i).getTag() == marker) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** Index after every marker view whose z-index is not above the given one. */
    private int markerIndexFor(float zIndex) {
        int index = 0;
        while (index < markerViewCount
                && ((Marker) getChildAt(index).getTag()).getZIndex() <= zIndex) {
            index++;
        }
        return index;
    }

    void onCameraMoved() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Point infoAnchor = null;
        for (int i = 0; i < markerViewCount; i++) {
            View view = getChildAt(i);
            Marker marker = (Marker) view.getTag();
            if (marker.getPosition() == null) {
                view.layout(0, 0, 0, 0);
                continue;
            }
            Point p = toScreenLocation(marker.getPosition());
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            int l = p.x - Math.round(marker.getOptions().getAnchorU() * w);
            int t = p.y - Math.round(marker.getOptions().getAnchorV() * h);
            view.layout(l, t, l + w, t + h);
            if (marker == infoWindowMarker) {
                infoAnchor = new Point(p.x, view.getVisibility() == GONE ? p.y : t);
            }
        }
        if (infoWindowView != null && infoWindowMarker != null && infoAnchor == null
                && infoWindowMarker.getPosition() != null) {
            infoAnchor = toScreenLocation(infoWindowMarker.getPosition());
        }
        if (infoWindowView != null && infoAnchor != null) {
            int w = infoWindowView.getMeasuredWidth();
            int h = infoWindowView.getMeasuredHeight();
            infoWindowView.layout(infoAnchor.x - w / 2, infoAnchor.y - h,
                    infoAnchor.x - w / 2 + w, infoAnchor.y);
        }
        // The map-loaded callback is posted once, after the first layout, because nothing is
        // fetched here; the SDK calls it only once its map has finished loading.
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.onMapLoaded();
                }
            });
        }
    }

    // ---- controls ----

    private void buildControls() {
        zoomControls = new LinearLayout(getContext());
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        Button zoomIn = new Button(getContext());
        zoomIn.setText("+");
        zoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomTo(map.zoom() + 1));
            }
        });
        Button zoomOut = new Button(getContext());
        zoomOut.setText("-");
        zoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.moveCamera(CameraUpdateFactory.zoomTo(map.zoom() - 1));
            }
        });
        zoomControls.addView(zoomIn);
        zoomControls.addView(zoomOut);
        addView(zoomControls, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        myLocationButton = new Button(getContext());
        myLocationButton.setText("◎");
        myLocationButton.setContentDescription("定位");
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Location location = map.myLocation();
                if (location != null) {
                    map.moveCamera(CameraUpdateFactory.changeLatLng(
                            new LatLng(location.getLatitude(), location.getLongitude())));
                }
            }
        });
        addView(myLocationButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        updateControls();
    }

    void updateControls() {
        if (zoomControls == null) {
            return;
        }
        UiSettings settings = map.getUiSettings();
        zoomControls.setVisibility(settings.zoomControlsEnabled ? VISIBLE : GONE);
        myLocationButton.setVisibility(settings.myLocationButtonEnabled
                && map.isMyLocationEnabled() ? VISIBLE : GONE);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawMyLocation(canvas);
    }

    private void drawGrid(Canvas canvas) {
        double size = worldSize();
        double step = TILE_SIZE_DP * density / 2;
        LatLng target = map.target();
        double originX = worldX(target.longitude, size) - getWidth() / 2.0;
        double originY = worldY(target.latitude, size) - getHeight() / 2.0;
        for (double x = step - (originX % step + step) % step; x < getWidth(); x += step) {
            canvas.drawLine((float) x, 0, (float) x, getHeight(), gridPaint);
        }
        for (double y = step - (originY % step + step) % step; y < getHeight(); y += step) {
            canvas.drawLine(0, (float) y, getWidth(), (float) y, gridPaint);
        }
    }

    private void drawMyLocation(Canvas canvas) {
        Location location = map.myLocation();
        if (location == null) {
            return;
        }
        Point p = toScreenLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        MyLocationStyle style = map.myLocationStyle();
        if (location.hasAccuracy() && location.getAccuracy() > 0) {
            double metresPerPixel = EARTH_METRES_PER_PIXEL_AT_ZOOM_0
                    * Math.cos(Math.toRadians(location.getLatitude()))
                    / Math.pow(2, map.zoom()) / density;
            float radius = (float) (location.getAccuracy() / metresPerPixel);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(style.getRadiusFillColor());
            canvas.drawCircle(p.x, p.y, radius, circlePaint);
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePaint.setStrokeWidth(density);
            circlePaint.setColor(style.getStrokeColor());
            canvas.drawCircle(p.x, p.y, radius, circlePaint);
        }
        Bitmap icon = style.getMyLocationIcon() != null
                ? style.getMyLocationIcon().getBitmap(getContext()) : null;
        if (icon != null) {
            canvas.save();
            canvas.rotate(map.myLocationRotateAngle(), p.x, p.y);
            canvas.drawBitmap(icon, p.x - icon.getWidth() / 2f, p.y - icon.getHeight() / 2f,
                    iconPaint);
            canvas.restore();
        } else {
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(Color.rgb(3, 145, 255));
            canvas.drawCircle(p.x, p.y, 6 * density, circlePaint);
        }
    }

    // ---- gestures ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only one-finger panning and pinch zoom are handled, and a pan stops without a fling; the
        // SDK's map also zooms on a double tap and can rotate and tilt under gestures.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                scaling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scaling && event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        LatLng newTarget = fromScreenLocation(getWidth() / 2f - (x - lastX),
                                getHeight() / 2f - (y - lastY));
                        map.moveCameraByGesture(newTarget, map.zoom(), false);
                        lastX = x;
                        lastY = y;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging || scaling) {
                    map.finishGesture();
                } else {
                    map.onMapTapped(fromScreenLocation(event.getX(), event.getY()));
                }
                dragging = false;
                scaling = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging || scaling) {
                    map.finishGesture();
                }
                dragging = false;
                scaling = false;
                return true;
            default:
                return true;
        }
    }
}
