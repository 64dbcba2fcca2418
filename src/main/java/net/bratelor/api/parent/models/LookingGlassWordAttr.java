/*
 * Holds two lists of strings, description and categories, that describe a word entry; its mapper
 * reads and writes them as JSON arrays.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LookingGlassWordAttr implements Serializable
{
    /**
     * Raw List; the mapper stores an ArrayList of String here and casts entries back to String on
     * write, so only String entries can be serialized.
     */
    public List description;

    public List categories;

    @Override
    public String toString()
    {
        StringBuilder sbResult = new StringBuilder();

        sbResult.append(this.getClass().getSimpleName()).append("{");

        sbResult.append("description: ").append(description).append(", ");
        // Lists print through their own toString, and null fields print as "null".
        sbResult.append("categories: ").append(categories);

        sbResult.append("}");
        return sbResult.toString();
    }
}
