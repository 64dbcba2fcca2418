/*
 * Builds an AlertDialog from a title, message and theme id taken from saved state or arguments,
 * with button visibility set by argument flags. Subclasses supply the custom view
 * (createDialogView, then decorateView) and override the notify hooks. Button clicks reach the
 * hooks through listeners installed once the dialog is shown: OK → notifyOkAndDismiss →
 * notifyResult, negative → handlePositive → notifyPositive, and neutral → handleNeutral →
 * notifyNeutral. Callbacks come from a setter, a factory, or the host in onAttach. Dismissal then
 * reports onDismissed to GenericDialogFragmentCallbacks.
 */
package net.bratelor.library.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import net.bratelor.library.R;

public abstract class GenericDialogFragment<T> extends DialogFragmentExt {

    /**
     * Callbacks
     */
    protected GenericDialogCallbacks callbacks;

    /**
     * dialog title
     */
    protected String title;

    /**
     * message
     */
    protected String message;

    /**
     * generic id
     */
    protected int genericId;

    /**
     * positive
     */
    private static void onPositiveClick(DialogInterface dialog, int id) {
        // handled once the dialog is shown
    }

    /**
     * negative
     */
    private static void onNegativeClick(DialogInterface dialog, int id) {
        // handled once the dialog is shown
    }

    /**
     * neutral
     */
    private static void onNeutralClick(DialogInterface dialog, int id) {
        // handled once the dialog is shown
    }

    /**
     * on positive button
     */
    private void onPositiveButton(View v) {
        // handle close
        notifyOkAndDismiss();
    }

    /**
     * on negative button
     */
    private void onNegativeButton(View v) {
        // handle close
        handlePositive();
    }

    /**
     * on neutral button
     */
    private void onNeutralButton(View v) {
        // handle close
        handleNeutral();
    }

    /**
     * bind buttons
     */
    private void bindButtons(AlertDialog alertDialog, DialogInterface shown) {
        // Buttons exist only once the dialog is shown, and getButton gives null for a button never
        // added. Putting listeners on the button views replaces the AlertDialog handler that would
        // close the dialog on click, so each handler calls dismiss itself.
        View buttonPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (buttonPositive != null) {
            buttonPositive.setOnClickListener(this::onPositiveButton);
        }
        View buttonNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (buttonNegative != null) {
            buttonNegative.setOnClickListener(this::onNegativeButton);
        }
        View buttonNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (buttonNeutral != null) {
            buttonNeutral.setOnClickListener(this::onNeutralButton);
        }
    }

    /**
     * handle neutral
     */
    protected void handleNeutral() {
        // The listener is notified before dismiss, so it runs while the fragment is still
        // attached.
        notifyNeutral();
        dismiss();
    }

    /**
     * notify positive
     */
    protected void notifyPositive() {
        // retrieve arguments
        int sectionNumber = -1;
        // Without arguments the section number is -1; with arguments lacking the key, getInt gives
        // 0.
        Bundle args = getArguments();
        if (args != null) {
            sectionNumber = args.getInt("arg_section_number");
        }
        // notify positive
        if (callbacks != null && callbacks instanceof GenericDialogFragmentCallbacks) {
            // notify listener
            ((GenericDialogFragmentCallbacks) callbacks).onPositive(sectionNumber);
        }
    }

    /**
     * notify neutral
     */
    protected void notifyNeutral() {
        // retrieve arguments
        Bundle args = getArguments();
        if (args != null) {
            args.getInt("arg_section_number");
        }
    }

    /**
     * notify result
     */
    protected void notifyResult(T argument) {
        // retrieve arguments
        int sectionNumber = -1;
        // Same section number rule as notifyPositive: -1 without arguments, 0 when the key is
        // missing.
        Bundle args = getArguments();
        if (args != null) {
            sectionNumber = args.getInt("arg_section_number");
        }
        // notify result
        if (callbacks != null && callbacks instanceof GenericDialogFragmentCallbacks) {
            // notify listener
            ((GenericDialogFragmentCallbacks) callbacks).onResult(argument, sectionNumber);
        }

    }

    /**
     * notify result and dismiss
     */
    protected void notifyOkAndDismiss() {
        // The OK path carries no value of its own, so onResult receives null unless a subclass
        // overrides notifyResult.
        notifyResult(null);
        dismiss();
    }

    /**
     * handle positive
     */
    protected void handlePositive() {
        // Reached from the negative button, so subclasses override notifyPositive to report a
        // cancel.
        notifyPositive();
        dismiss();
    }

    /**
     * create dialog view
     */
    protected abstract View createDialogView(LayoutInflater inflater, ViewGroup container);

    /**
     * decorate view
     */
    protected View decorateView(View view) {
        // Called once per onCreateDialog with createDialogView's result, which may be null;
        // subclasses look up their views here.
        return view;
    }

    /**
     * set callbacks
     */
    public void setCallbacks(GenericDialogCallbacks callbacks) {
        // Calling this before attach stops onAttach from using the host context.
        this.callbacks = callbacks;
    }

