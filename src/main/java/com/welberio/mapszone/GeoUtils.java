/*
 * Static geometry helpers for map coordinates: sampling a circle as points, measuring the largest
 * distance of points from a centre, building bounds, shifting a point east and measuring distance.
 * maxMarkerSpread feeds the bounding-box centre of marker positions into maxDistanceFrom, which
 * relies on distanceMeters.
 */
package com.welberio.mapszone;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

public final class GeoUtils {

    public static List<LatLng> circlePoints(LatLng center, double radiusMeters) {
        List<LatLng> out = new ArrayList<>();
        // Yields 24 points, at headings 0, 15, … 345 degrees clockwise from north; the ring is not
        // closed back to the first point.
        for (int angle = 0; angle < 360; angle += 15) {
            out.add(SphericalUtil.computeOffset(center, radiusMeters, angle));
        }
        return out;
    }

    public static double maxDistanceFrom(LatLng centroid, List<LatLng> pts) {
        double max = 0;
        // Null gives 0, and an empty list also gives 0 since the loop never runs.
        if (pts == null) return 0;
        for (LatLng p : pts) {
            double d = distanceMeters(centroid, p);
            if (max < d) max = d;
        }
        return max;
    }

    public static double maxMarkerSpread(List<Marker> markers) {
        if (markers == null)
            return 0;

        List<LatLng> points = new ArrayList<>(markers.size());
        LatLngBounds.Builder pointsBounds = new LatLngBounds.Builder();
        for (Marker marker : markers){
            points.add(marker.getPosition());
            pointsBounds.include(marker.getPosition());
        }

        // Measures from the centre of the bounding box, not the average position of the markers.
        return maxDistanceFrom(pointsBounds.build().getCenter(), points);
    }

    public static LatLngBounds boundsOf(List<LatLng> pts) {
        if (pts == null) return null;
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        for (LatLng p : pts) b.include(p);
        return b.build();
    }

    public static LatLng offsetEast(LatLng start, double meters) {
        // 6371009 m is the mean Earth radius
        double dLng = Math.toDegrees(meters / 6371009.0) / Math.cos(Math.toRadians(start.latitude));
        return new LatLng(start.latitude, start.longitude + dLng);
    }

    public static double distanceMeters(LatLng a, LatLng b) {
        float[] r = new float[1];
        Location.distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude, r);
        // Android writes the distance in metres into r[0], so the result has float precision.
        return r[0];
    }

}
