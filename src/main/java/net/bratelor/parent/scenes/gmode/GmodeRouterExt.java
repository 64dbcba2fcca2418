package net.bratelor.parent.scenes.gmode;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.library.login.scenes.gmode.GmodeRouter;
import net.bratelor.parent.scenes.gmode.fragments.GmodeDetailsFragment;

/**
 * The router class for managing the fragments and navigation of the gmode screens
 */
public class GmodeRouterExt extends GmodeRouter
{
    /**
     * Constructor
     * @param activity The activity this router is attached to
     */
    public GmodeRouterExt(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Show a generic section for this element
     * @param type The section type to show
     * @param extras The extra parameters for this show
     */
    @Override
    public void showSection (GmodeActivity.GmodeType type, Bundle extras)
    {
        // GmodeSelection is shown with this app's GmodeDetailsFragment. Every other type falls
        // back to the base router.
        switch (type){
            case GmodeSelection:
                attachSection(
                        type,
                        extras,
                        GmodeDetailsFragment.newInstance(extras),
                        false,
                        true
                );
                break;
            default:
                super.showSection(type, extras);
                break;
        }
    }

    /**
     * Add profile id to the extra bundle
     *
     * @param extras The initial extras bundle
     * @param profileId The profile id
     * @return The new bundle with the profile id
     */
    public Bundle addProfileId (Bundle extras, Long profileId)
    {
        // The bundle is copied, so the caller's bundle is never modified.
        extras = new Bundle(extras);
        // The Long is unboxed here, so a null profileId throws NullPointerException. The key must
        // match the one readers of "arg_profile_id" use.
        extras.putLong("arg_profile_id", profileId);
        return extras;
    }
}
