/*
 * Pager adapter for the timeline tabs. It starts with no pages and shows one page per title id
 * passed to addTitles. Each page gets the hosting activity's intent extras plus its index; index 1
 * becomes the places page and every other index a day page. setPrimaryItem keeps a weak reference
 * to the page on screen, so getCurrentFragment can return it without keeping it alive.
 */
package net.bratelor.parent.scenes.timeline.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelStoreOwner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.parent.scenes.timeline.fragments.TimelineDayFragment;
import net.bratelor.parent.scenes.timeline.fragments.TimelinePlacesFragment;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Adapter for timeline tabs
 */
public class TimelineTabsAdapter extends FragmentPagerAdapter {

    /**
     * Title ids in tab order; its size is the page count, and DomainHelper turns each id into tab
     * text.
     */
    private final List titles = new ArrayList<Integer>();
    private final Context context;
    /**
     * Weak so that the adapter does not keep a destroyed fragment in memory.
     */
    private WeakReference fragmentRef;

    public TimelineTabsAdapter(FragmentManager fragmentManager, Context context, ViewModelStoreOwner viewModelStoreOwner) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * @return GenericFragment
     */
    public GenericFragment getCurrentFragment() {
        // Null until setPrimaryItem() has run, or after the fragment has been collected.
        return (fragmentRef != null) ? (GenericFragment) fragmentRef.get() : null;
    }

    @Override
    public GenericFragment getItem(int position) {
        // create args
        final Bundle args = new Bundle();
        // The pages' view models read the profile from these arguments, as the activity got it
        args.putAll(((Activity) context).getIntent().getExtras());
        // The tab index travels with the arguments as "arg_section_number".
        args.putInt("arg_section_number", position);
        // create instance; the second tab shows places
        if(position == 1)
        {
            return TimelinePlacesFragment.newInstance(args);
        }
        else
        {
            return TimelineDayFragment.newInstance(args);
        }
    }

    @Override
    public int getCount() {
        // Zero until addTitles runs, so the pager shows nothing before then.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The element is cast to Integer, so titles must contain Integer ids.
        return DomainHelper.getTimelineTabTitle(getContext(), (Integer) this.titles.get(position));
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The reference is only replaced when the primary page changes, not on every repeated call
        // for the same page.
        if (getCurrentFragment() != object)
            fragmentRef = new WeakReference<>((GenericFragment) object);
        super.setPrimaryItem(container, position, object);
    }

    /**
     * add titles to be shown
     */
    public void addTitles(List titles) {
        // Appends rather than replaces, so calling it twice repeats tabs; the notify call makes
        // the pager pick up the new count.
        this.titles.addAll(titles);
        notifyDataSetChanged();
    }

    /**
     * @return Context
     */
    public Context getContext() {
        return context;
    }
}
