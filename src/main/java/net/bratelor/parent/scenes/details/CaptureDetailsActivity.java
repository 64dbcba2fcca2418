/*
 * Android screen for capture details. It sets its section to Capture and adds one tab each for
 * choosing a date and choosing an app. A tab click opens a date picker or an app-selection dialog.
 * The picked result is written into CaptureDetailsViewModel as a date and an app id. The activity
 * observes the view model's date LiveData and rebuilds the action-bar title from it. That title is
 * the dashboard description string when the date is today, otherwise the date formatted as "MMM d,
 * yyyy". Otto exception events are re-subscribed here and handled by the base class.
 */
package net.bratelor.parent.scenes.details;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import com.welberio.tablayout.TabLayout;
import com.squareup.otto.Subscribe;

import selection.SelectionDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Application;
import net.bratelor.parent.scenes.details.viewmodels.CaptureDetailsViewModel;

import dialogs.DatePickerDialogFragment;

import tabs.TabFactory;

import utils.CommonUtils;
import utils.DateFormatUtils;
import utils.DateUtils;

import res.R;

public class CaptureDetailsActivity extends DetailsActivity
        implements TabLayout.OnTabClickedListener, DatePickerDialogFragment.OnDateSelectedListener, SelectionDialog.SelectionListener<List<Long>>
{
    protected TabLayout tabLayout;
    /**
     * Tab position i maps to element i. The list holds only the date and app ids, in that order.
     */
    protected List<Long> captureIds;


    private String getDateTitle()
    {
        Date date = getViewModel().getDate();
        if(DateUtils.isToday(date))
            return getResources().getString(R.string.parent_dashboard_description);
        return DateFormatUtils.format(date, "MMM d, yyyy");
    }

    private CaptureDetailsViewModel getViewModel()
    {
        return (CaptureDetailsViewModel) viewModel;
    }

    /**
     * The title is rebuilt from the view model's date through updateTitle and getDateTitle; the
     * date passed in is not read.
     */
    private void refreshTitle(Date date)
    {
        updateTitle(section);
    }

    /**
     * Resets the view to today's date with no app chosen.
     */
    private void selectSavedCaptures()
    {
        getViewModel().setDate(new Date());
        getViewModel().setAppId(null);
    }

    private void observeDate()
    {
        CaptureDetailsActivity activity = this;
        // Passing the activity as lifecycle owner ties the observer to its lifecycle, so title
        // updates follow each date change only while it is active.
        getViewModel().getDateLiveData().observe(this, date -> activity.refreshTitle(date));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.parent_activity_capture;
    }

    @Override
    protected void updateTitle(Section section)
    {
        // Only the Capture section gets the date-based title; other sections keep the base class
        // title.
        switch (section)
        {
            case Capture:
                CommonUtils.setTitle(getSupportActionBar(), getDateTitle());
                break;
            default:
                super.updateTitle(section);
                break;
        }
    }

    @Override
    protected void handleIntent(Intent intent, Section section)
    {
        super.handleIntent(intent, section);
        // The view model is bound only after the base class has handled the intent.
        getViewModel().bind(this);
    }

    @Override
    public void onCaptureIdsSelected(List<Long> capturesIds, int i)
    {
        // Keeps the current date while the app changes. The first selected id becomes the app id,
        // and a selection that CommonUtils.isEmpty reports as empty clears it to null.
        getViewModel().setDate(getViewModel().getDate());
        getViewModel().setAppId(!CommonUtils.isEmpty(capturesIds) ? capturesIds.get(0) : null);
    }

    @Override
    public void onDateSelected(Date date, int i)
    {
        getViewModel().setDate(date);
        getViewModel().setAppId(null);
    }

    @Override
    public void onTabClicked(TabLayout.Tab tab)
    {
        int id = tab.getPosition();
        Resources resources = getResources();

        // The Long element is unboxed and compared numerically with the int resource, so the match
        // is by value, not by reference.
        if(captureIds.get(id) == resources.getInteger(R.integer.capture_id_date))
        {
            dialogs.showDatePicker(getViewModel().getDate(), this, "DatePickerDialogFragment");
        }
        else if(captureIds.get(id) == resources.getInteger(R.integer.capture_id_app))
        {
            Collection<Application> apps = getViewModel().getApplications();
            // The app dialog opens only when the view model has applications; otherwise the click
            // does nothing.
            if(!CommonUtils.isEmpty(apps))
                dialogs.showAppSelection(getViewModel().getProfile(), getDateTitle(), apps, this, "AppSelectionFragment");
        }
        else if(captureIds.get(id) == resources.getInteger(R.integer.capture_id_saved))
        {
            selectSavedCaptures();
        }
    }

    @Override
    public void onTabReselected(int i)
    {

    }

    @Override
    public void onTabUnselected(int i)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate so the section is already set while the base class runs
        // its setup.
        section = Section.Capture;
        super.onCreate(savedInstanceState);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setOnTabClickedListener(this);

        // The ints are cast to long so the list elements are Long. Arrays.asList gives a
        // fixed-size list, and its order sets the tab order.
        captureIds = Arrays.asList((long)getResources().getInteger(R.integer.capture_id_date)
                                  ,(long)getResources().getInteger(R.integer.capture_id_app)
        );

        for(long id : captureIds)
        {
            tabLayout.addTab
            (
                tabLayout.newTab()
                .setIcon(TabFactory.icon(this, id))
                .setText(TabFactory.title(this, id))
            );

        }

        // observe changes
        observeDate();


        trackScreen("CaptureDetailsActivity");
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException event)
    {
        super.onServerInternalException(event);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException event)
    {
        super.onNetworkErrorException(event);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException event)
    {
        super.onInvalidUserException(event);
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException event)
    {
        super.onInvalidProfileException(event);
    }
}
