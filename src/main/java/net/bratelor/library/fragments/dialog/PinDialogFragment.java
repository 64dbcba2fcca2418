/*
 * PIN entry dialog: decorateView sets the maximum length from arg_type (default 4) and focuses the
 * field. OK or an editor action reads the text and sends it to onPinEntered with a validity flag
 * from LibraryHelper.isValidPin. The negative button reports onPinCancelled, and every dismissal
 * ends with onPinDismissed. Callbacks are cast to PinDialogListener.
 */
package net.bratelor.library.fragments.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import net.bratelor.library.R;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * PIN dialog fragment
 */
public class PinDialogFragment extends GenericDialogFragment<Void> {

    /**
     * PIN field
     */
    private PinEntryEditText pinField;

    /**
     * pin length
     */
    private int pinLength = 4;

    /**
     * validate pin
     *
     * @param pin pin
     * @return valid
     */
    private boolean validatePin(String pin) {
        // validate pin
        final boolean valid = LibraryHelper.isValidPin(pin, pinLength);

        // notify
        if (!valid) {
            // Shown on the application context so the toast does not depend on the dialog's
            // window; it runs on every invalid submit.
            Toast.makeText(requireActivity().getApplicationContext(), R.string.invalid_pin_error, Toast.LENGTH_LONG).show();
        }

        // The same result goes to the listener, so the toast and the flag always agree.
        return valid;
    }

    /**
     * handle pin editor action
     */
    private boolean onPinEditorAction(TextView v, int action, KeyEvent ev) {
        // hide keyboard
        LibraryHelper.hideKeyboard(requireActivity(), v);
        // Any editor action, such as Done, submits like the OK button; returning true consumes the
        // action.
        notifyOkAndDismiss();
        return true;
    }

    /**
     * instantiate
     *
     * @return new dialog
     */
    @SuppressWarnings("unused")
    public static PinDialogFragment newPinInstance(PinDialogListener callback, Bundle argument) {
        // The callback is set before attach, so onAttach keeps it rather than casting the host.
        PinDialogFragment dialog = new PinDialogFragment();
        dialog.callbacks = callback;
        dialog.setArguments(argument);
        return dialog;
    }

    @Override
    protected void notifyPositive() {
        // Reached from the negative button through handlePositive.
        if (callbacks != null) {
            // notify listener
            ((PinDialogListener) callbacks).onPinCancelled();
        }
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        // Container is null here because the base class passes none.
        return inflater.inflate(R.layout.dialog_pin, container, false);
    }

    @Override
    protected View decorateView(View view) {

        final View parent = super.decorateView(view);

        // retrieve arguments
        Bundle args = getArguments();
        // When present, arg_type replaces the default length of 4. The same value caps input
        // and drives validation.
        if (args != null) {
            // retrieve pin type
            pinLength = args.getInt("arg_type", pinLength);
        }

        // obtain views
        pinField = parent.findViewById(R.id.dialog_et_pin);
        // Needs the dialog_et_pin view in dialog_pin; a layout without it fails here with a
        // NullPointerException.
        pinField.requestFocus();
        pinField.setOnEditorActionListener(this::onPinEditorAction);
        // Caps input at the same length that validatePin checks, so with arg_type 6 at most 6
        // digits can be typed.
        pinField.setMaxLength(pinLength);

        // return parent
        return parent;
    }

    /**
     * The PIN is null when the field was never set up or has no text; validatePin still runs so
     * the listener gets a flag.
     */
    @Override
    protected void notifyResult(Void argument) {
        // retrieve pin
        String pin = pinField != null && pinField.getText() != null ? pinField.getText().toString() : null;

        // notify listener
        if (callbacks != null) {
            ((PinDialogListener) callbacks).onPinEntered(pin, validatePin(pin));
        }
    }

    /**
     * Relies on onCreateDialog having run already, so pinField is set and the dialog exists when
     * the keyboard is requested.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // parent view
        View parent = super.onCreateView(inflater, container, savedInstanceState);

        // show keyboard
        LibraryHelper.showKeyboard(requireDialog(), pinField);

        return parent;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // super first sends onDismissed to GenericDialogFragmentCallbacks, then the PIN listener
        // gets onPinDismissed.
        super.onDismiss(dialog);
        if (callbacks != null) {
            // notify listener
            ((PinDialogListener) callbacks).onPinDismissed();
        }
    }

    /**
     * PIN Callbacks interface
     */
    public interface PinDialogListener extends GenericDialogFragment.GenericDialogCallbacks {

        /**
         * on pin entered
         */
        void onPinEntered(String pin, boolean valid);

        /**
         * on pin cancelled
         */
        void onPinCancelled();

        /**
         * on pin dismissed
         */
        default void onPinDismissed() {
        }
    }
}
