/*
 * Attaches the status screen's Continue click to the fragment and removes it again on unbind. The
 * fragment has no bound fields, so only the button view and its listener are tracked.
 */
package net.bratelor.library.login.scenes.login.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.login.R;

public class LoginStatusFragment_ViewBinding implements Unbinder {
  private LoginStatusFragment target;

  private View viewBtnContinue;

  @UiThread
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
  @CallSuper
  public void unbind() {
    // Null target marks a cleared binding; a second unbind throws instead of dereferencing a null
    // button reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
  }
}
