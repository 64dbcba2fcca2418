/*
 * Binds the fragment's title, description and continue button by id, and routes continue clicks
 * through a debouncing listener to onContinueClick. unbind clears those fields and the listener.
 * It works once per binding; a second call throws IllegalStateException.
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

public class UsageFragment_ViewBinding implements Unbinder {
  private UsageFragment target;

  private View continueView;

  @UiThread
  public UsageFragment_ViewBinding(UsageFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    View view;
    // The button serves as both a field and the click source, so it is kept in continueView for
    // unbind to detach the listener.
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", Button.class);
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UsageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDescription = null;
    target.btnContinue = null;

    continueView.setOnClickListener(null);
    continueView = null;
  }
}
