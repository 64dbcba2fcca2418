package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import net.bratelor.library.login.scenes.login.viewmodels.LoginViewModel;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;

/**
 * First step of the login flow. It takes an email, asks the view model to verify it, and opens
 * either the password step or the status screen depending on the result.
 */
public class LoginFragment extends GenericFragmentExt
{
    @BindView(R2.id.til_email)
    TextInputLayout tilEmail;

    @BindView(R2.id.et_email)
    EditText etEmail;

    @BindView(R2.id.btn_continue)
    Button btnContinue;

    private LoginViewModel viewModel;
    private LoginRouter router;

    /**
     * Create a instance of this fragment
     * @param args arguments to be passed to the fragment
     * @return LoginFragment instance
     */
    public static LoginFragment newInstance(@Nullable Bundle args) {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    /**
     * Runs after every edit. It clears any earlier error and enables Continue only while the view
     * model accepts the text, so an empty field leaves Continue disabled.
     */
    @OnTextChanged(value = R2.id.et_email, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable value)
    {
        tilEmail.setError(null);
        btnContinue.setEnabled(viewModel.isValidEmail(value));
    }

    /**
     * Validates again even though Continue is disabled for invalid input, because the keyboard
     * action calls this method directly and skips the button's enabled state.
     */
    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View view)
    {
        tilEmail.setError(null);

        // Store values at the time of the login attempt
        String email = etEmail.getText().toString();

        View viewFocus = null;
        boolean cancel = false;

        // Check for a valid email address
        if (!viewModel.isValidEmail(email))
        {
            tilEmail.setError(getString(R.string.invalid_login_error));
            viewFocus = etEmail;
            cancel = true;
        }

        // Set focus to the field with error
        if (cancel)
        {
            // viewFocus is always set in the same branch that sets cancel, so it is non-null here.
            viewFocus.requestFocus();
        }
        else
        {
            viewModel.verify(email);
        }
    }

    /**
     * Handle incoming responses from viewModel
     * @param response Response object
     */
    private void onLoginResponse(ViewModelResponse<Boolean> response)
    {
        // Loading responses are filtered out before this point, so each call is a final result.
        // true opens the password step with the view model's email, and false opens the status
        // screen.
        if (response.getLoadingState() == ViewModelResponse.LoadingState.ERROR)
        {
            Toast.makeText(requireActivity().getApplicationContext(),
                    getString(R.string.invalid_user_exception),
                    Toast.LENGTH_LONG).show();
        }
        else if (response.getValue())
        {
            router.openPasswordLogin(viewModel.getEmail());
        }
        else
        {
            router.openLoginStatus();
        }
    }

    /**
     * Handles every action id and returns true to consume it, so any keyboard action behaves like
     * pressing Continue. An Enter key reports both down and up; only the down acts.
     */
    @OnEditorAction(R2.id.et_email)
    public boolean onEditorActionEmail(TextView v, int actionId, KeyEvent event)
    {
        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN)
            return true;
        LibraryHelper.hideKeyboard(requireActivity(), v);
        onContinueClick(v);
        return true;
    }

    /**
     * Filters out responses that are still loading
     * @param value response to check
     * @return true if the response is not in the loading state
     */
    private static Boolean isNotLoading(ViewModelResponse value) {
        return value.getLoadingState() != ViewModelResponse.LoadingState.LOADING;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this instance is shared with other fragments of that activity
        // and survives configuration changes.
        this.viewModel = new ViewModelProvider(requireActivity()).get(LoginViewModel.class);
        viewModel.attachFragment(this);
        router = new LoginRouter(requireActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // pre-populate email if not already set
        if(TextUtils.isEmpty(etEmail.getText())) {
            etEmail.setText(viewModel.getEmail());
        }
        observeViewModel();
    }

    /**
     * The text watcher fires only on edits, so this sets the button for text already present when
     * the screen starts, such as the pre-filled email.
     */
    @Override
    public void onStart() {
        super.onStart();
        // call once to set btnContinue state
        btnContinue.setEnabled(viewModel.isValidEmail(etEmail.getText().toString()));
    }

    private void observeViewModel()
    {
        // Observers are tied to the view lifecycle. They are removed when the view is destroyed,
        // so registering again on a new view does not duplicate them.
        this.viewModel.getState().observe(this.getViewLifecycleOwner(), this::applyLoadingState);
        // Progress is shown through getState, so LOADING responses are dropped here.
        TransformationsExt.filter(this.viewModel.getResponses(),
                LoginFragment::isNotLoading)
                .observe(getViewLifecycleOwner(), this::onLoginResponse);
    }
}
