/*
 * Extends GenericDomain with a description string and a screenshot string. Its mapper reads and
 * writes these two itself and leaves the inherited fields to the GenericDomain mapper, all within
 * one JSON object.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Domain entity
 */
@JsonObject(
    fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class Domain extends GenericDomain implements Serializable
{
    public String description;

    public String screenshot;

    /**
     * Prints the inherited fields id, url, name, categories and categoriesObject together with the
     * two fields declared here, all on one line.
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
                .append('{')
                .append("id: ").append(id).append(", ")
                .append("url: ").append(url).append(", ")
                .append("name: ").append(name).append(", ")
                .append("description: ").append(description).append(", ")
                .append("screenshot: ").append(screenshot).append(", ")
                .append("categories: ").append(categories).append(", ")
                .append("categoriesObject: ").append(categoriesObject)
                .append('}');
        return builder.toString();
    }


}
