/*
 * Holds an SOS message with a profile id and a location string. Its JSON mapper fills these
 * fields, and toString prints them.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * SOS profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSos implements Serializable {

    // profile id
    public Long id;

    // SOS text
    public String text;

    // terminal location
    public String location;

    /**
     * Prints id, text and location in that order, with null shown as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append("{");
        builder.append("id: ").append(id).append(", ");
        builder.append("text: ").append(text).append(", ");
        builder.append("location: ").append(location).append("}");
        return builder.toString();
    }
}
