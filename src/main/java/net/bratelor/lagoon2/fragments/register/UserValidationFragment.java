/*
 * Handles the code-entry step after account creation, where the user types a code across six
 * EditTexts that are joined in order into one string. Text watchers move focus to the next field
 * after each non-empty edit, and they enable the continue button once the joined code passes the
 * length check. Continue posts an AccountValidateEvent carrying the code and the profile data from
 * the activity-scoped RegisterViewModel. A successful AccountStatus makes it post an AccountEvent
 * with the stored email and password, and an Account then posted on the bus stores the account ID,
 * routes to module selection and finishes the activity. All replies arrive only between onStart
 * and onStop, while the fragment is registered on the bus.
 */
package net.bratelor.lagoon2.fragments.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.squareup.otto.Subscribe;

import java.util.Locale;
import java.util.TimeZone;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidAccountException;
import net.bratelor.api.locker.events.AccountEvent;
import net.bratelor.api.locker.events.AccountValidateEvent;
import net.bratelor.api.locker.models.Account;
import net.bratelor.api.models.AccountStatus;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * User validation
 *
 */
public class UserValidationFragment extends GenericFragmentExt
{
    //region  Fields

    private RegisterViewModel viewModel;
    /**
     * Built in onCreate from the host activity and used once the account has loaded.
     */
    private RegisterRouter router;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_description)
    TextView tvDescription;

    @BindView(R.id.et_validation_code1)
    EditText etValidationCode1;
    @BindView(R.id.et_validation_code2)
    EditText etValidationCode2;
    @BindView(R.id.et_validation_code3)
    EditText etValidationCode3;
    @BindView(R.id.et_validation_code4)
    EditText etValidationCode4;
    @BindView(R.id.et_validation_code5)
    EditText etValidationCode5;
    @BindView(R.id.et_validation_code6)
    EditText etValidationCode6;

    @BindView(R.id.btn_continue)
    Button btnContinue;

    private boolean stateRestored;

    //endregion

    //region Validation

    private boolean isValidationCodeComplete(String code)
    {
        // Length is judged on the joined string from getValidationCode, so it depends on how many
        // characters all six fields hold together.
        return LibraryHelper.hasMinLength(code, 6);
    }

    private void focusNextCodeField()
    {
        // Moves focus by position, based on whichever field currently has focus rather than the
        // field that changed; the sixth field has no successor, so focus stays there.
        if (etValidationCode1.hasFocus())
        {
            etValidationCode2.requestFocus();
        }
        else if (etValidationCode2.hasFocus())
        {
            etValidationCode3.requestFocus();
        }
        else if (etValidationCode3.hasFocus())
        {
            etValidationCode4.requestFocus();
        }
        else if (etValidationCode4.hasFocus())
        {
            etValidationCode5.requestFocus();
        }
        else if (etValidationCode5.hasFocus())
        {
            etValidationCode6.requestFocus();
        }
    }

    private String getValidationCode()
    {
        // Fields are joined in order 1 to 6 with no separator; e.g. "1","2","3","4","5","" gives
        // "12345", five characters, one short of the 6 passed to isValidationCodeComplete.
        String code = etValidationCode1.getText().toString();
        code += etValidationCode2.getText().toString();
        code += etValidationCode3.getText().toString();
        code += etValidationCode4.getText().toString();
        code += etValidationCode5.getText().toString();
        code += etValidationCode6.getText().toString();

        return code;
    }

    //endregion

    //region Factory

    /**
     * Create a new instance of the UserValidationFragment
     *
     * @param args parameters
     */
    public static UserValidationFragment newInstance(Bundle args)
    {
        UserValidationFragment fragment = new UserValidationFragment();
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
        return inflater.inflate(R.layout.fragment_login_validation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if(savedInstanceState != null)
        {
            stateRestored = true;
        }

        // update info
        tvTitle.setText(null);
        // The description pattern is filled with the email from the shared view model and then
        // parsed as HTML, so markup in the resource shows as styled text.
        tvDescription.setText(Html.fromHtml(String.format(getString(R.string.user_validation_description), viewModel.getProfileData().email)));

        // update button text
        btnContinue.setText(R.string.action_next);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Registering here and unregistering in onStop means AccountStatus,
        // InvalidAccountException and Account events only reach this fragment while it is started.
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
        // get validation code
        String validationCode = getValidationCode();

        // validate
        boolean validationOk = isValidationCodeComplete(validationCode);
        // An incomplete code does nothing here: no error is shown and the loading state is not
        // touched.
        if (validationOk)
        {
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);

            // make the account api request object and send
            Account account = new Account();
            account.firstName = viewModel.getProfileData().firstName;
            account.lastName = viewModel.getProfileData().lastName;
            account.email = viewModel.getProfileData().email;
            account.password = viewModel.getProfileData().password;
            account.locale = Locale.getDefault().getLanguage();
            account.timezone = TimeZone.getDefault().getID();
            account.redirectSuccess = "/emailconfirm.html";
            // The request carries the same fields as the creation request in UserPasswordFragment,
            // plus the entered code.
            account.code = validationCode;
            account.mobileApp = 0;

            BusProvider.getInstance().post(new AccountValidateEvent(account));
        }
    }

    //endregion

    //region Events

    @Subscribe
    public void onAccountValidated(AccountStatus response)
    {
        // On success the loading state stays LOADING, because the flow continues with an
        // AccountEvent, and it is cleared later in onAccountLoaded or onInvalidAccountException.
        if(response.isStatusSuccessful())
        {
            // The credentials come from the view model, not from the response.
            BusProvider.getInstance().post(new AccountEvent(viewModel.getProfileData().email, viewModel.getProfileData().password));
        }
        else
        {
            // On failure the user stays on this screen with the entered code kept, and only a
            // toast reports it.
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

            Toast.makeText(requireActivity().getApplicationContext(), getString(R.string.login_validation_exception), Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onInvalidAccountException(InvalidAccountException exception)
    {
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // Replaces the description that showed the email with the error text, while the code
        // fields keep their contents.
        tvDescription.setText(R.string.login_validation_exception);
    }

    @Subscribe
    public void onAccountLoaded(Account account)
    {
        applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);

        // save value to view model
        viewModel.getProfileData().accountId = account.accountId;
        // selectedModule is reset to 0 before the profile data is handed to the router.
        viewModel.getProfileData().selectedModule = 0;

        // open next page
        router.openModuleSelection(viewModel.getProfileData());

        // exit this activity
        requireActivity().finish();
    }

    //endregion

    //region Input Fields

    @OnFocusChange({
            R.id.et_validation_code1,
            R.id.et_validation_code2,
            R.id.et_validation_code3,
            R.id.et_validation_code4,
            R.id.et_validation_code5,
            R.id.et_validation_code6
    })
    public void onFocusChange(EditText et, boolean hasFocus)
    {
        // clean the hint when getting focus
        if (hasFocus)
        {
            // The hint is cleared on focus and is not restored when focus leaves, even if the
            // field is still empty.
            et.setHint("");
        }
    }

    /**
     * Any of the six fields triggers this, and the button state is recomputed each time, so
     * deleting a character disables continue again.
     */
    @OnTextChanged(value = {
            R.id.et_validation_code1,
            R.id.et_validation_code2,
            R.id.et_validation_code3,
            R.id.et_validation_code4,
            R.id.et_validation_code5,
            R.id.et_validation_code6
    }, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable editable)
    {
        // focus next field
        if (!TextUtils.isEmpty(editable))
        {
            // Only a non-empty edit moves focus, and clearing a field does not move it back; e.g.
            // typing "7" into the focused third field moves focus to the fourth.
            focusNextCodeField();
        }

        // get full code from fields
        String code = getValidationCode();

        // valid if there is minimum of chars
        boolean valid = isValidationCodeComplete(code);

        // enable continue button if code seems valid
        btnContinue.setEnabled(valid);
    }

    //endregion
}
