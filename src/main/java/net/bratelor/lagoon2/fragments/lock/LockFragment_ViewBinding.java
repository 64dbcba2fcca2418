/*
 * Connects a LockFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and wires the open, parent and close buttons to the
 * fragment's click methods through debouncing listeners. unbind reverses this once. The clickable
 * views are also kept in fields of their own so their listeners can still be removed after the
 * fragment's fields are cleared.
 */
package net.bratelor.lagoon2.fragments.lock;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class LockFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a second unbind finds it null and throws.
   */
  private LockFragment target;

  private View viewClose;

  private View viewOpen;

  private View viewParent;

  @UiThread
  public LockFragment_ViewBinding(final LockFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw when the id is absent from the layout or the view has another
    // type; the description string names the field in that error.
    target.mBlockedImage = Utils.findRequiredViewAsType(source, R.id.blocked_image, "field 'mBlockedImage'", ImageView.class);
    target.mBlockedContent = Utils.findRequiredViewAsType(source, R.id.blocked_content, "field 'mBlockedContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_open, "field 'mButtonOpen' and method 'onOpenClick'");
    target.mButtonOpen = Utils.castView(view, R.id.btn_open, "field 'mButtonOpen'", AppCompatButton.class);
    viewOpen = view;
    // The debouncing listener ignores a click that follows too closely on the previous one, so a
    // double tap does not start two fragment transactions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_parent, "field 'mButtonParent' and method 'onParentClick'");
    target.mButtonParent = Utils.castView(view, R.id.btn_parent, "field 'mButtonParent'", AppCompatButton.class);
    viewParent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onParentClick(v);
      }
    });
    target.mButtonOpenLayout = Utils.findRequiredViewAsType(source, R.id.btn_open_layout, "field 'mButtonOpenLayout'", FrameLayout.class);
    target.mButtonParentLayout = Utils.findRequiredViewAsType(source, R.id.btn_parent_layout, "field 'mButtonParentLayout'", FrameLayout.class);
    // btn_close has no field in LockFragment, only a click method, so just the view and its
    // listener are kept.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LockFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlockedImage = null;
    target.mBlockedContent = null;
    target.mButtonOpen = null;
    target.mButtonParent = null;
    target.mButtonOpenLayout = null;
    target.mButtonParentLayout = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // fragment.
    viewOpen.setOnClickListener(null);
    viewOpen = null;
    viewParent.setOnClickListener(null);
    viewParent = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
