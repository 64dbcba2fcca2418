package net.bratelor.library.scenes.login.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.R;

public class LoginStatusFragment_ViewBinding implements Unbinder {
  private LoginStatusFragment target;

  private View viewBtnContinue;

  /**
   * The button has only a click binding and no field on the target.
   */
  public LoginStatusFragment_ViewBinding(final LoginStatusFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "method 'onContinueClick'");
    viewBtnContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContinueClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginStatusFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is cleared so the view no longer holds this binder or the fragment.
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
