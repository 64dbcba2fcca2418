/*
 * Contract for an in-memory profile and account cache: observeProfile returns one LiveData per
 * profile id, the cache methods store values, and getProfile reads the current value.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.LiveData;

import java.util.List;

import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;

public interface DataCacheProfile extends DataCache {
    LiveData observeProfile(long profileId);

    void cacheAccount(Account account);

    void cacheProfile(Profile profile);

    void cacheProfiles(List profiles);

    boolean isProfileCached(long profileId);

    Profile getProfile(long profileId);
}
