/*
 * Bus event that carries a PasswordRecovery object. It uses the base no-argument constructor and
 * returns the same object through its getter.
 */
package net.bratelor.api.parent.events;

import net.bratelor.api.bus.events.GenericEvent;
import net.bratelor.api.parent.models.PasswordRecovery;

public class PasswordRecoveryEvent extends GenericEvent {

    private final PasswordRecovery passwordRecovery;

    public PasswordRecoveryEvent(PasswordRecovery passwordRecovery) {
        this.passwordRecovery = passwordRecovery;
    }

    public PasswordRecovery getPasswordRecovery() {
        return passwordRecovery;
    }

}
