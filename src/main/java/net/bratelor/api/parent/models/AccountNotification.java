/*
 * Models one email address attached to an account, together with its notification preferences as
 * boolean flags and its verification state. The JSON mapper fills the public fields and then calls
 * applyDefaults, so after parsing every flag is true or false rather than null. compareTo orders
 * entries by the primary flag only and depends on that guarantee, since it unboxes isPrimary on
 * both sides.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)

public class AccountNotification implements Serializable, Comparable<AccountNotification>
{
    /**
     * Boxed flags let the mapper tell an absent value from false until applyDefaults replaces null
     * with false.
     */
    public Long notificationId;
    public String email;
    public Boolean isPrimary;
    public Boolean isNotification;
    public Boolean isMarketing;
    public Date verificationDate;
    public Boolean isVerified;

    public Boolean isGeoNotification;
    public Boolean isSiteNotification;
    public Boolean isAppNotification;
    public Boolean isDailyReportNotification;
    public Boolean isWeeklyReportNotification;
    public Boolean isPushNotification;
    public Boolean isEmailNotification;


    /**
     * Primary entries sort before non-primary ones
     */
    @Override
    public int compareTo(AccountNotification other)
    {

        // Example: this non-primary and other primary gives 1, so this sorts after; the reverse
        // gives -1. Two primaries or two non-primaries give 0, and a stable sort then keeps their
        // existing order. Both isPrimary values are unboxed, so a null on either side throws
        // NullPointerException.
        if(isPrimary == false && other.isPrimary)
        {
            return 1;
        }
        else if(isPrimary && other.isPrimary == false)
        {
            return -1;
        }
        else
        {
            return 0;
        }

    }

    /**
     * Ensure flag booleans are not null
     */
    void applyDefaults()
    {
        // Package-private because only the mapper in this package calls it, at the end of parse.
        // All eleven flags are covered, so only the id, email and verification date can still be
        // null.
        if(isPrimary == null)
        {
            isPrimary=false;
        }
        if(isNotification == null)
        {
            isNotification=false;
        }
        if(isMarketing == null)
        {
            isMarketing=false;
        }
        if(isVerified == null)
        {
            isVerified=false;
        }
        if(isGeoNotification == null)
        {
            isGeoNotification=false;
        }
        if(isSiteNotification == null)
        {
            isSiteNotification=false;
        }
        if(isAppNotification == null)
        {
            isAppNotification=false;
        }
        if(isDailyReportNotification == null)
        {
            isDailyReportNotification=false;
        }
        if(isWeeklyReportNotification == null)
        {
            isWeeklyReportNotification=false;
        }
        if(isPushNotification == null)
        {
            isPushNotification=false;
        }
        if(isEmailNotification == null)
        {
            isEmailNotification=false;
        }
    }

    /**
     * @return String representation
     */
    @Override
    public String toString()
    {
        // Prints every field in a fixed order for logs, email included.
        return new StringBuilder(getClass().getSimpleName())
            .append("{")
            .append("id: ")                             .append(notificationId)
            .append(", ")
            .append("email: ")                          .append(email)
            .append(", ")
            .append("isPrimary: ")                      .append(isPrimary)
            .append(", ")
            .append("isNotification: ")                 .append(isNotification)
            .append(", ")
            .append("isMarketing: ")                    .append(isMarketing)
            .append(", ")
            .append("isVerified: ")                     .append(isVerified)
            .append(", ")
            .append("verificationDate: ")               .append(verificationDate)
            .append(", ")
            .append("isGeoNotification: ")              .append(isGeoNotification)
            .append(", ")
            .append("isSiteNotification: ")             .append(isSiteNotification)
            .append(", ")
            .append("isAppNotification: ")              .append(isAppNotification)
            .append(", ")
            .append("isDailyReportNotification: ")      .append(isDailyReportNotification)
            .append(", ")
            .append("isWeeklyReportNotification: ")     .append(isWeeklyReportNotification)
            .append(", ")
            .append("isPushNotification: ")             .append(isPushNotification)
            .append(", ")
            .append("isEmailNotification: ")            .append(isEmailNotification)
            .append("}")
            .toString();
    }

}
