/*
 * Loads the account's notification settings over the Otto bus, binds the primary entry to six
 * switches, and posts one update for each switch tap. checkNetwork posts an
 * AccountNotificationsEvent request. Replies come back as an AccountNotificationsWrapper for the
 * whole list, an AccountNotification for a single entry, or a Throwable on failure. Each of these
 * ends in updateViews, which picks the primary entry and sets the loading state to RESPONSE or
 * ERROR. The list is kept across recreation through the saved state, and onStart decides from that
 * state and the cached list whether to request again.
 */
package net.bratelor.parent.fragments.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.AccountNotificationUpdateEvent;
import net.bratelor.api.parent.events.AccountNotificationsEvent;
import net.bratelor.api.parent.models.AccountNotification;
import net.bratelor.api.parent.wrappers.AccountNotificationsWrapper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.R;

/**
 * Change notifications settings
 */
public class NotificationsSettingsFragment extends GenericFragmentExt {
    /**
     * Raw list of AccountNotification, sorted on load. Null means it is not loaded yet or a
     * request is in flight. It is saved by casting to Serializable, so the list it holds must be
     * serializable.
     */
    private List notifications;
    private boolean restoredFromState;
    /**
     * Cleared when an update or refresh starts, and set when any reply or exception arrives.
     */
    private boolean dataLoaded;

    private SwitchMaterial locationSwitch;
    private SwitchMaterial blockedWebsiteSwitch;
    private SwitchMaterial newAppSwitch;
    private SwitchMaterial dailyReportSwitch;

    private SwitchMaterial pushSwitch;
    private SwitchMaterial emailSwitch;

    private void updateViews()
    {
        // A null or empty list, for example after a failed request, shows the error state rather
        // than stale switch values.
        if (LibraryHelper.isCollectionEmpty(notifications)) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            return;
        }

