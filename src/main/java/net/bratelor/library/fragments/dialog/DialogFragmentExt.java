/*
 * Dialog fragment base whose show ignores an IllegalStateException instead of failing, plus the
 * same host-alive check the fragments use.
 */
package net.bratelor.library.fragments.dialog;

import android.app.Activity;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

public class DialogFragmentExt extends AppCompatDialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If the FragmentManager refuses the transaction, for example after state is saved,
            // the dialog is not shown and the caller gets no error.
            super.show(manager, tag);
        } catch (IllegalStateException ignore) {
            // ignored
        }
    }

    /**
     * @return is activity alive
     */
    protected boolean isActivityAlive() {
        Activity activity = getActivity();
        // False once the host is gone, its state is saved, or it is finishing or being recreated.
        return activity != null
                && !isStateSaved()
                && !activity.isDestroyed()
                && !activity.isFinishing()
                && !activity.isChangingConfigurations();
    }
}
