/*
 * Lets the user pick a verification option from a list, type a code split across eight text fields
 * and submit it. An activity-scoped LoginValidationViewModel supplies the options, checks each
 * field's text and the joined code, and reports verification results through LiveData that
 * observeViewModel subscribes to once the view exists. Choosing an option clears the fields, shows
 * the two extra fields 3a and 6a only for STATIC, and enables resend only for SMS. A settled
 * response either clears the fields and shows an error text or sends the view model's credentials
 * to the router's module selection.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;

import java.util.ArrayList;

import net.bratelor.library.adapters.ArrayAdapterExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.login.R;
import net.bratelor.library.login.scenes.login.LoginRouter;
import net.bratelor.library.login.scenes.login.models.LoginValidationOption;
import net.bratelor.library.login.scenes.login.viewmodels.LoginValidationViewModel;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.livedata.TransformationsExt;

/**
 * Login validation fragment
 */
public class LoginValidationFragment extends GenericFragmentExt
{
    /**
     * UI elements
     */
    @BindView(R.id.lv_validation_options)
    ListView lvValidationOptions;
    @BindView(R.id.et_validation_code1)
    EditText etValidationCode1;
    @BindView(R.id.et_validation_code2)
    EditText etValidationCode2;
    @BindView(R.id.et_validation_code3)
    EditText etValidationCode3;
    /**
     * Shown only for STATIC options; its text joins the code after field 3 only while it is
     * visible.
     */
    @BindView(R.id.et_validation_code3a)
    EditText etValidationCode3a;
    @BindView(R.id.et_validation_code4)
    EditText etValidationCode4;
    @BindView(R.id.et_validation_code5)
    EditText etValidationCode5;
    @BindView(R.id.et_validation_code6)
    EditText etValidationCode6;
    /**
     * Shown only for STATIC options; it is the last field in the focus chain and adds its text at
     * the end of the code only while visible.
     */
    @BindView(R.id.et_validation_code6a)
    EditText etValidationCode6a;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    /**
     * Enabled only while viewModel.isValidCode accepts the joined code, and recomputed after every
     * edit in any code field.
     */
    @BindView(R.id.btn_continue)
    Button btnContinue;
    /**
     * Made visible in onViewCreated; enabled only when the chosen option is of type SMS.
     */
    @BindView(R.id.btn_resend_code)
    Button btnResendCode;

    /**
     * Navigation
     */
    private LoginRouter router;

    /**
     * View Model
     */
    private LoginValidationViewModel viewModel;

    /**
     * Focus next editable field
     */
    private void focusNextCodeField() {
        // Moves focus one step along 1, 2, 3, 3a, 4, 5, 6, 6a, skipping 3a and 6a when they are
        // hidden.
        if (etValidationCode1.hasFocus()) {
            etValidationCode2.requestFocus();
        } else if (etValidationCode2.hasFocus()) {
            etValidationCode3.requestFocus();
        } else if (etValidationCode3.hasFocus()) {
            if (etValidationCode3a.getVisibility() == View.VISIBLE) {
                etValidationCode3a.requestFocus();
            } else {
                etValidationCode4.requestFocus();
            }
        } else if (etValidationCode3a.hasFocus()) {
            etValidationCode4.requestFocus();
        } else if (etValidationCode4.hasFocus()) {
            etValidationCode5.requestFocus();
        } else if (etValidationCode5.hasFocus()) {
            etValidationCode6.requestFocus();
        } else if (etValidationCode6.hasFocus()) {
            // Field 6a ends the chain, so when it is hidden focus stays on field 6.
            if (etValidationCode6a.getVisibility() == View.VISIBLE) {
                etValidationCode6a.requestFocus();
            }
        }
    }

    /**
     * Clear code fields
     */
    private void clearCodeFields() {
        // Each setText call also fires the text watchers, so onAfterTextChanged runs once per
        // field and btnContinue is re-evaluated on the emptied code.
        etValidationCode1.setText(null);
        etValidationCode2.setText(null);
        etValidationCode3.setText(null);
        etValidationCode3a.setText(null);
        etValidationCode4.setText(null);
        etValidationCode5.setText(null);
        etValidationCode6.setText(null);
        etValidationCode6a.setText(null);
        // Focus returns to the first field so typing restarts at the start of the code.
        etValidationCode1.requestFocus();
    }

