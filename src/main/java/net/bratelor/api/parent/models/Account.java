/*
 * Holds one parent account as read from and written to JSON: identity and name, tariff and its end
 * date, locale and time zone, linked profiles and emails, login secrets, profile counts and a set
 * of nullable feature flags. The JSON mapper in the same package fills the public fields directly
 * and then calls applyDefaults. That call is what lets isAllEnabled unbox its flags without a null
 * check. isSubscriptionActive compares the tariff end date with the current clock, and toString
 * prints the fields for logs while reducing the secret fields to presence flags.
 */
package net.bratelor.api.parent.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class Account implements Serializable
{
    public Long accountId;
    public String firstName;
    public String lastName;
    public Long tariffId;
    public String locale;
    /**
     * Primitive, so it defaults to 0 and the mapper always writes it, unlike the boxed fields
     * around it.
     */
    public int mobileApp;
    public String timezone;
    public String userHash;
    public String fastLogin;

    public Date tariffEndDate;
    public String email;
    public String password;

    /**
     * Raw lists: the mapper fills profiles with Long values and emails with Integer values, and
     * either list may hold null entries or be null itself.
     */
    public List profiles;
    public List emails;

    public Integer profileCount;
    public Integer maxProfileCount;

    /**
     * Boxed so that an absent flag can be told apart from false until applyDefaults runs;
     * isAiShieldEnabled and isBetaAccount stay null when absent.
     */
    public Boolean isAiShieldEnabled;
    public Boolean isGeoEnabled;
    public Boolean isCommunicationEnabled;
    public Boolean isSocialEnabled;
    public Boolean isGalleryEnabled;
    public Boolean isInternetEnabled;
    public Boolean isScreencapEnabled;
    public Boolean isGeotrackEnabled;
    public Boolean isApplicationEnabled;
    public Boolean isBetaAccount;

    /**
     * Check if the internet, geo, communication, application and social features are all enabled
     * @return True or false
     */
    public boolean isAllEnabled()
    {
        // Each operand is unboxed, so all five of these flags must be non-null. After parsing,
        // applyDefaults guarantees that, but an Account built by hand with any of them unset
        // throws NullPointerException here. The && stops at the first false.
        return isInternetEnabled && isGeoEnabled && isCommunicationEnabled && isApplicationEnabled && isSocialEnabled;
    }

    /**
     * Check if the account's tariff runs beyond now
     * @return True only while the server reports a tariff end date in the future
     */
    public boolean isSubscriptionActive()
    {
        // after is strict, so an end date exactly equal to the current time already counts as
        // inactive; a null end date also counts as inactive.
        return tariffEndDate != null && tariffEndDate.after(new Date());
    }

    /**
     * Replace missing feature flags with false; the AI shield and beta flags are left as they are
     */
    void applyDefaults()
    {
        // Called by the mapper at the end of parse from within the same package, which is why this
        // method is not public.
        if(isInternetEnabled == null)
        {
            isInternetEnabled=false;
        }
        if(isGeoEnabled == null)
        {
            isGeoEnabled=false;
        }
        if(isCommunicationEnabled == null)
        {
            isCommunicationEnabled=false;
        }
        if(isApplicationEnabled == null)
        {
            isApplicationEnabled=false;
        }
        if(isSocialEnabled == null)
        {
            isSocialEnabled=false;
        }
        if(isGalleryEnabled == null)
        {
            isGalleryEnabled=false;
        }
        if(isScreencapEnabled == null)
        {
            isScreencapEnabled=false;
        }
        if(isGeotrackEnabled == null)
        {
            isGeotrackEnabled=false;
        }
    }

    /**
     * @return String representation
     */
    @Override
    public String toString()
    {
        // Some labels differ from the field names: tariffId prints as tariff, isScreencapEnabled
        // as isCaptureEnabled and isGeotrackEnabled as isTimelineEnabled. userHash, fastLogin and
        // password print only true or false for whether they are non-empty, while email prints in
        // full.
        return new StringBuilder(getClass().getSimpleName())
            .append("{")
            .append("id: ")                       .append(accountId)
            .append(", ")
            .append("firstName: ")                .append(firstName)
            .append(", ")
            .append("lastName: ")                 .append(lastName)
            .append(", ")
            .append("tariff: ")                   .append(tariffId)
            .append(", ")
            .append("locale: ")                   .append(locale)
            .append(", ")
            .append("timezone: ")                 .append(timezone)
            .append(", ")
            .append("profiles: ")                 .append(profiles)
            .append(", ")
            .append("emails: ")                   .append(emails)
            .append(", ")
            .append("tariffEndDate: ")            .append(tariffEndDate)
            .append(", ")
            .append("maxProfileCount: ")          .append(maxProfileCount)
            .append(", ")
            .append("profileCount: ")             .append(profileCount)
            .append(", ")
            .append("isInternetEnabled: ")        .append(isInternetEnabled)
            .append(", ")
            .append("isGeoEnabled: ")             .append(isGeoEnabled)
            .append(", ")
            .append("isCommunicationEnabled: ")   .append(isCommunicationEnabled)
            .append(", ")
            .append("isApplicationEnabled: ")     .append(isApplicationEnabled)
            .append(", ")
            .append("isSocialEnabled: ")          .append(isSocialEnabled)
            .append(", ")
            .append("isGalleryEnabled: ")         .append(isGalleryEnabled)
            .append(", ")
            .append("isCaptureEnabled: ")         .append(isScreencapEnabled)
            .append(", ")
            .append("isAiShieldEnabled: ")        .append(isAiShieldEnabled)
            .append(", ")
            .append("isTimelineEnabled: ")        .append(isGeotrackEnabled)
            .append(", ")
            .append("isBetaAccount: ")            .append(isBetaAccount)
            .append(", ")
            .append("userHash: ")                 .append(!TextUtils.isEmpty(userHash))
            .append(", ")
            .append("fastLogin: ")                .append(!TextUtils.isEmpty(fastLogin))
            .append(", ")
            .append("email: ")                    .append(email)
            .append(", ")
            .append("password: ")                 .append(!TextUtils.isEmpty(password))
            .append(", ")
            .append("mobileApp: ")                .append(mobileApp)
            .append("}")
            .toString();
    }

}
