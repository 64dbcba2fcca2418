/*
 * Posts a successful profile capture events response on the main bus, tagged with the Capture
 * event type; failures post an api exception through the inherited onFailure.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.ProfileCaptureEventsWrapper;

import retrofit2.Call;
import retrofit2.Response;

public class CaptureEventsCallback extends GenericWrapperCallback<ProfileCaptureEventsWrapper>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        // A null body ends here without posting anything.
        ProfileCaptureEventsWrapper results = (ProfileCaptureEventsWrapper)response.body();
        if (results == null)
        {
            return;
        }
        results.eventType = GenericApiEvent.EventType.Capture;

        // broadcast the success response
        BusProvider.getMainBus().post(results);
    }
}
