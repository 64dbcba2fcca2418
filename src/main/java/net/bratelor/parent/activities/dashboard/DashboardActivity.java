package net.bratelor.parent.activities.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.TariffEvent;
import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.Tariff;
import net.bratelor.api.parent.wrappers.ProfilesWrapper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.bus.events.NotificationsEvent;
import net.bratelor.parent.fragments.dashboard.AboutFragment;
import net.bratelor.parent.fragments.dashboard.NotificationsSettingsFragment;
import net.bratelor.parent.fragments.dashboard.ProfileFragment;
import net.bratelor.parent.fragments.dialog.LoadingDialogFragment;
import net.bratelor.parent.scenes.BaseParentActivity;
import net.bratelor.parent.scenes.details.AppsListDetailsActivity;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.gmode.GmodeActivityExt;
import net.bratelor.parent.screentracker.ScreenTrackerData;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;
import net.bratelor.parent.views.ApplicationNavigationView;
import net.bratelor.parent.views.GenericNavigationView;
import net.bratelor.parent.views.ProfilesNavigationView;

/**
 * The parent's home: the selected child's dashboard in the middle, the application menu in the
 * drawer on the start side and the children's list in the drawer on the end side. It is locked by
 * the loading dialog until the profiles have loaded and the PIN (when set) has been entered.
 */
