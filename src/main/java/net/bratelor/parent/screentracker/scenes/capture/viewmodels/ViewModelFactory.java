/*
 * Returns the view model matching a details type, obtained through a ViewModelProvider scoped to
 * the activity, so repeated calls for one activity give the same instance.
 */
package net.bratelor.parent.screentracker.scenes.capture.viewmodels;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import net.bratelor.parent.screentracker.scenes.BaseModuleViewModel;
import net.bratelor.parent.screentracker.scenes.capture.DetailsActivity;

/**
 * View model factory
 */
public final class ViewModelFactory
{
    public static BaseModuleViewModel create(FragmentActivity activity, DetailsActivity.DetailsType type, final Bundle args)
    {
        switch (type)
        {
            case Capture:
                return new ViewModelProvider(activity).get(CaptureDetailsViewModel.class);
            case CaptureSlider:
                return new ViewModelProvider(activity).get(CaptureSliderViewModel.class);
        }
        // Any type other than Capture and CaptureSlider yields null.
        return null;
    }
}
