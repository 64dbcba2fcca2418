/*
 * Binds the lock overlay's fields and click handlers to whichever layout sits in the container
 * passed as source, and releases them again. The constructor looks up each known id. Plain view
 * fields may end up null because a layout may lack them. Buttons that are found get a debouncing
 * listener that calls the matching handler on the target. LockOverlayView unbinds the previous
 * binding before each layout switch, then binds again, so each instance lives for one shown
 * layout. unbind clears the target's fields and listeners and works only once.
 */
package net.bratelor.lagoon2.views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class LockOverlayView_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null marks the binding as already cleared, which is why a second
   * unbind throws.
   */
  private LockOverlayView target;

  /**
   * Views that received a listener, kept so unbind can detach them; each stays null when its id is
   * absent from the bound layout.
   */
  private View btnOpenView;
  private View btnCloseView;
  private View btnParentView;
  private View btnForgotPinView;
  private View btnPin0View;
  private View btnPin1View;
  private View btnPin2View;
  private View btnPin3View;
  private View btnPin4View;
  private View btnPin5View;
  private View btnPin6View;
  private View btnPin7View;
  private View btnPin8View;
  private View btnPin9View;
  private View btnPinBackspaceView;
  private View btnPinClearView;

  /**
   * Every lookup tolerates a missing id. For example, if the layout has btn_close but not
   * btn_open, btnClose gets a listener, while mButtonOpen and btnOpenView both stay null, so
   * unbind later skips that button.
   */
  @UiThread
  public LockOverlayView_ViewBinding(final LockOverlayView target, View source) {
    this.target = target;

    // findOptionalViewAsType yields null rather than failing when the id is absent; the quoted
    // string names the field in ButterKnife's error when a found view has the wrong type.
    target.mBlockedImage = Utils.findOptionalViewAsType(source, R.id.blocked_image, "field 'mBlockedImage'", ImageView.class);
    target.mBlockedContent = Utils.findOptionalViewAsType(source, R.id.blocked_content, "field 'mBlockedContent'", TextView.class);
    View view;
    view = source.findViewById(R.id.btn_open);
    // The field is assigned before the null check, so a missing button still overwrites any value
    // left from an earlier binding.
    target.mButtonOpen = Utils.castView(view, R.id.btn_open, "field 'mButtonOpen'", AppCompatButton.class);
    if (view != null) {
      btnOpenView = view;
      // The debouncing listener drops a rapid repeat tap, so onOpenClick does not re-inflate the
      // wait layout and enqueue the override worker twice from one double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onOpenClick(p0);
        }
      });
    }
    // The close handler either only hides the overlay or first sends the user home, depending on
    // whether the override broadcast carried the parent action.
    view = source.findViewById(R.id.btn_close);
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    if (view != null) {
      btnCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseClick(p0);
        }
      });
    }
    // The parent button leads to the pin layout, which builds a fresh PinHelper from the stored
    // pin.
    view = source.findViewById(R.id.btn_parent);
    target.mButtonParent = Utils.castView(view, R.id.btn_parent, "field 'mButtonParent'", AppCompatButton.class);
    if (view != null) {
      btnParentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onParentClick(p0);
        }
      });
    }
    // The button wrappers and PIN text views get no listeners; updateFragmentUi hides the wrappers
    // by blocking type, and the four symbol views feed PinHelper.
    target.mButtonOpenLayout = Utils.findOptionalViewAsType(source, R.id.btn_open_layout, "field 'mButtonOpenLayout'", FrameLayout.class);
    target.mButtonCloseLayout = Utils.findOptionalViewAsType(source, R.id.btn_close_layout, "field 'mButtonCloseLayout'", FrameLayout.class);
    target.mButtonParentLayout = Utils.findOptionalViewAsType(source, R.id.btn_parent_layout, "field 'mButtonParentLayout'", FrameLayout.class);
    target.tvPinSymbol1 = Utils.findOptionalViewAsType(source, R.id.tv_pin_symbol_1, "field 'tvPinSymbol1'", TextView.class);
    target.tvPinSymbol2 = Utils.findOptionalViewAsType(source, R.id.tv_pin_symbol_2, "field 'tvPinSymbol2'", TextView.class);
    target.tvPinSymbol3 = Utils.findOptionalViewAsType(source, R.id.tv_pin_symbol_3, "field 'tvPinSymbol3'", TextView.class);
    target.tvPinSymbol4 = Utils.findOptionalViewAsType(source, R.id.tv_pin_symbol_4, "field 'tvPinSymbol4'", TextView.class);
    target.tvPinHeader = Utils.findOptionalViewAsType(source, R.id.tv_pin_header, "field 'tvPinHeader'", TextView.class);
    // The target's forgot-pin handler has an empty body, so this listener currently has no effect
    // beyond being debounced.
    view = source.findViewById(R.id.btn_forgot_pin);
    target.btnForgotPin = Utils.castView(view, R.id.btn_forgot_pin, "field 'btnForgotPin'", Button.class);
    if (view != null) {
      btnForgotPinView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onForgotPinClick(p0);
        }
      });
    }
    // All twelve keypad ids (digits 0 to 9, backspace and clear) route to the same onClick. It
    // passes the key to PinHelper, then checks the PIN once complete: on a match it broadcasts the
    // pass and hides the overlay, otherwise it resets the entry.
    view = source.findViewById(R.id.btn_pin_button_0);
    if (view != null) {
      btnPin0View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_1);
    if (view != null) {
      btnPin1View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_2);
    if (view != null) {
      btnPin2View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_3);
    if (view != null) {
      btnPin3View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_4);
    if (view != null) {
      btnPin4View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_5);
    if (view != null) {
      btnPin5View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_6);
    if (view != null) {
      btnPin6View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_7);
    if (view != null) {
      btnPin7View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_8);
    if (view != null) {
      btnPin8View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_9);
    if (view != null) {
      btnPin9View = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_backspace);
    if (view != null) {
      btnPinBackspaceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
    view = source.findViewById(R.id.btn_pin_button_clear);
    if (view != null) {
      btnPinClearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  /**
   * Called by LockOverlayView.unbindViews before the container's views are removed, both on layout
   * switches and when the overlay is destroyed.
   */
  @Override
  public void unbind() {
    // The target is taken into a local and the field nulled first, so a repeated call fails fast
    // instead of clearing a newer layout's fields.
    LockOverlayView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the overlay from touching views of a replaced layout; until the
    // next bind, these fields read null.
    target.mBlockedImage = null;
    target.mBlockedContent = null;
    target.mButtonOpen = null;
    target.btnClose = null;
    target.mButtonParent = null;
    target.mButtonOpenLayout = null;
    target.mButtonCloseLayout = null;
    target.mButtonParentLayout = null;
    target.tvPinSymbol1 = null;
    target.tvPinSymbol2 = null;
    target.tvPinSymbol3 = null;
    target.tvPinSymbol4 = null;
    target.tvPinHeader = null;
    target.btnForgotPin = null;

    // Removing listeners stops detached views from holding the target through their anonymous
    // listeners, and from firing handlers after the layout has been swapped.
    if (btnOpenView != null) {
      btnOpenView.setOnClickListener(null);
      btnOpenView = null;
    }
    if (btnCloseView != null) {
      btnCloseView.setOnClickListener(null);
      btnCloseView = null;
    }
    if (btnParentView != null) {
      btnParentView.setOnClickListener(null);
      btnParentView = null;
    }
    if (btnForgotPinView != null) {
      btnForgotPinView.setOnClickListener(null);
      btnForgotPinView = null;
    }
    if (btnPin0View != null) {
      btnPin0View.setOnClickListener(null);
      btnPin0View = null;
    }
    if (btnPin1View != null) {
      btnPin1View.setOnClickListener(null);
      btnPin1View = null;
    }
    if (btnPin2View != null) {
      btnPin2View.setOnClickListener(null);
      btnPin2View = null;
    }
    if (btnPin3View != null) {
      btnPin3View.setOnClickListener(null);
      btnPin3View = null;
    }
    if (btnPin4View != null) {
      btnPin4View.setOnClickListener(null);
      btnPin4View = null;
    }
    if (btnPin5View != null) {
      btnPin5View.setOnClickListener(null);
      btnPin5View = null;
    }
    if (btnPin6View != null) {
      btnPin6View.setOnClickListener(null);
      btnPin6View = null;
    }
    if (btnPin7View != null) {
      btnPin7View.setOnClickListener(null);
      btnPin7View = null;
    }
    if (btnPin8View != null) {
      btnPin8View.setOnClickListener(null);
      btnPin8View = null;
    }
    if (btnPin9View != null) {
      btnPin9View.setOnClickListener(null);
      btnPin9View = null;
    }
    if (btnPinBackspaceView != null) {
      btnPinBackspaceView.setOnClickListener(null);
      btnPinBackspaceView = null;
    }
    if (btnPinClearView != null) {
      btnPinClearView.setOnClickListener(null);
      btnPinClearView = null;
    }
  }
}
