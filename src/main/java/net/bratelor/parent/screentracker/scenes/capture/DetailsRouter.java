package net.bratelor.parent.screentracker.scenes.capture;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.fragments.CaptureDetailsFragment;
import net.bratelor.parent.screentracker.scenes.capture.fragments.CaptureSliderFragment;
import net.bratelor.parent.screentracker.scenes.capture.fragments.dialog.DatePickerDialogFragment;
import net.bratelor.parent.screentracker.scenes.capture.fragments.dialog.connected.AppSelectionFragment;

/**
 * Router used on details navigation
 */
public class DetailsRouter extends BaseRouter {

    /**
     * Creates a new router
     * @param activity the activity
     */
    public DetailsRouter(FragmentActivity activity){
        super(activity);
    }

    /**
     * Displays capture slider
     * @param profileId the profile id
     * @param app the app to set on the view model
     */
    public void openSlider(final long profileId, final String app, final String title) {
        Intent intent = new Intent(this.activity, DetailsActivity.class);
        // Passed as the enum, which DetailsActivity.resolveDetailsType reads back with
        // getSerializableExtra.
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.CaptureSlider);
        intent.putExtra("arg_profile_id", profileId);
        intent.putExtra("arg_app", app);
        intent.putExtra("arg_title", title);

        // display activity by using transition animation
        final ActivityOptionsCompat activityOptions = ActivityOptionsCompat
                .makeSceneTransitionAnimation(this.activity);

        // 2007 must match the request code checked in DetailsActivity.onActivityResult, or the
        // result never reaches the fragment.
        ActivityCompat.startActivityForResult(this.activity, intent, 2007, activityOptions.toBundle());
    }

    /**
     * Displays app selection
     */
    public void showAppSelection(final Long profileId, final String profileName,
                                 final Collection apps,
                                 final GenericDialogFragment.GenericDialogFragmentCallbacks callbacks,
                                 final String tag) {
        // initialize params
        final Bundle args = new Bundle();
        // All dialog buttons are off, so the choice comes back only through the callbacks.
        args.putBoolean("arg_positive_button", false);
        args.putBoolean("arg_negative_button", false);
        args.putBoolean("arg_neutral_button", false);
        args.putSerializable("arg_profile_id", profileId);
        // This key holds whatever string the caller passes as profileName; the capture screen
        // passes its date title.
        args.putSerializable("arg_title", profileName);
        args.putInt("arg_section_number", 2);
        // The apps are copied into an ArrayList, so the value put into the Bundle is Serializable
        // whatever Collection the caller passed in.
        args.putSerializable("arg_domains_list", new ArrayList(apps));
        args.putInt("arg_generic_id", R.style.ScreenTrackerTheme_Design_Capture_Dialog_Dark);
        // display dialog
        AppSelectionFragment.newInstance(callbacks, args).show(this.activity.getSupportFragmentManager(), tag);
    }

    /**
     * Displays the date picker
     * @param date the selected data the DatePicker should display on navigation
     * @param listener the callbacks list
     * @param tag the dialog tag
     */
    public void showDatePicker(final Date date,
                               final DatePickerDialogFragment.DatePickerDialogListener listener,
                               final String tag){
        // can navigate?
        if(canNavigate()) {
            // initialize params
            final Bundle args = new Bundle();
            // This only runs when canNavigate() allows it; otherwise the request is dropped
            // silently.
            args.putInt("arg_section_number", 1);
            args.putSerializable("arg_date", date);
            args.putInt("arg_generic_id", R.style.ScreenTrackerTheme_Design_Capture_Dialog);
            // display dialog
            DatePickerDialogFragment.newInstance(listener, args).show(this.activity.getSupportFragmentManager(), tag);
        }
    }

    /**
     * Shows the details fragment for the given type
     */
    public void showDetails(DetailsActivity.DetailsType detailsType, Bundle args) {
        // set section identifier
        args.putInt("arg_section_number", detailsType.getValue());

        // At this point args carries arg_section_number as the int value, replacing the enum the
        // launching intent may have held.
        GenericFragmentExt fragment = null;

        switch (detailsType) {

            case Capture:
                // shows main capture view
                fragment = CaptureDetailsFragment.newInstance(args);
                break;
            case CaptureSlider:
                fragment = CaptureSliderFragment.newInstance(args);
                break;
            default:
                break;
        }

        // display fragment
        showFragment(fragment, false);
    }
}
