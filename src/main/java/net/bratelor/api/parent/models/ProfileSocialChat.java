/*
 * Adds text, partner, direction and conversation strings to the fields inherited from
 * GenericProfileSocial. The JSON mapper reads and writes these fields under the same names.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSocialChat extends GenericProfileSocial implements Serializable
{
    public String text;

    public String partner;

    public String direction;

    public String conversation;


    @Override
    public String toString()
    {
        // Prints the inherited id, profile, date and domain first, then the fields declared here
        // except conversation, which comes last. Any null value appears as the text null.
        StringBuilder buffer = new StringBuilder(this.getClass().getSimpleName());

        buffer.append("{");
        buffer.append("id: ");
        buffer.append(id);
        buffer.append(", ");
        buffer.append("profile: ");
        buffer.append(profile);
        buffer.append(", ");
        buffer.append("date: ");
        buffer.append(date);
        buffer.append(", ");
        buffer.append("domain: ");
        buffer.append(domain);
        buffer.append(", ");
        buffer.append("direction: ");
        buffer.append(direction);
        buffer.append(", ");
        buffer.append("text: ");
        buffer.append(text);
        buffer.append(", ");
        buffer.append("partner: ");
        buffer.append(partner);
        buffer.append(", ");
        buffer.append("conversation: ");
        buffer.append(conversation);
        buffer.append("}");

        return buffer.toString();
    }
}
