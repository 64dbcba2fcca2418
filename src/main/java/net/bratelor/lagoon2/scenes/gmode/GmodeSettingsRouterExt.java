package net.bratelor.lagoon2.scenes.gmode;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import net.bratelor.lagoon2.scenes.gmode.fragments.GmodeSettingsFragment;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;

/**
 * Same section handling as GmodeRouterExt, but the selection section shows GmodeSettingsFragment.
 * This router has no registration-flow launch.
 */
public class GmodeSettingsRouterExt extends GmodeRouter {

    /**
     * Default constructor
     *
     * @param activity parent activity
     */
    public GmodeSettingsRouterExt(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void showSection(@NonNull GmodeActivity.GmodeType type, Bundle args) {
        // Only GmodeSelection is replaced. Other types go to the base router.
        switch (type) {
            case GmodeSelection:
                Fragment section =
                        GmodeSettingsFragment.newInstance(args);
                attachSection(
                        type,
                        args,
                        section,
                        false,
                        true);
                break;
            default:
                super.showSection(type, args);
                break;
        }
    }
}
