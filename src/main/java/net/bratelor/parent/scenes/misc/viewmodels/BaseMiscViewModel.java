/*
 * Shared base for the misc view models; it passes the saved state handle to the parent view model
 * unchanged.
 */
package net.bratelor.parent.scenes.misc.viewmodels;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.parent.scenes.BaseParentViewModel;

/**
 * Base misc view model
 */
public class BaseMiscViewModel extends BaseParentViewModel {

    public BaseMiscViewModel(SavedStateHandle state) {
        super(state);
    }

}
