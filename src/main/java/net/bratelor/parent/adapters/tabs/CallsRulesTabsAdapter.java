package net.bratelor.parent.adapters.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.fragments.tabs.CallsRulesTabsFragment;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for Calls rules tabs
 *
 */
public class CallsRulesTabsAdapter extends GenericTabsAdapter<CallsRulesTabsFragment> {

    /**
     * Constructor
     *
     * @param fm      the {@link FragmentManager} for interacting with fragments from this adapter
     * @param context the context
     * @param profile the current selected profile
     */
    public CallsRulesTabsAdapter(FragmentManager fm, Context context, Profile profile) {
        super(fm, context, profile);
    }

    @Override
    public CallsRulesTabsFragment getItem(int position) {
        Bundle args = new Bundle();
        // Here the section number is the tab position, not a details type. Only the profile id is
        // passed, so the profile must not be null.
        args.putInt("arg_section_number", position);
        args.putSerializable("arg_profile_id", getProfile().id);
        // Items must hold Longs, or the cast fails.
        args.putLong("arg_generic_id", (Long) items.get(position));
        return CallsRulesTabsFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DomainHelper.getCallsModeTitle(getContext(), (Long) items.get(position));
    }
}
