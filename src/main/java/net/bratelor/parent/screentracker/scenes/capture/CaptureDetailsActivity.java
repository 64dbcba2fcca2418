/*
 * Shows capture details for one day as an activity that fixes its type to Capture, then adds a tab
 * bar with a date tab and an app tab. The base onCreate builds the view model and router and sets
 * the title; this class then wires the tabs and observes the view model's date. A date tab click
 * opens a date picker whose choice sets the date and clears the app filter. An app tab click opens
 * an app selection dialog whose result sets the app id. Each date change redraws the action bar
 * title from the date.
 */
package net.bratelor.parent.screentracker.scenes.capture;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.welberio.tablayout.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.dialog.GenericDialogFragment;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.fragments.dialog.DatePickerDialogFragment;
import net.bratelor.parent.screentracker.scenes.capture.helpers.DomainHelper;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.CaptureDetailsViewModel;

/**
 * Capture details implementation
 */
public class CaptureDetailsActivity extends DetailsActivity implements
        TabLayout.OnTabClickedListener,
        DatePickerDialogFragment.DatePickerDialogListener,
        GenericDialogFragment.GenericDialogFragmentCallbacks<List<Long>>{

    //region fields
    protected TabLayout tabLayout;
    /**
     * Ids in tab order, matched against the clicked tab's position in onTabClicked, so their order
     * must follow the order tabs are added.
     */
    protected List tabIds;
    //endregion

    //region utils
    private String getDateTitle() {
        // get date from view model
        final Date date = getViewModel().getDate();
        // The title is the dashboard description string when the date is today, or the date
        // written with the pattern "MMM d, yyyy": short month name, unpadded day and four-digit
        // year.
        final String dateString;
        // check date
        if (DateHelper.isTodayDate(date)) {
            dateString = getResources().getString(R.string.screentracker_dashboard_description);
        } else {
            dateString = StringHelper.formatDateWithPattern(date, "MMM d, yyyy");
        }
        return dateString;
    }
    //endregion utils

    //region properties
    private CaptureDetailsViewModel getViewModel() {
        // The base initViewModel fills viewModel through the factory, so this is null before then
        // and fails with a cast error if the factory returns another type.
        return (CaptureDetailsViewModel) viewModel;
    }
    //endregion properties

    //region non-public methods
    private void onDateChanged(final Date date) {
        // redraw title
        setTitleForType(detailsType);
    }

    /**
     * Sets the date to now and clears the app id, dropping any app filter.
     */
    private void resetToToday() {
        // reset date to current
        getViewModel().setDate(new Date());
        // reset app filtering
        getViewModel().setAppId(null);
    }
    //endregion non-public methods

    //region observers
    /**
     * Observes live updates for date changes
     */
    private void observeDate() {
        // Bound to this activity's lifecycle, so onDateChanged runs only while the activity is
        // active and stops when it is destroyed.
        getViewModel().getDateLiveData().observe(this, this::onDateChanged);
    }
    //endregion observers

    //region callbacks
    public void onTabReselected(final int position) {
        // never do anything :P
        
    }

    /**
     * Reads the id at the tab's position and compares it as a long with each capture id resource
     * to pick an action.
     */
    @Override
    public void onTabClicked(final TabLayout.Tab tab) {
        // get clicked position
        final int tabIndex = tab.getPosition();
        // get resource
        final Resources resources = getResources();
        // check id and take action
        if((Long) tabIds.get(tabIndex) == (long) resources.getInteger(R.integer.capture_id_date)) {
            // display date picker
            router.showDatePicker(getViewModel().getDate(), this, "DatePickerDialogFragment");
        } else if((Long) tabIds.get(tabIndex) == (long) resources.getInteger(R.integer.capture_id_app)) {
            // get unique apps
            final Collection uniqueApps = getViewModel().getUniqueSessionValues();
            // With no unique apps the click does nothing and no dialog opens.
            if(!LibraryHelper.isEmpty(uniqueApps)) {
                // display item selection
                router.showAppSelection(getViewModel().getProfileId(), getDateTitle(),
                        uniqueApps, this, "AppSelectionFragment");
            }
        } else if((Long) tabIds.get(tabIndex) == (long) resources.getInteger(R.integer.capture_id_saved)) {
            // reset to initial state
            resetToToday();
        }
    }
    //endregion callbacks

    @Override
    public void onDateSelected(final Date date, int index) {
        // Taking a date from the picker also clears the app filter, as resetToToday does.
        getViewModel().setDate(date);

        getViewModel().setAppId(null);
    }

    //region overridden
    @Override
    protected int getLayoutResId() {
        // Used instead of the base details layout; it must still hold the toolbar and the tabs
        // view, since both onCreate methods look them up.
        return R.layout.screentracker_activity_capture;
    }

    @Override
    protected void setTitleForType(DetailsType type) {
        // Capture titles come from the view model's date; any other type falls back to the base,
        // which uses the view model's title.
        switch (type) {
            case Capture:
                LibraryHelper.setActionBarTitle(getSupportActionBar(), getDateTitle());
                break;
            default:
                super.setTitleForType(type);
                break;
        }
    }

    /**
     * super must run first: it creates the view model and router, and shows the details fragment
     * unless the activity was restored.
     */
    @Override
    protected void initViewModel(Intent intent, DetailsType type) {
        // call super to keep base logic
        super.initViewModel(intent, type);
        // add detail activity specific stuff
        getViewModel().attachActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base keeps Capture instead of reading the type from the
        // intent, and so it applies the capture theme.
        detailsType = DetailsType.Capture;

        // The base onCreate already calls initViewModel and setTitleForType, so code reached from
        // them must not rely on tabLayout, which is set only after this returns.
        super.onCreate(savedInstanceState);
        // configure tab bar
        tabLayout = findViewById(R.id.tabs);
        // initialize listener
        tabLayout.setOnTabClickedListener(this);
        // set all ids
        tabIds = Arrays.asList(new Long[]{(long)getResources().getInteger(R.integer.capture_id_date),
                (long)getResources().getInteger(R.integer.capture_id_app)});
        // setup tab bar items
        for(long id : (List<Long>) tabIds) {
             // add tab
             tabLayout.addTab(
                     tabLayout
                        .newTab()
                        .setText(DomainHelper.getTitle(this, id))
                        .setIcon(DomainHelper.getIconRes(this, id)));
        }
        // listen for date changes
        observeDate();
        // log tracking of this event
        logAnalyticsEvent(CaptureDetailsActivity.class.getSimpleName());
    }
    //endregion overridden

    //region error handling
    @Subscribe @Override
    public void onInvalidProfileException(InvalidProfileException e) {
        // Each handler only hands the event to the base; the Subscribe annotation marks this
        // class's method for the event bus.
        super.onInvalidProfileException(e);
    }

    @Subscribe @Override
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);
    }

    @Subscribe @Override
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }

    @Subscribe @Override
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }
    //endregion error handling

    @Override
    public void onResult(List result, int requestUid) {
        // set default date
        getViewModel().setDate(getViewModel().getDate());
        // selected app
        getViewModel().setAppId(LibraryHelper.isEmpty(result) ? null : (Long) result.get(0));

    }

    /**
     * Dismissing the app selection leaves the date and app filter unchanged.
     */
    @Override
    public void onDismissed(int requestUid) {

    }
}
