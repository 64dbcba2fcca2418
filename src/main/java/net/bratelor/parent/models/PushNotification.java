/*
 * Maps the type string of a push payload to a PushType using case-sensitive exact matches.
 */
package net.bratelor.parent.models;

import android.text.TextUtils;

/**
 * Push notification type converter from the string
 */

@SuppressWarnings("unused")
public class PushNotification
{
    public enum PushType
    {
        APP_OVERRIDE, APP_MODE, ACCOUNT_UPDATE, UNKNOWN

    }

    /**
     * Helper
     */
    public static PushType fromTypeName(String name)
    {
        // "rule_application_override" gives APP_OVERRIDE, "appmode" gives APP_MODE and
        // "account_update" gives ACCOUNT_UPDATE; null, empty or any other string, such as
        // "AppMode", gives UNKNOWN.
        PushType result = PushType.UNKNOWN;

        // handle null types
        if(TextUtils.isEmpty(name)) return PushType.UNKNOWN;

        // enum parsing itself
        if(TextUtils.equals(name, "rule_application_override"))
        {
            result = PushType.APP_OVERRIDE;
        }
        else if(TextUtils.equals(name, "appmode"))
        {
            result = PushType.APP_MODE;
        }
        else if(TextUtils.equals(name, "account_update"))
        {
            result = PushType.ACCOUNT_UPDATE;
        }

        // return type
        return result;
    }
}
