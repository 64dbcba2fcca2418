/*
 * Tags a successful categories response with the DomainCategory event type and posts it on the
 * main bus; failures post an api exception through the inherited onFailure.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;

import retrofit2.Call;
import retrofit2.Response;

public class DomainCategoriesCallback extends GenericWrapperCallback<CategoriesWrapper>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        CategoriesWrapper results = (CategoriesWrapper)response.body();
        if (results == null)
        {
            return;
        }
        // ApplicationCategoriesCallback posts the same CategoriesWrapper class under the
        // ApplicationCategory type.
        results.eventType = GenericApiEvent.EventType.DomainCategory;

        // broadcast the success response
        BusProvider.getMainBus().post(results);
    }
}
