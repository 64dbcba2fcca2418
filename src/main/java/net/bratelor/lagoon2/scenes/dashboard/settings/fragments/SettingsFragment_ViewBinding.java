package net.bratelor.lagoon2.scenes.dashboard.settings.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.switchmaterial.SwitchMaterial;

import net.bratelor.lagoon2.R;

/**
 * Binds SettingsFragment's views and click handlers. unbind reverses this and may run only once.
 */
public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  private View viewDeviceAdmin;

  private View viewSystemSettings;

  private View viewRecents;

  private View viewHardBlock;

  private View viewModuleX;

  private View viewCapture;

  private View viewExit;

  private View viewSocialSettings;

  private View viewChangePin;

  @UiThread
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id. The quoted text names the field or
    // method in that error.
    target.tvDeviceAdminTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_admin_title, "field 'tvDeviceAdminTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_device_admin, "field 'swDeviceAdmin' and method 'onDeviceAdminClick'");
    target.swDeviceAdmin = Utils.castView(view, R.id.sw_device_admin, "field 'swDeviceAdmin'", SwitchMaterial.class);
    // Kept so unbind can detach the listener.
    viewDeviceAdmin = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeviceAdminClick(v);
      }
    });
    target.tvSystemSettingsTitle = Utils.findRequiredViewAsType(source, R.id.tv_system_settings_title, "field 'tvSystemSettingsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_system_settings, "field 'swSystemSettings' and method 'onSystemSettingsClick'");
    target.swSystemSettings = Utils.castView(view, R.id.sw_system_settings, "field 'swSystemSettings'", SwitchMaterial.class);
    viewSystemSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSystemSettingsClick(v);
      }
    });
    target.tvRecentsTitle = Utils.findRequiredViewAsType(source, R.id.tv_recents_title, "field 'tvRecentsTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_recents, "field 'swRecents' and method 'onRecentsClick'");
    target.swRecents = Utils.castView(view, R.id.sw_recents, "field 'swRecents'", SwitchMaterial.class);
    viewRecents = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecentsClick(v);
      }
    });
    target.tvHardBlockTitle = Utils.findRequiredViewAsType(source, R.id.tv_hard_block_title, "field 'tvHardBlockTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sw_hard_block, "field 'swHardBlock' and method 'onHardBlockClick'");
    target.swHardBlock = Utils.castView(view, R.id.sw_hard_block, "field 'swHardBlock'", SwitchMaterial.class);
    viewHardBlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHardBlockClick(v);
      }
    });
    target.tvModuleXTitle = Utils.findRequiredViewAsType(source, R.id.tv_modulex_title, "field 'tvModuleXTitle'", TextView.class);
    target.tvModuleX = Utils.findRequiredViewAsType(source, R.id.tv_modulex, "field 'tvModuleX'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_modulex, "field 'btnModuleX' and method 'onModuleXClick'");
    target.btnModuleX = Utils.castView(view, R.id.btn_modulex, "field 'btnModuleX'", AppCompatButton.class);
    viewModuleX = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModuleXClick(v);
      }
    });
    target.tvCaptureTitle = Utils.findRequiredViewAsType(source, R.id.tv_capture_title, "field 'tvCaptureTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_capture, "field 'btnCapture' and method 'onCaptureClick'");
    target.btnCapture = Utils.castView(view, R.id.btn_capture, "field 'btnCapture'", AppCompatButton.class);
    viewCapture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCaptureClick(v);
      }
    });
    target.llCapture = Utils.findRequiredViewAsType(source, R.id.ll_capture, "field 'llCapture'", LinearLayout.class);
    // Exit, social settings and change pin have click handlers but no field on the fragment, so
    // only the view is kept.
    view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onExitClick'");
    viewExit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_social_settings, "method 'onSocialSettingsClick'");
    viewSocialSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSocialSettingsClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_change_pin, "method 'onChangePinClick'");
    viewChangePin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangePinClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind fails fast instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so this binding stops referring to the fragment even if a later line throws.
    this.target = null;

    // The fragment keeps no references to views after unbinding.
    target.tvDeviceAdminTitle = null;
    target.swDeviceAdmin = null;
    target.tvSystemSettingsTitle = null;
    target.swSystemSettings = null;
    target.tvRecentsTitle = null;
    target.swRecents = null;
    target.tvHardBlockTitle = null;
    target.swHardBlock = null;
    target.tvModuleXTitle = null;
    target.tvModuleX = null;
    target.btnModuleX = null;
    target.tvCaptureTitle = null;
    target.btnCapture = null;
    target.llCapture = null;

    // The views no longer call back into the fragment once their listeners are removed.
    viewDeviceAdmin.setOnClickListener(null);
    viewDeviceAdmin = null;
    viewSystemSettings.setOnClickListener(null);
    viewSystemSettings = null;
    viewRecents.setOnClickListener(null);
    viewRecents = null;
    viewHardBlock.setOnClickListener(null);
    viewHardBlock = null;
    viewModuleX.setOnClickListener(null);
    viewModuleX = null;
    viewCapture.setOnClickListener(null);
    viewCapture = null;
    viewExit.setOnClickListener(null);
    viewExit = null;
    viewSocialSettings.setOnClickListener(null);
    viewSocialSettings = null;
    viewChangePin.setOnClickListener(null);
    viewChangePin = null;
  }
}
