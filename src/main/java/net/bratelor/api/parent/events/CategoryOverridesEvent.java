/*
 * Category overrides API event built with a null query, null ids and the Default type.
 */
package net.bratelor.api.parent.events;

public class CategoryOverridesEvent extends GenericApiEvent {

    protected CategoryOverridesEvent() {
        super(null);
    }
}
