package com.welberio.mapszone.models;

/**
 * A {@link Draggable} that has a size and can be resized on the map.
 */
public interface DraggableShape extends Draggable {

    /**
     * @return the approximate size of this object as a scalar
     */
    double getSize();
}
