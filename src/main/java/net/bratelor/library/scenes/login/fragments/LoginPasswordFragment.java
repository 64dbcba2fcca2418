package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.arch.core.util.Function;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import net.bratelor.library.R;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.data.Resource;
import net.bratelor.library.scenes.login.LoginNavigator;
import net.bratelor.library.scenes.login.viewmodels.LoginPasswordViewModel;
import net.bratelor.library.utils.ui.KeyboardUtils;
import net.bratelor.library.utils.livedata.LiveDataTransforms;

/**
 * Implementation for {@link LoginPasswordFragment}
 */
public class LoginPasswordFragment extends BaseFragment {

    /**
     * field, {@link #presenter}
     */
    private LoginNavigator presenter;

    /**
     * field, {@link #viewModel}
     */
    private LoginPasswordViewModel viewModel;

    //region UI Binding

    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    //endregion

    /**
     * Returns new instance of the fragment with the given arguments.
     *
     * @param params the params
     * @return the fragment instance
     */
    public static LoginPasswordFragment newInstance(Bundle params) {
        // Parameters go through setArguments so they are restored when the framework re-creates
        // the fragment.
        LoginPasswordFragment fragment = new LoginPasswordFragment();
        fragment.setArguments(params);

        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // call super
        super.onCreate(savedInstanceState);

        //creates view model
        viewModel = new ViewModelProvider(requireActivity()).get(LoginPasswordViewModel.class);
        // This is shared with every fragment of this activity that requests
        // LoginPasswordViewModel, and it survives configuration changes.
        viewModel.attach(this);

        // initialize presenter
        presenter = new LoginNavigator(requireActivity());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // inflates the layout into a View
        return inflater.inflate(R.layout.fragment_login_password, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // call super
        super.onViewCreated(view, savedInstanceState);

        // binds view model
        bindViewModel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        // call super
        super.onStart();

        // update UI components
        btnContinue.setEnabled(viewModel.isNotEmpty(etPassword.getText()));
    }

    /**
     * Bind the fragment with the view model
     */
    private void bindViewModel() {
        // Indicator about loading status in some component
        viewModel.getStatus().observe(getViewLifecycleOwner(), LoginPasswordFragment::isNotLoading);

        // Observe the result of the login validation
        Function<Resource, Boolean> isNotLoading = LoginPasswordFragment::isNotLoading;
        // Filtering out LOADING means handleResult runs only for finished results, and only while
        // the view exists.
        LiveDataTransforms
                .filter(viewModel.getResult(), isNotLoading)
                .observe(getViewLifecycleOwner(), this::handleResult);
    }

    /**
     * check if the login is not loading
     *
     * @param result the current status
     * @return true unless the result is loading
     */
    private static Boolean isNotLoading(Resource result) {
        return result.getStatus() != Resource.ResourceStatus.LOADING;
    }

    /**
     * handles the login result
     *
     * @param result the current login result
     */
    private void handleResult(Resource result) {
        // check if success
        if (result.getStatus() == Resource.ResourceStatus.ERROR) {
            // Failure is shown inline by replacing the description text, not with a toast.
            tvDescription.setText(R.string.login_password_failed);
        } else {
            // The step is compared by identity against the enum constants. Null or any other value
            // falls through to the failure text.
            Object step = result.getData();
            // check which step follows
            if (step == LoginPasswordViewModel.LoginPasswordStep.MFA) {
                // The MFA step hands the id, token, email and password on to validation instead of
                // completing the login.
                presenter.showMfaValidation(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
            } else if (step == LoginPasswordViewModel.LoginPasswordStep.PASSWORD) {
                // The PASSWORD step needs no further check and completes the login with the same
                // four values.
                presenter.completeLogin(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
            } else {
                tvDescription.setText(R.string.login_password_failed);
            }
        }
    }

    //region UI Actions

    /**
     * On continue button click listener implementation.
     *
     * @param view button view
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {
        // Reset errors.
        etPassword.setError(null);

        // Store values at the time of the login attempt.
        String password = etPassword.getText().toString();

        // cancel and focusView allow more checks to be added; the first failing field receives
        // focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid password.
        if (!viewModel.isNotEmpty(password)) {
            etPassword.setError(getString(R.string.invalid_password_error));
            focusView = etPassword;
            cancel = true;
        }

        // Only the empty check sets cancel, so focusView is non-null whenever this branch runs.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // start login for password
            viewModel.login(password);
        }
    }

    /**
     * On forgot password button click listener implementation.
     *
     * @param view button view
     */
    @OnClick(R.id.btn_forgot)
    public void onForgotClick(View view) {
        // navigate to the password recovery
        presenter.showPasswordRecovery(viewModel.getEmail());
    }

    /**
     * On any changes in the text
     *
     * @param text the changed text
     */
    @OnTextChanged(value = R.id.et_password, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable text) {
        // update UI components
        btnContinue.setEnabled(viewModel.isNotEmpty(text));
    }

    /**
     * On any action in password edit text
     *
     * @param view     the event source
     * @param actionId the kind of action performed
     * @return true if the listener has consumed the event, false otherwise
     */
    @OnEditorAction(value = R.id.et_password)
    public boolean onEditorActionPassword(TextView view, int actionId, KeyEvent keyEvent) {
        // a hardware key reports both down and up; act on the down event only
        if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }

        // if keyboard open, close it
        KeyboardUtils.hideKeyboard(getActivity(), view);

        // simulate the continue click
        onContinueClick(view);

        // return a value
        return true;
    }

    //endregion
}
