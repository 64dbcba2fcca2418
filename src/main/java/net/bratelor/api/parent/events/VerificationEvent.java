package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;

/**
 * Can be fired by the a Bus when there was a verification request by the {@link ParentApi}
 */
public class VerificationEvent extends GenericEvent {
    /**
     * Sent code
     */
    private final String code;

    /**
     * Default constructor
     * @param code Same as {@link #code}
     */
    public VerificationEvent(String code) {
        // No id is passed to GenericEvent. The code string is kept exactly as given, null
        // included.
        super();
        this.code = code;
    }

    /**
     * Get verification code
     * @return Verification code
     */
    public String getCode() {
        return code;
    }
}
