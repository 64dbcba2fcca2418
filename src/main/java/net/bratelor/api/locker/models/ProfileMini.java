/*
 * Holds a terminal's id, battery level and app and OS version strings as nullable public fields.
 * Its JSON mapper fills and writes these fields, and toString prints them.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Terminal mini profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileMini implements Serializable {

    // terminal profile id
    public Long id;

    // terminal current battery level
    public Byte batteryLevel;

    // terminal operating system version
    public String osVersion;

    // terminal client application version
    public String appVersion;

    /**
     * Prints the fields in a fixed order, showing an unset field as the text null, e.g.
     * ProfileMini{id: 7, batteryLevel: null, osVersion: null, appVersion: null}.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append("{");
        builder.append("id: ").append(id).append(", ");
        builder.append("batteryLevel: ").append(batteryLevel).append(", ");
        builder.append("osVersion: ").append(osVersion).append(", ");
        builder.append("appVersion: ").append(appVersion).append("}");
        return builder.toString();
    }
}
