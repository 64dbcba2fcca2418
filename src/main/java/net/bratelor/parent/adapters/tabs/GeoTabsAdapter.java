/*
 * Builds geolocation tab pages from IDs added through addItems, choosing one of three fragments by
 * comparing each ID with integer resources. Every page receives the profile ID and a section
 * number naming its kind. The map page also receives the type string held since construction.
 */
package net.bratelor.parent.adapters.tabs;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.parent.R;
import net.bratelor.parent.fragments.details.GeoDetailsFragment;
import net.bratelor.parent.fragments.details.GeoMapFragment;
import net.bratelor.parent.fragments.details.GeoRulesDetailsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for Geolocation tabs
 *
 */
public class GeoTabsAdapter extends GenericTabsAdapter<GenericFragment> {

    /* additional fragment data */
    private String type;

    /**
     * Constructor
     *
     * @param fm      the {@link FragmentManager} for interacting with fragments from this adapter
     * @param context the context
     * @param profile the profile
     * @param type    the type
     */
    public GeoTabsAdapter(FragmentManager fm, Context context, Profile profile, String type) {
        super(fm, context, profile);
        // Kept only for the map page; the other pages never receive it.
        this.type = type;
    }

    @Override
    public GenericFragmentExt getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("arg_profile_id", profile.id);
        Resources resources = getContext().getResources();
        // An ID equal to the map resource gives the map fragment with the type, and one equal to
        // the rules resource gives the rules fragment; any other ID falls to the plain details
        // fragment.
        if (((Long) items.get(position)).longValue() == resources.getInteger(R.integer.geo_id_map)) {
            args.putSerializable("arg_type", type);
            args.putInt("arg_section_number", DetailsActivity.DetailsType.GeoMap.getValue());
            return GeoMapFragment.newInstance(args);
        } else if (((Long) items.get(position)).longValue() == resources.getInteger(R.integer.geo_id_geo_rules)) {
            args.putInt("arg_section_number", DetailsActivity.DetailsType.GeoRule.getValue());
            return GeoRulesDetailsFragment.newInstance(args);
        } else {
            args.putInt("arg_section_number", DetailsActivity.DetailsType.Geo.getValue());
            return GeoDetailsFragment.newInstance(args);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the same ID, so each tab's title matches the fragment chosen in
        // getItem.
        return DomainHelper.getGeoTitle(getContext(), (Long) items.get(position));
    }
}
