/*
 * Runs the login step where the user types a validation code into eight separate EditText boxes
 * and picks a delivery option from a list. The fragment shares an activity-scoped
 * LoginValidationViewModel with the rest of the flow. It observes the options list, which fills
 * the ListView and auto-selects the first entry. It also observes the validation result: an error
 * clears the boxes and shows a message, and any other settled status passes the view model's id,
 * token, email and password to LoginNavigator. Each edit may advance focus and re-checks the
 * assembled code to enable Continue, while picking an option clears the boxes and toggles boxes 3a
 * and 6a and the resend button.
 */
package net.bratelor.library.scenes.login.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.bratelor.library.R;
import net.bratelor.library.R2;
import net.bratelor.library.adapters.ItemAdapter;
import net.bratelor.library.base.BaseFragment;
import net.bratelor.library.models.Resource;
import net.bratelor.library.scenes.login.LoginNavigator;
import net.bratelor.library.scenes.login.models.LoginOption;
import net.bratelor.library.scenes.login.viewmodels.LoginValidationViewModel;
import net.bratelor.library.utils.livedata.LiveDataTransforms;

public class LoginValidationFragment extends BaseFragment
{
    /**
     * Obtained from a provider keyed by the host activity, so it is the same instance any fragment
     * of that activity gets for this class, and it outlives this fragment's recreation.
     */
    private LoginValidationViewModel viewModel;
    private LoginNavigator navigator;

    /**
     * Eight code boxes in on-screen order 1, 2, 3, 3a, 4, 5, 6, 6a; 3a and 6a are visible only for
     * STATIC options, so the code is assembled from six boxes or from eight.
     */
    @BindView(R2.id.et_validation_code1)
    EditText etValidationCode1;
    @BindView(R2.id.et_validation_code2)
    EditText etValidationCode2;
    @BindView(R2.id.et_validation_code3)
    EditText etValidationCode3;
    @BindView(R2.id.et_validation_code3a)
    EditText etValidationCode3a;
    @BindView(R2.id.et_validation_code4)
    EditText etValidationCode4;
    @BindView(R2.id.et_validation_code5)
    EditText etValidationCode5;
    @BindView(R2.id.et_validation_code6)
    EditText etValidationCode6;
    @BindView(R2.id.et_validation_code6a)
    EditText etValidationCode6a;
    /**
     * Holds the LoginOption rows from the view model; the checked row decides which extra boxes
     * show and whether resend is enabled.
     */
    @BindView(R2.id.lv_validation_options)
    ListView lvValidationOptions;
    @BindView(R2.id.tv_description)
    TextView tvDescription;
    @BindView(R2.id.btn_continue)
    Button btnContinue;
    /**
     * Made visible on each view creation, but enabled only while an SMS option is the last one
     * clicked.
     */
    @BindView(R2.id.btn_resend_code)
    Button btnResendCode;

    // new instance
    public static LoginValidationFragment newInstance(Bundle args)
    {
        // Arguments go through setArguments so the framework can hand them back when it recreates
        // the fragment.
        LoginValidationFragment fragment = new LoginValidationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register(this) runs on every onCreate, including after recreation, so the view model
        // always receives the current fragment instance.
        viewModel = new ViewModelProvider(requireActivity()).get(LoginValidationViewModel.class);
        viewModel.register(this);

        navigator = new LoginNavigator(requireActivity());
    }

