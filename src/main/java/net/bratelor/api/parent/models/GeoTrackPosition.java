/*
 * Holds one latitude and longitude pair as boxed Doubles, so an absent coordinate stays null.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GeoTrackPosition implements Serializable {

    /**
     * A null value is left out of the mapper's JSON output instead of being written as 0.
     */
    public Double lng;
    public Double lat;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("lng: ").append(lng).append(", ")
                .append("lat: ").append(lat)
                .append("}")
                .toString();
    }
}
