package net.bratelor.api.locker.callbacks;

import net.bratelor.api.api.callbacks.GenericCallback;
import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.RestApiSupport;

import retrofit2.Call;

/**
 * Generic callback of the locker API: failures are posted as API exceptions.
 */
public class GenericApiCallback<T> extends GenericCallback<T>
{
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        BusProvider.getMainBus().post(RestApiSupport.toApiThrowable(t));
    }
}
