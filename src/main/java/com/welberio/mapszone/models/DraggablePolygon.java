package com.welberio.mapszone.models;

import com.welberio.mapszone.GeoUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link DraggableShape} in the shape of a polygon. It contains a center {@link Marker} and a series of
 * perimeter {@link Marker}s, each representing a vertex of the polygon drawn, all of which can be moved by dragging
 * them. Note: the perimeter markers can not be removed or added.
 */
public class DraggablePolygon implements DraggableShape {

    //organization fields
    private long id = -1;

    //google maps fields
    private final Marker centerMarker;
    private final List<Marker> vertexMarkers;
    private final Polygon polygon;

    /**
     * points is the same list passed to the constructor, not a copy, and reset() reads it. It must
     * keep the original vertices in the same order as vertexMarkers.
     */
    private List points;
    private LatLng center;
    /**
     * lastCenter is the center marker position at the previous drag event. Center drags move every
     * vertex by the difference from it.
     */
    private LatLng lastCenter;

    //visual fields
    private BitmapDescriptor normalIcon, activeIcon;

    /**
     * Main constructor for a DraggablePolygon. Creates and draws the key {@link Marker}s at the vertices and the center
     * as well as other parts of the object required for drawing.
     *
     * @param googleMap    the {@link GoogleMap} that everything is drawn on
     * @param vertices     a list of {@link LatLng} representing the vertices of the polygon
     * @param strokeColor  the outline stroke color represented by an int
     * @param fillColor    the fill color of the inside of the polygon represented by an int
     * @param strokeWidth  the width(thickness) of the outline
     * @param normalIcon   the {@link BitmapDescriptor} to draw the centerMarker. The center represents
     *                     the central anchor for this object.
     * @param activeIcon   the active {@link BitmapDescriptor} of the center drawn when something is selected
     * @param resizeIcon   the {@link BitmapDescriptor} of the vertex markers used for resizing this object.
     */
    public DraggablePolygon(GoogleMap googleMap, List<LatLng> vertices, int strokeColor,
                            int fillColor, float strokeWidth,
                            BitmapDescriptor normalIcon, BitmapDescriptor activeIcon, BitmapDescriptor resizeIcon) {
        LatLngBounds bounds = GeoUtils.boundsOf(vertices);
        // The center marker sits at the center of the vertices' bounding box, not at their
        // average.
        center = bounds.getCenter();
        points = vertices;
        lastCenter = center;
        this.normalIcon = normalIcon;
        this.activeIcon = activeIcon;
        centerMarker = googleMap.addMarker(new MarkerOptions().position(center)
                .icon(normalIcon).anchor(0.5f, 0.5f).draggable(true));
        // Marker i stands for vertex i. Vertex drags and reset() rely on this shared order.
        vertexMarkers = new ArrayList<>(vertices.size());
        for (LatLng v : vertices) {
            Marker marker = googleMap.addMarker(new MarkerOptions().position(v)
                    .icon(resizeIcon).anchor(0.5f, 0.5f).draggable(true).visible(false));
            vertexMarkers.add(marker);
        }
        polygon = googleMap.addPolygon(new PolygonOptions().addAll(vertices)
                .strokeWidth(strokeWidth).strokeColor(strokeColor).fillColor(fillColor));
    }


    /**
     * Differentiates between the different markers and performs any updates required when either the center or
     * any of the vertices is being dragged.
     *
     * @param marker the {@link Marker} being dragged
     */

