/*
 * Holds a geometry type string and a coordinates tree nested as polygons, rings, points and
 * numbers. The helpers read the first ring and replace the whole tree with one ring.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Polygon implements Serializable
{
    public String type;

    /**
     * Raw List; the mapper fills it with four nested levels of ArrayList ending in Double, and
     * expects that shape when writing.
     */
    public List coordinates;

    // First ring of the first polygon in coordinates
    public List getFirstRing()
    {
        if (coordinates != null)
        {
            // Needs coordinates and its first polygon to be non-empty, or get(0) throws
            // IndexOutOfBoundsException; a null first polygon throws NullPointerException.
            List polygon = (List) this.coordinates.get(0);
            return (List) polygon.get(0);
        }
        return null;
    }

    // Replaces coordinates with a single polygon made of the given ring
    public void setRing(List ring)
    {
        // The ring is wrapped in a one-element polygon inside a one-element coordinates list, so
        // getFirstRing afterwards returns this same ring object. type is left unchanged.
        List polygon = new ArrayList<>(1);
        polygon.add(ring);

        coordinates = new ArrayList<>(1);
        coordinates.add(polygon);
    }

    @Override
    public String toString()
    {
        StringBuilder sbResult = new StringBuilder();

        sbResult.append(this.getClass().getSimpleName()).append("{");

        sbResult.append("type: ").append(type).append(", ");
        // coordinates prints through the nested lists' toString.
        sbResult.append("coordinates: ").append(coordinates);

        sbResult.append("}");
        return sbResult.toString();
    }
}
