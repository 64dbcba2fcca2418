/*
 * Lets the user pick which module to open after login. Each of the two buttons passes the
 * activity-scoped view model's id, token, email and password to LoginNavigator: one navigates to
 * the locker destination, the other to the parent destination.
 */
package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.library.R;
import net.bratelor.library.R2;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.scenes.login.LoginNavigator;
import net.bratelor.library.scenes.login.viewmodels.ModuleSelectionViewModel;

public class ModuleSelectionFragment extends BaseFragment
{
    private ModuleSelectionViewModel viewModel;
    private LoginNavigator navigator;

    // new instance
    public static ModuleSelectionFragment newInstance(Bundle args)
    {
        ModuleSelectionFragment fragment = new ModuleSelectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is keyed by the host activity, so every fragment of that activity that asks
        // for this class gets this same instance.
        viewModel = new ViewModelProvider(requireActivity()).get(ModuleSelectionViewModel.class);

        navigator = new LoginNavigator(requireActivity());
    }

    @Nullable
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_module_selection, container, false);
    }

    /**
     * Credentials are read at click time, so the navigator gets the view model's current values
     * rather than values captured in onCreate.
     */
    @OnClick(R2.id.btn_locker)
    public void onLockerClick(View v) {
        navigator.navigateToLocker(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }

    @OnClick(R2.id.btn_parent)
    public void onParentClick(View v) {
        navigator.navigateToParent(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }
}
