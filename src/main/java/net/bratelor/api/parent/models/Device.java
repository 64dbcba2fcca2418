/*
 * Describes one device: id, uuid, platform, version, model, push token, and creation and
 * modification dates. Every field can be null, and Device$$JsonObjectMapper maps each one to a
 * snake_case JSON key such as push_token.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

/**
 * Device entity
 */
@JsonObject(
    fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES
)
public class Device implements Serializable
{
    /**
     * A boxed Long, so an id missing from the JSON stays null; the mapper writes it only when it
     * is set.
     */
    public Long id;

    public String uuid;

    public String platform;

    public String version;

    public String model;

    public String pushToken;

    /**
     * Both dates are read and written through LoganSquare's Date type converter rather than as
     * plain numbers or strings.
     */
    public Date creationDate;

    public Date modificationDate;

    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder(this.getClass().getSimpleName())
            .append('{')
            .append("id: ").append(id).append(", ")
            .append("platform: ").append(platform).append(", ")
            .append("version: ").append(version).append(", ")
            .append("model: ").append(model).append(", ")
            .append("pushToken: ").append(pushToken).append(", ")
            .append("creationDate: ").append(creationDate).append(", ")
            .append("modificationDate: ").append(modificationDate)
            .append('}');
        return builder.toString();
    }
}
