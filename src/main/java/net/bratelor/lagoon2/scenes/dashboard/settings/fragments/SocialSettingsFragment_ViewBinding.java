package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.bratelor.lagoon2.R;

/**
 * Binds the gmode title and switch. unbind may run once; a second call throws.
 */
public class SocialSettingsFragment_ViewBinding implements Unbinder {
  private SocialSettingsFragment target;

  private View viewGmode;

  @UiThread
  public SocialSettingsFragment_ViewBinding(final SocialSettingsFragment target, View source) {
    this.target = target;

    target.tvGmodeTitle = Utils.findRequiredViewAsType(source, R.id.tv_gmode_title, "field 'tvGmodeTitle'", TextView.class);
    View view;
    // Throws if the layout has no sw_gmode. The quoted text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.sw_gmode, "field 'swGmode' and method 'onGmodeClick'");
    target.swGmode = Utils.castView(view, R.id.sw_gmode, "field 'swGmode'", SwitchMaterial.class);
    viewGmode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGmodeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SocialSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGmodeTitle = null;
    target.swGmode = null;

    // Detached so the switch no longer calls into the fragment after unbinding.
    viewGmode.setOnClickListener(null);
    viewGmode = null;
  }
}
