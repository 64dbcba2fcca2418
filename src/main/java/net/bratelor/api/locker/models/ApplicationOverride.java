/*
 * Override record for an application, exchanged as JSON through LoganSquare.
 * ApplicationOverride$$JsonObjectMapper fills and writes its fields by their @JsonField names. It
 * holds creation, begin and end dates along with an action code that isPermanent interprets.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Application override information model
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ApplicationOverride implements Serializable {

    /**
     * Boxed, so a missing or null "id" stays null.
     */
    @JsonField(name = "id")
    public Long overrideId;

    @JsonField(name = "creation_date")
    public Date creationDate;

    @JsonField(name = "begin_date")
    public Date beginDate;

    @JsonField(name = "end_date")
    public Date endDate;

    @JsonField(name = "application")
    public String application;

    /**
     * The action code, which is read only by isPermanent here.
     */
    @JsonField(name = "action")
    public String action;

    /**
     * checks the override action
     *
     * @return true if the action is "P" (case-insensitive)
     */
    public boolean isPermanent() {
        // The null check comes first so a missing action returns false instead of throwing. For
        // example, "p" and "P" give true, while null or "PX" give false.
        return action != null && action.equalsIgnoreCase("P");
    }

    @Override
    public String toString() {

        // Prints every field, with null values shown as "null".
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(overrideId)
                .append(", ").append("creationDate: ").append(creationDate)
                .append(", ").append("beginDate: ").append(beginDate)
                .append(", ").append("endDate: ").append(endDate)
                .append(", ").append("application: ").append(application)
                .append(", ").append("action: ").append(action)
                .append("}")
                .toString();
    }

}