public class DashboardActivity extends BaseParentActivity
        implements GenericNavigationView.NavigationDrawerCallbacks<Profile>, GenericFragment.GenericFragmentCallbacks
{
    private DrawerLayout drawerLayout;
    private ProfilesNavigationView profilesView;
    private ApplicationNavigationView navigationView;

    /** the children, as the last profiles response gave them */
    private List<Profile> profiles;
    /** the child whose dashboard is shown */
    private Profile profile;
    /** the saved state the drawers are set up from */
    private Bundle drawersState;
    /** the account, as the last account response gave it */
    private Account account;

    private final DataRepository dataRepository = new UserDataRepository(new UserDataStoreFactory());

    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_dashboard;
    }

    private void openActivity(Intent intent)
    {
        ContextCompat.startActivity(this, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    private void openNotifications()
    {
        Intent intent = new Intent(this, NotificationsDetailsActivity.class);
        intent.putExtra("arg_profiles_list", (Serializable) profiles);
        if (profile != null) {
            intent.putExtra("arg_profile_id", profile.id);
        }
        openActivity(intent);
    }

    private void showFragment(Fragment fragment)
    {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        drawerLayout = findViewById(R.id.drawer_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.parent_ic_menu);
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));
        findViewById(R.id.fl_profile_notifications).setOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.END));

        if (savedInstanceState != null) {
            profiles = (List<Profile>) savedInstanceState.getSerializable("arg_profiles_list");
        }

        profilesView = findViewById(R.id.nv_profiles);
        navigationView = findViewById(R.id.nv_application);
        drawersState = savedInstanceState;

        if (savedInstanceState == null) {
            LoadingDialogFragment.newInstance(getIntent().getExtras())
                    .show(getSupportFragmentManager(), "LoadingDialogFragment");
        }

        trackScreen("DashboardActivity");
    }

    /**
     * The drawers hear the answers to their requests only while attached, so they are set up, and
     * ask for their data, once the window is.
     */
    @Override
    public void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // The profiles list selects its first child once the profiles arrive, which shows that
        // child's dashboard. The menu gets a bundle in any case, so that setting it up checks no
        // row and opens nothing.
        profilesView.setUp(this, 0, drawersState);
        navigationView.setUp(this, ListView.INVALID_POSITION, drawersState != null ? drawersState : new Bundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        profilesView.saveState(outState);
        navigationView.saveState(outState);
    }

    @Override
    public void onBackPressed()
    {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            super.onBackPressed();
        }
    }

    //region bus

    @Subscribe
    public void onAccountLoaded(Account model)
    {
        // the paid screens open as the server's account allows
        ParentData.INSTANCE.setPaidGallery(Boolean.TRUE.equals(model.isGalleryEnabled));
        AiShieldData.INSTANCE.setPaidLookingGlass(Boolean.TRUE.equals(model.isAiShieldEnabled));
        ScreenTrackerData.INSTANCE.setPaidCapture(Boolean.TRUE.equals(model.isScreencapEnabled));
        ParentData.INSTANCE.setPaidTimeline(Boolean.TRUE.equals(model.isGeotrackEnabled));

        // the support chat knows the parent, and the plan once it has loaded
        SupportHelper.updateUserInfo(model.email, model.accountId, model.email, model.firstName, model.lastName,
                ParentData.INSTANCE.getDeviceId(), LibraryData.INSTANCE.isRateDone(), ParentData.ANALYTICS_EVENT_PREFIX);
        account = model;

        // the menu and the chat get the account's plan
        if (model.tariffId != null) {
            BusProvider.getMainBus().post(new TariffEvent(model.tariffId));
        }
    }

    @Subscribe
    public void onTariffLoaded(Tariff tariff)
    {
        SupportHelper.updateUserPlan(account.email, account.accountId, tariff.code,
                account.isSubscriptionActive(), null, account.isAiShieldEnabled, account.isGalleryEnabled, account.isScreencapEnabled);
    }

    @Subscribe
    public void onProfilesLoaded(ProfilesWrapper wrapper)
    {
        profiles = wrapper.results;
        // the child's screens read the profile from the cache
        dataRepository.saveProfiles(profiles);
    }

    @Subscribe
    public void onNotificationsCalled(NotificationsEvent event)
    {
        openNotifications();
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e)
    {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e)
    {
        super.onInvalidUserException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e)
    {
        super.onNetworkErrorException(e);
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException e)
    {
        super.onServerInternalException(e);
    }

    //endregion

    //region navigation callbacks

    @Override
    public void onProfileSelected(NavigationView view, int position, Profile item)
    {
        profile = item;
        LibraryData.INSTANCE.setCurrentProfileId(item.id);

        showFragment(ProfileFragment.newInstance(position, item));

        drawerLayout.closeDrawer(GravityCompat.END);
    }

    @Override
    public void onProfilesSelected(int position)
    {
        // the menu's Exit: the parent signs out and the app starts again
        ParentHelper.handleExit(this);
        BaseRouter.restartApp(this);
    }

    @Override
    public void onSettingsSelected(int action)
    {
        Intent intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("arg_profile", profile);
        openActivity(intent);
    }

    @Override
    public void onGmodeSelected(int action)
    {
        Intent intent = new Intent(this, GmodeActivityExt.class);
        intent.putExtra("arg_profiles_list", (Serializable) profiles);
        openActivity(intent);
    }

    @Override
    public void onSubscriptionSelected(int action)
    {
        // the menu's Support
        SupportHelper.showChat();
    }

    @Override
    public void onAppsSelected(int action)
    {
        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Remote);
        intent.putExtra("arg_profiles_list", (Serializable) profiles);
        openActivity(intent);
    }

    @Override
    public void onDashboardSelected(int position)
    {
        Intent intent = new Intent(this, AppsListDetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.AppsList);
        intent.putExtra("arg_profiles_list", (Serializable) profiles);
        openActivity(intent);
    }

    @Override
    public void onHelpSelected(int action)
    {
        openNotifications();
    }

    @Override
    public void onExternalLinkSelected(int action)
    {
        Bundle args = new Bundle();
        args.putInt("arg_section_number", action);
        showFragment(AboutFragment.newInstance(args));

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    @Override
    public void onDefaultSelected(int id)
    {
        Bundle args = new Bundle();
        args.putInt("arg_section_number", id);
        showFragment(NotificationsSettingsFragment.newInstance(args));

        drawerLayout.closeDrawer(GravityCompat.START);
    }

    //endregion

    @Override
    public void onActionResult(int menu, String title)
    {
        LibraryHelper.setActionBarTitle(getSupportActionBar(), title);
    }
}