    /**
     * Return validation code
     *
     * @return entered
     */
    private String getCode() {
        // Joins the fields in screen order and leaves out hidden ones; if each visible field holds
        // one character, a non-STATIC option gives six characters and a STATIC option gives eight.
        return etValidationCode1.getText().toString() +
                etValidationCode2.getText().toString() +
                etValidationCode3.getText().toString() +
                (etValidationCode3a.getVisibility() == View.VISIBLE ? etValidationCode3a.getText().toString() : "") +
                etValidationCode4.getText().toString() +
                etValidationCode5.getText().toString() +
                etValidationCode6.getText().toString() +
                (etValidationCode6a.getVisibility() == View.VISIBLE ? etValidationCode6a.getText().toString() : "");
    }

    /**
     * Navigates on with the data held by the view model after a successful validation.
     */
    private void gotoOnBoarding() {
        // Passes the id, token, email and password held by the shared view model, in that order,
        // to the router.
        router.openModuleSelection(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }

    /**
     * Create fragment
     *
     * @param args arguments
     * @return instance
     */
    public static LoginValidationFragment newInstance(@Nullable Bundle args)
    {
        final LoginValidationFragment result = new LoginValidationFragment();
        result.setArguments(args);
        return(result);
    }

    /**
     * Observe view model
     */
    private void observeViewModel()
    {
        // Observers are bound to the view lifecycle, so they detach when the view is destroyed and
        // are added again when onViewCreated runs for a new view.
        viewModel.getState().observe(getViewLifecycleOwner(), this::applyLoadingState);
        // Null option lists are dropped, so showOptions never receives null.
        TransformationsExt.filter(viewModel.getOptionsLiveData(), (items) -> items != null)
                .observe(getViewLifecycleOwner(), this::showOptions);
        // LOADING emissions are dropped here, so handleResponse sees only settled results.
        TransformationsExt.filter(viewModel.getResponses(), (response -> response.getLoadingState() != ViewModelResponse.LoadingState.LOADING))
                .observe(getViewLifecycleOwner(), this::handleResponse);
    }

    /**
     * Apply data
     *
     * @param options list
     */
    private void showOptions(ArrayList<LoginValidationOption> options)
    {
        // Each row shows the option's name in the platform's single-choice row layout.
        final ArrayAdapterExt<LoginValidationOption> adapter = new ArrayAdapterExt<LoginValidationOption>(requireActivity(), android.R.layout.simple_list_item_single_choice, options)
        {
            @Override
            protected CharSequence toCharSequence(LoginValidationOption item) {
                return item.name;
            }
        };
        lvValidationOptions.setAdapter(adapter);
        /*Select the first option by default*/
        lvValidationOptions.setSelection(0);
        // Checking row 0 gives onResendClick a checked position before the user taps anything.
        lvValidationOptions.setItemChecked(0, true);

        // Runs the list's item click listener for row 0, so onItemClicked sets up the fields and
        // resend button for the default option just as a tap would.
        AdapterView view = lvValidationOptions;
        view.performItemClick(view.
                        getSelectedView(),
                0,
                0L);
    }

    /**
     * Handle resposes
     * @param response loading state of the verification
     */
    private void handleResponse(ViewModelResponse response){
        // ERROR clears the entry and shows an error text; every other non-loading state counts as
        // success and navigates on.
        if(response.getLoadingState() == ViewModelResponse.LoadingState.ERROR){
            clearCodeFields();
            tvDescription.setText(R.string.login_validation_exception);
        }else{
            gotoOnBoarding();
        }
    }

    //region [EVENT BINDER]
    /**
     * Filter text
     *
     * @param editable edit text
     */
    @OnTextChanged(value = {R.id.et_validation_code1, R.id.et_validation_code2, R.id.et_validation_code3,
            R.id.et_validation_code3a, R.id.et_validation_code4, R.id.et_validation_code5, R.id.et_validation_code6, R.id.et_validation_code6a},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(Editable editable)
    {
        // move on to the next field when the entered sequence is accepted
        if(viewModel.isValidSequence(editable)) {
            focusNextCodeField();
        }

        // Because this runs after every change in any field, the button always reflects the full
        // joined code rather than the field just edited.
        btnContinue.setEnabled(viewModel.isValidCode(getCode()));
    }

    /**
     * Continue click
     *
     * @param view sender
     */
    @OnClick(R.id.btn_continue)
    public void onContinueClick(View view)
    {
        final String code = getCode();
        View viewWithError = null;

        // The code is checked again at click time; if it fails, focus goes to the first field and
        // nothing is sent.
        if(!viewModel.isValidCode(code))
        {
            viewWithError = etValidationCode1;
        }

        if(viewWithError != null) {
            viewWithError.requestFocus();
        }
        else
        {
            // The outcome arrives later through getResponses and handleResponse.
            viewModel.verifyCode(code);
        }
    }

    /**
     * On create
     *
     * @param savedInstanceState instance
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Scoping to the activity shares one view model instance, and the credentials it holds,
        // with the activity's other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginValidationViewModel.class);
        viewModel.attachFragment(this);
        router = new LoginRouter(requireActivity());
    }

    /**
     * Focus change
     *
     * @param editText edit text
     * @param hasFocus has focus
     */
    @OnFocusChange({R.id.et_validation_code1, R.id.et_validation_code2, R.id.et_validation_code3,
            R.id.et_validation_code3a, R.id.et_validation_code4, R.id.et_validation_code5, R.id.et_validation_code6, R.id.et_validation_code6a})
    public void onFocusChange(EditText editText, boolean hasFocus)
    {
        if(hasFocus)
        {
            // The hint is cleared once a field gains focus and is not restored when focus leaves.
            editText.setHint("");
        }
    }

    /**
     * Option selected
     * @param position selected
     */
    @OnItemClick(R.id.lv_validation_options)
    public void onItemClicked(int position)
    {
        // Switching options always starts a fresh code entry, since the previous code no longer
        // applies.
        clearCodeFields();
        // The adapter installed by showOptions holds LoginValidationOption items, so this cast
        // matches its contents.
        LoginValidationOption val = (LoginValidationOption) lvValidationOptions.getAdapter().getItem(position);
        // Hiding with GONE rather than INVISIBLE is what getCode and focusNextCodeField test for
        // when they skip 3a and 6a.
        if (val.type == LoginValidationOption.Type.STATIC) {
            etValidationCode3a.setVisibility(View.VISIBLE);
            etValidationCode6a.setVisibility(View.VISIBLE);
        } else {
            etValidationCode3a.setVisibility(View.GONE);
            etValidationCode6a.setVisibility(View.GONE);
        }

        if (val.type == LoginValidationOption.Type.SMS) {
            btnResendCode.setEnabled(true);
        } else {
            btnResendCode.setEnabled(false);
        }
    }

    /**
     * Resend
     *
     * @param view sender
     */
    @OnClick(R.id.btn_resend_code)
    public void onResendClick(View view)
    {
        // Uses the currently checked row, which starts at 0 from showOptions, as the option for
        // the new SMS challenge.
        LoginValidationOption val = (LoginValidationOption) lvValidationOptions.getAdapter().getItem(lvValidationOptions.getCheckedItemPosition());
        viewModel.requestSmsChallenge(val);
    }
    //endregion

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The button is always shown; whether it can be pressed is decided per option in
        // onItemClicked.
        btnResendCode.setVisibility(View.VISIBLE);
        // Registered here, not in onCreate, because the observers need getViewLifecycleOwner and
        // the bound views.
        observeViewModel();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false; the returned view is added to the container by the caller.
        return(inflater.inflate(R.layout.fragment_login_validation, container, false));
    }
}
