/*
 * API event for domains that carries a query map and a list of ids, with the Default type.
 */
package net.bratelor.api.parent.events;

import java.util.List;
import java.util.Map;

public class DomainsEvent extends GenericApiEvent {

    public DomainsEvent(Map query, List ids) {
        super(query, ids);
    }
}
