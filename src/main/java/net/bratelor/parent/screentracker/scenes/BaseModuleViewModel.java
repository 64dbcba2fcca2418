/*
 * Base view model for the screen tracker module that reads a result code and a title from the
 * saved state.
 */
package net.bratelor.parent.screentracker.scenes;

import androidx.lifecycle.SavedStateHandle;

import net.bratelor.library.scenes.BaseViewModel;

public class BaseModuleViewModel extends BaseViewModel
{
    public BaseModuleViewModel(SavedStateHandle state) {
        super(state);
    }

    public int getResult()
    {
        Integer result = state.get("arg_result");
        // A missing "arg_result" reads as 0, while getTitle returns null when no title was saved.
        return (result != null) ? result : 0;
    }

    public String getTitle()
    {
        return state.get("arg_title");
    }
}
