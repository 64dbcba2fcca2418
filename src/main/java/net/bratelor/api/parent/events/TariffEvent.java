package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a tariff 'retrieve' request by the {@link ParentApi}
 */
public class TariffEvent extends GenericEvent {
    /**
     * Simple constructor
     * @param tariffId Tariff id
     */
    public TariffEvent(long tariffId) {
        // The tariff id is stored through GenericEvent. This event class adds no fields.
        super(tariffId);
    }
}
