/*
 * Profile application modes API event built with a null query, null ids and the Default type.
 */
package net.bratelor.api.parent.events;

public class ProfileApplicationModesEvent extends GenericApiEvent {

    protected ProfileApplicationModesEvent() {
        super(null);
    }
}
