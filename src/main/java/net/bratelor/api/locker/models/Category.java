/*
 * Category record exchanged as JSON through LoganSquare. Category$$JsonObjectMapper fills and
 * writes its id, name and group using the @JsonField names shown.
 */
package net.bratelor.api.locker.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Category information model
 *
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Category implements Serializable {

    /**
     * Boxed, so a missing or null "id" stays null.
     */
    @JsonField(name = "id")
    public Long categoryId;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "group")
    public String group;

    @Override
    public String toString() {
        // Prints the id, name and group, with null values shown as "null".
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(categoryId)
                .append(", ").append("name: ").append(name)
                .append(", ").append("group: ").append(group)
                .append("}")
                .toString();
    }

}
