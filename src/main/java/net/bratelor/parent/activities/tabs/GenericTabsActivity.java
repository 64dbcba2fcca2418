/*
 * Provides the shared skeleton for tabbed screens: subclasses supply modeIds, the layout, the
 * adapter, the page count and the title, and this class wires them into a ViewPager and TabLayout.
 * onCreate reads the selected section and profile id from saved state or the launching intent,
 * sets up the toolbar, then calls setupTabs, which builds the adapter through createAdapter.
 * Subclasses must therefore assign modeIds before calling super.onCreate. Request codes 2002 to
 * 2005 are forwarded to the visible fragment.
 */
package net.bratelor.parent.activities.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welberio.tablayout.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.tabs.GenericTabsAdapter;
import net.bratelor.parent.scenes.BaseParentActivity;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;
import net.bratelor.parent.utils.helpers.DomainHelper;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Base activity for screens whose sections are shown as tabs
 */
public abstract class GenericTabsActivity extends BaseParentActivity implements GenericFragment.GenericFragmentCallbacks {
    /**
     * Index of the page to show. It is read in onCreate and saved in onSaveInstanceState, and
     * afterwards it only changes in subclasses that track page selection.
     */
    protected int         sectionNumber;
    /**
     * Id of the profile shown; 0 when neither saved state nor the intent supplies it.
     */
    protected long        profileId;
    /**
     * Raw list of Long ids, one per page in order; callers cast elements to Long when reading.
     */
    protected List        modeIds;

    protected ViewPager  viewPager;
    protected TabLayout tabLayout  ;

    /**
     * Source of cached profiles that getProfile looks up by profileId.
     */
    private final DataRepository dataRepository = new UserDataRepository(new UserDataStoreFactory());


    /**
     * Create adapter, viewpager and tabs
     *
     * @param sectionNumber
     * @param viewPager
     * @param tabLayout
     */
    private void setupTabs(int sectionNumber, ViewPager viewPager, final TabLayout tabLayout) {
        // Assumes modeIds is already set, since createAdapter and getTabTitle both read it. Titles
        // are written after setupWithViewPager, which creates the tabs.
        viewPager.setAdapter(createAdapter());
        tabLayout.setupWithViewPager(viewPager);
        if (shouldShowTabTitles()) {
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tabLayout.getTabAt(i).setText(getTabTitle((Long) modeIds.get(i)));
            }
        }

        // sectionNumber has to be below the tab count for getTabAt to return a tab to select.
        viewPager.setCurrentItem(sectionNumber);
        tabLayout.getTabAt(sectionNumber).select();
        // Keeps every page in memory by making the offscreen limit equal the page count, for
        // example 3 on the geo screen.
        viewPager.setOffscreenPageLimit(getPageCount());

    }


    @Override
    protected GenericFragment getCurrentFragment() {
        // Returns null before onCreate has found the pager; otherwise asks the adapter which
        // fragment it holds as current.
        return viewPager != null ? (GenericFragment) ((GenericTabsAdapter)viewPager.getAdapter()).getCurrentFragment() : null;
    }


    /**
     * Resolves the profile from the repository and the launching intent,
     * showing an error toast when it is empty
     *
     * @return the resolved {@link net.bratelor.api.parent.models.Profile} object
     */
    protected Profile getProfile() {
        // ParentHelper.resolveProfile combines the repository lookup by profileId with the
        // launching intent. An empty profile is still returned after the toast.
        Profile profile = ParentHelper.resolveProfile(dataRepository.getProfile(profileId), getIntent());
        if (profile.empty) {
            Toast.makeText(this, R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }
        return profile;
    }

    protected abstract int getPageCount();

    protected abstract GenericTabsAdapter createAdapter(); //how to create the adapter

    protected abstract void setActivityTitle();


    /**
     * Get tab's label
     *
     * @param mode the mode selected
     * @return the Tab icon / label
     */
    protected int getTabTitle(long mode) {
        // The label is the chat icon resource that DomainHelper maps from the mode id, and
        // setupTabs passes it to the tab's setText.
        return DomainHelper.getChatIconRes(this, mode);
    }


    protected boolean shouldShowTabTitles() {
        return true;
    }

    /**
     * Set the active page in {@link ViewPager}
     * @param page the page number
     */
    protected void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }
    /**
     * Called after retrieving arguments, before inflating the layout
     */
    protected void onPreCreate() {

    }

    @Override
    public void onActionResult(int actionCode, String data) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these four request codes reach the visible fragment; every result, forwarded or
        // not, then goes to the base class.
        if(requestCode == 2003
                || requestCode == 2002
                || requestCode == 2004
                || requestCode == 2005) {
            Fragment fragment = getCurrentFragment();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Saved state takes precedence over intent extras; missing values default to section 0 and
        // profile id 0.
        if(savedInstanceState != null) {
            this.sectionNumber = savedInstanceState.getInt("arg_section_number", 0);
            this.profileId = savedInstanceState.getLong("arg_profile_id", 0);
        } else if( intent != null) {
            this.sectionNumber = intent.getIntExtra("arg_section_number", 0);
            this.profileId = intent.getLongExtra("arg_profile_id" , 0);
        }

        // Runs after the arguments are read, so overrides can already use sectionNumber and
        // profileId.
        onPreCreate();
        super.onCreate(savedInstanceState);

        // The toolbar becomes the support action bar before setActivityTitle runs, because
        // subclasses write the title into getSupportActionBar().
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        viewPager    = findViewById(R.id.viewpager);
        tabLayout   = findViewById(R.id.tabs);
        setActivityTitle();
        setupTabs(sectionNumber, viewPager, tabLayout);
    }


    @Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException event) {
        super.onInvalidUserException(event);
    }


    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException event) {
        super.onInvalidProfileException(event);
    }


    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException event) {
        super.onNetworkErrorException(event);
    }



    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException event) {
        super.onServerInternalException(event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the two values under the same keys that onCreate reads back on recreation.
        outState.putInt("arg_section_number", sectionNumber);
        outState.putLong("arg_profile_id", profileId);
        super.onSaveInstanceState(outState);
    }
}
