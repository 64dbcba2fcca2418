/*
 * Holds a type string and a list of coordinates read from JSON.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GeoPosition implements Serializable {

    /**
     * Raw List. The mapper fills it with Double values and reads each element back as a Double
     * when writing, so it must hold only Doubles or nulls.
     */
    public List coordinates;
    public String type;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("type: ").append(type).append(", ")
                .append("coordinates: ").append(coordinates)
                .append("}")
                .toString();
    }
}
