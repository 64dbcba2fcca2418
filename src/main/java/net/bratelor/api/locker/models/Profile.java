/*
 * Holds one profile as public fields that the matching JSON mapper reads and writes. applyDefaults
 * is package-private, and the mapper calls it after parsing to fill three fields that JSON may
 * leave null. compareTo orders profiles by id. The two text forms differ in detail: toString
 * prints nearly every field but reduces applications and token to presence flags, while
 * describe(false) prints a shorter set. carrierName is transient and has no JSON key, so it is
 * left out of both Java serialization and JSON.
 */
package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Profile implements Serializable, Comparable<Profile> {

    public Long id;
    public String name;
    public String timezone;
    public String os;
    public String geoPosition;
    public String deviceId;
    public String registrationId;
    /**
     * Raw list; the mapper fills it with String values from a JSON array and writes them back as
     * strings.
     */
    public List applications;
    public String token;
    public String gender;
    /**
     * Holds the byte range only: the mapper narrows the parsed int, so values above 127 wrap.
     */
    public Byte ageCategory;
    public Date activeApplicationModified;
    public Byte batteryLevel;
    public Date batteryLevelModified;
    public Long systemAvatar;
    public String avatar;
    public Date avatarModified;
    public String osVersion;
    public String deviceModel;
    public String appVersion;
    public Integer screenTimeCounter;
    public Integer pickupsCounter;
    public Date lastUpdateScreenTime;
    public String unblockPassword;
    public Boolean isGmodeEnabled;
    public Boolean isAppReviewEnabled;
    public Boolean isGalleryWifiRequired;
    public String moduleVersion;
    // carrier name
    public transient String carrierName;
    /**
     * Null only before applyDefaults runs; a parsed profile holds 0 when no state was sent.
     */
    public Integer state;

    /**
     * Compare profiles
     *
     * @param another another profile
     * @return -1, 0 or 1 as this profile is less than, equal to, or greater than the specified profile.
     */
    @Override
    public int compareTo(Profile another) {
        // Both ids are unboxed for the comparison, so each profile must have a non-null id. Ids 5
        // and 9 give -1.
        if (id>another.id) {
            return 1;
        } else if (id<another.id) {
            return -1;
        }
        return 0;
    }

    /**
     * Set default values
     */
    void applyDefaults() {
        // Each default is applied only while the field is still null, so values already set,
        // including values read from JSON, are kept.
        if (batteryLevel==null) {
            batteryLevel=(byte)0;
        }
        if (isGmodeEnabled==null) {
            isGmodeEnabled=false;
        }
        if (state==null) {
            state=0;
        }
    }

    /**
     * Outputs contents of object
     *
     * @param isHasAds true to output all contents, false for a short form
     * @return object as string
     */
    public String describe(boolean isHasAds) {
        // With true the full toString form is returned; with false the shorter form is built
        // below.
        if (isHasAds) {
            return toString();
        }
        // The short form leaves out timezone, geoPosition, deviceId, applications, token, gender,
        // systemAvatar, avatar, batteryLevel and all the date fields.
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{");
        sb.append("id: ").append(id).append(", ");
        sb.append("name: ").append(name).append(", ");
        sb.append("os: ").append(os).append(", ");
        sb.append("registrationId: ").append(registrationId).append(", ");
        sb.append("ageCategory: ").append(ageCategory).append(", ");
        sb.append("osVersion: ").append(osVersion).append(", ");
        sb.append("deviceModel: ").append(deviceModel).append(", ");
        sb.append("appVersion: ").append(appVersion).append(", ");
        sb.append("screenTimeCounter: ").append(screenTimeCounter).append(", ");
        sb.append("pickupsCounter: ").append(pickupsCounter).append(", ");
        sb.append("unblockPassword: ").append(unblockPassword).append(", ");
        sb.append("isGmodeEnabled: ").append(isGmodeEnabled).append(", ");
        sb.append("isAppReviewEnabled: ").append(isAppReviewEnabled).append(", ");
        sb.append("isGalleryWifiRequired: ").append(isGalleryWifiRequired).append(", ");
        sb.append("moduleVersion: ").append(moduleVersion).append(", ");
        sb.append("carrierName: ").append(carrierName).append(", ");
        sb.append("state: ").append(state);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Outputs all contents of object
     *
     * @return object as string
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName());
        sb.append("{");
        sb.append("id: ").append(id).append(", ");
        sb.append("name: ").append(name).append(", ");
        sb.append("timezone: ").append(timezone).append(", ");
        sb.append("os: ").append(os).append(", ");
        sb.append("geoPosition: ").append(geoPosition).append(", ");
        sb.append("deviceId: ").append(deviceId).append(", ");
        sb.append("registrationId: ").append(registrationId).append(", ");
        // Prints only whether the list has entries, not its contents; a null list prints false.
        sb.append("applications: ").append(applications!=null && !applications.isEmpty()).append(", ");
        // Prints only whether a token is set. TextUtils.isEmpty treats both null and an empty
        // string as empty, so either prints false.
        sb.append("token: ").append(!TextUtils.isEmpty(token)).append(", ");
        sb.append("gender: ").append(gender).append(", ");
        sb.append("ageCategory: ").append(ageCategory).append(", ");
        sb.append("activeApplicationModified: ").append(activeApplicationModified).append(", ");
        sb.append("batteryLevel: ").append(batteryLevel).append(", ");
        sb.append("batteryLevelModified: ").append(batteryLevelModified).append(", ");
        sb.append("systemAvatar: ").append(systemAvatar).append(", ");
        sb.append("avatar: ").append(avatar).append(", ");
        sb.append("avatarModified: ").append(avatarModified).append(", ");
        sb.append("osVersion: ").append(osVersion).append(", ");
        sb.append("deviceModel: ").append(deviceModel).append(", ");
        sb.append("appVersion: ").append(appVersion).append(", ");
        sb.append("screenTimeCounter: ").append(screenTimeCounter).append(", ");
        sb.append("pickupsCounter: ").append(pickupsCounter).append(", ");
        sb.append("lastUpdateScreenTime: ").append(lastUpdateScreenTime).append(", ");
        sb.append("unblockPassword: ").append(unblockPassword).append(", ");
        sb.append("isGmodeEnabled: ").append(isGmodeEnabled).append(", ");
        sb.append("isAppReviewEnabled: ").append(isAppReviewEnabled).append(", ");
        sb.append("isGalleryWifiRequired: ").append(isGalleryWifiRequired).append(", ");
        sb.append("moduleVersion: ").append(moduleVersion).append(", ");
        sb.append("carrierName: ").append(carrierName).append(", ");
        sb.append("state: ").append(state);
        sb.append("}");
        return sb.toString();
    }
}
