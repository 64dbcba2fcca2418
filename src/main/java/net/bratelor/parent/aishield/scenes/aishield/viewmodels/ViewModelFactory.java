package net.bratelor.parent.aishield.scenes.aishield.viewmodels;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.parent.aishield.scenes.BaseModuleViewModel;
import net.bratelor.parent.aishield.scenes.aishield.DetailsActivity;

/**
 * Provides view models for the details types
 */
final public class ViewModelFactory {

    /**
     * retrieve ViewModel using specified DetailsType for represent in the fragment
     *
     * @param fragment source Fragment
     * @param type     the type represents ViewModel required
     * @param bundle   arguments, not used
     * @return view model or null for unsupported types
     */
    public static BaseModuleViewModel forFragment(@NonNull Fragment fragment,
                                                  @NonNull DetailsActivity.DetailsType type,
                                                  @Nullable Bundle bundle) {
        // The view model is scoped to the fragment, so repeated calls for the same fragment return
        // the same instance.
        switch (type){
            // represent looking glass details
            case LookingGlass:
                return new ViewModelProvider(fragment).get(LookingGlassDetailsViewModel.class);
            case LookingGlassSlider:
                return new ViewModelProvider(fragment).get(LookingGlassSliderViewModel.class);
        }

        // Any other DetailsType gives null, and callers have to handle that.
        return null;

    }

    /**
     * retrieve ViewModel using specified DetailsType for represent in the activity
     *
     * @param activity source Activity
     * @param type     the type represents ViewModel required
     * @param bundle   arguments, not used
     * @return view model or null for unsupported types
     */
    public static BaseModuleViewModel forActivity(@NonNull FragmentActivity activity,
                                                  @NonNull DetailsActivity.DetailsType type,
                                                  @Nullable Bundle bundle) {
        // The view model is scoped to the activity, so every caller of forActivity on the same
        // activity shares one instance, separate from the fragment-scoped ones.
        switch (type){
            // represent looking glass details
            case LookingGlass:
                return new ViewModelProvider(activity).get(LookingGlassDetailsViewModel.class);
            case LookingGlassSlider:
                return new ViewModelProvider(activity).get(LookingGlassSliderViewModel.class);
        }

        return null;

    }
}
