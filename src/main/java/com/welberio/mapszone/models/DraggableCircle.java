package com.welberio.mapszone.models;

import com.welberio.mapszone.GeoUtils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

/**
 * A {@link DraggableShape} in the shape of a circle. It contains a {@link Marker} at center and another at due east
 * at perimeter. Scaling up and down the size of this circle is done by dragging the perimeter {@link Marker} towards
 * the center or away from it.
 */
public class DraggableCircle implements DraggableShape {

    //organization fields
    private long id = -1;

    //google maps fields
    private final Marker centerMarker, radiusMarker;
    private final Circle circle;

    /**
     * The construction-time center and radius; drags never change them, so reset() can always
     * return to them. Live values are read from centerMarker and circle instead.
     */
    private LatLng center;
    private double radius;

    //visual fields
    private BitmapDescriptor normalIcon, activeIcon;

    /**
     * Main constructor for a DraggableCircle. Creates and draws the two key {@link Marker}s at perimeter and the center
     * as well as other parts of the object required for drawing.
     *
     * @param googleMap    the {@link GoogleMap} to draw on
     * @param center       the center of the circle
     * @param radius       the radius of the circle
     * @param strokeColor  the outline stroke color represented by an int
     * @param fillColor    the fill color of the inside of the circle represented by an int
     * @param strokeWidth  the width of the outline
     * @param normalIcon   the {@link BitmapDescriptor} to draw the center marker. The centerMarker represents
     *                     the central anchor for this object.
     * @param activeIcon   the active {@link BitmapDescriptor} of the centerMarker drawn when something is selected
     * @param resizeIcon   the {@link BitmapDescriptor} of the perimeter marker used for resizing this
     *                     object.
     */
    public DraggableCircle(GoogleMap googleMap, LatLng center, double radius, int strokeColor,
                           int fillColor, float strokeWidth, BitmapDescriptor normalIcon, BitmapDescriptor activeIcon, BitmapDescriptor resizeIcon) {
        this.center = center;
        this.radius = radius;

        this.normalIcon = normalIcon;
        this.activeIcon = activeIcon;

        // Both markers are positioned from the same center, and the perimeter marker is always
        // placed with GeoUtils.offsetEast(center, radius) here, on center drags and in reset(), so
        // the three places must stay consistent.
        centerMarker = googleMap.addMarker(new MarkerOptions().position(center)
                .icon(normalIcon).anchor(0.5f, 0.5f).draggable(true));
        radiusMarker = googleMap.addMarker(new MarkerOptions().position(GeoUtils.offsetEast(center, radius))
                .icon(resizeIcon).anchor(0.5f, 0.5f).draggable(true).visible(false));

        circle = googleMap.addCircle(new CircleOptions().center(center)
                .radius(radius).strokeWidth(strokeWidth).strokeColor(strokeColor).fillColor(fillColor));

    }


    /**
     * Responds to the marker drag events and performs the required updates. Dragging the center moves
     * the circle, dragging the perimeter marker resizes it.
     *
     */
    @Override
    public boolean onMarkerDrag(Marker marker) {
        // The radius is read from the circle rather than the field, so a circle that was resized
        // keeps its new size when moved.
        if (marker.equals(centerMarker)) {
            circle.setCenter(marker.getPosition());
            radiusMarker.setPosition(GeoUtils.offsetEast(marker.getPosition(), circle.getRadius()));
            return true;
        } else if (marker.equals(radiusMarker)) {
            // The new radius is the distance between the two markers, so the perimeter marker can
            // be dragged in any direction. For example, dropping it 250 m from the center makes
            // the radius 250.
            double r = GeoUtils.distanceMeters(centerMarker.getPosition(), radiusMarker.getPosition());
            circle.setRadius(r);
            return true;
        }
        // A false result tells the caller that the marker is not part of this circle and nothing
        // was changed.
        return false;
    }

    /**
     * Differentiates between the two markers and performs any updates required when either is being dragged.
     *
     * @param marker the {@link Marker} being dragged
     */
    @Override
    public boolean onMarkerDragStart(Marker marker) {
        // If the center is dragged while the perimeter marker is hidden, highlight this object
        if (marker.equals(centerMarker) && !radiusMarker.isVisible()) {
            highlight();
        }
        // The start of a drag is also handled as a drag, so the circle follows the marker from the
        // first event.
        return onMarkerDrag(marker);
    }

    @Override
    public LatLng getCenter() {
        // Reads the marker, not the center field, so this is the position after any dragging.
        return centerMarker.getPosition();
    }

    @Override
    public double getSize() {
        // The current radius after resizing, not the construction value.
        return circle.getRadius();
    }

    /**
     * Resets the size of this object back to the original radius and position
     *
     */
    @Override
    public void reset() {
            // Restores the normal icon first, then moves the markers and the circle back to the
            // stored values. The perimeter marker is recomputed from the stored center, not from
            // the dragged one.
            centerMarker.setIcon(normalIcon);
            radiusMarker.setVisible(false);
            centerMarker.setPosition(center);
            radiusMarker.setPosition(GeoUtils.offsetEast(center, radius));
            circle.setCenter(center);
            circle.setRadius(radius);

    }

    public LatLngBounds getBounds() {
        // Bounds come from sampled perimeter points, so they cover the whole circle and not only
        // the two markers.
        return GeoUtils.boundsOf(GeoUtils.circlePoints(centerMarker.getPosition(), circle.getRadius()));
    }

    public List getPoints() {
        return GeoUtils.circlePoints(centerMarker.getPosition(), circle.getRadius());
    }

    @Override
    public long getId() {
        // This is -1 until setId() is called.
        return id;
    }



    @Override
    public String getTitle() {
        return centerMarker.getTitle();
    }

    /**
     * Set this object's center to a highlighted state (active) and show the perimeter marker
     *
     */
    public void highlight() {
        centerMarker.setIcon(activeIcon);
        radiusMarker.setVisible(true);
    }

    public void setDraggable(boolean draggable) {
        centerMarker.setDraggable(draggable);
        radiusMarker.setDraggable(draggable);
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        centerMarker.setTitle(title);
    }

    /**
     * Sets the Z-Index of this object's markers and circle to help keep the appearance of overlapping
     * objects as expected
     *
     * @param zIndex the index on the Z axis
     */
    public void setZIndex(float zIndex) {
        centerMarker.setZIndex(zIndex);
        radiusMarker.setZIndex(zIndex);
        circle.setZIndex(zIndex);
    }

    /**
     * Removes the associated markers and shapes from the map
     */
    @Override
    public void remove() {
        // After removal, center is null and radius is 0, so this object should not be used again.
        centerMarker.remove();
        radiusMarker.remove();
        circle.remove();

        normalIcon = null;
        activeIcon = null;
        center = null;
        radius = 0;
    }

    @Override
    public void setVisible(boolean visible) {
        // radiusMarker is only updated when hiding. Making the circle visible leaves the perimeter
        // marker's state to highlight() and reset().
        centerMarker.setVisible(visible);
        circle.setVisible(visible);
        if (!visible) {
            radiusMarker.setVisible(visible);
        }
    }
}
