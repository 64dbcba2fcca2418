/*
 * Bus event that carries a ProfileGeo value, set once in the constructor and read through
 * getProfileGeo.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.ProfileGeo;

public class FindMeEvent extends GenericEvent {

    private final ProfileGeo profileGeo;

    public FindMeEvent(ProfileGeo profileGeo) {
        this.profileGeo = profileGeo;
    }

    public ProfileGeo getProfileGeo() {
        return profileGeo;
    }
}
