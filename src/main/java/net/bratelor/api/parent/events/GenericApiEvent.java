/*
 * Base for API request events that carry a raw query Map, an optional raw List of ids and an
 * EventType tag. The three shorter constructors delegate to the four-argument one and fill in null
 * ids or the Default type when those are left out. None of the constructors passes an id to
 * GenericEvent, so the event id is whatever its no-argument constructor sets.
 */
package net.bratelor.api.parent.events;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.events.GenericEvent;

public class GenericApiEvent extends GenericEvent implements Serializable {

    /**
     * The map and the list are kept by reference, and the getters return those same objects. A
     * change made by the caller after construction therefore shows up in the event.
     */
    private final Map query;

    private final List ids;

    private final EventType eventType;

    /**
     * For example, new GenericApiEvent(q) equals new GenericApiEvent(q, null, EventType.Default).
     * Subclasses that call super(null) end up with all three fields at null or Default.
     */
    public GenericApiEvent(Map query) {
        this(query, null, EventType.Default);
    }

    public GenericApiEvent(Map query, EventType eventType) {
        this(query, null, eventType);
    }

    public GenericApiEvent(Map query, List ids) {
        this(query, ids, EventType.Default);
    }

    public GenericApiEvent(Map query, List ids, EventType eventType) {
        this.query = query;
        this.ids = ids;
        this.eventType = eventType;
    }

    public EventType getEventType() {
        return eventType;
    }

    public List getIds() {
        return ids;
    }

    public Map getQuery() {
        return query;
    }

    /**
     * Builds a one-line text such as DashboardEvent{id: ..., query: {...}, ids: null, eventType:
     * Default}. It uses the runtime subclass name, and StringBuilder prints null fields as "null".
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder(getClass().getSimpleName());
        builder.append("{");
        builder.append("id: ").append(getEventId()).append(", ");
        builder.append("query: ").append(query).append(", ");
        builder.append("ids: ").append(ids).append(", ");
        builder.append("eventType: ").append(eventType);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Kind tag stored on each API event. Default is used whenever a constructor does not take a
     * type, and a caller can still pass null explicitly.
     */
    public enum EventType {
        Default,
        ProfileGeo,
        ProfileApplications,
        ProfileApplicationsFull,
        ProfileApplication,
        ProfileApplicationGames,
        ProfileApplicationMultimedia,
        ProfileApplicationReading,
        ProfileApplicationSchool,
        ProfileApplicationSocial,
        ProfileApplicationOther,
        ProfileUrl,
        ProfileSms,
        ProfileCall,
        ProfileSocialChatDetails,
        ProfileSocialChat,
        ProfileSocialChatWhatsApp,
        ProfileSocialChatFacebookMessenger,
        ProfileSocialChatInstagram,
        ProfileSocialChatSnapchat,
        ProfileSocialChatSkype,
        ProfileSocialChatKik,
        ProfileSocialChatViber,
        ProfileSocialChatDiscord,
        ProfileSocialChatHangouts,
        ProfileSocialGroup,
        ProfileSocialGroupVk,
        ProfileSocialGroupYoutube,
        ProfileSocialGroupInstagram,
        ProfileSocialPost,
        ProfileSocialPostVk,
        ProfileSocialPostYoutube,
        ProfileSocialPostInstagram,
        ProfileSocialMedia,
        ProfileSocialMediaVk,
        ProfileSocialMediaYoutube,
        ProfileSocialMediaInstagram,
        DomainCategory,
        ApplicationCategory,
        Dashboard,
        DashboardProfile,
        DashboardSummary,
        DashboardProfileSummary,
        WhiteList,
        BlackList,
        Capture,
        LookingGlass
    }
}
