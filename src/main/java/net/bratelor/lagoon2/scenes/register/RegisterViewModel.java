/*
 * Keeps the register flow's values for one screen. onBundleReceived copies the keys that
 * RegisterRouter puts in its intents into fields, and only on the first call. The account, item
 * list, image and cover URIs and profile ID start empty and are filled only through the setters;
 * the getters return both kinds of value.
 */
package net.bratelor.lagoon2.scenes.register;

import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import java.util.List;

import net.bratelor.api.locker.models.Account;
import net.bratelor.lagoon2.models.ProfileData;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.scenes.BaseViewModel;

public final class RegisterViewModel extends BaseViewModel implements ViewModelLifecycle {
    /**
     * Have the arguments been loaded yet ?
     */
    private boolean argsLoaded;

    /**
     * Generic ID
     */
    private String genericId;
    /**
     * Auth token
     */
    private String authToken;
    /**
     * Profile data
     */
    private ProfileData profileData;
    /**
     * Is parent
     */
    private boolean parent;

    /**
     * Account
     */
    private Account account;

    /**
     * Image Uri
     */
    private Uri imageUri;

    /**
     * Cover Uri
     */
    private Uri coverUri;

    /**
     * Items
     */
    private List items;

    /**
     * ID of the profile
     */
    private Long profileId;

    /**
     * Is the user creating a pin ?
     */
    private boolean setPin;

    public RegisterViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    public void setProfileId(Long pProfileId) {
        profileId = pProfileId;
    }

    /* *************************************************************
     * Implementation of ViewModelLifecycle
     ***************************************************************/
    @Override
    public void onBundleReceived(Bundle pBundle) {
        // Returns on every call after the first, even when the first call's bundle was null.
        if (argsLoaded) {
            return;
        }

        // The flag is set before the null check, so a null first bundle leaves every field at its
        // default for good.
        argsLoaded = true;
        if (pBundle != null) {
            genericId    =  pBundle.getString("arg_generic_id");
            authToken    =  pBundle.getString("arg_auth_token");
            // The cast expects the ProfileData that RegisterRouter stored as a Serializable; any
            // other object under this key throws ClassCastException.
            profileData  =  (ProfileData) pBundle.getSerializable("arg_profile_data");
            // Missing boolean keys default to false, for both the parent flag and the PIN flag.
            parent       =  pBundle.getBoolean("arg_is_parent", false);

            setPin       = pBundle.getBoolean("arg_is_set_pin", false);
        }
    }

    public Account getAccount() {
        return account;
    }

    public List getItems() {
        return items;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Uri getCoverUri() {
        return coverUri;
    }

    public ProfileData getProfileData() {
        return profileData;
    }

    public String getGenericId() {
        return genericId;
    }

    /**
     * profileId is never read from the bundle; it stays null until setProfileId is called.
     */
    public Long getProfileId() {
        return profileId;
    }

    public boolean isParent() {
        return parent;
    }

    public boolean isSetPin() {
        return setPin;
    }

    public void setAccount(Account pAccount) {
        account = pAccount;
    }

    public void setItems(List pItems) {
        items = pItems;
    }

    public void setImageUri(Uri pImageUri) {
        imageUri = pImageUri;
    }

    public void setCoverUri(Uri pCoverUri) {
        coverUri = pCoverUri;
    }
}
