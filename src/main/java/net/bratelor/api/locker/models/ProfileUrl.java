/*
 * Describes a web request checked against URL blocking: its url, method, referer, cookie, body,
 * and the action and reason codes returned for it. parse in the JSON mapper calls resolveTypes,
 * which turns the action and reason strings into the UrlAction and UrlReason enums. An instance
 * initializer sets default types before any parsing. The transient fields are left out of both
 * Java serialization and the JSON mapper.
 */
package net.bratelor.api.locker.models;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * URL block profile
 */
@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class ProfileUrl implements Serializable {

    // profile id
    public Long id;

    // requested url
    public String url;

    // type of web request
    public String method;

    // request referer
    public String referer;

    // cookie attached to url
    public String cookie;

    // request body
    public String body;

    // recommended action
    public String action;

    // one of the possible reason
    public String reason;

    // recommended action as class
    public transient UrlAction actionType;

    // urls reason as class
    public transient UrlReason reasonType;

    // ajax call
    public transient boolean isAjax;

    // original url
    public transient String originalUrl;

    /**
     * Actions with fixed integer codes, reachable from a code through valueOf(int).
     */
    public enum UrlAction {
        BLOCK(0), PASS(1), REDIRECT(2);

        /**
         * Numeric code used by getValue and by the lookup.
         */
        private final int value;

        UrlAction(int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants that returns the one whose code matches. A code with no
         * match, such as 7, returns null instead of throwing.
         */
        public static UrlAction valueOf(final int state) {
            for(UrlAction res : UrlAction.values()) {
                if(res.getValue() == state) {
                    return res;
                }
            }
            return null;
        }
    }

    /**
     * Reasons with fixed integer codes 0 to 5. The string parsing in this class only ever yields
     * REASON_CATEGORY, REASON_TIME or REASON_BLACK_LIST.
     */
    public enum UrlReason {
        REASON_SERVER_ERROR(0), REASON_PAGE_ERROR(1),
        REASON_CATEGORY(2), REASON_TIME(3),
        REASON_NO_INTERNET(4), REASON_BLACK_LIST(5);

        private final int value;

        UrlReason(final int val) {
            this.value = val;
        }

        public int getValue() {
            return value;
        }

        /**
         * Returns the constant with the given code, e.g. 3 gives REASON_TIME, or null for a code
         * outside 0 to 5.
         */
        public static UrlReason valueOf(final int state) {
            for(UrlReason res : UrlReason.values()) {
                if(res.getValue() == state) {
                    return res;
                }
            }
            return null;
        }
    }

    /**
     * converts / resolves url types from their string IDs
     */
    void resolveTypes() {
        // Overwrites the initializer defaults with values derived from the current strings. An
        // unknown or null string still lands on a default branch, so neither type ends up null.
        actionType = parseAction(action);
        reasonType = parseReason(reason);
    }

    /**
     * defaults setup
     */
    {
        // Runs on every construction, before parse sets any fields, so an instance not built
        // through parse still reports BLOCK and REASON_CATEGORY.
        actionType = UrlAction.BLOCK;
        reasonType = UrlReason.REASON_CATEGORY;
        isAjax = false;
    }

    /**
     * parse url action id
     */
    private static UrlAction parseAction(String action) {
        // Uses an exact, case-sensitive comparison that tolerates null, so "REDIRECT" gives
        // REDIRECT and "PASS" gives PASS.
        if (TextUtils.equals(action, "REDIRECT")) {
            return UrlAction.REDIRECT;
        }
        else {
            if (TextUtils.equals(action, "PASS")) {
                return UrlAction.PASS;
            }
        }

        // Any other value, including null, "pass" or "BLOCK", falls through to BLOCK.
        return UrlAction.BLOCK;
    }

    /**
     * parse url action reason
     */
    private static UrlReason parseReason(String reason) {
        // Uses an exact, case-sensitive match that tolerates null: "P" gives REASON_BLACK_LIST and
        // "T" gives REASON_TIME.
        if (TextUtils.equals(reason, "P")) {
            return UrlReason.REASON_BLACK_LIST;
        }
        else {
            if (TextUtils.equals(reason, "T")) {
                return UrlReason.REASON_TIME;
            }
        }

        // Every other value, including null, falls back to REASON_CATEGORY.
        return UrlReason.REASON_CATEGORY;
    }

    /**
     * Prints the raw strings first, then the derived types and transient fields, showing null
     * where unset.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append("{");
        builder.append("id: ").append(id).append(", ");
        builder.append("url: ").append(url).append(", ");
        builder.append("method: ").append(method).append(", ");
        builder.append("referer: ").append(referer).append(", ");
        builder.append("cookie: ").append(cookie).append(", ");
        builder.append("body: ").append(body).append(", ");
        builder.append("action: ").append(action).append(", ");
        builder.append("reason: ").append(reason).append(", ");
        builder.append("actionType: ").append(actionType).append(", ");
        builder.append("reasonType: ").append(reasonType).append(", ");
        builder.append("isAjax: ").append(isAjax).append(", ");
        builder.append("originalUrl: ").append(originalUrl).append("}");
        return builder.toString();
    }
}
