/*
 * Attaches debounced click listeners to the locker and parent buttons, forwarding clicks to
 * onLockerClick and onParentClick, and removes them on unbind; no view fields are assigned on the
 * fragment.
 */
package net.bratelor.library.scenes.login.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.library.R;

public class ModuleSelectionFragment_ViewBinding implements Unbinder {

  private ModuleSelectionFragment target;

  /**
   * Kept only so that unbind can detach the listeners it attached.
   */
  private View lockerButtonView;
  private View parentButtonView;

  public ModuleSelectionFragment_ViewBinding(ModuleSelectionFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_locker, "method 'onLockerClick'");
    lockerButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLockerClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_parent, "method 'onParentClick'");
    parentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onParentClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws; target is nulled before the listeners are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    lockerButtonView.setOnClickListener(null);
    lockerButtonView = null;
    parentButtonView.setOnClickListener(null);
    parentButtonView = null;
  }
}
