/*
 * Package-private write contract for accounts and profiles, shared by DataRepository and
 * DataStoreProfile.
 */
package net.bratelor.parent.utils.cache;

import java.util.List;

import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;

interface DataSave {
    void saveAccount(Account account);

    void saveProfile(Profile profile);

    void saveProfiles(List profiles);
}
