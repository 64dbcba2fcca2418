package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Social;

/**
 * Fired by the Bus when there was a social login 'create'
 */
public class SocialCreateLoginEvent extends GenericEvent {
    /**
     * Created social
     */
    private final Social social;

    /**
     * Default constructor
     * @param social Social object
     */
    public SocialCreateLoginEvent(Social social) {
        // No id is passed to GenericEvent. The created social object is stored as given and held
        // only in this class.
        super();
        this.social = social;
    }

    /**
     * Get social object
     * @return Social object
     */
    public Social getSocial() {
        return social;
    }
}
