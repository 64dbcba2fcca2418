/*
 * Binds PermissionsLocationFragment's title, description and continue button to views in a given
 * root, and sends debounced continue clicks to onContinueClick. unbind clears the fragment fields
 * and the button listener, and may run once per instance.
 */
package net.bratelor.lagoon2.fragments.login;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Permission fragment view binding
 */
public class PermissionsLocationFragment_ViewBinding implements Unbinder
{
    private PermissionsLocationFragment target;

    /**
     * This second reference to the continue button survives the fragment's field being cleared, so
     * its listener can still be removed.
     */
    private View viewBtnContinue;

    @UiThread
    public PermissionsLocationFragment_ViewBinding(final PermissionsLocationFragment target, View source)
    {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils
            .findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        // The lookup fails with an exception naming the field and the method if btn_continue is
        // not in the layout.
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onContinueClick(v);
            }
        });
    }

    @Override
    public void unbind()
    {
        PermissionsLocationFragment target = this.target;
        // A second unbind call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnContinue = null;

        // Without this the button would keep a listener that still reaches the fragment.
        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;
    }
}
