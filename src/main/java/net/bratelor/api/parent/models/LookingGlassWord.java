/*
 * Holds one word entry (a term, its original text, a duration and nested attributes), filled from
 * the JSON keys "term", "original_text", "dur" and "attr" by its mapper.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class LookingGlassWord implements Serializable
{
    public LookingGlassWordAttr attributes;

    /**
     * Boxed so an absent or null "dur" stays null and is left out when the object is written back.
     */
    public Double duration;

    public String term;

    public String originalText;

    @Override
    public String toString()
    {
        StringBuilder sbResult = new StringBuilder();

        sbResult.append(this.getClass().getSimpleName()).append("{");

        sbResult.append("term: ").append(term).append(", ");
        // The originalText field is printed under the label "text"; null fields print as "null".
        sbResult.append("text: ").append(originalText).append(", ");
        sbResult.append("duration: ").append(duration).append(", ");
        sbResult.append("attributes: ").append(attributes);

        sbResult.append("}");
        return sbResult.toString();
    }
}
