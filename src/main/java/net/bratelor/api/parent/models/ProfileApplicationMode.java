/*
 * Holds one mode setting that links a profile identifier to an application identifier; LoganSquare
 * reads and writes the public fields under lower_case_with_underscores JSON keys, and toString is
 * the only behaviour.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Mode of an application for a profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileApplicationMode implements Serializable {
    /** Object identifier **/
    @JsonField public Long id;
    /** Profile identifier **/
    @JsonField public Long profile;
    /** Application identifier **/
    @JsonField public Long application;
    /** Mode **/
    @JsonField public int mode;

    /**
     * Prints the fields in declaration order, e.g. ProfileApplicationMode{id: 5, profile: 2,
     * application: 9, mode: 1}.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append("id: ").append(this.id).append(", ");
        sb.append("profile: ").append(this.profile).append(", ");
        sb.append("application: ").append(this.application).append(", ");
        // mode is a primitive int, so it prints 0 when never set, while unset Long fields print
        // null.
        sb.append("mode: ").append(this.mode);
        sb.append("}");
        return sb.toString();
    }
}
