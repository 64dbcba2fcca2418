/*
 * Repository that forwards each call to the store chosen by UserDataStoreFactory. Account and
 * profile calls reach the same store object, and observeProfile can start a network fetch there
 * when the profile is not cached.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.LiveData;

import java.util.List;

import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;

final public class UserDataRepository implements DataRepository {
    private final UserDataStoreFactory dataStoreFactory;

    public UserDataRepository(UserDataStoreFactory dataStoreFactory) {
        this.dataStoreFactory = dataStoreFactory;
    }

    @Override
    public LiveData observeProfile(long profileId) {
        return dataStoreFactory.getProfileStore().observeProfile(profileId);
    }

    @Override
    public void saveAccount(Account account) {
        // getAccountStore returns the same object as getProfileStore, so accounts go into the same
        // cache.
        dataStoreFactory.getAccountStore().saveAccount(account);
    }

    @Override
    public void saveProfile(Profile profile) {
        dataStoreFactory.getProfileStore().saveProfile(profile);
    }

    @Override
    public void saveProfiles(List profiles) {
        dataStoreFactory.getProfileStore().saveProfiles(profiles);
    }

    @Override
    public Profile getProfile(long profileId) {
        return dataStoreFactory.getProfileStore().getProfile(profileId);
    }
}
