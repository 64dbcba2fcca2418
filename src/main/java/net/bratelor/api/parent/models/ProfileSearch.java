/*
 * Extends GenericProfileUrl with a search text, the only field this class adds. toString prints
 * that text together with the inherited url, profile, date, action, domain and count fields.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSearch extends GenericProfileUrl implements Serializable
{
    public String text;


    @Override
    public String toString()
    {
        StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName());

        buffer.append("{");
        buffer.append("id: ");
        // The id shown is the inherited urlId. The domain entry prints domainId, while
        // domainObject prints the domain field.
        buffer.append(urlId);
        buffer.append(", ");
        buffer.append("profile: ");
        buffer.append(profileId);
        buffer.append(", ");
        buffer.append("date: ");
        buffer.append(date);
        buffer.append(", ");
        buffer.append("action: ");
        buffer.append(action);
        buffer.append(", ");
        buffer.append("domain: ");
        buffer.append(domainId);
        buffer.append(", ");
        buffer.append("domainObject: ");
        buffer.append(domain);
        buffer.append(", ");
        buffer.append("text: ");
        buffer.append(text);
        buffer.append(", ");
        buffer.append("count: ");
        buffer.append(count);
        buffer.append("}");

        return buffer.toString();
    }
}
