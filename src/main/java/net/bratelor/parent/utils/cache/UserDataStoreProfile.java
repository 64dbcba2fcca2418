/*
 * Profile store that reads from the shared cache and fetches a profile over the network when
 * observed but not cached. observeProfile hands back the cache's LiveData right away, and a
 * successful fetch fills it later through cacheProfile. A per-id in-flight flag stops repeated
 * observes from starting duplicate requests. Failures are logged and posted to the main bus.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.LiveData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.parent.ApiProvider;
import net.bratelor.api.parent.RestApi;
import net.bratelor.api.parent.RestApiSupport;
import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.utils.helpers.LogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserDataStoreProfile implements DataStoreProfile {
    final DataCacheProfile cache;
    private final ApiProvider apiProvider;
    /**
     * Profile id to true while a request for it runs; an entry is removed on success, failure or
     * setup error.
     */
    private final Map inFlightRequests;
    /**
     * Set and cleared by AccountCallback.
     */
    boolean accountRequestPending;

    public UserDataStoreProfile(DataCacheProfile cache, ApiProvider apiProvider) {
        this.cache = cache;
        this.apiProvider = apiProvider;
        this.inFlightRequests = new HashMap<Long, Boolean>(20);
        this.accountRequestPending = false;
    }

    private boolean isRequestInFlight(long profileId) {
        return (Boolean) inFlightRequests.getOrDefault(profileId, false);
    }

    private void fetchProfile(final long profileId) {
        try {
            // Marked before enqueueing so the catch block and both callbacks can clear it.
            inFlightRequests.put(profileId, true);

            getApi3().getProfile(profileId).enqueue(new Callback<Profile>() {
                @Override
                public void onFailure(Call call, Throwable t) {
                    inFlightRequests.remove(profileId);
                    reportError(t);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Caching before clearing the flag means an observe between the two steps
                    // finds the profile cached instead of starting another fetch. A null body is
                    // ignored by cacheProfile.
                    cache.cacheProfile((Profile) response.body());
                    inFlightRequests.remove(profileId);
                }
            });

        } catch( InvalidUserException e) {
            inFlightRequests.remove(profileId);
            reportError(e);
        }
    }

    @Override
    public synchronized LiveData observeProfile(long profileId) {
        LiveData<Profile> profileLiveData = cache.observeProfile(profileId);

        // After a failure nothing is cached and the flag is cleared, so the next observe retries.
        if( !isRequestInFlight(profileId) && !cache.isProfileCached(profileId) ) {
            fetchProfile(profileId);
        }

        return profileLiveData;
    }

    @Override
    public void saveAccount(Account account) {
        cache.cacheAccount(account);
    }

    @Override
    public void saveProfile(Profile profile) {
        cache.cacheProfile(profile);
    }

    @Override
    public void saveProfiles(List profiles) {
        cache.cacheProfiles(profiles);
    }

    @Override
    public Profile getProfile(long profileId) {
        // Returns null for a profile that has a holder but no fetch time, such as one only
        // observed so far.
        if( cache.isProfileCached(profileId) ) {
            return cache.getProfile(profileId);
        } else {
            return null;
        }
    }

    protected RestApi getApi3() throws InvalidUserException {
        // Caught in fetchProfile, which clears the in-flight flag and reports the error.
        if( apiProvider == null ) throw new InvalidUserException("getApi() returns null");
        RestApi api3 = apiProvider.getApi();
        return api3;
    }

    protected void reportError(Throwable t) {
        LogHelper.logErrorWithThrowable("UserDataStore", "DataStore exception", t);
        // Observers on the main bus receive the converted throwable rather than the raw one.
        BusProvider.getMainBus().post(RestApiSupport.toApiThrowable(t));
    }
}
