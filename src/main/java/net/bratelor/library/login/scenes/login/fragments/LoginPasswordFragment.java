/*
 * Drives the password step of login. Typing a password toggles Continue through the view model's
 * isValidSequence. Continue, or any keyboard action, validates the password again and calls login.
 * Responses that are no longer loading then route onward: MFA opens validation, PASSWORD opens
 * module selection, and errors or any other value show an error on the password field. The view
 * model is scoped to the activity and fetched in onCreate, before onViewCreated subscribes
 * observers tied to the view's lifecycle.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.R2;
import net.bratelor.library.login.scenes.login.LoginRouter;
import net.bratelor.library.login.scenes.login.viewmodels.LoginPasswordViewModel;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;

public class LoginPasswordFragment extends GenericFragmentExt
{
    @BindView(R2.id.til_password)
    TextInputLayout tilPassword;

    @BindView(R2.id.et_password)
    EditText etPassword;

    @BindView(R2.id.btn_continue)
    Button btnContinue;

    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity that
     * asks for this class shares one instance and its stored id, token, email and password.
     */
    private LoginPasswordViewModel viewModel;
    private LoginRouter router;

    /**
     * Create a instance of this fragment
     * @param args arguments to be passed to the fragment
     * @return LoginPasswordFragment instance
     */
    public static LoginPasswordFragment newInstance(@Nullable Bundle args) {
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login_password, container, false);
    }

    @OnTextChanged(value = R2.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable value)
    {
        tilPassword.setError(null);
        // Clearing the error on each edit removes a stale message as soon as the user starts
        // correcting the password.
        btnContinue.setEnabled(viewModel.isValidSequence(value));
    }

    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View view)
    {
        tilPassword.setError(null);

        // Store values at the time of the login attempt
        String password = etPassword.getText().toString();

        // Only one field is checked, so cancel is true exactly when the password fails
        // isValidSequence.
        View viewFocus = null;
        boolean cancel = false;

        // Check for a valid password
        if (!viewModel.isValidSequence(password))
        {
            tilPassword.setError(getString(R.string.invalid_password_error));
            viewFocus = etPassword;
            cancel = true;
        }

        // Set focus to the field with error
        if (cancel)
        {
            // On failure login is not called; focus moves to the field that now shows the error.
            viewFocus.requestFocus();
        }
        else
        {
            // The result does not return here; it arrives through getResponses and is handled by
            // onLoginResponse.
            viewModel.login(password);
        }
    }

    /**
     * Handle incoming responses from viewModel
     * @param response Response object
     */
    private void onLoginResponse(ViewModelResponse<LoginPasswordViewModel.LoginType> response)
    {
        // ERROR is tested first so the value of a failed response is never used for routing.
        if (response.getLoadingState() == ViewModelResponse.LoadingState.ERROR)
        {
            tilPassword.setError(getString(R.string.login_password_failed));
        }
        else if (response.getValue() == LoginPasswordViewModel.LoginType.MFA)
        {
           // Both routes pass the same four values from the view model, filled in by the login
           // call that produced this response.
           router.openLoginValidation(
                    viewModel.getGenericId(),
                    viewModel.getAuthToken(),
                    viewModel.getEmail(),
                    viewModel.getPassword()
            );
        }
        else if (response.getValue() == LoginPasswordViewModel.LoginType.PASSWORD)
        {
            router.openModuleSelection(
                    viewModel.getGenericId(),
                    viewModel.getAuthToken(),
                    viewModel.getEmail(),
                    viewModel.getPassword()
            );
        }
        else
        {
            // Any other value reaches this branch, including null, since the enum comparisons
            // above use == and cannot throw on null.
            tilPassword.setError(getString(R.string.login_password_failed));
        }
    }

    /**
     * Handles every action id and returns true to consume it, so any keyboard action behaves like
     * pressing Continue. An Enter key reports both down and up; only the down acts.
     */
    @OnEditorAction(R2.id.et_password)
    public boolean onEditorActionPassword(TextView v, int actionId, KeyEvent event)
    {
        // For an IME action such as Done the event is null, so it goes straight on to hide the
        // keyboard and submit.
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
            return true;
        LibraryHelper.hideKeyboard(requireActivity(), v);
        onContinueClick(v);
        return true;
    }

    @OnClick(R2.id.btn_forgot)
    public void onForgotClick(View view)
    {
        // The recovery screen gets the email held in the view model; this screen has no email
        // field of its own.
        router.openPasswordRecovery(viewModel.getEmail());
    }

    /**
     * Filters out responses that are still loading
     * @param value response to check
     * @return true if the response is not in the loading state
     */
    private static Boolean isNotLoading(ViewModelResponse value) {
        // Only LOADING is rejected, so ERROR responses pass through and reach the error branch of
        // onLoginResponse.
        return value.getLoadingState() != ViewModelResponse.LoadingState.LOADING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachFragment runs right after the shared view model is fetched, before any observer is
        // registered.
        this.viewModel = new ViewModelProvider(requireActivity()).get(LoginPasswordViewModel.class);
        viewModel.attachFragment(this);
        router = new LoginRouter(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers are attached here rather than in onCreate because they need
        // getViewLifecycleOwner, which exists only once the view is created.
        observeViewModel();
    }

    @Override
    public void onStart() {
        super.onStart();
        // call once to set btnContinue state
        btnContinue.setEnabled(viewModel.isValidSequence(etPassword.getText()));
    }

    private void observeViewModel()
    {
        // Loading state is passed to the inherited applyLoadingState, while results flow through
        // the filtered stream below.
        this.viewModel.getState().observe(this.getViewLifecycleOwner(), this::applyLoadingState);
        // Observing with the view's lifecycle removes these observers when the view is destroyed,
        // so a recreated view does not stack duplicate observers that would route twice.
        TransformationsExt.filter(this.viewModel.getResponses(),
                LoginPasswordFragment::isNotLoading)
                .observe(getViewLifecycleOwner(), this::onLoginResponse);
    }
}
