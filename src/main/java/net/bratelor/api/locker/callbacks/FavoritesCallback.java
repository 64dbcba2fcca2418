package net.bratelor.api.locker.callbacks;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.locker.models.Favorite;
import net.bratelor.api.locker.wrappers.FavoritesWrapper;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Supports favorites callback
 */
public class FavoritesCallback extends GenericApiCallback<List<Favorite>>
{
    @Override
    public void onResponse(Call<List<Favorite>> call, Response<List<Favorite>> response) {
        final FavoritesWrapper favorites = new FavoritesWrapper();
        // results takes the body as returned, null included; the wrapper is always posted.
        favorites.results = response.body();
        BusProvider.getMainBus().post(favorites);
    }
}
