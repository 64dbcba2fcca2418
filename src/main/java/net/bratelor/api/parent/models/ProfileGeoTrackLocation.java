/*
 * Holds a place a profile has visited: its id, owning profile id, position, name, type name,
 * address, last visit time and a counter. Every field except counter may be null; counter stays 0
 * when the JSON has no value for it. toString prints the fields with labels matching their JSON
 * keys.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGeoTrackLocation implements Serializable {

    public String address;

    public int counter;

    public Long locationId;

    public Date lastVisited;

    public GeoPosition location;

    public String locationName;

    public Long profileId;

    public String typeName;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(locationId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("location: ").append(location).append(", ")
                .append("location_name: ").append(locationName).append(", ")
                .append("type_name: ").append(typeName).append(", ")
                .append("address: ").append(address).append(", ")
                .append("last_visited: ").append(lastVisited).append(", ")
                .append("counter: ").append(counter)
                .append("}")
                .toString();
    }
}
