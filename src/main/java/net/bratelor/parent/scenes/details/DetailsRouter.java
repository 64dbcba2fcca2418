/*
 * Turns navigation requests from the details screens into either a fragment swap inside the
 * current activity or a new activity launch. openDetails writes the section number into the
 * caller's Bundle and picks the fragment for that section. openAppDetails, openAppsModes and
 * openGallerySlider each build an Intent and launch it with scene-transition options. The two
 * launches that expect a result use request codes 2003 and 2004;
 * AppsDetailsFragment.onActivityResult acts on 2004. Every Intent uses the activity field
 * inherited from BaseRouter as its context.
 */
package net.bratelor.parent.scenes.details;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.activities.tabs.AppsModesTabsActivity;
import net.bratelor.parent.fragments.dashboard.LocationAlarmFragment;
import net.bratelor.parent.fragments.dashboard.NotificationsSettingsFragment;
import net.bratelor.parent.fragments.dashboard.RemoteSettingsFragment;
import net.bratelor.parent.fragments.dashboard.SettingsFragment;
import net.bratelor.parent.fragments.details.CallsDetailsFragment;
import net.bratelor.parent.fragments.details.ChatDetailsFragment;
import net.bratelor.parent.fragments.details.GeoDetailsFragment;
import net.bratelor.parent.fragments.details.GeoMapFragment;
import net.bratelor.parent.fragments.details.GeoRulesDetailsFragment;
import net.bratelor.parent.fragments.details.InternetRulesCategoryFragment;
import net.bratelor.parent.fragments.details.NotificationsDetailsFragment;
import net.bratelor.parent.fragments.rules.RulesScheduleFragment;
import net.bratelor.parent.fragments.rules.RulesTimeLimitFragment;
import net.bratelor.parent.fragments.tabs.AppsModesTabsFragment;
import net.bratelor.parent.fragments.tabs.RulesTabsFragment;
import net.bratelor.parent.scenes.details.fragments.AppDetailsFragment;
import net.bratelor.parent.scenes.details.fragments.AppsDetailsFragment;
import net.bratelor.parent.scenes.details.fragments.AppsListDetailsFragment;
import net.bratelor.parent.scenes.details.fragments.GalleryDetailsFragment;
import net.bratelor.parent.scenes.details.fragments.GallerySliderFragment;
import net.bratelor.parent.scenes.details.fragments.InternetDetailsFragment;
import net.bratelor.parent.scenes.gmode.fragments.GmodeDetailsFragment;

/**
 * Router for details scene
 */

public class DetailsRouter extends BaseRouter
{
    /**
     * public constructor
     *
     * @param activity to use as context
     */
    public DetailsRouter(FragmentActivity activity)
    {
        super(activity);
    }

