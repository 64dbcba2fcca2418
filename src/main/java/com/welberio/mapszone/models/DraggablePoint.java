/*
 * Draggable with no map state: the drag callbacks report that no marker belongs to it, and reset,
 * remove and setVisible do nothing.
 */
package com.welberio.mapszone.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Placeholder {@link Draggable} for a single point. It draws nothing on the map.
 *
 */
public class DraggablePoint implements Draggable {

    @Override
    public boolean onMarkerDrag(Marker marker) {
        return false;
    }

    @Override
    public boolean onMarkerDragStart(Marker marker) {
        return false;
    }

    @Override
    public LatLng getCenter() {
        // Callers get null for the center and title, and 0 for the id.
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public long getId() {
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void remove() {

    }

    @Override
    public void setVisible(boolean visible) {

    }
}
