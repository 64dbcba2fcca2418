/*
 * Picks the view model for a registration step from RegisterActivity.RegisterType and scopes it to
 * the given activity through ViewModelProvider.
 */
package net.bratelor.parent.scenes.register.viewmodels;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.scenes.register.RegisterActivity;

/**
 * view model factory
 *
 */
public final class ViewModelFactory
{
    /**
     * create view model
     *
     * @param activity activity
     * @param registerType register type
     * @return view model
     */
    public static BaseParentViewModel createViewModel(
        FragmentActivity activity,
        RegisterActivity.RegisterType registerType)
    {
        // Stays null for any register type without a case, so callers get null for every type
        // except Avatar.
        BaseParentViewModel viewModel = null;
        //noinspection SwitchStatementWithoutDefaultBranch
        switch (registerType)
        {
            case Avatar:
                ViewModelProvider provider = new ViewModelProvider(activity);
                // The provider is bound to the activity, so repeated calls from the same activity
                // return the same AvatarViewModel while its ViewModelStore lives.
                viewModel = provider.get(AvatarViewModel.class);
                break;
        }
        return viewModel;
    }
}
