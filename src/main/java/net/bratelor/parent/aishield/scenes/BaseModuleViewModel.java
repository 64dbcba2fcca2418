package net.bratelor.parent.aishield.scenes;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.scenes.BaseViewModel;

/**
 * Base class for view model
 */
public class BaseModuleViewModel extends BaseViewModel {

    /**
     * The constructor
     *
     * @param state - saved state handle
     */
    public BaseModuleViewModel(SavedStateHandle state) {
        super(state);
    }


    /**
     * Null when no "arg_title" was saved. A non-String value throws ClassCastException.
     */
    public String getTitle() {
        return (String) state.get("arg_title");
    }
}
