/*
 * Tags a successful categories response with the ApplicationCategory event type and posts it on
 * the main bus; a null body posts nothing.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;

import retrofit2.Call;
import retrofit2.Response;

public class ApplicationCategoriesCallback extends GenericWrapperCallback<CategoriesWrapper>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        CategoriesWrapper results = (CategoriesWrapper)response.body();
        if (results == null)
        {
            return;
        }
        // Set here because the parent's own eventType field stays null under the no-argument
        // constructor this class uses.
        results.eventType = GenericApiEvent.EventType.ApplicationCategory;

        // broadcast the success response
        BusProvider.getMainBus().post(results);
    }
}
