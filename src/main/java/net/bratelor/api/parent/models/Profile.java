/*
 * Holds a profile record: identity, device and battery state, location, installed applications,
 * avatar and several setting flags. Its JSON mapper fills and writes the fields. Boxed types let a
 * value be absent (null), and applyDefaults replaces some of those nulls after parsing. Profiles
 * are ordered by id through compareTo, and toString prints every field but shows only whether
 * unblockPassword is set.
 */
package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Profile implements Serializable, Comparable<Profile>
{
    public Long id;

    public String name;

    public String timezone;

    public String os;

    public GeoPosition geoPosition;

    public Date geoPositionModificationDate;

    /**
     * A primitive int, so it is 0 when absent and is always written by the mapper.
     */
    public int geoAccuracy;

    public List<Application> applications;

    public String gender;

    public Byte ageCategory;

    public Date activeApplicationModified;

    /**
     * A Byte; the mapper narrows incoming ints, so 255 is stored as -1.
     */
    public Byte batteryLevel;

    public Date batteryLevelModified;

    public Long systemAvatar;

    public String avatar;

    public Date avatarModified;

    public String deviceModel;

    public Integer screenTime;

    public String unblockPassword;

    public Boolean gmodeEnabled;

    public Boolean appReviewEnabled;

    public Boolean galleryWifiRequired;

    public String moduleVersion;

    public Integer state;

    /**
     * transient keeps it out of Java serialization, and the mapper neither reads nor writes it, so
     * it stays false unless assigned directly.
     */
    public transient boolean empty;

    // Replaces values left null after parsing with defaults
    void applyDefaults()
    {
        if (batteryLevel == null)
        {
            // The int literal 0 fits a byte, so it autoboxes to a Byte here.
            batteryLevel = 0;
        }

        if (gmodeEnabled == null)
        {
            gmodeEnabled = Boolean.FALSE;
        }

        if (appReviewEnabled == null)
        {
            appReviewEnabled = Boolean.FALSE;
        }

        if (galleryWifiRequired == null)
        {
            galleryWifiRequired = Boolean.FALSE;
        }

        if (state == null)
        {
            state = 0;
        }
    }

    @Override
    public int compareTo(Profile profile)
    {
        // Both ids are unboxed, so a null id on either side throws NullPointerException. Comparing
        // with > and < rather than returning a difference avoids overflow: ids Long.MAX_VALUE and
        // -1 would give a negative difference, but here they return 1.
        if (id > profile.id)
        {
            return 1;
        }
        else if (id < profile.id)
        {
            return -1;
        }
        else
        {
            return 0;
        }
    }

    @Override
    public String toString()
    {
        StringBuilder sbResult = new StringBuilder();

        sbResult.append(this.getClass().getSimpleName()).append("{");

        sbResult.append("id: ").append(id).append(", ");
        sbResult.append("name: ").append(name).append(", ");
        sbResult.append("timezone: ").append(timezone).append(", ");
        sbResult.append("os: ").append(os).append(", ");
        sbResult.append("geoPosition: ").append(geoPosition).append(", ");
        sbResult.append("geoPositionModificationDate: ").append(geoPositionModificationDate).append(", ");
        sbResult.append("geoAccuracy: ").append(geoAccuracy).append(", ");
        sbResult.append("applications: ").append(applications).append(", ");
        sbResult.append("gender: ").append(gender).append(", ");
        sbResult.append("ageCategory: ").append(ageCategory).append(", ");
        sbResult.append("activeApplicationModified: ").append(activeApplicationModified).append(", ");
        sbResult.append("batteryLevel: ").append(batteryLevel).append(", ");
        sbResult.append("batteryLevelModified: ").append(batteryLevelModified).append(", ");
        sbResult.append("systemAvatar: ").append(systemAvatar).append(", ");
        sbResult.append("avatar: ").append(avatar).append(", ");
        sbResult.append("avatarModified: ").append(avatarModified).append(", ");
        sbResult.append("deviceModel: ").append(deviceModel).append(", ");
        sbResult.append("screenTime: ").append(screenTime).append(", ");
        // Prints true or false instead of the value; TextUtils.isEmpty counts both null and "" as
        // empty.
        sbResult.append("unblockPassword: ").append(!TextUtils.isEmpty(unblockPassword)).append(",");
        sbResult.append("isGmodeEnabled: ").append(gmodeEnabled).append(", ");
        sbResult.append("isAppReviewEnabled: ").append(appReviewEnabled).append(", ");
        sbResult.append("isGalleryWifiRequired: ").append(galleryWifiRequired).append(", ");
        sbResult.append("moduleVersion: ").append(moduleVersion).append(", ");
        // empty appears in the output even though the JSON mapper never sets it.
        sbResult.append("isEmpty: ").append(empty).append(", ");
        sbResult.append("state: ").append(state);

        sbResult.append("}");
        return sbResult.toString();
    }
}
