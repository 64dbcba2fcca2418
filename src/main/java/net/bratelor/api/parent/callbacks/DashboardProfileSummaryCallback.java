/*
 * Tags a successful dashboard summary response with the DashboardProfileSummary event type and
 * posts it on the main bus; a null body posts nothing.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.models.Dashboard;

import retrofit2.Call;
import retrofit2.Response;

public class DashboardProfileSummaryCallback extends GenericApiCallback<Dashboard>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        Dashboard result = (Dashboard)response.body();
        if (result == null)
        {
            return;
        }
        // Only this type differs from DashboardProfileCallback, which posts the same Dashboard
        // class.
        result.eventType = GenericApiEvent.EventType.DashboardProfileSummary;

        // broadcast the success response
        BusProvider.getMainBus().post(result);
    }
}
