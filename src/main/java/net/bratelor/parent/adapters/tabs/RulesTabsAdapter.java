package net.bratelor.parent.adapters.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.fragments.tabs.RulesTabsFragment;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * The {@link FragmentPagerAdapter} used to display {@link RulesTabsFragment} pages.
 *
 */
public class RulesTabsAdapter extends GenericTabsAdapter<RulesTabsFragment> {

    /**
     * Constructor
     *
     * @param fm      the {@link FragmentManager} for interacting with fragments from this adapter
     * @param context the context
     * @param profile the current selected profile
     */
    public RulesTabsAdapter(FragmentManager fm, Context context, Profile profile) {
        super(fm, context, profile);
    }

    @Override
    public RulesTabsFragment getItem(int position) {
        Bundle args = new Bundle();
        // The section number is the tab position, and the whole profile is passed rather than only
        // its id.
        args.putInt("arg_section_number", position);
        args.putSerializable("arg_profile", profile);
        // Items must hold Longs. Each one becomes the tab's generic id.
        args.putLong("arg_generic_id", (Long) items.get(position));
        return RulesTabsFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DomainHelper.getScheduleTitle(getContext(), (Long) items.get(position));
    }
}
