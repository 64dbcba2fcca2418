package net.bratelor.api.parent.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.wrappers.GenericWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Generic parent generic callback for the application
 */
public class GenericWrapperCallback<T extends GenericWrapper> extends GenericApiCallback<T>
{
    // parameters
    private GenericApiEvent.EventType eventType;

    /**
     * Constructor
     */
    public GenericWrapperCallback()
    {
        // With this constructor eventType stays null unless a subclass sets it in onResponse.
        super();
    }

    /**
     * Constructor
     * @param eventType the type of event expected in response
     */
    public GenericWrapperCallback(GenericApiEvent.EventType eventType)
    {
        super();
        this.eventType = eventType;
    }

    @Override
    public void onResponse(Call call, Response response)
    {
        T genericEvent = (T)response.body();

        // A null body posts nothing, so listeners get neither a result nor an error.
        if (genericEvent != null)
        {
            genericEvent.eventType = eventType;

            // broadcast the success response
            BusProvider.getMainBus().post(genericEvent);
        }
    }
}
