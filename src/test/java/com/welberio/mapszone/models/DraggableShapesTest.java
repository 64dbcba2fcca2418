package com.welberio.mapszone.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.welberio.mapszone.GeoUtils;

import java.util.Arrays;
import java.util.List;

import maps.MapStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Zones are edited by dragging their markers: the center moves the shape, the edge resizes it. */
@RunWith(RobolectricTestRunner.class)
public class DraggableShapesTest {

    private static final LatLng CENTER = new LatLng(48.85, 2.35);

    /** Plays a drag of a marker through the shape, as the map's drag listener would. */
    private static void drag(MapStandIn map, Draggable shape, Marker marker, LatLng to) throws Exception {
        map.map().setOnMarkerDragListener(new com.google.android.gms.maps.GoogleMap.OnMarkerDragListener() {
            @Override public void onMarkerDragStart(Marker m) { shape.onMarkerDragStart(m); }
            @Override public void onMarkerDrag(Marker m) { shape.onMarkerDrag(m); }
            @Override public void onMarkerDragEnd(Marker m) { shape.onMarkerDrag(m); }
        });
        map.drag(marker, to);
    }

    @Test
    public void circleResizesMovesAndResets() throws Exception {
        MapStandIn map = MapStandIn.create();
        DraggableCircle zone = new DraggableCircle(map.map(), CENTER, 100, 0, 0, 2,
                BitmapDescriptorFactory.fromResource(1), BitmapDescriptorFactory.fromResource(2),
                BitmapDescriptorFactory.fromResource(3));
        Marker center = map.markers().get(0);
        Marker edge = map.markers().get(1);
        Circle circle = map.circles().get(0);

        drag(map, zone, edge, GeoUtils.offsetEast(CENTER, 300));
        assertEquals(300, zone.getSize(), 1);
        List<LatLng> outline = zone.getPoints();
        assertEquals(24, outline.size());
        assertEquals(300, GeoUtils.distanceMeters(CENTER, outline.get(12)), 1);

        // moving the center carries the circle and its edge marker along, at the new radius
        LatLng moved = new LatLng(48.9, 2.4);
        drag(map, zone, center, moved);
        assertEquals(moved, circle.getCenter());
        assertEquals(GeoUtils.offsetEast(moved, circle.getRadius()), edge.getPosition());
        assertEquals(300, circle.getRadius(), 1);

        zone.reset();
        assertEquals(CENTER, zone.getCenter());
        assertEquals(100, circle.getRadius(), 0);
        assertEquals(false, edge.isVisible());
    }

    @Test
    public void polygonCenterDragMovesEveryVertex() throws Exception {
        MapStandIn map = MapStandIn.create();
        List<LatLng> square = Arrays.asList(new LatLng(48.0, 2.0), new LatLng(48.0, 2.2),
                new LatLng(48.2, 2.2), new LatLng(48.2, 2.0));
        DraggablePolygon zone = new DraggablePolygon(map.map(), square, 0, 0, 2,
                BitmapDescriptorFactory.fromResource(1), BitmapDescriptorFactory.fromResource(2),
                BitmapDescriptorFactory.fromResource(3));

        drag(map, zone, map.markers().get(0), new LatLng(48.6, 2.5));
        List<LatLng> moved = map.polygons().get(0).getPoints();
        assertEquals(48.5, moved.get(0).latitude, 1e-9);
        assertEquals(2.4, moved.get(0).longitude, 1e-9);
        assertEquals(48.7, moved.get(2).latitude, 1e-9);
        // every vertex marker follows the outline
        assertTrue(map.markers().get(3).getPosition().equals(moved.get(2)));

        zone.reset();
        assertEquals(square, map.polygons().get(0).getPoints());
    }
}
