/*
 * Offers two follow-up login screens after verification. It reads the id, auth token, email and
 * password from an activity-scoped ModuleSelectionViewModel and passes them unchanged to the
 * router, which opens the chosen screen. onCreate must run before either click so that the view
 * model and router exist.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.scenes.login.LoginRouter;
import net.bratelor.library.login.scenes.login.viewmodels.ModuleSelectionViewModel;

public class ModuleSelectionFragment extends GenericFragmentExt {
    /**
     * Navigation
     */
    private LoginRouter router;

    /**
     * View Model
     */
    private ModuleSelectionViewModel viewModel;

    /**
     * Creates a new ModuleSelectionFragment.
     * This method should be used to create a new instance of ModuleSelectionFragment.
     *
     * @param args Arguments to pass to ModuleSelectionFragment.
     * @return A new instance of fragment ModuleSelectionFragment.
     */
    public static ModuleSelectionFragment newInstance(@Nullable Bundle args)
    {
        final ModuleSelectionFragment result = new ModuleSelectionFragment();
        result.setArguments(args);
        return(result);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return(inflater.inflate(R.layout.fragment_module_selection, container, false));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With the activity as scope, this fragment gets the same instance as the activity's other
        // fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(ModuleSelectionViewModel.class);
        router = new LoginRouter(requireActivity());
    }

    @OnClick(R.id.btn_locker)
    public void onLockerClick(View view) {
        // Both buttons pass the same four values in the same order; only the router method called
        // differs.
        router.openLagoonFastLogin(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }

    @OnClick(R.id.btn_parent)
    public void onParentClick(View view) {
        router.openParentFastLogin(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }
}
