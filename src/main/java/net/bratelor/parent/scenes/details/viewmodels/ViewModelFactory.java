/*
 * Returns the details view model for a details type, scoped to the given activity through
 * ViewModelProvider, so repeated calls from the same activity for the same type get the same
 * instance; Gallery, GallerySlider, Apps and Internet are built through
 * StateActivityViewModelFactoryExt, while Chat, AppsList and App use the provider's default
 * factory.
 */
package net.bratelor.parent.scenes.details.viewmodels;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

public final class ViewModelFactory
{

    public static BaseDetailsViewModel createViewModel (FragmentActivity activity, DetailsActivity.DetailsType detailsType, Bundle extras)
    {
        switch (detailsType){
            case Chat:
                return new ViewModelProvider(activity).get(ChatDetailsViewModel.class);
            case Gallery:
                // Passing a custom factory only changes how a view model is first created; an
                // existing instance in the activity's store is returned unchanged.
                return new ViewModelProvider(activity, new StateActivityViewModelFactoryExt())
                        .get(GalleryDetailsViewModel.class);
            case GallerySlider:
                return new ViewModelProvider(activity, new StateActivityViewModelFactoryExt())
                        .get(GallerySliderViewModel.class);
            case Apps:
                return new ViewModelProvider(activity, new StateActivityViewModelFactoryExt())
                        .get(AppsDetailsViewModel.class);
            case Internet:
                return new ViewModelProvider(activity, new StateActivityViewModelFactoryExt())
                        .get(InternetDetailsViewModel.class);
            case AppsList:
                return new ViewModelProvider(activity).get(AppsListDetailsViewModel.class);
            case App:
                return new ViewModelProvider(activity).get(AppDetailsViewModel.class);
        }

        // Reached for any details type without a case above, so callers get null and must check
        // for it.
        return null;
    }
}
