package net.bratelor.parent.adapters.tabs;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragment;

/**
 * Generic tabs adapter, handles weak reference to the current visible fragment
 *
 */
public abstract class GenericTabsAdapter<T extends GenericFragment> extends FragmentPagerAdapter {

    /* adapter data */
    private final Context context;
    protected Profile profile;
    /**
     * Raw list of tab ids, one tab per entry. Subclasses cast the entries to Long.
     */
    protected final List items = new ArrayList();

    /* weak reference to the current fragment */
    private WeakReference currentFragmentRef;

    /**
     * Constructor
     *
     * @param fm      the {@link FragmentManager} for interacting with fragments from this adapter
     * @param context the context
     * @param profile the current selected profile
     */
    public GenericTabsAdapter(FragmentManager fm, Context context, Profile profile) {
        super(fm);
        this.context = context;
        this.profile = profile;
    }

    /**
     * Get the current {@link GenericFragment}
     *
     * @return the instance of {@link GenericFragment}
     */
    public GenericFragment getCurrentFragment() {
        Reference currentFragmentRef = this.currentFragmentRef;
        // Null before the pager has set a primary item, or once the fragment has been collected.
        return currentFragmentRef != null ? (GenericFragment) currentFragmentRef.get() : null;
    }

    /**
     * Get the current profile associated with this adapter
     *
     * @return the profile
     */
    protected Profile getProfile() {
        return profile;
    }

    /**
     * Get the current context
     *
     * @return used context reference
     */
    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No tab title by default. Subclasses map the tab ids to titles.
        return null;
    }

    @Override
    public abstract GenericFragment getItem(int position);

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The reference is replaced only when the primary fragment changes, not on every call. It
        // is held weakly so the adapter does not keep a destroyed fragment alive.
        if (getCurrentFragment() != object) {
            currentFragmentRef = new WeakReference<>((GenericFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }

    /**
     * Add items to the list
     *
     * @param items the list of items
     */
    public void addItems(List items) {
        // Appends without removing duplicates, so a repeated id produces a second tab. A null list
        // throws.
        this.items.addAll(items);
        notifyDataSetChanged();
    }
}
