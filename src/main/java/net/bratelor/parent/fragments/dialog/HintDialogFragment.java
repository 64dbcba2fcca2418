/*
 * Shows a hint dialog from a layout with a "do not show" checkbox, built on GenericDialogFragment
 * with no result value. When the base class reports a result, notifyResult passes the checkbox
 * state to the HintDialogListener given to newInstance. The dialog cannot be cancelled, so the
 * user has to leave it through its own controls.
 */
package net.bratelor.parent.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.parent.R;

/**
 * HintDialogFragment
 */
public class HintDialogFragment extends GenericDialogFragment<Void> {

    private CheckBox doNotShowCheckBox;

    /**
     * returns new instance of fragment
     * @return HintDialogFragment
     */
    public static HintDialogFragment newInstance(HintDialogListener listener,
                                                 Bundle arguments) {
        HintDialogFragment fragment = new HintDialogFragment();

        // Stored as the generic callbacks field; notifyResult casts it back to HintDialogListener,
        // so it must be that type.
        fragment.callbacks = listener;
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.parent_dialog_hint, container, false);
    }

    @Override
    protected View decorateView(View v) {
        v = super.decorateView(v);

        // Looked up after the base decoration so the inflated hint layout is the one searched.
        doNotShowCheckBox = v.findViewById(R.id.cb_do_not_show);

        return v;
    }

    @Override
    protected void notifyResult(Void result) {
        // The Void result carries nothing; the only value reported is whether the checkbox is
        // ticked at that moment.
        if(callbacks != null) {
            ((HintDialogListener) callbacks).onDoNotShowChanged(doNotShowCheckBox.isChecked());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Turns off back-key and outside-touch dismissal.
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * interface for handle messages from fragment
     */
    public interface HintDialogListener extends GenericDialogCallbacks {
        /**
         * called on do not show value changed
         *
         * @param doNotShowAgain shown hint status
         */
        void onDoNotShowChanged(boolean doNotShowAgain);
    }
}
