/*
 * Holds one application override record as public fields that LoganSquare maps to snake_case JSON
 * keys (for example, creationDate maps to creation_date), and the class is Java-serializable.
 * toString prints every field.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ApplicationOverride implements Serializable {

    public Long id;
    public Date creationDate;
    public Date beginDate;
    public Date endDate;
    public Long application;
    public String action;
    /**
     * Unlike the other fields, duration is primitive and cannot be absent; it defaults to 0.
     */
    public int duration;
    public Long profile;
    public Long account;

    @Override
    public String toString() {
        // The output starts with the runtime class's simple name, so a subclass prints its own
        // name; null fields print as "null".
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
        result.append("{");
        result.append("id: ").append(id).append(", ");
        result.append("creationDate: ").append(creationDate).append(", ");
        result.append("beginDate: ").append(beginDate).append(", ");
        result.append("endDate: ").append(endDate).append(", ");
        result.append("application: ").append(application).append(", ");
        result.append("action: ").append(action).append(", ");
        result.append("duration: ").append(duration).append(", ");
        result.append("profile: ").append(profile).append(", ");
        result.append("account: ").append(account).append("}");
        return result.toString();
    }
}
