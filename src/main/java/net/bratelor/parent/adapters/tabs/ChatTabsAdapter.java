/*
 * Builds chat tab pages, one per ID added through addItems; each page is a chat fragment given its
 * position, the profile ID and the tab's ID, and its title comes from the same ID.
 */
package net.bratelor.parent.adapters.tabs;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.fragments.tabs.ChatTabsFragment;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * The {@link FragmentPagerAdapter} used to display {@link ChatTabsFragment} pages.
 *
 */
public class ChatTabsAdapter extends GenericTabsAdapter<ChatTabsFragment> {

    public ChatTabsAdapter(FragmentManager fm, Context context, Profile profile) {
        super(fm, context, profile);
    }

    @Override
    public ChatTabsFragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt("arg_section_number", position);
        args.putSerializable("arg_profile_id", profile.id);
        // Items must be Long IDs; the cast unboxes each one to the long stored under the generic
        // ID key.
        args.putLong("arg_generic_id", (Long) items.get(position));
        return ChatTabsFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DomainHelper.getChatTitle(getContext(), (Long) items.get(position));
    }
}
