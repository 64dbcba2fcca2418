/*
 * Store contract that adds observing and reading a profile by id to DataSave.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.LiveData;

import net.bratelor.api.parent.models.Profile;

public interface DataStoreProfile extends DataSave {
    LiveData observeProfile(long accountId);

    Profile getProfile(long accountId);
}
