/*
 * Holds a category's id, name, group and three boolean flags, mapped to snake_case JSON keys such
 * as block_by_default and Java-serializable.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Category implements Serializable {

    public Long id;
    public String name;
    public boolean black;
    public boolean white;
    public String group;
    public boolean blockByDefault;

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(this.getClass().getSimpleName());
        result.append("{");
        result.append("id: ").append(id).append(", ");
        result.append("name: ").append(name).append(", ");
        result.append("black: ").append(black).append(", ");
        result.append("white: ").append(white).append(", ");
        result.append("group: ").append(group).append(", ");
        // The label reads "isBlockByDefault", which differs from both the field name and the JSON
        // key block_by_default.
        result.append("isBlockByDefault: ").append(blockByDefault).append("}");
        return result.toString();
    }
}
