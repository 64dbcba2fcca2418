/*
 * Yes/cancel dialog built only from the base title and message, with no custom view. OK runs
 * notifyOkAndDismiss → notifyResult → onConfirmed. The negative button runs handlePositive →
 * notifyPositive → onConfirmCancelled. Both casts assume callbacks is a ConfirmDialogListener, so
 * any other GenericDialogCallbacks throws ClassCastException.
 */
package net.bratelor.library.fragments.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Confirm dialog fragment
 */
public class ConfirmDialogFragment extends GenericDialogFragment<Void> {

    @Override
    protected void notifyPositive() {
        if (callbacks != null) {
            // notify listener
            ((ConfirmDialogListener) callbacks).onConfirmCancelled();
        }
    }

    /**
     * @see GenericDialogFragment#createDialogView(LayoutInflater, ViewGroup)
     */
    @Override
    protected View createDialogView(LayoutInflater inflater, ViewGroup container) {
        // Null makes the base builder skip setView, leaving only the title, message and buttons.
        return null;
    }

    @Override
    protected void notifyResult(Void argument) {
        if (callbacks != null) {
            // notify listener
            ((ConfirmDialogListener) callbacks).onConfirmed();
        }
    }

    /**
     * set listener
     *
     * @param callback callback
     */
    public void setConfirmListener(ConfirmDialogListener callback) {
        // Setting this before attach keeps onAttach from replacing it with the host context.
        callbacks = callback;
    }

    /**
     * instantiate
     *
     * @return new dialog
     */
    @SuppressWarnings("unused")
    public static ConfirmDialogFragment newConfirmInstance(ConfirmDialogListener callback, Bundle argument) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // Set before the fragment is attached, so onAttach keeps this listener instead of casting
        // the host.
        dialog.callbacks = callback;
        dialog.setArguments(argument);
        return dialog;
    }

    /**
     * listener
     */
    public interface ConfirmDialogListener extends GenericDialogFragment.GenericDialogCallbacks {

        /**
         * on confirmed
         */
        void onConfirmed();

        /**
         * on confirmed cancelled
         */
        void onConfirmCancelled();
    }
}
