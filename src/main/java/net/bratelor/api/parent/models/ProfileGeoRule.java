/*
 * Holds one geo rule for a profile: its id, owning profile id, name, type and polygon, all
 * nullable. Its mapper reads the JSON key "id" into ruleId, "profile" into profileId and "poly"
 * into polygon.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGeoRule implements Serializable {

    public Long ruleId;

    public Long profileId;

    public String name;

    public String type;

    public Polygon polygon;

    @Override
    public String toString() {
        // The labels follow the JSON keys, and null fields print as "null".
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(ruleId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("name: ").append(name).append(", ")
                .append("type: ").append(type).append(", ")
                .append("poly: ").append(polygon)
                .append("}")
                .toString();
    }
}
