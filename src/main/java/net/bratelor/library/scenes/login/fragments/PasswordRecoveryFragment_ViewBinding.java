/*
 * Wires the recovery fragment's continue button to onContinueClick through a debouncing listener
 * and removes that wiring on unbind.
 */
package net.bratelor.library.scenes.login.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.R;

public class PasswordRecoveryFragment_ViewBinding implements Unbinder {
    private PasswordRecoveryFragment fragment;

    private View continueButton;

    @UiThread
    public PasswordRecoveryFragment_ViewBinding(final PasswordRecoveryFragment fragment, View source) {
        this.fragment = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
        continueButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onContinueClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind is detected by the fragment reference already being null and is
        // rejected.
        if (this.fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Clearing the listener drops the anonymous listener's reference to the fragment.
        this.continueButton.setOnClickListener(null);
        this.continueButton = null;
    }
}
