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
 * Binds GmodeFragment's views and click handlers. unbind may run only once; a second call throws.
 */
public class GmodeFragment_ViewBinding implements Unbinder {
  private GmodeFragment target;

  private View browserClickView;

  private View skipClickView;

  private View googleClickView;

  @UiThread
  public GmodeFragment_ViewBinding(GmodeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, naming the field in the
    // message.
    target.tvDescriptionBrowser = Utils.findRequiredViewAsType(source, R.id.tv_description_browser, "field 'tvDescriptionBrowser'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_browser, "field 'btnBrowser' and method 'onBrowserClick'");
    target.btnBrowser = Utils.castView(view, R.id.btn_browser, "field 'btnBrowser'", Button.class);
    // Clicked views are kept so unbind can detach their listeners.
    browserClickView = view;
    // Debouncing listeners suppress rapid repeated clicks, so one tap posts one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBrowserClick(clickedView);
      }
    });
    target.tvDescriptionGoogle = Utils.findRequiredViewAsType(source, R.id.tv_description_google, "field 'tvDescriptionGoogle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onSkipClick'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    skipClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSkipClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_google, "field 'btnGoogle' and method 'onGoogleClick'");
    target.btnGoogle = Utils.castView(view, R.id.btn_google, "field 'btnGoogle'", Button.class);
    googleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoogleClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GmodeFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDescriptionBrowser = null;
    target.btnBrowser = null;
    target.tvDescriptionGoogle = null;
    target.btnSkip = null;
    target.btnGoogle = null;

    // Removing listeners stops the views from holding a reference to the fragment.
    browserClickView.setOnClickListener(null);
    browserClickView = null;
    skipClickView.setOnClickListener(null);
    skipClickView = null;
    googleClickView.setOnClickListener(null);
    googleClickView = null;
  }
}
