package net.bratelor.lagoon2.scenes.dashboard.status;

import android.os.Bundle;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.scenes.BaseViewModel;

/**
 *  ViewModel for StatusActivity
 *
 */

public final class StatusViewModel extends BaseViewModel implements ViewModelLifecycle
{
    //region Fields

    /*
        Initialization flag
     */
    private boolean initialized;

    /**
     * Held only in memory. Like the rest of the view model, these values survive a configuration
     * change but are not written into the SavedStateHandle.
     */
    private String email;
    private String password;
    //endregion

    //region Constructor

    /**
     * Internal constructor
     *
     * @param state the list of provided parameters
     */
    public  StatusViewModel(SavedStateHandle state)
    {
        super(state);
    }

    /**
     * Event triggered to process the received bundle
     *
     * @param bundle the received bundle
     */
    @Override
    public void onBundleReceived(Bundle bundle)
    {
        // The bundle's contents are ignored; only the flag is set.
        initialized = true;
    }

    //endregion

    //region Setters/Getters

    /**
     * Email getter
     *
     * @return email
     */
    public String getEmail()
    {
        return( this.email );
    }

    /**
     * Password getter
     *
     * @return password
     */
    public String getPassword()
    {
        return( this.password );
    }

    /**
     * Email setter
     *
     * @param email the email to store
     *
     */
    public void setEmail(String email)
    {
        this.email = email;
    }

    /**
     * Password setter
     *
     * @param password the password to store
     *
     */
    public void setPassword(String password)
    {
        this.password = password;
    }
    //endregion
}
