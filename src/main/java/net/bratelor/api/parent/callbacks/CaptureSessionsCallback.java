/*
 * Tags a successful profile capture sessions response with the Capture event type and posts it on
 * the main bus, skipping a null body; failures use the inherited onFailure.
 */
package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.ProfileCaptureSessionsWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Callback to return profile screen capture session wrapper
 */
public class CaptureSessionsCallback extends GenericWrapperCallback<ProfileCaptureSessionsWrapper>
{
    @Override
    public void onResponse(Call call, Response response)
    {
        ProfileCaptureSessionsWrapper results = (ProfileCaptureSessionsWrapper)response.body();
        if (results == null)
        {
            return;
        }
        // CaptureEventsCallback sets this same Capture type on its own wrapper.
        results.eventType = GenericApiEvent.EventType.Capture;

        // broadcast the success response
        BusProvider.getMainBus().post(results);
    }
}
