/*
 * Holds four nullable Long fields (id, profile, application, category) mapped to JSON keys of the
 * same names. The class is Java-serializable, and toString prints all four fields.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class CategoryOverride implements Serializable {

    public Long id;
    public Long profile;
    public Long application;
    public Long category;

    @Override
    public String toString() {
        // Null fields print as "null".
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
        result.append("{");
        result.append("id: ").append(id).append(", ");
        result.append("profile: ").append(profile).append(", ");
        result.append("application: ").append(application).append(", ");
        result.append("category: ").append(category).append("}");
        return result.toString();
    }
}
