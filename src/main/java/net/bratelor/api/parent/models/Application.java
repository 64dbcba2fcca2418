/*
 * Describes one application entry. It adds code, icon, operating system, mode, age category and
 * three flags to the fields inherited from GenericDomain. Its JSON mapping is done by the
 * companion mapper class, and instances are ordered by name.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * Represents the application domain
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Application extends GenericDomain implements Serializable, Comparable<GenericDomain>
{
    // model attributes
    public String  code;
    public String  icon;
    public String  os;
    /**
     * The primitive ints and booleans below default to 0 and false, and the mapper always writes
     * them to JSON, even when they were never set.
     */
    public int     mode;
    public int     ageCategory;

    // attributes
    public boolean isGlobalBlock;
    public boolean isSystem;
    public boolean isManageable;

    /**
     * Orders by name, ignoring case; entries without a name compare as equal
     */
    @Override
    public int compareTo(GenericDomain other)
    {
        // Example: apps named "maps" and "Browser" compare as positive, so maps sorts after
        // Browser regardless of case. If either name is null the result is 0, and a stable sort
        // keeps that pair in its existing order.
        if( name != null && other.name != null )
        {
            return name.compareToIgnoreCase(other.name);
        }
        else
        {
            return 0;
        }
    }

    /**
     * @return String representation
     */
    @Override
    public String toString()
    {
        // Prints inherited fields such as id, name, url and categories alongside the application's
        // own fields.
        return new StringBuilder(getClass().getSimpleName())
            .append("{")
            .append("id: ")                         .append(id)
            .append(", ")
            .append("code: ")                        .append(code)
            .append(", ")
            .append("name: ")                        .append(name)
            .append(", ")
            .append("icon: ")                        .append(icon)
            .append(", ")
            .append("url: ")                         .append(url)
            .append(", ")
            .append("os: ")                          .append(os)
            .append(", ")
            .append("categories: ")                  .append(categories)
            .append(", ")
            .append("categoriesObject: ")               .append(categoriesObject)
            .append(", ")
            .append("mode: ")                        .append(mode)
            .append(", ")
            .append("ageCategory: ")                 .append(ageCategory)
            .append(", ")
            .append("isGlobalBlock: ")               .append(isGlobalBlock)
            .append(", ")
            .append("isSystem: ")                    .append(isSystem)
            .append(", ")
            .append("isManageable: ")                .append(isManageable)
            .append("}")
            .toString();
    }
}
