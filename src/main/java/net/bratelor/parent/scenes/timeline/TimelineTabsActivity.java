/*
 * Shows a two-page tabbed timeline screen. onCreate installs the toolbar with an up arrow, then
 * initialize builds the view model, router, pager adapter and tabs, and opens the page given by
 * the view model's section number. Activity results go to the current page's fragment before the
 * base class sees them. The bus exception events are handled by the base activity's handlers.
 */
package net.bratelor.parent.scenes.timeline;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.welberio.tablayout.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.BaseParentActivity;
import net.bratelor.parent.scenes.timeline.adapters.TimelineTabsAdapter;
import net.bratelor.parent.scenes.timeline.viewmodels.TimelineTabsViewModel;
import net.bratelor.parent.utils.cache.StateActivityViewModelFactoryExt;

/**
 * timeline tabs activity
 */
public class TimelineTabsActivity extends BaseParentActivity implements GenericFragment.GenericFragmentCallbacks
{
    /* views */
    protected ViewPager viewPager;

    protected TabLayout tabLayout;

    /* data */
    private TimelineTabsViewModel viewModel;

    /* router */
    private TimelineTabsRouter router;

    /**
     * get default offscreen limit
     *
     * @return limit
     */
    private int getOffscreenLimit(int adapterSize)
    {
        // Falls back to 2 when the adapter has no pages; otherwise keeps every page alive, e.g. 2
        // titles give a limit of 2, so switching tabs destroys neither fragment.
        return adapterSize == 0 ? 2 : adapterSize;
    }

    /**
     * create and populate adapter
     *
     * @return adapter
     */
    private TimelineTabsAdapter createAdapter()
    {
        // The integers 0 and 1 are the page titles handed to the adapter; their count sets the
        // number of tabs.
        Integer[] titles = {
            0,
            1,
        };
        TimelineTabsAdapter adapter = new TimelineTabsAdapter(
            getSupportFragmentManager(),
            this,
            this);
        adapter.addTitles(Arrays.asList(titles));
        return adapter;
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_tabs_timeline;
    }

    @Nullable
    @Override
    protected GenericFragment getCurrentFragment()
    {
        // Null until initialize has found the pager; after that the cast relies on the adapter set
        // in initialize being a TimelineTabsAdapter.
        return this.viewPager != null ? ((TimelineTabsAdapter)viewPager.getAdapter()).getCurrentFragment() : null;
    }

    protected void initialize(Intent intent)
    {
        StateActivityViewModelFactoryExt factory = new StateActivityViewModelFactoryExt();
        // The custom factory builds the view model; its getSectionNumber below picks the page to
        // open.
        this.viewModel = new ViewModelProvider(this, factory).get(TimelineTabsViewModel.class);
        this.router = new TimelineTabsRouter(this);
        this.viewPager = findViewById(R.id.viewpager);
        this.tabLayout = findViewById(R.id.tabs);

        // The adapter must be set before setupWithViewPager builds tabs from its pages, and before
        // setCurrentItem and the offscreen limit, which both read it.
        viewPager.setAdapter(createAdapter());
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(viewModel.getSectionNumber());
        viewPager.setOffscreenPageLimit(getOffscreenLimit(viewPager.getAdapter().getCount()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The visible page's fragment gets the result first, so it can react to an activity it
        // started; the base class still receives it afterwards.
        Fragment fragment = getCurrentFragment();
        if (fragment != null)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        // initialize looks up the pager and tabs by id, so it runs after super.onCreate and the
        // toolbar setup.
        initialize(getIntent());
        trackScreen("TimelineTabsActivity");
    }

    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException exception)
    {
        super.onInvalidProfileException(exception);
    }

    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException exception)
    {
        super.onInvalidUserException(exception);
    }

    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException exception)
    {
        super.onNetworkErrorException(exception);
    }

    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException exception)
    {
        super.onServerInternalException(exception);
    }

    /**
     * Left empty, so action results reported by the hosted fragments have no effect on this
     * screen.
     */
    @Override
    public void onActionResult(int action, final String message)
    {

    }
}
