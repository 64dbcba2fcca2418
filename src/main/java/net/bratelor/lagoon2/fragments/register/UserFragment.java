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

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.models.ProfileData;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * fragment used to let the user enter the name and email
 */
public class UserFragment extends GenericFragmentExt {

    // UI controls
    @BindView(R.id.til_first_name)
    TextInputLayout tilFirstName;
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @BindView(R.id.til_last_name)
    TextInputLayout tilLastName;
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @BindView(R.id.til_email)
    TextInputLayout tilEmail;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_continue)
    Button btnContinue;

    // state
    private RegisterViewModel viewModel;
    private RegisterRouter router;
    private boolean restoring;


    // constructors


    /**
     * empty constructor
     */
    public UserFragment() {
        // Required empty public constructor
    }


    /**
     * Factory method to create a new instance of this fragment using the provided parameters.
     * @return A new instance of fragment UserFragment.
     */
    public static UserFragment newInstance(Bundle arguments) {
        UserFragment fragment = new UserFragment();
        fragment.setArguments(arguments);

        return fragment;
    }


    // operations


    /**
     * validates the email and shows the proper error message if necessary
     */
    private boolean validateEmail(String email) {
        boolean validated = false;
        tilEmail.setError(null);
        // The error is shown on the layout, not the field, and it was cleared just above, so a
        // valid email leaves no stale message.
        if (!LibraryHelper.isValidEmail(email)) {
            tilEmail.setError(getString(R.string.invalid_login_error));

        } else {
            validated = true;
        }

        return validated;
    }


    /**
     * validates the first name and shows the proper error message if necessary
     */
    private boolean validateFirstName(String name) {
        boolean validated = false;
        this.tilFirstName.setError(null);
        if (TextUtils.isEmpty(name)) {
            this.tilFirstName.setError(getString(R.string.invalid_data_error));

        } else {
            validated = true;
        }

        return validated;
    }


    /**
     * validates the last name and shows the proper error message if necessary
     */
    private boolean validateLastName(String name) {
        boolean validated = false;
        tilLastName.setError(null);
        if (TextUtils.isEmpty(name)) {
            tilLastName.setError(getString(R.string.invalid_data_error));
        } else {
            validated = true;
        }

        return validated;
    }


    // events


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }


    /**
     * called when one of the edit texts at the screen is changed
     */
    @OnTextChanged(value = { R.id.et_first_name, R.id.et_last_name, R.id.et_email }, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable s) {
        // reset all errors
        this.tilFirstName.setError(null);
        this.tilLastName.setError(null);
        this.tilEmail.setError(null);

        // get values
        String name = this.etFirstName.getText().toString();
        String surName = this.etLastName.getText().toString();
        // Continue is enabled as soon as all three fields are non-empty. Email format is checked
        // only in onContinueClick, and any empty field keeps the button disabled.
        String email = this.etEmail.getText().toString();

        // enable button if all are good
        this.btnContinue.setEnabled(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(surName) && !TextUtils.isEmpty(email));
    }


    /**
     * called as the result of continue button being clicked
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view) {

        // Validation stops at the first failing field, in order first name, last name, email. So
        // only one error shows at a time, and focusView is always set whenever cancel is true.
        View focusView = null;

        String name = this.etFirstName.getText().toString();
        String surName = this.etLastName.getText().toString();
        String email = this.etEmail.getText().toString();

        // validate values
        boolean cancel = !validateFirstName(name);

        // check for a valid name
        if(cancel) {
            focusView = etFirstName;
        }
        else {
            cancel = !validateLastName(surName);
            if (cancel) {
                focusView = etLastName;
            }
            else {
                cancel = !validateEmail(email);
                if (cancel) {
                    focusView = etEmail;
                }
            }
        }

        if (cancel) {
            // There was an error; focus the first form field with an error.
            focusView.requestFocus();
        } else {
            // Only the names and email are carried into the password step, in a fresh ProfileData;
            // nothing is written to the view model here.
            ProfileData data = new ProfileData();
            data.firstName = name;
            data.lastName = surName;
            data.email = email;

            // jump to next step
            this.router.openUserPassword(data);
        }
    }


    /**
     * user fragment creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load state
        this.viewModel = new ViewModelProvider(requireActivity()).get(RegisterViewModel.class);
        // The view model is scoped to the activity and shared with the other register screens.
        this.router = new RegisterRouter(requireActivity());
    }


    /**
     * called on the editor action of the email field
     */
    @SuppressWarnings("SameParameterValue")
    @OnEditorAction(R.id.et_email)
    public boolean onEditorActionEmail(TextView v, int actionId) {

        // close keyboard
        LibraryHelper.hideKeyboard(requireActivity(), v);

        // let's go
        this.onContinueClick(v);
        // The action is always consumed, whatever actionId is. The keyboard closes and the same
        // full validation as the continue button runs.
        return true;
    }


    /**
     * called on the next press on the name field
     */
    @SuppressWarnings("SameParameterValue")
    @OnEditorAction(R.id.et_first_name)
    public boolean onEditorActionFirstName(TextView v, int actionId) {
        // On an empty first name the error shows and focus stays put; only valid input moves focus
        // to the last name.
        if(this.validateFirstName(v.getText().toString())) {
            // jump to next field
            this.etLastName.requestFocus();
        }
        return true;
    }


    /**
     * called on the next press on the last name field
     */
    @OnEditorAction(R.id.et_last_name)
    public boolean onEditorActionLastName(TextView v, int actionId) {
        // On an empty last name the error shows and focus stays put; only valid input moves focus
        // to the email.
        if(this.validateLastName(v.getText().toString())) {
            // jump to next field
            this.etEmail.requestFocus();
        }
        return true;
    }


    @Override
    public void onStart() {
        super.onStart();

        // clear the restore flag
        if(this.restoring) {
            this.restoring = false;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // restore state when the activity is recreated
        if (savedInstanceState != null) {
            // The flag is set only for a recreated instance and is cleared again in onStart.
            restoring = true;
        }
    }
}
