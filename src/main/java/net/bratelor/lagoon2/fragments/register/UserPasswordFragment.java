/*
 * Collects and checks the password step of registration, then requests account creation over the
 * shared event bus. Text watchers keep the continue button disabled until both fields hold text.
 * The continue button, or the editor action on the repeat field, runs validation, stores the
 * password in the activity-scoped RegisterViewModel and posts an AccountCreateEvent built from
 * profile data that earlier steps left there. Replies reach the Otto subscribers only while the
 * fragment is started, since it registers in onStart and unregisters in onStop. An AccountStatus
 * reply routes to the validation step, and an InvalidAccountException shows a toast and closes the
 * activity.
 */
package net.bratelor.lagoon2.fragments.register;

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

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;

import java.util.Locale;
import java.util.TimeZone;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.locker.events.AccountCreateEvent;
import net.bratelor.api.locker.models.Account;
import net.bratelor.api.models.AccountStatus;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.LibraryData;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.SecurityHelper;

/**
 * User password
 *
 */
public class UserPasswordFragment extends GenericFragmentExt
{
    //region Fields

    private RegisterViewModel viewModel;
    /**
     * Built in onCreate from the host activity and used for the terms, privacy and validation
     * screens.
     */
    private RegisterRouter router;

    @BindView(R.id.til_password)
    TextInputLayout tilPassword;
    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.til_password_repeat)
    TextInputLayout tilPasswordRepeat;
    @BindView(R.id.et_password_repeat)
    EditText etPasswordRepeat;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    private boolean stateRestored;

    //endregion

    //region Validation

    private boolean validatePassword(String password)
    {
        // Clearing first means a passing check also removes an error left over from an earlier
        // attempt.
        tilPassword.setError(null);
        // Fails whenever LibraryHelper.hasMinLength rejects the text for a minimum of 6, and the
        // error shows on the surrounding TextInputLayout rather than on the EditText.
        if (!LibraryHelper.hasMinLength(password, 6))
        {
            tilPassword.setError(getString(R.string.invalid_password_error));
            return false;
        }

        return true;
    }

    private boolean validatePasswordRepeat(String password, String repeatPassword)
    {
        tilPasswordRepeat.setError(null);
        // The comparison is left to LibraryHelper.isSameText, and only the repeat field's layout
        // gets the error while the first field stays unmarked.
        if (!LibraryHelper.isSameText(password, repeatPassword))
        {
            tilPasswordRepeat.setError(getString(R.string.repeat_password_error));
            return false;
        }

        return true;
    }

    private void showErrorAndFinish(Exception e)
    {
        // The toast uses the application context, which stays valid after the next line finishes
        // the activity, and the message text comes from ApiHelper for the given exception.
        Toast.makeText(requireActivity().getApplicationContext(), ApiHelper.getErrorMessage(requireActivity(), e), Toast.LENGTH_LONG).show();
        // Ends the whole host activity, not just this fragment, so the registration flow stops
        // here.
        ActivityCompat.finishAfterTransition(requireActivity());
    }

    //endregion

    //region Factory

    /**
     * Create a new instance of the UserPasswordFragment
     *
     * @param args parameters
     */
    public static UserPasswordFragment newInstance(Bundle args)
    {
        UserPasswordFragment fragment = new UserPasswordFragment();
        fragment.setArguments(args);

        return fragment;
    }

    //endregion

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // init view model
        viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);

        // create the Router
        router = new RegisterRouter(requireActivity());
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_user_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null)
        {
            stateRestored = true;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Registering here and unregistering in onStop limits the AccountStatus and
        // InvalidAccountException subscribers to the started state, so a reply posted while
        // stopped is not delivered to this fragment.
        BusProvider.getInstance().register(this);

        if(stateRestored)
        {
            stateRestored = false;
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        BusProvider.getInstance().unregister(this);
    }

    //endregion

    //region Click

    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        // get string variables
        String password = etPassword.getText().toString();
        String passwordRepeat = etPasswordRepeat.getText().toString();

        // validate
        boolean validationError = false;
        View viewWithError = null;
        // If the password check fails, the repeat comparison is skipped, so at most one field gets
        // an error and the focus.
        if (!validatePassword(password))
        {
            validationError = true;
            viewWithError = etPassword;
        }
        else
        if (!validatePasswordRepeat(password, passwordRepeat))
        {
            validationError = true;
            viewWithError = etPasswordRepeat;
        }

        if (validationError)
        {
            // viewWithError is non-null here, because both branches set it together with
            // validationError.
            viewWithError.requestFocus();
        }
        else
        {
            // Loading stays on until onAccountCreated or onInvalidAccountException switches to the
            // RESPONSE state.
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);

            // update data to the view model
            viewModel.getProfileData().password = password;

            // make the account api request object and send
            Account account = new Account();
            // Name and email come from the shared view model, so earlier registration steps must
            // have filled them before this click; the password is read back from the value just
            // stored.
            account.firstName = viewModel.getProfileData().firstName;
            account.lastName = viewModel.getProfileData().lastName;
            account.email = viewModel.getProfileData().email;
            account.password = viewModel.getProfileData().password;
            // Only the language code goes out, e.g. "en" for an en_US default, and the timezone is
            // sent as its ID, such as "Europe/Berlin".
            account.locale = Locale.getDefault().getLanguage();
            account.timezone = TimeZone.getDefault().getID();
            // The validation request in UserValidationFragment sends the same redirectSuccess and
            // mobileApp.
            account.redirectSuccess = "/emailconfirm.html";
            account.mobileApp = 0;

            // This fragment learns the outcome only through its AccountStatus and
            // InvalidAccountException subscribers below.
            BusProvider.getInstance().post(new AccountCreateEvent(account));
        }
    }

    @OnClick(R.id.btn_terms)
    public void onTermsClick(View view)
    {
        // open fragment
        router.openTermsOfService();
    }

    @OnClick(R.id.btn_policy)
    public void onPrivacyClick(View view)
    {
        // open fragment
        router.openPrivacyPolicy();
    }

    //endregion

    //region Events

    @Subscribe
    public void onAccountCreated(AccountStatus response)
    {
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // When SecurityHelper.isEmulator reports true, a successful creation is still treated as
        // an InvalidAccountException, so a toast shows and the activity closes instead of moving
        // on.
        boolean emulator = SecurityHelper.isEmulator();
        if (!emulator)
        {
            // The email is stored in LibraryData before routing, and the validation step receives
            // the same profile data object.
            LibraryData.INSTANCE.setAuthEmail(viewModel.getProfileData().email);

            // open next page
            router.openUserValidation(viewModel.getProfileData());
        }
        else
            showErrorAndFinish(new InvalidAccountException());
    }

    @Subscribe
    public void onInvalidAccountException(InvalidAccountException exception)
    {
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        showErrorAndFinish(exception);
    }

    //endregion

    //region Input Fields

    @OnTextChanged(value = {
            R.id.et_password,
            R.id.et_password_repeat
    }, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED )
    public void onAfterTextChanged(Editable editable)
    {
        // remove errors
        tilPassword.setError(null);
        // Any edit in either field clears both errors, so stale messages disappear as soon as the
        // user types.
        tilPasswordRepeat.setError(null);

        // check if both fields are filled to enabled button
        String password = etPassword.getText().toString();
        String repeatPassword = etPasswordRepeat.getText().toString();
        // Example: "secret" and "" leave the button disabled, while "secret" and "x" enable it
        // even though they differ, because the length and match checks only run on continue.
        boolean valid = !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repeatPassword);

        btnContinue.setEnabled(valid);
    }

    @OnEditorAction(R.id.et_password)
    public boolean onEditorActionPassword(TextView v, int actionId)
    {
        String password = v.getText().toString();
        // Returning true consumes the editor action, so focus moves to the repeat field only when
        // the password check passes; otherwise it stays on the password field with its error
        // shown.
        if (validatePassword(password))
        {
            etPasswordRepeat.requestFocus();
        }
        return true;
    }

    /**
     * Runs the continue path without looking at whether btnContinue is enabled, although the
     * validation inside onContinueClick still applies.
     */
    @OnEditorAction(R.id.et_password_repeat)
    public boolean onEditorActionPasswordRepeat(TextView v, int actionId)
    {
        // remove keyboard
        LibraryHelper.hideKeyboard(requireActivity(), v);

        // try to send
        onContinueClick(v);

        return true;
    }

    //endregion
}
