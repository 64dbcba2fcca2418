/*
 * Retrofit callback for an account request that puts the returned account into the store's cache
 * and clears the store's pending-account flag on either outcome.
 */
package net.bratelor.parent.utils.cache;

import net.bratelor.api.parent.models.Account;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class AccountCallback implements Callback<Account> {
    UserDataStoreProfile store;

    @Override
    public void onFailure(Call call, Throwable t) {
        store.accountRequestPending = false;
        store.reportError(t);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // For an unsuccessful response the body is null, and cacheAccount ignores null, so only
        // the flag changes.
        store.cache.cacheAccount((Account)response.body());
        store.accountRequestPending = false;
    }
}
