/*
 * Repository contract that the view-model factories pass to view models; it redeclares the
 * DataSave writes and adds observing and reading profiles by id.
 */
package net.bratelor.parent.utils.cache;

import androidx.lifecycle.LiveData;

import java.util.List;

import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;

public interface DataRepository extends DataSave {
    LiveData observeProfile(long profileId);

    @Override
    void saveAccount(Account account);

    @Override
    void saveProfile(Profile profile);

    @Override
    void saveProfiles(List profiles);

    Profile getProfile(long profileId);
}
