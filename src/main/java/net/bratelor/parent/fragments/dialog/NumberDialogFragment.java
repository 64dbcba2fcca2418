/*
 * Adds or edits a phone number entry with a label, built on GenericDialogFragment with a
 * ProfileCallLimitNumber result. The entry being edited comes from the "arg_rule" argument, is
 * read in onCreateDialog and prefills both fields in decorateView. On OK, notifyOkAndDismiss
 * validates the number, builds a new result object that keeps the original id and call limit,
 * reports it and dismisses; an invalid number only shows a toast and keeps the dialog open.
 */
package net.bratelor.parent.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import net.bratelor.api.parent.models.ProfileCallLimitNumber;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

/**
 * phone limits add-edit dialog
 */
public class NumberDialogFragment extends GenericDialogFragment<ProfileCallLimitNumber> {

    private EditText labelInput;
    /**
     * Null when adding; when set, its id and callLimit are copied into the result so an edit keeps
     * them.
     */
    private ProfileCallLimitNumber existingNumber;
    private EditText numberInput;

    /**
     * performs data validation on the client.
     *
     * @param number   phone number to validate
     * @param newLabel entered label, not validated
     * @return result of the validation, the dialog does not pass validation if returns false.
     */
    private boolean validatePhone(final String number,
                                  final String newLabel) {
        boolean valid = LibraryHelper.isValidPhone(number);
        if (!valid) {
            // A long toast is the only feedback; the fields show no error state.
            Toast.makeText(requireActivity().getApplicationContext(),
                    R.string.invalid_phone_number_error,
                    Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    /**
     * creates dialog fragment
     *
     * @param callbacks fragment related callbacks
     * @param args      fragment related args
     * @return fragment
     */
    public static NumberDialogFragment newInstance(GenericDialogFragment.GenericDialogFragmentCallbacks callbacks,
                                                   Bundle args) {
        NumberDialogFragment fragment = new NumberDialogFragment();
        fragment.callbacks = callbacks;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void notifyOkAndDismiss() {
        String number = null;
        String newLabel = null;

        // If either view is missing, both values stay null and go to validation as is.
        if (numberInput != null && labelInput != null) {
            number = numberInput.getText().toString();
            newLabel = labelInput.getText().toString();
        }

        if (this.validatePhone(number, newLabel)) {
            ProfileCallLimitNumber result = new ProfileCallLimitNumber();
            // For a new entry id and callLimit are null, which is what tells an add apart from an
            // edit in the result.
            result.id = existingNumber != null ? existingNumber.id : null;
            result.callLimit = existingNumber != null ? existingNumber.callLimit : null;
            // Separators are stripped, so "+1 (555) 123-4567" is stored as "+15551234567"; the
            // label is stored as typed, even if empty.
            result.number = PhoneNumberUtils.stripSeparators(number);
            result.label = newLabel;

            this.notifyResult(result);
            this.dismiss();
        }
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_dialog_number, container, false);
    }

    @Override
    protected View decorateView(View view) {
        view = super.decorateView(view);

        numberInput = view.findViewById(R.id.dialog_et_number);
        if (existingNumber != null) {
            numberInput.setText(existingNumber.number);
        }

        labelInput = view.findViewById(R.id.dialog_et_label);
        if (existingNumber != null) {
            labelInput.setText(existingNumber.label);
        }

        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Read before the superclass builds the dialog so decorateView can prefill from it;
            // with no arguments or no "arg_rule" it stays null and the dialog acts as an add.
            existingNumber = (ProfileCallLimitNumber) arguments.getSerializable("arg_rule");
        }
        return super.onCreateDialog(savedInstanceState);
    }
}
