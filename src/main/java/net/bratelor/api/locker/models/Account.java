/*
 * Account record exchanged as JSON through LoganSquare, where each public field's @JsonField name
 * is the key Account$$JsonObjectMapper reads and writes. The permission flags are boxed so that
 * null can stand for "not sent", and after parsing the mapper calls setDefaults to turn seven of
 * them into false. isAllEnabled combines five of those flags, and toString gives a log line that
 * reports only whether the hash, password and code are present.
 */
package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Account info model
 *
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Account implements Serializable {

    /**
     * Boxed, so a missing or null "id" stays null instead of 0 and is then left out on
     * serialization.
     */
    @JsonField(name = "id")
    public Long accountId;

    @JsonField(name = "first_name")
    public String firstName;

    @JsonField(name = "last_name")
    public String lastName;

    @JsonField(name = "locale")
    public String locale;

    @JsonField(name = "time_zone")
    public String timezone;

    @JsonField(name = "tariff")
    public Tariff tariff;

    @JsonField(name = "tariff_end_date")
    public Date tariffEndDate;

    @JsonField(name = "profiles")
    public List<Profile> profiles;

    /**
     * Counts are boxed and setDefaults leaves them alone, so they stay null when the server omits
     * them.
     */
    @JsonField(name = "profile_count")
    public Integer profileCount;

    @JsonField(name = "max_profile_count")
    public Integer maxProfileCount;

    @JsonField(name = "is_internet_enabled")
    public Boolean internetEnabled;

    @JsonField(name = "is_geo_enabled")
    public Boolean geoEnabled;

    @JsonField(name = "is_communication_enabled")
    public Boolean communicationEnabled;

    @JsonField(name = "is_application_enabled")
    public Boolean applicationEnabled;

    @JsonField(name = "is_social_enabled")
    public Boolean socialEnabled;

    @JsonField(name = "is_gallery_enabled")
    public Boolean galleryEnabled;

    @JsonField(name = "is_screencap_enabled")
    public Boolean captureEnabled;

    /**
     * The only flag that setDefaults leaves null; isAllEnabled does not read it.
     */
    @JsonField(name = "is_aishield_enabled")
    public Boolean aiShieldEnabled;

    @JsonField(name = "user_hash")
    public String userHash;

    @JsonField(name = "email")
    public String email;

    @JsonField(name = "password")
    public String password;

    @JsonField(name = "redirect_success")
    public String redirectSuccess;

    @JsonField(name = "code")
    public String code;

    /**
     * Primitive, so an absent key leaves 0 and the mapper always writes it.
     */
    @JsonField(name = "mobile_app")
    public int mobileApp;

    /**
     * checks if internet, geo, communication, application and social are all enabled
     *
     * @return true if all of these are enabled
     */
    public boolean isAllEnabled()
    {
        // Each Boolean is unboxed, so all five must be non-null or a NullPointerException is
        // thrown. After a mapper parse, setDefaults guarantees this, but an Account built with new
        // has null flags. The && short-circuits at the first false, and the gallery and capture
        // flags are not part of the check.
        return internetEnabled && geoEnabled && communicationEnabled &&
                applicationEnabled && socialEnabled;
    }

    /**
     * sets null flags to false (aiShieldEnabled is left as is)
     */
    void setDefaults()
    {
        // Package-private so the mapper in this package can call it after parsing. It only
        // replaces null, so values that were sent explicitly are kept.
        if(internetEnabled == null) internetEnabled = false;
        if(geoEnabled == null) geoEnabled = false;
        if(communicationEnabled == null) communicationEnabled = false;
        if(applicationEnabled == null) applicationEnabled = false;
        if(socialEnabled == null) socialEnabled = false;
        if(galleryEnabled == null) galleryEnabled = false;
        if(captureEnabled == null) captureEnabled = false;
    }

    @Override
    public String toString() {

        // userHash, password and code are printed as true or false, meaning "present and
        // non-empty", rather than as their values. email and the other fields are printed as they
        // are.
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("firstName: ").append(firstName)
                .append(", ").append("lastName: ").append(lastName)
                .append(", ").append("locale: ").append(locale)
                .append(", ").append("timezone: ").append(timezone)
                .append(", ").append("tariff: ").append(tariff)
                .append(", ").append("tariffEndDate: ").append(tariffEndDate)
                .append(", ").append("profiles: ").append(profiles)
                .append(", ").append("profileCount: ").append(profileCount)
                .append(", ").append("maxProfileCount: ").append(maxProfileCount)
                .append(", ").append("isInternetEnabled: ").append(internetEnabled)
                .append(", ").append("isGeoEnabled: ").append(geoEnabled)
                .append(", ").append("isCommunicationEnabled: ").append(communicationEnabled)
                .append(", ").append("isApplicationEnabled: ").append(applicationEnabled)
                .append(", ").append("isSocialEnabled: ").append(socialEnabled)
                .append(", ").append("isGalleryEnabled: ").append(galleryEnabled)
                .append(", ").append("isCaptureEnabled: ").append(captureEnabled)
                .append(", ").append("isAiShieldEnabled: ").append(aiShieldEnabled)
                .append(", ").append("userHash: ").append(!TextUtils.isEmpty(userHash))
                .append(", ").append("email: ").append(email)
                .append(", ").append("password: ").append(!TextUtils.isEmpty(password))
                .append(", ").append("redirectSuccess: ").append(redirectSuccess)
                .append(", ").append("code: ").append(!TextUtils.isEmpty(code))
                .append(", ").append("mobileApp: ").append(mobileApp)
                .append("}")
                .toString();

    }
}
