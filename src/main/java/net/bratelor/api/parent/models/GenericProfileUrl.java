/*
 * Holds one profile URL record read from JSON: ids, a timestamp, an action code, a count and an
 * optional nested Domain. Instances order themselves by date and report whether their action code
 * is P or B.
 */
package net.bratelor.api.parent.models;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.Date;

@JsonObject(fieldNamingPolicy = JsonObject.FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
public class GenericProfileUrl implements Serializable, Comparable<GenericProfileUrl> {

    /**
     * Filled from the JSON key id; profileId and domainId likewise come from the keys profile and
     * domain.
     */
    public Long urlId;
    public Long profileId;
    public Date date;
    public String action;
    public Long domainId;
    public Domain domain;
    public int count;
    public String thumbnail;

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName())
                .append("{")
                .append("id: ").append(urlId).append(", ")
                .append("profile: ").append(profileId).append(", ")
                .append("date: ").append(date).append(", ")
                .append("action: ").append(action).append(", ")
                .append("domain: ").append(domainId).append(", ")
                .append("domainObject: ").append(domain).append(", ")
                .append("count: ").append(count)
                .append("}")
                .toString();
    }

    /**
     * Orders by date alone, so a record at time 200 against one at 100 returns 1, and the reverse
     * returns -1. When either date is null, or the two are equal, it returns 0, so under a stable
     * sort such records keep their relative place.
     */
    @Override
    public int compareTo(GenericProfileUrl url) {
        if (date != null && url.date != null) {
            if (date.after(url.date)) {
                return 1;
            } else if (date.before(url.date)) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * A rule acted on this visit: it was paused or blocked.
     */
    public boolean hasRule() {
        return isPause() || isBlock();
    }

    /**
     * Matches P in either case, and a null action gives false rather than throwing; isBlock does
     * the same for B.
     */
    public boolean isPause() {
        return action != null && action.equalsIgnoreCase("P");
    }

    public boolean isBlock() {
        return action != null && action.equalsIgnoreCase("B");
    }

}
