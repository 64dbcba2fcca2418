/*
 * Connects the status fragment's continue button to onContinueClick when constructed with the
 * fragment and its view hierarchy, and disconnects it in unbind.
 */
package net.bratelor.library.scenes.login.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.R;

public class PasswordRecoveryStatusFragment_ViewBinding implements Unbinder {
    private PasswordRecoveryStatusFragment fragment;

    private View continueButton;

    @UiThread
    public PasswordRecoveryStatusFragment_ViewBinding(final PasswordRecoveryStatusFragment fragment, View source) {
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
        // Unbinding is allowed once. After that the fragment field is null and a repeat call
        // throws.
        if (this.fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;

        // Removing the listener means the button no longer holds the anonymous listener, and
        // through it the fragment.
        this.continueButton.setOnClickListener(null);
        this.continueButton = null;
    }
}
