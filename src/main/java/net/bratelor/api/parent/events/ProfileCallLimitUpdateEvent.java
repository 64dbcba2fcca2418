/*
 * Bus event that carries the ProfileCallLimit to update and stores the call limit id as the base
 * event id. The limit object is final and is returned unchanged by its getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileCallLimit;

public class ProfileCallLimitUpdateEvent extends GenericEvent {

    private final ProfileCallLimit profileCallLimit;

    public ProfileCallLimitUpdateEvent(long callLimitId, ProfileCallLimit profileCallLimit) {
        super(callLimitId);
        this.profileCallLimit = profileCallLimit;
    }

    public ProfileCallLimit getProfileCallLimit() {
        return profileCallLimit;
    }
}
