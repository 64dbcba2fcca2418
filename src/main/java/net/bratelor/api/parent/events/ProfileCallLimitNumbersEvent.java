/*
 * Profile call limit numbers API event built with a null query, null ids and the Default type.
 */
package net.bratelor.api.parent.events;

public class ProfileCallLimitNumbersEvent extends GenericApiEvent {

    protected ProfileCallLimitNumbersEvent() {
        super(null);
    }
}