        // Only the first entry flagged primary drives the switches; other entries are never shown.
        AccountNotification notification = findActiveNotification();
        if (notification != null) {
            locationSwitch.setChecked(notification.isGeoNotification);
            blockedWebsiteSwitch.setChecked(notification.isSiteNotification);
            newAppSwitch.setChecked(notification.isAppNotification);
            dailyReportSwitch.setChecked(notification.isDailyReportNotification);

            pushSwitch.setChecked(notification.isPushNotification);
            emailSwitch.setChecked(notification.isEmailNotification);

            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        } else {
            // A list with no primary entry is treated the same as a load failure.
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        }
    }

    private AccountNotification findActiveNotification()
    {
        AccountNotification activeNotification = null;
        if (!LibraryHelper.isCollectionEmpty(notifications)) {
            // The loop stops at the first match, so if several entries are primary, the earliest
            // one after sorting wins; null is returned for a null or empty list.
            for (AccountNotification notification : (List<AccountNotification>)notifications) {
                if (notification.isPrimary) {
                    activeNotification = notification;
                    break;
                }
            }
        }

        return activeNotification;
    }

    private void onLocationChanged(View view)
    {
        // A switch has already toggled when its click listener runs, so isChecked gives the new
        // value. Each handler sends a fresh object with only that one flag set; the other fields
        // keep the model's defaults.
        AccountNotification notification = new AccountNotification();
        notification.isGeoNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    private void onBlockedWebsiteChanged(View view)
    {
        AccountNotification notification = new AccountNotification();
        notification.isSiteNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    private void onNewAppChanged(View view)
    {
        AccountNotification notification = new AccountNotification();
        notification.isAppNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    private void onDailyReportChanged(View view)
    {
        AccountNotification notification = new AccountNotification();
        notification.isDailyReportNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    private void onPushChanged(View view)
    {
        AccountNotification notification = new AccountNotification();
        notification.isPushNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    private void onEmailChanged(View view)
    {
        AccountNotification notification = new AccountNotification();
        notification.isEmailNotification = ((SwitchMaterial)view).isChecked();
        sendUpdate(notification);
    }

    public static NotificationsSettingsFragment newInstance(Bundle args)
    {
        final NotificationsSettingsFragment fragment = new NotificationsSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void sendUpdate(AccountNotification notification)
    {
        // With no list loaded, nothing is posted, and the switch keeps its toggled state without
        // any request being sent.
        if (!LibraryHelper.isCollectionEmpty(notifications)) {
            // One update event is posted per entry, each with the same partial object; a list of
            // three entries gives three posts carrying the same flag value.
            for (AccountNotification item : (List<AccountNotification>)notifications) {
                BusProvider.getMainBus().post(
                        new AccountNotificationUpdateEvent(item.notificationId, notification));
            }

            // The screen stays in LOADING until a reply or an exception calls updateViews.
            dataLoaded = false;
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        }
    }

    @Override
    protected void checkNetwork() {
        super.checkNetwork();

        applyLoadingState(ViewModelResponse.LoadingState.LOADING);

        // The cached list is dropped before the request, so an exception reply falls into
        // updateViews' empty-list branch and shows the error state.
        notifications = null;
        BusProvider.getMainBus().post(new AccountNotificationsEvent(null));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.parent_fragment_notifications_settings, container, false);

        locationSwitch = view.findViewById(R.id.sw_notifications_service_location);
        // Using click listeners rather than checked-change listeners means that setChecked calls
        // in updateViews do not post updates; only user taps do.
        locationSwitch.setOnClickListener(v -> onLocationChanged(v));

        blockedWebsiteSwitch = view.findViewById(R.id.sw_notifications_service_blocked_website);
        blockedWebsiteSwitch.setOnClickListener(v -> onBlockedWebsiteChanged(v));

        newAppSwitch = view.findViewById(R.id.sw_notifications_service_new_app);
        newAppSwitch.setOnClickListener(v -> onNewAppChanged(v));

        dailyReportSwitch = view.findViewById(R.id.sw_notifications_reporting_daily);
        dailyReportSwitch.setOnClickListener(v -> onDailyReportChanged(v));

        pushSwitch = view.findViewById(R.id.sw_notifications_types_push);
        pushSwitch.setOnClickListener(v -> onPushChanged(v));

        emailSwitch = view.findViewById(R.id.sw_notifications_types_email);
        emailSwitch.setOnClickListener(v -> onEmailChanged(v));

        return view;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        dataLoaded = false;
    }

    public boolean isDataLoaded()
    {
        return dataLoaded;
    }

    @Subscribe
    public void onAccountNotificationLoaded(AccountNotification notification)
    {
        dataLoaded = true;

        // The entry with the same notificationId is replaced in place, which keeps the sort order.
        // A reply whose id is not in the list is dropped, and a list entry with a null
        // notificationId throws here.
        if (!LibraryHelper.isCollectionEmpty(notifications)) {
            for (int i = 0; i < notifications.size(); i++) {
                if (((AccountNotification) notifications.get(i)).notificationId.equals(notification.notificationId)) {
                    notifications.set(i, notification);
                    break;
                }
            }
        }

        if (isDataLoaded()) {
            updateViews();
        }
    }

    @Subscribe
    public void onAccountNotificationsLoaded(AccountNotificationsWrapper wrapper)
    {
        dataLoaded = true;

        notifications = wrapper.results;
        // Sorting needs Comparable elements and a mutable list; a null results field makes the
        // sort throw.
        Collections.sort(notifications);

        if (isDataLoaded()) {
            updateViews();
        }
    }

    @Subscribe
    public void onException(Throwable ex)
    {
        // Every Throwable posted on the main bus while the fragment is registered reaches this
        // handler, not only those caused by this screen's requests.
        LogHelper.logErrorWithThrowable("NSettingsFragment", "onException", ex);

        dataLoaded = true;

        if (isDataLoaded()) {
            // The list is left as it was, so after checkNetwork has cleared it, updateViews shows
            // the error state.
            updateViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The cast requires the list to be serializable; onViewCreated reads it back under the
        // same key.
        outState.putSerializable("arg_notifications_list", (Serializable) notifications);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        BusProvider.getMainBus().register(this);

        // After a restore, the saved list is used, and a request is made only if none was saved.
        // Otherwise a request is made only when nothing is cached.
        if (restoredFromState) {
            restoredFromState = false;
            // Null and empty are treated differently. A saved empty list is kept and shows the
            // error state with no new request, while the non-restored branch below also requests
            // again when the list is empty.
            if (notifications == null) {
                checkNetwork();
            }
        } else {
            if (LibraryHelper.isCollectionEmpty(notifications)) {
                checkNetwork();
            }
        }

        AnalyticsManagerExt.getInstance().logFragmentView("NSettingsFragment", "Parent");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            restoredFromState = true;
            // The restored list is bound before onStart, so the switches show the saved values
            // without a network round trip; a missing saved list shows the error state.
            notifications = (List) savedInstanceState.getSerializable("arg_notifications_list");
            updateViews();
        }

        // Arguments must have been set through newInstance; if callbacks are present and there are
        // no arguments, this throws.
        if (callbacks != null) {
            callbacks.onActionResult(getArguments().getInt("arg_section_number"),
                    getStringSafe(R.string.parent_navigation_item_notifications_settings));
        }
    }
}
