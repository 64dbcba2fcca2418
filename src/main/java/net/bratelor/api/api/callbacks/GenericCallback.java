/*
 * Turns each Retrofit result into an event on the main bus. A non-null body is posted as is, and a
 * bodiless response is posted as an EmptyResponse carrying its status code and message. A failure
 * is posted as the throwable itself.
 */
package net.bratelor.api.api.callbacks;

import net.bratelor.api.api.models.EmptyResponse;
import net.bratelor.api.bus.BusProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Generic callback from the backend
 */
public class GenericCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.body() != null) {
            BusProvider.getMainBus().post(response.body());
        } else {
            EmptyResponse emptyResponse = new EmptyResponse();
            emptyResponse.code = response.code();
            emptyResponse.message = response.message();
            BusProvider.getMainBus().post(emptyResponse);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        BusProvider.getMainBus().post(t);
    }
}
