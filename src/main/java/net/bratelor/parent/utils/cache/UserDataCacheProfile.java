/*
 * Process-wide cache holding one LiveData per profile id and per account id, so every observer and
 * writer of an id shares one holder. Writes stamp a fetch time and either create the holder with
 * the value or push the value into it. A profile counts as cached only by its fetch time, and LRU
 * eviction drops the time with the holder.
 */
package net.bratelor.parent.utils.cache;

import androidx.collection.LruCache;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;

public class UserDataCacheProfile implements DataCacheProfile {
    private static UserDataCacheProfile instance;
    /**
     * Holds at most 20 profile LiveData objects and drops the least recently used one. An evicted
     * id also loses its entry in profileFetchTimes.
     */
    private final LruCache profileLiveDataCache = new LruCache(20) {
        @Override
        protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
            // With 20 holders present, adding a 21st id evicts the least recently used one and its
            // fetch time, so the store fetches that id again on its next observe.
            if( evicted ) {
                profileFetchTimes.remove(key);
            }
        }
    };
    /**
     * Profile id to the time of the last cacheProfile call in milliseconds; its presence is what
     * isProfileCached tests.
     */
    private final Map profileFetchTimes = new HashMap<Long, Long>(20);
    /**
     * Capacity 1, so caching a second account id evicts the first account's holder.
     */
    private final LruCache accountLiveDataCache = new LruCache(1);
    private final Map accountFetchTimes = new HashMap<Long, Long>(1);

    private UserDataCacheProfile() {

    }

    /**
     * Synchronized so two threads cannot each create an instance.
     */
    public static synchronized UserDataCacheProfile getInstance() {
        if( instance == null ) {
            instance = new UserDataCacheProfile();
        }
        return instance;
    }

    private boolean hasProfileFetchTime(long profileId) {
        Object time = profileFetchTimes.get(profileId);
        return time != null;
    }

    // Cached profiles never expire.
    private boolean isProfileFresh(long profileId) {
        return true;
    }

    @Override
    public synchronized LiveData observeProfile(long profileId) {
        MutableLiveData profileLiveData = (MutableLiveData) profileLiveDataCache.get(profileId);

        // A holder created here has no fetch time, so observing alone does not make the profile
        // count as cached.
        if( profileLiveData == null ) {
            profileLiveData = new MutableLiveData<>();
            profileLiveDataCache.put(profileId, profileLiveData);
        }

        return profileLiveData;
    }

    @Override
    public synchronized void cacheAccount(final Account account) {
        if( account == null ) return;

        accountFetchTimes.put(account.accountId, new Date().getTime());

        MutableLiveData accountLiveData = (MutableLiveData) accountLiveDataCache.get(account.accountId);

        if( accountLiveData == null ) {
            accountLiveData = new MutableLiveData<>(account);
            accountLiveDataCache.put(account.accountId, accountLiveData);
        } else {
            accountLiveData.setValue(account);
        }
    }

    @Override
    public void cacheProfiles(List profiles) {
        if( profiles == null ) return;

        // Each element goes through cacheProfile, so null elements are skipped and each profile
        // gets its own fetch time.
        for(Profile profile : (List<Profile>)profiles) {
            cacheProfile(profile);
        }
    }

    @Override
    public synchronized void cacheProfile(Profile profile) {
        if( profile == null ) return;

        profileFetchTimes.put(profile.id, new Date().getTime());

        MutableLiveData profileLiveData = (MutableLiveData) profileLiveDataCache.get(profile.id);

        // setValue must run on the main thread, and it reaches every observer already holding this
        // id's LiveData.
        if( profileLiveData == null ) {
            profileLiveData = new MutableLiveData<>(profile);
            profileLiveDataCache.put(profile.id, profileLiveData);
        } else {
            profileLiveData.setValue(profile);
        }

    }

    @Override
    public synchronized boolean isProfileCached(long profileId) {
        // Since isProfileFresh returns true, any recorded fetch time makes this return true and
        // the eviction branch is not taken.
        if( hasProfileFetchTime(profileId) ) {
            if( isProfileFresh(profileId) ) {
                return true;
            } else {
                evictProfile(profileId);
            }
        }

        return false;
    }

    @Override
    public synchronized Profile getProfile(long profileId) {
        LiveData profileLiveData = (LiveData) profileLiveDataCache.get(profileId);

        // Null both when no holder exists and when the holder has no value yet.
        if( profileLiveData != null ) return (Profile) profileLiveData.getValue();

        return null;
    }

    /**
     * Keeps the holder but clears its fetch time and value, so current observers receive null and
     * stay attached.
     */
    public synchronized void evictProfile(long profileId) {
        profileFetchTimes.remove(profileId);

        MutableLiveData profileLiveData = (MutableLiveData) profileLiveDataCache.get(profileId);

        if( profileLiveData == null ) {
            return;
        }

        profileLiveData.setValue(null);
    }
}
