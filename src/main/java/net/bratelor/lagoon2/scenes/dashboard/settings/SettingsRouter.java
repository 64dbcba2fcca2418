package net.bratelor.lagoon2.scenes.dashboard.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.lagoon2.scenes.dashboard.settings.fragments.AdminSettingsFragment;
import net.bratelor.lagoon2.scenes.dashboard.settings.fragments.CaptureSettingsFragment;
import net.bratelor.lagoon2.scenes.dashboard.settings.fragments.ModuleXSettingsFragment;
import net.bratelor.lagoon2.scenes.dashboard.settings.fragments.SettingsFragment;
import net.bratelor.lagoon2.scenes.dashboard.settings.fragments.SocialSettingsFragment;
import net.bratelor.lagoon2.scenes.gmode.GmodeSettingsActivityExt;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.library.scenes.BaseRouter;

/**
 * Navigation of the locker's settings: its sections are fragments of SettingsActivity, the PIN
 * change and the gmode settings are screens of their own.
 */
public final class SettingsRouter extends BaseRouter
{
    public SettingsRouter(FragmentActivity activity)
    {
        super(activity);
    }

    /**
     * Show the settings list
     */
    public void openSettings(Bundle args)
    {
        showFragment(SettingsFragment.newInstance(args), false);
    }

    /**
     * Show the capture section
     */
    public void openCapture(Bundle args, boolean addToBackStack)
    {
        showFragment(CaptureSettingsFragment.newInstance2(args), addToBackStack);
    }

    /**
     * Show the device admin section
     */
    public void openDeviceAdmin(Bundle args, boolean addToBackStack)
    {
        showFragment(AdminSettingsFragment.newInstance(args), addToBackStack);
    }

    /**
     * Show the ModuleX section; "arg_type" holds the module offered by the server
     */
    public void openModuleXInstall(Bundle args, boolean addToBackStack)
    {
        showFragment(ModuleXSettingsFragment.newInstance(args), addToBackStack);
    }

    /**
     * Show the social section
     */
    public void openSocialSettings(Bundle args, boolean addToBackStack)
    {
        showFragment(SocialSettingsFragment.newInstance(args), addToBackStack);
    }

    /**
     * Open the PIN screen in set mode; with a PIN already set it closes itself when done
     */
    public void openChangePin()
    {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("arg_section_number", RegisterActivity.RegisterType.Pin);
        intent.putExtra("arg_is_fragment", true);
        intent.putExtra("arg_is_set_pin", true);
        activity.startActivity(intent);
    }

    /**
     * Ask the system to uninstall ModuleX
     */
    public void openModuleXUninstall()
    {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:net.bratelor.modulex"));
        activity.startActivity(intent);
    }

    /**
     * Open the setup screen of the installed ModuleX
     */
    public void openModuleXSetup()
    {
        new RegisterRouter(activity).openModuleXSetup();
    }

    /**
     * Open the gmode settings of the profile
     */
    public void openGmodeSettings(Long profileId, boolean isEnabled)
    {
        Intent intent = new Intent(activity, GmodeSettingsActivityExt.class);
        intent.putExtra("arg_profile_id", profileId);
        intent.putExtra("arg_is_enabled", isEnabled);
        activity.startActivity(intent);
    }
}
