/*
 * Shows an alert dialog where the user names a geo zone and picks its type from a radio group,
 * then reports the result through GeoDialogListener. The factories put the known labels, and for
 * an edit the current type and label, into the fragment arguments. onCreateDialog fills the views
 * from saved state or those arguments and, once the dialog is shown, swaps in its own Save and
 * Cancel handlers. Save converts the checked radio id back to a type string, runs validateName and
 * dismisses only on success. The type text travels as an upper-case string, mapped to and from
 * radio ids by two matching if-chains.
 */
package net.bratelor.parent.fragments.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.Serializable;
import java.util.List;

import net.bratelor.library.fragments.dialog.DialogFragmentExt;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;

/**
 * geo zone create / edit dialog fragment
 */
public class GeoZoneCreateDialogFragment extends DialogFragmentExt {

    private EditText nameInput;
    private RadioGroup typeGroup;
    /**
     * Kept only in this field and never in the arguments, so a fragment instance not built by the
     * factories has no listener; every use is null-checked.
     */
    GeoDialogListener listener;

    /**
     * listener informs dialog creator about its events.
     */
    public interface GeoDialogListener {
        void onCancelled();

        void onZoneSaved(String type, String name, boolean isNew);
    }

    /**
     * creates new instance
     *
     * @param listener      event listener
     * @param existedLabels existed labels for validation purpose
     * @return new fragment
     */
    public static GeoZoneCreateDialogFragment newInstance(GeoDialogListener listener,
                                                          List<String> existedLabels) {
        GeoZoneCreateDialogFragment fragment = new GeoZoneCreateDialogFragment();
        fragment.listener = listener;
        final Bundle bundle = new Bundle();
        // The list is cast to Serializable, so the caller must pass a List implementation that is
        // serializable for the bundle to hold it.
        bundle.putSerializable("arg_domains_list", (Serializable) existedLabels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * creates new instance with additional args
     *
     * @param listener      event listener
     * @param existedLabels existed labels for validation purpose
     * @param type          type of location zone
     * @param message       label of location zone
     * @return new fragment
     */
    public static GeoZoneCreateDialogFragment newInstanceWithDetails(GeoDialogListener listener,
                                                                     List<String> existedLabels,
                                                                     String type,
                                                                     String message) {
        GeoZoneCreateDialogFragment fragment = new GeoZoneCreateDialogFragment();
        fragment.listener = listener;
        final Bundle bundle = new Bundle();
        bundle.putString("arg_type", type);
        // A non-null message is what later marks the dialog as an edit: onSaveClicked reports
        // isNew as false and validateName skips the uniqueness check.
        bundle.putString("arg_message", message);
        bundle.putSerializable("arg_domains_list", (Serializable) existedLabels);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Falls back to the home button for null or unknown text, so the group always starts with one
     * button checked; for example "PARK" gives dialog_rb_park and null gives dialog_rb_home.
     */
    private int typeToRadioId(final String type) {
        if (TextUtils.equals(type, "MUSIC")) {
            return R.id.dialog_rb_music;
        } else if (TextUtils.equals(type, "YARD")) {
            return R.id.dialog_rb_yard;
        } else if (TextUtils.equals(type, "BEAR")) {
            return R.id.dialog_rb_bear;
        } else if (TextUtils.equals(type, "SCHOOL")) {
            return R.id.dialog_rb_school;
        } else if (TextUtils.equals(type, "HOME")) {
            return R.id.dialog_rb_home;
        } else if (TextUtils.equals(type, "BANK")) {
            return R.id.dialog_rb_bank;
        } else if (TextUtils.equals(type, "AIRPORT")) {
            return R.id.dialog_rb_airport;
        } else if (TextUtils.equals(type, "CINEMA")) {
            return R.id.dialog_rb_cinema;
        } else if (TextUtils.equals(type, "ROAD")) {
            return R.id.dialog_rb_road;
        } else if (TextUtils.equals(type, "SHOP")) {
            return R.id.dialog_rb_shop;
        } else if (TextUtils.equals(type, "PARK")) {
            return R.id.dialog_rb_park;
        } else {
            return R.id.dialog_rb_home;
        }
    }

    /**
     * Reverse of typeToRadioId; an id with no match, such as -1 when no button is checked, yields
     * "HOME", so the reported type is never null.
     */
    private String radioIdToType(final int radioButtonId) {
        if (radioButtonId == R.id.dialog_rb_music) {
            return "MUSIC";
        } else if (radioButtonId == R.id.dialog_rb_yard) {
            return "YARD";
        } else if (radioButtonId == R.id.dialog_rb_bear) {
            return "BEAR";
        } else if (radioButtonId == R.id.dialog_rb_school) {
            return "SCHOOL";
        } else if (radioButtonId == R.id.dialog_rb_home) {
            return "HOME";
        } else if (radioButtonId == R.id.dialog_rb_bank) {
            return "BANK";
        } else if (radioButtonId == R.id.dialog_rb_airport) {
            return "AIRPORT";
        } else if (radioButtonId == R.id.dialog_rb_cinema) {
            return "CINEMA";
        } else if (radioButtonId == R.id.dialog_rb_road) {
            return "ROAD";
        } else if (radioButtonId == R.id.dialog_rb_shop) {
            return "SHOP";
        } else if (radioButtonId == R.id.dialog_rb_park) {
            return "PARK";
        } else {
            return "HOME";
        }
    }

    /**
     * performs data validation on the client.
     *
     * @param newLabel label to validate
     * @return result of the validation, the dialog does not pass validation if returns false.
     */
    private boolean validateName(final String newLabel) {
        // Clears the previous error first so a now-valid name shows no stale message.
        nameInput.setError(null);
        boolean result = !TextUtils.isEmpty(newLabel);
        if (!result) {
            nameInput.setError(getString(R.string.invalid_data_error));
            nameInput.requestFocus();
            return result;
        }

        final Bundle arguments = getArguments();
        if (arguments != null) {
            final String zoneLabel = arguments.getString("arg_message");
            final List<String> existingLabels =
                    (List<String>) arguments.getSerializable("arg_domains_list");

            // uniqueness is checked only when no label was passed in
            if (zoneLabel == null && !LibraryHelper.isEmpty(existingLabels)) {
                // The loop does not stop at the first match; any equal label leaves result false
                // with the in-use error shown, and the comparison is exact, so "Home" and "home"
                // count as different.
                for (final String item : existingLabels) {
                    if (TextUtils.equals(newLabel, item)) {
                        nameInput.setError(getString(R.string.in_use_data_error));
                        nameInput.requestFocus();
                        result = false;
                    }
                }
            }
        }

        return result;
    }

    private boolean onNameEditorAction(final TextView v, final int actionId,
                                       final KeyEvent event) {
        // Runs validation as the user presses the keyboard action so errors show before Save;
        // returning false leaves the event unconsumed and the default editor action still runs.
        validateName(v.getText().toString());
        return false;
    }

    private static void onPositiveClick(final DialogInterface dialog,
                                        final int which) {
        // handled in bindButtons to keep the dialog open on invalid input
    }

    private static void onNegativeClick(final DialogInterface dialog,
                                        final int which) {
        // handled in bindButtons
    }

    private void onSaveClicked(final AlertDialog alertDialog, final View v) {
        final Bundle arguments = getArguments();
        // An edit is detected only from the original arguments, not from saved state, so a
        // restored new-zone dialog still reports isNew as true.
        boolean isEdit = arguments != null && arguments.getString("arg_message") != null;

        final String type = radioIdToType(typeGroup.getCheckedRadioButtonId());
        final String name = nameInput.getText().toString();

        if (validateName(name)) {
            if (listener != null) {
                listener.onZoneSaved(type, name, !isEdit);
            }

            // Reached only after validation passes, so an invalid name keeps the dialog open with
            // the error on the field.
            alertDialog.dismiss();
        }
    }

    private void onCancelClicked(final AlertDialog alertDialog, final View v) {
        if (listener != null) {
            listener.onCancelled();
        }
        alertDialog.dismiss();
    }

    private void bindButtons(final AlertDialog alertDialog,
                             final DialogInterface dialogInterface) {
        // Replacing the button click listeners stops the default auto-dismiss; the buttons are
        // looked up here because AlertDialog only exposes them once shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> onSaveClicked(alertDialog, v));

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(v -> onCancelClicked(alertDialog, v));
    }

    @Override
    public Dialog onCreateDialog(final Bundle args) {
        final Bundle arguments = getArguments();
        String type = null;
        String name = null;

        // The saved state wins over the arguments, so after recreation the dialog shows what the
        // user had typed and picked, not the values it first opened with.
        if (args != null) {
            type = args.getString("arg_type");
            name = args.getString("arg_message");
        } else if (arguments != null) {
            type = arguments.getString("arg_type");
            name = arguments.getString("arg_message");
        }

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(requireActivity());
        final LayoutInflater inflater =
                requireActivity().getLayoutInflater();
        final View view =
                inflater.inflate(R.layout.parent_dialog_geo, null);

        typeGroup = view.findViewById(R.id.dialog_rg_type);
        // Must run after the group is found; typeToRadioId turns a null type into the home button
        // for a new zone.
        typeGroup.check(typeToRadioId(type));
        nameInput = view.findViewById(R.id.dialog_et_name);
        nameInput.setText(name);

        nameInput.setOnEditorActionListener(this::onNameEditorAction);

        final AlertDialog alertDialog = builder
                .setView(view)
                .setPositiveButton(R.string.action_save,
                        GeoZoneCreateDialogFragment::onPositiveClick)
                .setNegativeButton(R.string.action_cancel,
                        GeoZoneCreateDialogFragment::onNegativeClick)
                .create();

        // Button handlers are attached on show because getButton has nothing to return before
        // then.
        alertDialog.setOnShowListener(
                dialogInterface -> bindButtons(alertDialog, dialogInterface));

        return alertDialog;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final String type = radioIdToType(typeGroup.getCheckedRadioButtonId());
        final String name = nameInput.getText().toString();
        // Stored under the argument keys so onCreateDialog reads them back by the same names when
        // the dialog is recreated.
        outState.putString("arg_type", type);
        outState.putString("arg_message", name);
    }
}
