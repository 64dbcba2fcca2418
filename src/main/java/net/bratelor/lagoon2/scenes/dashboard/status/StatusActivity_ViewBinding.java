package net.bratelor.lagoon2.scenes.dashboard.status;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import net.bratelor.lagoon2.R;

/**
 * Binds the annotated fields of StatusActivity to views in the inflated layout.
 */
public class StatusActivity_ViewBinding implements Unbinder
{
  private StatusActivity activity;

  @UiThread
  public StatusActivity_ViewBinding(StatusActivity activity, View source)
  {
    this.activity = activity;
    // Each lookup throws if the id is missing from the layout or the view has a different type.
    activity.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    activity.dlStatus = Utils.findRequiredViewAsType(source, R.id.dl_status, "field 'dlStatus'", DrawerLayout.class);
    activity.nvStatus = Utils.findRequiredViewAsType(source, R.id.nv_status, "field 'nvStatus'", NavigationView.class);
    activity.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
  }

  @Override
  public void unbind()
  {
    StatusActivity target = this.activity;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    // Clears the view references so the activity no longer holds onto the detached views.
    target.toolbar = null;
    target.dlStatus = null;
    target.nvStatus = null;
    target.tvAppVersion = null;
  }
}
