package net.bratelor.library.login.scenes.login.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.scenes.BaseViewModel;

/** The view model for module selection fragment. */
public final class ModuleSelectionViewModel extends BaseViewModel
{
    /** The arguments stored for the view model. */
    private static final String ARG_EMAIL = "arg_email";
    /**
     * This class only reads these keys. Their values must already be in the saved state handle
     * when the view model is created.
     */
    private static final String ARG_AUTH_TOKEN = "arg_auth_token";
    private static final String ARG_GENERIC_ID = "arg_generic_id";
    private static final String ARG_PASSWORD = "arg_password";

    /**
     * Only constructor of this class.
     *
     * @param savedStateHandle The state for the view model to fetch.
     */
    public ModuleSelectionViewModel(SavedStateHandle savedStateHandle)
    {
        super(savedStateHandle);
    }

    /**
     * Returns the auth token to login the device.
     *
     * @return The auth token to login the device.
     */
    public String getAuthToken()
    {
        // SavedStateHandle returns null for a key that was never set, so each getter can return
        // null.
        return (String) state.get(ARG_AUTH_TOKEN);
    }

    /**
     * Returns the email to login the device.
     *
     * @return The email to login the device.
     */
    public String getEmail()
    {
        return (String) state.get(ARG_EMAIL);
    }

    /**
     * Returns the password to login the device.
     *
     * @return The password to login the device.
     */
    public String getPassword()
    {
        return (String) state.get(ARG_PASSWORD);
    }

    /**
     * Returns the generic id to login the device.
     *
     * @return The generic id to login the device.
     */
    public String getGenericId()
    {
        return (String) state.get(ARG_GENERIC_ID);
    }
}
