package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import net.bratelor.library.scenes.login.viewmodels.LoginViewModel;
import net.bratelor.library.utils.ui.KeyboardUtils;
import net.bratelor.library.utils.livedata.LiveDataTransforms;

/**
 * Implementation for {@link LoginFragment}
 */
public class LoginFragment extends BaseFragment {

    /**
     * field, {@link #presenter}
     */
    private LoginNavigator presenter;
    /**
     * field, {@link #viewModel}
     */
    private LoginViewModel viewModel;

    //region UI Binding

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    //endregion

    /**
     * Returns new instance of the fragment with the given arguments.
     *
     * @param params the params
     * @return the fragment instance
     */
    public static LoginFragment newInstance(Bundle params) {
        // Parameters go through setArguments so the framework can hand them back when it
        // re-creates the fragment.
        LoginFragment fragment = new LoginFragment();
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
        viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        // The view model is scoped to the activity. Every fragment asking for LoginViewModel in
        // this activity shares one instance, which also survives configuration changes.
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
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // call super
        super.onViewCreated(view, savedInstanceState);

        // The email is prefilled only when the field is empty, so text already in the field is
        // never overwritten.
        if (TextUtils.isEmpty(etEmail.getText())) {
            // update the email if present
            etEmail.setText(viewModel.getEmail());
        }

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
        btnContinue.setEnabled(viewModel.isNotEmpty(etEmail.getText().toString()));
    }

    /**
     * Bind the fragment with the view model
     */
    private void bindViewModel() {
        // Indicator about loading status in some component
        viewModel.getStatus().observe(getViewLifecycleOwner(), LoginFragment::isNotLoading);

        // Observe the result of the login validation
        Function<Resource, Boolean> isNotLoading = LoginFragment::isNotLoading;
        // LOADING results are dropped, so handleResult only sees finished results. Observers tied
        // to the view lifecycle detach when the view is destroyed.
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
        // An ERROR result shows a toast and stays on this screen. Any other result must carry a
        // non-null Boolean, since unboxing null throws NullPointerException.
        if (result.getStatus() == Resource.ResourceStatus.ERROR) {
            Toast toast = Toast.makeText(getActivity(), getString(R.string.invalid_user_exception), Toast.LENGTH_LONG);
            toast.show();
        } else if ((Boolean) result.getData()) {
            // true moves on to password entry for the stored email.
            presenter.showLoginPassword(viewModel.getEmail());
        } else {
            // false moves to the status screen instead.
            presenter.showLoginStatus();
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
        etEmail.setError(null);

        // Store values at the time of the login attempt.
        String email = etEmail.getText().toString();

        // cancel and focusView let further checks be added; the first failing field gets focus.
        boolean cancel = false;
        View focusView = null;

        // Check for a valid email address.
        if (!viewModel.isNotEmpty(email)) {
            etEmail.setError(getString(R.string.invalid_login_error));
            focusView = etEmail;
            cancel = true;
        }

        // Only the empty check can cancel, so focusView is non-null whenever cancel is true.
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // The email is sent exactly as typed, without trimming.
            viewModel.requestVerification(email);
        }
    }

    /**
     * On any changes in the text
     *
     * @param text the changed text
     */
    @OnTextChanged(value = R.id.et_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable text) {
        // update UI components
        btnContinue.setEnabled(viewModel.isNotEmpty(text));
    }

    /**
     * On any action in email edit text
     *
     * @param view     the event source
     * @param actionId the kind of action performed
     * @return true if the listener has consumed the event, false otherwise
     */
    @OnEditorAction(value = R.id.et_email)
    public boolean onEditorActionEmail(TextView view, int actionId) {
        // if keyboard open, close it
        KeyboardUtils.hideKeyboard(getActivity(), view);

        // simulate the continue click
        onContinueClick(view);

        // return a value
        return true;
    }

    //endregion
}
