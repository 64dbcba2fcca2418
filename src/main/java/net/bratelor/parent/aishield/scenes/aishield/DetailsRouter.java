/*
 * A router turns a details type into the fragment that shows it: it records the type's int code in
 * the shared arguments, creates the matching fragment with those arguments and passes it to the
 * inherited showFragment.
 */
package net.bratelor.parent.aishield.scenes.aishield;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.aishield.scenes.aishield.fragments.LookingGlassDetailsFragment;
import net.bratelor.parent.aishield.scenes.aishield.fragments.LookingGlassSliderFragment;

/**
 * A class to control the flow between the fragments
 */
public class DetailsRouter extends BaseRouter {

    public DetailsRouter(FragmentActivity activity) {
        super(activity);
    }


    public void showDetails(DetailsActivity.DetailsType detailsType, Bundle args){
        GenericFragmentExt fragment = null;
        // The int code is written into the same Bundle the view model was built from, so a
        // LookingGlassSlider fragment sees 2 under "arg_section_number".
        args.putInt("arg_section_number", detailsType.getValue());
        switch (detailsType) {
            case LookingGlass: {
                fragment = LookingGlassDetailsFragment.newInstance(args);
                break;
            }
            case LookingGlassSlider : {
                fragment = LookingGlassSliderFragment.newInstance(args);
                break;
            }
        }
        showFragment(fragment, false);
    }
}
