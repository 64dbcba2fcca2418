/*
 * Carries the result of a gmode skip as an event with a required success flag and two optional
 * flags. A null flag means the value was not reported. Both accessors read null as false, but
 * isTimelineUnset is true only for an explicit false, so new GmodeSkipEvent(true) gives isGmodeSet
 * false and isTimelineUnset false.
 */
package net.bratelor.library.bus.events;

import net.bratelor.api.bus.events.GenericEvent;

public class GmodeSkipEvent extends GenericEvent {

    private final boolean successful;
    private final Boolean gmodeSet;
    private final Boolean timelineSet;

    public GmodeSkipEvent(boolean successful) {
        this(successful, null, null);
    }

    public boolean isGmodeSet() {
        // Unboxing only after the null check keeps a missing value from throwing; null reads as
        // false.
        return gmodeSet != null && gmodeSet;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public boolean isTimelineUnset() {
        // Only an explicit FALSE counts as unset, so null (not reported) and TRUE both give false.
        return timelineSet != null && !timelineSet;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append("{");
        builder.append("isSuccessful: ").append(successful).append(", ");
        builder.append("isGmodeSet: ").append(gmodeSet).append(", ");
        // Raw Boolean values are appended, so an absent flag prints as "null" rather than false.
        builder.append("isTimelineSet: ").append(timelineSet);
        builder.append("}");
        return builder.toString();
    }
    public GmodeSkipEvent(boolean successful, Boolean gmodeSet) {
        this(successful, gmodeSet, null);
    }

    public GmodeSkipEvent(boolean successful, Boolean gmodeSet, Boolean timelineSet) {
        // Each constructor ends here with a fixed -1 passed to the base event.
        super(-1L);
        this.successful = successful;
        this.gmodeSet = gmodeSet;
        this.timelineSet = timelineSet;
    }
}