    /**
     * Open details screen
     *
     * @param section  type of screen
     * @param extras   arguments for screen
     */
    public void openDetails(DetailsActivity.DetailsType section, Bundle extras)
    {
        GenericFragmentExt fragment = null;
        // extras must not be null. The section number goes into the caller's own Bundle, so each
        // fragment's newInstance receives it along with the other extras, and the caller's Bundle
        // is changed as well.
        extras.putInt("arg_section_number", section.getValue());
        switch (section)
        {
            case InternetRulesCategory: fragment = InternetRulesCategoryFragment.newInstance(extras); break;
            case Apps: fragment = AppsDetailsFragment.newInstance(extras); break;
            case Chat: fragment = ChatDetailsFragment.newInstance(extras); break;
            case Calls: fragment = CallsDetailsFragment.newInstance(extras); break;
            case Geo: fragment = GeoDetailsFragment.newInstance(extras); break;
            case GeoRule: fragment = GeoRulesDetailsFragment.newInstance(extras); break;
            case GeoMap: fragment = GeoMapFragment.newInstance(extras); break;
            case Internet: fragment = InternetDetailsFragment.newInstance(extras); break;
            case Rules: fragment = RulesTabsFragment.newInstance(extras); break;
            case RulesTimeLimit: fragment = RulesTimeLimitFragment.newInstance(extras); break;
            case RulesSchedule: fragment = RulesScheduleFragment.newInstance(extras); break;
            // AppsModeWhite and AppsModeBlack fall through to the same fragment, and only the
            // arg_section_number value written above tells them apart.
            case AppsModeWhite:
            case AppsModeBlack: fragment = AppsModesTabsFragment.newInstance(extras); break;
            case AppsList: fragment = AppsListDetailsFragment.newInstance(extras); break;
            case Gallery: fragment = GalleryDetailsFragment.newInstance(extras); break;
            case GallerySlider: fragment = GallerySliderFragment.newInstance(extras); break;
            case Gmode: fragment = GmodeDetailsFragment.newInstance(extras); break;
            case Notifications: fragment = NotificationsDetailsFragment.newInstance(extras); break;
            case NotificationsSettings: fragment = NotificationsSettingsFragment.newInstance(extras); break;
            case Settings: fragment = SettingsFragment.newInstance(extras); break;
            case Remote: fragment = RemoteSettingsFragment.newInstance(extras); break;
            case LocationAlarm: fragment = LocationAlarmFragment.newInstance(extras); break;
            case App: fragment = AppDetailsFragment.newInstance(extras); break;
        }

        showFragment(fragment, false);
    }

    /**
     * Open app details screen
     *
     * @param profile        selected profile
     * @param application    selected application data
     * @param categories     all categories
     */
    public void openAppDetails(Profile profile, Application application, List<Category> categories)
    {
        Intent intent = new Intent(activity, DetailsActivity.class);
        // Unlike openDetails, which stores an int, this puts the DetailsType enum itself under
        // arg_section_number. Java enums are Serializable, so the Intent keeps it as a
        // Serializable extra.
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.App);
        intent.putExtra("arg_profile", profile);
        intent.putExtra("arg_app", application);
        // The cast succeeds only when the runtime List implements Serializable, such as an
        // ArrayList; any other list throws ClassCastException before the launch.
        intent.putExtra("arg_categories_list", (Serializable) categories);

        // No shared elements are passed, so only the window transitions of the two activities take
        // part.
        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity);

        // Request code 2003 lets the caller recognise the reply from the App section. openDetails
        // maps that section to AppDetailsFragment, which marks RESULT_OK after a successful save.
        ActivityCompat.startActivityForResult(
                activity, intent, 2003, options.toBundle());
    }

    /**
     * Open apps modes screen
     *
     * @param profileId  profile id to manage apps mode for
     */
    public void openAppsModes(long profileId)
    {
        Intent intent = new Intent(activity, AppsModesTabsActivity.class);
        // The section number here is a resource-defined mode id read from R.integer.mode_id_black,
        // not a DetailsType value.
        intent.putExtra("arg_section_number", getAppResources().getInteger(R.integer.mode_id_black));
        intent.putExtra("arg_profile_id", profileId);

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity);

        // Request code 2004 is the one AppsDetailsFragment.onActivityResult checks, and it acts
        // only on a RESULT_OK reply.
        ActivityCompat.startActivityForResult(
                activity, intent, 2004, options.toBundle());
    }


    /**
     * open gallery slider screen
     *
     * @param profileId     selected profile
     * @param images        all images
     * @param position      position to start from
     */
    public void openGallerySlider(long profileId, List images, int position)
    {
        Intent intent = new Intent(activity, DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.GallerySlider);
        intent.putExtra("arg_profile_id", profileId);
        // images is a raw List, so it must also be Serializable at runtime or this cast throws.
        intent.putExtra("arg_images_list", (Serializable) images);
        intent.putExtra("arg_position", position);

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation(activity);

        // Started without a request code, so the slider sends no result back to this activity.
        ContextCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Open a video in the player the system offers for it
     *
     * @param url video address
     */
    public void openVideo(String url)
    {
        // Delegates entirely to OpenHelper, with the router's activity as the context.
        OpenHelper.openVideoUrl(activity, url);
    }
}
