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
 * Butterknife bindings
 */
public class CustomPermissionsFragment_ViewBinding implements Unbinder {
    private CustomPermissionsFragment target;

    private View viewBtnContinue;

    @UiThread
    public CustomPermissionsFragment_ViewBinding(final CustomPermissionsFragment target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
        target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
        viewBtnContinue = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContinueClick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        final CustomPermissionsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.tvDescription = null;
        target.btnContinue = null;

        viewBtnContinue.setOnClickListener(null);
        viewBtnContinue = null;

    }
}
