/*
 * Connects the continue button of a PasswordRecoveryFragment view to onContinueClick through a
 * debouncing listener, and removes the listener on unbind, which may run only once.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.login.R;

/**
 * This is a view binding class for the PasswordRecoveryFragment
 */
public class PasswordRecoveryFragment_ViewBinding implements Unbinder
{
    private PasswordRecoveryFragment target;

    private View continueButton;

    @UiThread
    public PasswordRecoveryFragment_ViewBinding(final PasswordRecoveryFragment target, View source)
    {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
        continueButton = view;
        // Debouncing ignores clicks that follow too quickly, so a fast double tap does not call
        // requestRecovery twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0)
            {
                target.onContinueClick(p0);
            }
        });
    }

    @Override
    public void unbind()
    {
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Removing the listener drops its captured fragment reference; nulling the target field
        // alone would not.
        continueButton.setOnClickListener(null);
        continueButton = null;
    }
}