    @Nullable
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_login_validation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnResendCode.setVisibility(View.VISIBLE);

        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and added once more on the next onViewCreated, never stacking up.
        observeViewModel();
    }

    /**
     * The options stream reaches showOptions only when the list is non-null, and the result stream
     * reaches onResourceChanged only once it has left LOADING, so a pending request neither clears
     * the boxes nor navigates.
     */
    private void observeViewModel()
    {
        // observe viewmodel status
        viewModel.getStatus().observe(getViewLifecycleOwner(), LoginValidationFragment::isNotLoading);

        // populate options
        LiveDataTransforms.filter(viewModel.getOptions(), LoginValidationFragment::isNotNullList)
                .observe(getViewLifecycleOwner(), this::showOptions);

        // change activity when logged in
        LiveDataTransforms.filter(viewModel.getValidationResult(), LoginValidationFragment::isNotLoading)
            .observe(getViewLifecycleOwner(), this::onResourceChanged);
    }

    private static Boolean isNotNullList(ArrayList options) {
        return (options != null);
    }

    /**
     * Builds a fresh adapter on each emission, then checks row 0 and simulates a click on it so
     * onItemClicked runs for the first option without user input. Example: options [SMS, STATIC]
     * leave row 0 checked, boxes 3a and 6a gone, and resend enabled.
     */
    private void showOptions(@NonNull ArrayList<LoginOption> options)
    {
        // adapter for the validation options list
        ItemAdapter<LoginOption> adapter =
                new ItemAdapter<LoginOption>(getActivity(), android.R.layout.simple_list_item_single_choice, options) {
                    @Override
                    protected CharSequence getItemLabel(LoginOption item) {
                        return item.label;
                    }
                };

        lvValidationOptions.setAdapter(adapter);

        lvValidationOptions.setSelection(0);
        lvValidationOptions.setItemChecked(0,true);
        lvValidationOptions.performItemClick(lvValidationOptions.getSelectedView(), 0, 0);
    }

    /**
     * Used as the result filter: a LOADING status yields false, and ERROR or any other status
     * yields true. authResource must be non-null.
     */
    private static Boolean isNotLoading(Resource authResource) {
        return authResource.getStatus() != Resource.ResourceStatus.LOADING;
    }

    /**
     * ERROR resets all eight boxes, focuses box 1 and shows the failure text; every other status
     * that gets here is treated as success and navigates with the view model's current
     * credentials.
     */
    private void onResourceChanged(Resource authResource)
    {
        if (authResource.getStatus() == Resource.ResourceStatus.ERROR)
        {
            // clear data on fields
            clearCodeFields();
            // show error message
            tvDescription.setText(R.string.login_validation_exception);
        }
        else
            navigator.navigateToNext(viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getEmail(), viewModel.getPassword());
    }

    /**
     * Each setText(null) fires onAfterTextChanged, which re-evaluates Continue after every box is
     * cleared. Box 1 is focused last, so the user starts typing again from the beginning.
     */
    private void clearCodeFields() {
        etValidationCode1.setText(null);
        etValidationCode2.setText(null);
        etValidationCode3.setText(null);
        etValidationCode3a.setText(null);
        etValidationCode4.setText(null);
        etValidationCode5.setText(null);
        etValidationCode6.setText(null);
        etValidationCode6a.setText(null);
        etValidationCode1.requestFocus();
    }

    // concat validation codes into a String
    private String getValidationCode()
    {
        // Hidden boxes add nothing, so stale text in 3a or 6a never leaks into the code. Example:
        // boxes 1 to 6 holding 1, 2, 3, 4, 5, 6 with 3a and 6a gone give "123456"; with 3a holding
        // 7 and 6a holding 8, both visible, the result is "12374568".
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
     * Moves focus one step along the order 1, 2, 3, 3a, 4, 5, 6, 6a and skips 3a or 6a when they
     * are not visible. Each early return matters: requestFocus changes hasFocus, so without it the
     * next check would see the newly focused box and move focus again. From 6 with 6a gone, or
     * from 6a, focus stays where it is.
     */
    private void moveFocusToNext()
    {
        if (etValidationCode1.hasFocus()) {
            etValidationCode2.requestFocus();
            return;
        }
        if (etValidationCode2.hasFocus()) {
            etValidationCode3.requestFocus();
            return;
        }
        if (etValidationCode3.hasFocus()) {
            if (etValidationCode3a.getVisibility() == View.VISIBLE)
                etValidationCode3a.requestFocus();
            else
                etValidationCode4.requestFocus();
            return;
        }
        if (etValidationCode3a.hasFocus()) {
            etValidationCode4.requestFocus();
            return;
        }
        if (etValidationCode4.hasFocus()) {
            etValidationCode5.requestFocus();
            return;
        }
        if (etValidationCode5.hasFocus()) {
            etValidationCode6.requestFocus();
            return;
        }
        if (etValidationCode6.hasFocus()) {
            if (etValidationCode6a.getVisibility() == View.VISIBLE)
                etValidationCode6a.requestFocus();
        }
    }

    @OnClick(R2.id.btn_continue)
    public void onContinueClick(View v) {
        Boolean cancel = false;
        View focusView = null;

        // The code is read once, so the string that is checked is the same string that is sent for
        // verification.
        String mInitValue = getValidationCode();

        // The view model decides what counts as valid; a failing code blocks verification and
        // sends focus to box 1.
        if (!viewModel.isValidCode(mInitValue)) {
            focusView = etValidationCode1;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // verify the entered code
            viewModel.verifyCode(mInitValue);
        }
    }

    @OnClick(R2.id.btn_resend_code)
    public void onResendClick(View v) {

        // Reads the row that showOptions or a tap last checked; the button is enabled only after
        // an SMS row was clicked.
        int position = lvValidationOptions.getCheckedItemPosition();
        LoginOption option = (LoginOption) lvValidationOptions.getAdapter().getItem(position);
        viewModel.resendCode(option);
    }

    /**
     * A single handler serves all eight boxes. A box that is not empty after an edit advances
     * focus, and Continue stays enabled only while the whole assembled code passes isValidCode.
     * Deleting text never moves focus backwards.
     */
    @OnTextChanged(value = {R2.id.et_validation_code1, R2.id.et_validation_code2, R2.id.et_validation_code3, R2.id.et_validation_code3a, R2.id.et_validation_code4, R2.id.et_validation_code5, R2.id.et_validation_code6, R2.id.et_validation_code6a},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAfterTextChanged(final Editable editable) {

        if (viewModel.isNotEmpty(editable))
        {
            moveFocusToNext();
        }
        btnContinue.setEnabled(viewModel.isValidCode(getValidationCode()));
    }

    /**
     * Clears the hint of whichever box gains focus; the hint is not restored when focus leaves.
     */
    @OnFocusChange(value= {R2.id.et_validation_code1, R2.id.et_validation_code2, R2.id.et_validation_code3, R2.id.et_validation_code3a, R2.id.et_validation_code4, R2.id.et_validation_code5, R2.id.et_validation_code6, R2.id.et_validation_code6a})
    public void onFocusChange(EditText editText, boolean hasFocus) {

        if (hasFocus)
            editText.setHint("");
    }

    /**
     * Runs on user taps and on the simulated click from showOptions. Clearing first keeps text
     * typed for one option from counting toward another. GONE takes the extra boxes out of the
     * layout, and getValidationCode and moveFocusToNext skip them while they are not visible.
     */
    @OnItemClick(R2.id.lv_validation_options)
    public void onItemClicked(int position) {
        clearCodeFields();

        LoginOption option = (LoginOption) lvValidationOptions.getAdapter().getItem(position);
        if ((option.type == LoginOption.OptionType.STATIC)) {
            etValidationCode3a.setVisibility(View.VISIBLE);
            etValidationCode6a.setVisibility(View.VISIBLE);
        } else {
            etValidationCode3a.setVisibility(View.GONE);
            etValidationCode6a.setVisibility(View.GONE);
        }

        if ((option.type == LoginOption.OptionType.SMS))
            btnResendCode.setEnabled(true);
        else
            btnResendCode.setEnabled(false);
    }
}
