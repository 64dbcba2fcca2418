package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Profile;

/**
 * Can be fired by the a Bus when there was a profile 'update' request by the {@link ParentApi}
 */
public class ProfileUpdateEvent extends GenericEvent {
    /**
     * Updated profile
     */
    private final Profile profile;

    /**
     * Default constructor
     * @param profileId Profile id
     * @param profile data object
     */
    public ProfileUpdateEvent(long profileId, Profile profile) {
        // The profile id goes to GenericEvent while the model stays here, so subscribers get both
        // the id and the updated profile.
        super(profileId);
        this.profile = profile;
    }

    /**
     * Get updated profile
     * @return Updated profile
     */
    public Profile getProfile() {
        return profile;
    }
}
