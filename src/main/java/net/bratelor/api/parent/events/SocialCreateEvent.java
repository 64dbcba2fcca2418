package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.Social;

/**
 * Can be fired by the a Bus when there was a social 'create' request by the {@link ParentApi}
 */
public class SocialCreateEvent extends GenericEvent {
    /**
     * Created social
     */
    private final Social social;

    public SocialCreateEvent(Social social) {
        this.social = social;
    }

    /**
     * Get created social
     * @return Created social
     */
    public Social getSocial() {
        return social;
    }
}
