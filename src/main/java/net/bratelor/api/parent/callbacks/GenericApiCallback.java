package net.bratelor.api.parent.callbacks;

import net.bratelor.api.api.callbacks.GenericCallback;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.RestApiSupport;

import retrofit2.Call;

/**
 * Generic parent generic callback for the application
 */
public class GenericApiCallback<T> extends GenericCallback<T>
{
    /**
     * Constructor
     */
    public GenericApiCallback()
    {
        super();
    }

    /**
     * Throwables that are not RetrofitException are posted unchanged.
     */
    @Override
    public void onFailure(Call call, Throwable th)
    {
        // send an event to any register. Retrofit exceptions are transformed to api exceptions
        BusProvider.getMainBus().post(RestApiSupport.toApiThrowable(th));
    }
}
