/*
 * Exposes the page URL held in the saved state as observable data.
 */
package net.bratelor.parent.scenes.misc.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.interfaces.ViewModelLifecycle;

/**
 * Web view view model
 */
public final class WebViewViewModel extends BaseMiscViewModel implements ViewModelLifecycle {

    public WebViewViewModel(SavedStateHandle state) {
        super(state);
    }

    /**
     * URL getter
     */
    public LiveData<String> getUrl() {
        // The returned LiveData follows the "arg_url" entry, so later writes under that key reach
        // its observers.
        return state.getLiveData("arg_url");
    }
}
