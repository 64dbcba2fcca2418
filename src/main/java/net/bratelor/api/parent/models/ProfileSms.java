/*
 * Adds text, media and contentType strings to the fields inherited from GenericProfileCall.
 * toString prints these fields alongside the inherited ones.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileSms extends GenericProfileCall implements Serializable
{
    public String text;

    public String media;

    public String contentType;


    @Override
    public String toString()
    {
        // contentType is not printed, unlike text and media. The other fields shown here are
        // inherited from GenericProfileCall.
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
        buffer.append("direction: ");
        buffer.append(direction);
        buffer.append(", ");
        buffer.append("msisdn: ");
        buffer.append(msisdn);
        buffer.append(", ");
        buffer.append("name: ");
        buffer.append(name);
        buffer.append(", ");
        buffer.append("text: ");
        buffer.append(text);
        buffer.append(", ");
        buffer.append("media: ");
        buffer.append(media);
        buffer.append(", ");
        buffer.append("count: ");
        buffer.append(count);
        buffer.append("}");

        return buffer.toString();
    }
}
