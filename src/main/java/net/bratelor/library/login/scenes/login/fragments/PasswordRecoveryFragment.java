package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.R2;
import net.bratelor.library.login.scenes.login.LoginRouter;
import net.bratelor.library.login.scenes.login.viewmodels.PasswordRecoveryViewModel;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;

/**
 * Screen that starts a password recovery request and opens the status screen when the server
 * accepts it.
 */
public class PasswordRecoveryFragment extends GenericFragmentExt
{
    /** The view model for this fragment. */
    private PasswordRecoveryViewModel viewModel;

    /** The router for login flow. */
    private LoginRouter router;

    /** Last response already handled, so it is not handled again when observers are attached anew. */
    private ViewModelResponse handledResponse;

    /**
     * Returns if loading state is not loading.
     *
     * @param response The response to check.
     * @return If the loading is not in progress.
     */
    @NonNull
    private static Boolean isNotLoading(@NonNull final ViewModelResponse response)
    {
        // ERROR and RESPONSE both count as not loading, so only finished requests pass the filter.
        return (response.getLoadingState() != ViewModelResponse.LoadingState.LOADING);
    }

    /**
     * Displays the result of password recovery.
     *
     * @param response The result of the recovery request.
     */
    private void showResult(ViewModelResponse response)
    {
        if (response == handledResponse)
            return;
        handledResponse = response;

        // An ERROR shows the invalid-user message. Otherwise the value is cast to Boolean: true
        // opens the status screen and false shows the generic error. A value that is not a Boolean
        // throws here, and a null one fails on unboxing.
        if (response.getLoadingState() == ViewModelResponse.LoadingState.ERROR)
            Toast.makeText(
                    requireActivity().getApplicationContext(),
                    getString(R.string.invalid_user_exception),
                    Toast.LENGTH_LONG
            ).show();
        else if ((Boolean) response.getValue())
            router.openPasswordRecoveryStatus();
        else
            Toast.makeText(
                    requireActivity().getApplicationContext(),
                    getString(R.string.unknown_exception),
                    Toast.LENGTH_LONG
            ).show();
    }

    /**
     * Create a new instance of {@link PasswordRecoveryFragment} with given arguments.
     *
     * @param args The arguments for the fragment.
     *
     * @return A new instance of {@link PasswordRecoveryFragment}.
     */
    @NonNull
    public static PasswordRecoveryFragment newInstance(@NonNull final Bundle args)
    {
        PasswordRecoveryFragment instance = new PasswordRecoveryFragment();

        instance.setArguments(args);

        return instance;
    }

    /**
     * Add observer to the events of API Responses.
     */
    private void observeViewModel()
    {
        // Both observers are bound to the view lifecycle, so they are removed with the view and
        // added again on the next onViewCreated without piling up.
        viewModel
                .getResult()
                .observe(getViewLifecycleOwner(), this::applyLoadingState);

        // LOADING responses are filtered out, so a toast or navigation happens only once a request
        // has finished. The response already there when the view comes back was handled before.
        handledResponse = viewModel.getResponse().getValue();
        TransformationsExt.filter(viewModel.getResponse(), response -> isNotLoading(response))
                .observe(getViewLifecycleOwner(), response -> showResult(response));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parentContainer)
    {
        return inflater.inflate(
                R.layout.fragment_password_recovery,
                parentContainer,
                false
        );
    }

    /**
     * Password recovery button clicked.
     *
     * @param view The button clicked.
     */
    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View view)
    {
        // The result arrives through the observers set up in observeViewModel.
        viewModel.requestRecovery();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the same instance outlives this fragment's recreation and is
        // shared with anything else in the activity that asks for it.
        viewModel = new ViewModelProvider(requireActivity()).get(PasswordRecoveryViewModel.class);
        viewModel.attachFragment(this);

        // requireActivity throws if the fragment is not attached; creating the router here means
        // it exists before any click.
        router = new LoginRouter(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        observeViewModel();
    }
}
