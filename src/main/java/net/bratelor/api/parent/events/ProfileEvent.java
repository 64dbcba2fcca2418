package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the Bus when there was some profile 'retrieve' call to the backend
 */
public class ProfileEvent extends GenericEvent {
    /**
     * Default constructor
     * @param profileId Profile id
     */
    public ProfileEvent(long profileId) {
        // The profile id is stored through GenericEvent's id constructor. This class adds no state
        // of its own.
        super(profileId);
    }
}
