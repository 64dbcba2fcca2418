/*
 * Holds a geo record for a profile: its ids, name, action, accuracy, and a position and date that
 * may come from either of two key pairs. The getters return the primary value when it is present
 * and otherwise the fallback, and both the mapper and toString read through them.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileGeo implements Serializable
{
    public Long id;

    public String name;

    /**
     * The explicit names here set the JSON keys, so the camel-case keys read by the mapper are the
     * ones shown.
     */
    @JsonField(name = "position")
    public GeoPosition position;

    @JsonField(name = "date")
    public Date date;

    // Fallbacks used when position or date are missing

    @JsonField(name = "geoPosition")
    public GeoPosition geoPosition;

    @JsonField(name = "geoPositionModificationDate")
    public Date geoPositionModificationDate;

    /**
     * Read and written under the key "geoAccuracy".
     */
    public int geoAccuracy;

    public Long profileId;
    /**
     * Filled from the JSON key "geo".
     */
    public Long geoId;

    public String action;

    /**
     * Returns date when it is set and otherwise geoPositionModificationDate. It is null only when
     * both are null.
     */
    public Date getDate()
    {
        return date != null ? date : geoPositionModificationDate;
    }

    /**
     * Returns position when it is set and otherwise geoPosition. This is what the mapper writes
     * under "position".
     */
    public GeoPosition getPosition()
    {
        return position != null ? position : geoPosition;
    }

    @Override
    public String toString()
    {
        // Prints the getter values, so a fallback appears as "position" or "date". The geoPosition
        // and geoPositionModificationDate fields are not printed on their own.
        StringBuilder stringBuilder = new StringBuilder()
            .append(this.getClass().getSimpleName())
            .append("{").append("id: ").append(id).append(", ")
            .append("name: ").append(name).append(", ")
            .append("position: ").append(getPosition()).append(", ")
            .append("date: ").append(getDate()).append(", ")
            .append("geoAccuracy: ").append(geoAccuracy).append(", ")
            .append("profile: ").append(profileId).append(", ")
            .append("geo: ").append(geoId).append(", ")
            .append("action: ").append(action)
            .append("}");
        return stringBuilder.toString();
    }
}
