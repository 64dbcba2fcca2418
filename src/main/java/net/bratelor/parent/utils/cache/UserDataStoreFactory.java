/*
 * Builds one store over the shared cache and the app's API provider; both getters return that same
 * store.
 */
package net.bratelor.parent.utils.cache;

import net.bratelor.parent.ParentData;

public final class UserDataStoreFactory {
    private final DataStoreProfile profileStore;

    public UserDataStoreFactory() {
        profileStore = new UserDataStoreProfile(UserDataCacheProfile.getInstance(), ParentData.INSTANCE.getApiProvider());
    }

    public DataStoreProfile getAccountStore() {
        return profileStore;
    }

    public DataStoreProfile getProfileStore() {
        return profileStore;
    }
}
