/*
 * Applications API event built with a null query, null ids and the Default type.
 */
package net.bratelor.api.parent.events;

public class ApplicationsEvent extends GenericApiEvent {

    protected ApplicationsEvent() {
        super(null);
    }
}
