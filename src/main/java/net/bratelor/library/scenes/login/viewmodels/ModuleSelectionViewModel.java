/*
 * Exposes, read-only, the email, password, generic id and auth token stored in the
 * SavedStateHandle under the same keys the other login view models use. It posts nothing and
 * subscribes to nothing.
 */
package net.bratelor.library.scenes.login.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.scenes.BaseViewModel;

public final class ModuleSelectionViewModel extends BaseViewModel {

    public ModuleSelectionViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }


    // Data

    public String getEmail() {
        return savedStateHandle.get("arg_email");
    }

    public String getPassword() {
        return savedStateHandle.get("arg_password");
    }

    public String getGenericId() {
        return savedStateHandle.get("arg_generic_id");
    }

    public String getAuthToken() {
        return savedStateHandle.get("arg_auth_token");
    }
}
