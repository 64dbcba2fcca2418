package com.welberio.mapszone.models;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Common operations on anything that exists on the map through markers: performing updates on drag events,
 * resetting, showing and hiding on the map and removal from the map.
 */
public interface Draggable {

    /**
     * Responds to the marker drag events and performs the required updates.
     *
     * @return true if the marker belongs to this object
     */
    boolean onMarkerDrag(Marker marker);

    /**
     * Responds to the start of a marker drag.
     *
     * @return true if the marker belongs to this object
     */
    boolean onMarkerDragStart(Marker marker);

    /**
     * @return the draggable center of this object
     */
    LatLng getCenter();

    /**
     * Resets this object to its initial size and position
     */
    void reset();

    /**
     * @return the id of this object
     */
    long getId();

    /**
     * @return the title of the overall shape
     */
    String getTitle();

    /**
     * Removes the associated markers and shapes from the map
     */
    void remove();

    /**
     * Sets the visibility of this object and associated map layers
     *
     * @param visible whether this object should be visible (true) or not (false) on the map
     */
    void setVisible(boolean visible);
}
