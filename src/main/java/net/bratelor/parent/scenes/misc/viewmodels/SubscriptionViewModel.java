package net.bratelor.parent.scenes.misc.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.api.parent.models.Account;
import net.bratelor.library.interfaces.ViewModelLifecycle;

/**
 * Subscription view model
 */
public final class SubscriptionViewModel extends BaseMiscViewModel implements ViewModelLifecycle {

    public SubscriptionViewModel(SavedStateHandle state) {
        super(state);
    }

    /**
     * Returns an existing account
     */
    public Account getAccount() {
        // Reads the account stored under "arg_account". This is null when no such argument was
        // saved.
        return state.get("arg_account");
    }

    /**
     * Returns the fast login of the existing account, or null
     */
    public String getAccountName() {
         // Null when no account is stored. Otherwise this is its fastLogin, which may itself be
         // null.
         return getAccount() != null ? getAccount().fastLogin : null;
    }

}
