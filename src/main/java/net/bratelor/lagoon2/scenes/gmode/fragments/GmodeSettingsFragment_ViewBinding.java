package net.bratelor.lagoon2.scenes.gmode.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

/**
 * Binds GmodeSettingsFragment's views and click handlers. btn_skip is bound for clicks only.
 */
public class GmodeSettingsFragment_ViewBinding implements Unbinder {
  private GmodeSettingsFragment target;

  private View continueClickView;

  private View skipClickView;

  @UiThread
  public GmodeSettingsFragment_ViewBinding(GmodeSettingsFragment target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onGoogleClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoogleClick(clickedView);
      }
    });
    // The message names only the method because btn_skip has no field.
    view = Utils.findRequiredView(source, R.id.btn_skip, "method 'onSkipClick'");
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSkipClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GmodeSettingsFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;

    // Detaching listeners stops the views from holding a reference to the fragment.
    continueClickView.setOnClickListener(null);
    continueClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
  }
}