    /**
     * set title
     */
    public void setTitle(String title) {
        // Only holds until onCreateDialog, which overwrites title from saved state or arguments
        // whenever either exists, even with null if arg_title is missing.
        this.title = title;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // flags
        boolean showPositiveButton = true;
        // The positive and negative buttons default to shown and the neutral one to hidden; these
        // defaults also apply when there are no arguments.
        boolean showNegativeButton = true;
        boolean showNeutralButton = false;

        // retrieve args
        Bundle args = getArguments();

        // restore an instance
        if (savedInstanceState != null) {
            // Saved state wins over arguments, so values survive recreation even if a setter
            // changed them after creation.
            title = savedInstanceState.getString("arg_title");
            message = savedInstanceState.getString("arg_message");
            genericId = savedInstanceState.getInt("arg_generic_id");
        }
        // restore from arguments
        else if (args != null) {
            title = args.getString("arg_title");
            message = args.getString("arg_message");
            genericId = args.getInt("arg_generic_id");
        }

        // retrieve args
        if (args != null) {
            // Button flags come only from the arguments and are not saved, so they stay the same
            // across recreation.
            showPositiveButton = args.getBoolean("arg_positive_button", true);
            showNegativeButton = args.getBoolean("arg_negative_button", true);
            showNeutralButton = args.getBoolean("arg_neutral_button", false);
        }

        // normal builder
        AlertDialog.Builder builder;
        // build with custom style
        if (genericId > 0) {
            // A positive genericId is used as the builder's theme resource; 0 or less gives the
            // default theme.
            builder = new AlertDialog.Builder(requireContext(), genericId);
        }
        // else build with default style
        else {
            builder = new AlertDialog.Builder(requireContext());
        }

        // create content view
        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        // Container is null because the dialog view has no parent to attach to.
        View parent = createDialogView(inflater, null);
        View decorView = decorateView(parent);
        // The view goes through decorateView even when null; only a non-null result is set as
        // content.
        if (decorView != null) {
            builder.setView(decorView);
        }

        // set title
        builder.setTitle(title)
                .setMessage(message);

        // set buttons
        if (showPositiveButton) {
            // These click listeners do nothing; the real handling comes from the listeners
            // bindButtons installs on show.
            builder.setPositiveButton(R.string.action_ok, GenericDialogFragment::onPositiveClick);
        }
        if (showNegativeButton) {
            builder.setNegativeButton(R.string.action_cancel, GenericDialogFragment::onNegativeClick);
        }
        if (showNeutralButton) {
            builder.setNeutralButton(R.string.action_recovery, GenericDialogFragment::onNeutralClick);
        }

        // create dialog
        AlertDialog dialog = builder.create();

        // bind buttons
        dialog.setOnShowListener(shown -> bindButtons(dialog, shown));

        // return dialog
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The same callback resolution as the fragments: a preset callback wins, then the host
        // unless arg_is_fragment is true.
        if (callbacks == null) {
            Bundle args = getArguments();
            boolean isFragment = args != null && args.getBoolean("arg_is_fragment");
            if (!isFragment) {
                try {
                    callbacks = (GenericDialogCallbacks) context;
                } catch (ClassCastException e) {
                    throw new ClassCastException(context.toString()
                            + " must implement GenericDialogCallbacks for "
                            + toString());
                }
            }

        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Forces dialog mode, so the fragment shows the dialog from onCreateDialog.
        setShowsDialog(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the host; the next attach resolves callbacks again.
        callbacks = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs after every dismiss, including those from the button handlers, so a listener gets
        // the button callback first and onDismissed after it.
        super.onDismiss(dialog);
        // retrieve args
        int sectionNumber = -1;
        Bundle args = getArguments();
        if (args != null) {
            sectionNumber = args.getInt("arg_section_number");
        }
        // notify dismissed
        if (callbacks != null && callbacks instanceof GenericDialogFragmentCallbacks) {
            ((GenericDialogFragmentCallbacks) callbacks).onDismissed(sectionNumber);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys match those read in onCreateDialog, so a recreated dialog keeps its title, message
        // and theme.
        outState.putString("arg_title", title);
        outState.putString("arg_message", message);
        outState.putInt("arg_generic_id", genericId);
    }

    /**
     * Callback to notify events
     */
    public interface GenericDialogCallbacks {
    }

    /**
     * Callback to notify events
     */
    public interface GenericDialogFragmentCallbacks<T1> extends GenericDialogCallbacks {

        /**
         * on positive button pressed
         *
         * @param sectionNumber section nr
         */
        default void onPositive(int sectionNumber) {}

        /**
         * on cancel dismissed
         *
         * @param sectionNumber section nr
         */
        default void onDismissed(int sectionNumber) {}

        /**
         * notify result
         *
         * @param result        argument
         * @param sectionNumber section nr
         */
        void onResult(T1 result, int sectionNumber);
    }
}
