/*
 * Tags a successful profile looking glass alerts response with the LookingGlass event type and
 * posts it on the main bus; failures post an api exception through the inherited onFailure.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.ProfileLookingGlassAlertsWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback to return profile looking glass alerts wrapper
 */
public class LookingGlassAlertsCallback extends GenericWrapperCallback<ProfileLookingGlassAlertsWrapper>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        ProfileLookingGlassAlertsWrapper results = (ProfileLookingGlassAlertsWrapper)response.body();
        // A null body returns without posting, so no event reaches subscribers.
        if (results == null)
        {
            return;
        }
        results.eventType = GenericApiEvent.EventType.LookingGlass;

        // broadcast the success response
        BusProvider.getMainBus().post(results);
    }
}
