/*
 * Describes one login option or device: an optional id, a persistent id string, a display name and
 * two flags. LoginOption$$JsonObjectMapper maps them, with isConfirmed read from the key
 * "confirmed". Both flags are false until parsed or set.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LoginOption implements Serializable {

    // confirmed
    public boolean isConfirmed;

    // id
    public Long id;

    // is_interactive
    public boolean isInteractive;

    // name
    public String name;

    // persistent_id
    public String persistentId;

    /**
     * Prints id, persistentId, name, isConfirmed and isInteractive in that order, with unset
     * references shown as "null".
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(getClass().getSimpleName());
        b.append("{");

        b.append("id: ").append(id).append(", ");
        b.append("persistentId: ").append(persistentId).append(", ");
        b.append("name: ").append(name).append(", ");
        b.append("isConfirmed: ").append(isConfirmed).append(", ");
        b.append("isInteractive: ").append(isInteractive);

        b.append("}");
        return b.toString();
    }
}
