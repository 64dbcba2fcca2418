package net.bratelor.api.locker.callbacks;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.AuthorizationStatus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Posts a successful authorization status
 */
public class AuthorizationCallback extends GenericApiCallback<Void>
{
    @Override
    public void onResponse(Call<Void> call, Response<Void> response) {
        // The Void response carries no body; the posted status always has authorized set to true.
        final AuthorizationStatus authorizationStatus = new AuthorizationStatus();
        authorizationStatus.isAuthorized = true;
        BusProvider.getMainBus().post(authorizationStatus);
    }
}
