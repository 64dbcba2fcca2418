package net.bratelor.api.locker.callbacks;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Avatar;
import net.bratelor.api.locker.wrappers.AvatarsWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Supports avatars callback
 */
public class AvatarsCallback extends GenericApiCallback<List<Avatar>>
{
    @Override
    public void onResponse(Call<List<Avatar>> call, Response<List<Avatar>> response) {
        final AvatarsWrapper avatars = new AvatarsWrapper();
        // results holds the body exactly as returned, which is null when Retrofit has no body.
        avatars.results = response.body();
        BusProvider.getMainBus().post(avatars);
    }
}
