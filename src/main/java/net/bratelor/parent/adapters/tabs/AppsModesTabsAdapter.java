/*
 * Builds the pages of a tab pager whose items are mode IDs, one page per ID added through
 * addItems. Each page is an apps-mode fragment that receives the whole profile and a section
 * number picking the white or black variant.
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
import net.bratelor.parent.fragments.tabs.AppsModesTabsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for Black and White tabs
 *
 */
public class AppsModesTabsAdapter extends GenericTabsAdapter<GenericFragment> {

    /**
     * Constructor
     *
     * @param fm      the {@link FragmentManager} for interacting with fragments from this adapter
     * @param context the context
     * @param profile the profile
     */
    public AppsModesTabsAdapter(FragmentManager fm, Context context, Profile profile) {
        super(fm, context, profile);
    }

    @Override
    public GenericFragmentExt getItem(int position) {
        Bundle args = new Bundle();
        // The whole profile is passed serialized here, while the geo and chat tabs pass only its
        // ID.
        args.putSerializable("arg_profile", profile);
        Resources resources = getContext().getResources();
        // Only the ID that matches the white-mode integer resource gets the white section; any
        // other ID, not just the black one, falls through to the black section.
        if (((Long) items.get(position)).longValue() == resources.getInteger(R.integer.mode_id_white)) {
            args.putInt("arg_section_number", DetailsActivity.DetailsType.AppsModeWhite.getValue());
            return AppsModesTabsFragment.newInstance(args);
        } else {
            args.putInt("arg_section_number", DetailsActivity.DetailsType.AppsModeBlack.getValue());
            return AppsModesTabsFragment.newInstance(args);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is taken from the same mode ID as the page, so title and page stay paired by
        // position.
        return DomainHelper.getModeTitle(getContext(), (Long) items.get(position));
    }
}
