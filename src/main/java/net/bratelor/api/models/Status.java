package net.bratelor.api.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * The outcome of a command sent to a profile, such as the location alarm.
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Status implements Serializable {

    public String status;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{status: " + status + "}";
    }
}
