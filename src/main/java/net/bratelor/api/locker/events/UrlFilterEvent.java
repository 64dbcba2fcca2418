package net.bratelor.api.locker.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.locker.models.ProfileUrl;

/**
 * URL to filter
 */
public class UrlFilterEvent extends GenericEvent
{
    private final ProfileUrl url;

    /**
     * Keeps the given ProfileUrl as is; null is accepted and returned by getUrl.
     */
    public UrlFilterEvent(ProfileUrl url) {
        this.url = url;
    }

    public ProfileUrl getUrl() {
        return url;
    }
}
