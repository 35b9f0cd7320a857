package com.gartabex.customer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.gartabex.customer.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Groups site markers that lie close together on the screen at the current zoom into one cluster
 * marker showing how many sites it holds. HomeFragment uses it when the map is zoomed out, after
 * clearing the map: the given markers are only read, the cluster markers are added to the map.
 */
public class SiteClusterer {

	/** Markers closer than this to a cluster's first marker join that cluster. */
	private static final int CLUSTER_RADIUS_DP = 60;
	private static final int ICON_SIZE_DP = 40;

	private final Context context;
	private final AMap aMap;
	private final float density;

	private SiteClusterer(Context context, AMap aMap) {
		this.context = context;
		this.aMap = aMap;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public static SiteClusterer create(Context context, AMap aMap) {
		return new SiteClusterer(context, aMap);
	}

	/**
	 * Adds one marker per group of nearby markers, at the group's mean position, with the group's
	 * size as title and on its icon. Markers with no position are skipped.
	 */
	public void cluster(Map<String, Marker> markers) {
		Projection projection = aMap.getProjection();
		float radius = CLUSTER_RADIUS_DP * density;
		List<Cluster> clusters = new ArrayList<Cluster>();
		for (Marker marker : markers.values()) {
			if (marker == null || marker.getPosition() == null) {
				continue;
			}
			LatLng position = marker.getPosition();
			Point point = projection.toScreenLocation(position);
			Cluster found = null;
			for (Cluster cluster : clusters) {
				float dx = point.x - cluster.center.x;
				float dy = point.y - cluster.center.y;
				if (dx * dx + dy * dy <= radius * radius) {
					found = cluster;
					break;
				}
			}
			if (found == null) {
				found = new Cluster(point);
				clusters.add(found);
			}
			found.add(position);
		}
		for (Cluster cluster : clusters) {
			String count = String.valueOf(cluster.count);
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(new LatLng(cluster.latitudeSum / cluster.count,
							cluster.longitudeSum / cluster.count))
					.title(count)
					.icon(BitmapDescriptorFactory.fromBitmap(countIcon(count)))).setObject(cluster);
		}
	}

	/**
	 * A tap on a cluster marker zooms the map in on it (two levels) and answers true, so that no
	 * site window opens; any other marker answers false.
	 */
	public static boolean zoomIn(AMap aMap, Marker marker) {
		if (!(marker.getObject() instanceof Cluster)) {
			return false;
		}
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker.getPosition()));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(aMap.getCameraPosition().zoom + 2));
		return true;
	}

	/** A filled circle in the primary colour with the count in white. */
	private Bitmap countIcon(String count) {
		int size = Math.round(ICON_SIZE_DP * density);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(context.getResources().getColor(R.color.colorPrimary));
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(size * 0.45f);
		paint.setTextAlign(Paint.Align.CENTER);
		float baseline = size / 2f - (paint.descent() + paint.ascent()) / 2f;
		canvas.drawText(count, size / 2f, baseline, paint);
		return bitmap;
	}

	private static class Cluster {
		final Point center;
		int count;
		double latitudeSum;
		double longitudeSum;

		Cluster(Point center) {
			this.center = center;
		}

		void add(LatLng position) {
			count++;
			latitudeSum += position.latitude;
			longitudeSum += position.longitude;
		}
	}
}