    @Override
    public boolean onMarkerDrag(Marker marker) {

        if (marker.equals(centerMarker)) {
            // The shift is in degrees. For example, moving the center from (10.0, 20.0) to (10.5,
            // 19.8) moves every vertex by +0.5 latitude and -0.2 longitude.
            double deltaLat = marker.getPosition().latitude - lastCenter.latitude;
            double deltaLong = marker.getPosition().longitude - lastCenter.longitude;
            List<LatLng> newPoints = new ArrayList<>(polygon.getPoints().size());
            for (Marker vertexMarker : vertexMarkers) {
                LatLng oldPos = vertexMarker.getPosition();
                LatLng newPos = new LatLng(oldPos.latitude + deltaLat, oldPos.longitude + deltaLong);
                vertexMarker.setPosition(newPos);
                newPoints.add(newPos);
            }
            polygon.setPoints(newPoints);
            // Only the movement since the previous event is applied. Without this update, each
            // event would add the whole movement again.
            lastCenter = centerMarker.getPosition();
            return true;
        }

        // The index of the matching marker selects which polygon point is replaced.
        for (int i = 0; i < vertexMarkers.size(); i++) {
            if (marker.equals(vertexMarkers.get(i))) {
                List<LatLng> newPoints = polygon.getPoints();
                newPoints.set(i, marker.getPosition());
                polygon.setPoints(newPoints);
                LatLngBounds newBounds = GeoUtils.boundsOf(newPoints);
                // The center is recomputed from the new bounding box, and lastCenter follows it,
                // so the next center drag does not jump.
                centerMarker.setPosition(newBounds.getCenter());
                lastCenter = centerMarker.getPosition();
                return true;
            }
        }
        return false;
    }

    /**
     * Highlights this object if the center is dragged, because any changes will apply an update to all other
     * {@link Marker}s as well.
     *
     * @param marker the {@link Marker} being dragged
     */
    @Override
    public boolean onMarkerDragStart(Marker marker) {
        // vertexMarkers.get(0) requires at least one vertex.
        if (marker.equals(centerMarker) && !vertexMarkers.get(0).isVisible()) {
            highlight();
        }
        return onMarkerDrag(marker);
    }

    @Override
    public LatLng getCenter() {
        return centerMarker.getPosition();
    }

    @Override
    public double getSize() {
        return GeoUtils.maxMarkerSpread(vertexMarkers);
    }


    /**
     * Resets this object back to the original vertices and position
     */
    @Override
    public void reset() {
        centerMarker.setIcon(normalIcon);
        for(com.google.android.gms.maps.model.Marker marker: vertexMarkers){
            marker.setVisible(false);
        }

        // lastCenter is reset as well, so the next center drag is measured from the restored
        // position.
        centerMarker.setPosition(center);
        lastCenter = center;

        // This needs points and vertexMarkers to have the same length and order.
        for (int i = 0; i < vertexMarkers.size(); i++) {
            vertexMarkers.get(i).setPosition((LatLng)points.get(i));
        }
        polygon.setPoints(points);

    }

    /**
     * Set this object's center to a highlighted state (active) and show the vertex markers
     */
    public void highlight() {
        centerMarker.setIcon(activeIcon);
        for (Marker marker : vertexMarkers) {
            marker.setVisible(true);

        }
    }

    /**
     * Sets the anchor point of the center marker within the u and v bounds of its image.
     *
     * @param anchorU the u bound on the image
     * @param anchorV the v bound on the image
     */
    public void setAnchor(float anchorU, float anchorV) {
        centerMarker.setAnchor(anchorU, anchorV);
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return centerMarker.getTitle();
    }

    public void setId(long id) {
        this.id = id;
    }


    /**
     * Removes the associated markers and shapes from the map
     */
    @Override
    public void remove() {
        centerMarker.remove();
        polygon.remove();

        for (Marker marker : vertexMarkers) {
            marker.remove();
        }
        // After this, vertex loops do nothing and vertexMarkers.get(0) in onMarkerDragStart would
        // throw.
        vertexMarkers.clear();
        normalIcon = null;
        activeIcon = null;
    }

    @Override
    public void setVisible(boolean visible) {
        // Vertex markers are only updated when hiding. Showing leaves them to highlight() and
        // reset().
        centerMarker.setVisible(visible);
        polygon.setVisible(visible);
        if (!visible) {
            for (Marker marker : vertexMarkers) {
                marker.setVisible(visible);
            }
        }
    }
}
