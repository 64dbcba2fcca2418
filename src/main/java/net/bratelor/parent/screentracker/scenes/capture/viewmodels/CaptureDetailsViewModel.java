/*
 * Loads a profile's capture sessions for one day, optionally limited to one application, and pages
 * through them into a LiveData list. ensureCaptures creates capturesData and starts the first
 * load; loadCaptures posts a ProfileCaptureSessionsEvent on the main bus, and the answer returns
 * through onCapturesLoaded, which advances the page number and appends the results. The page
 * number, date, app id and profile id live in the saved state handle. getResponseLiveData derives
 * a loading state from the list, and setLoadingState pushes LOADING or ERROR into it directly.
 */
package net.bratelor.parent.screentracker.scenes.capture.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileCaptureSessionsEvent;
import net.bratelor.api.parent.models.ProfileCaptureSession;
import net.bratelor.api.parent.wrappers.ProfileCaptureSessionsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.MediatorLiveDataExt;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.screentracker.scenes.BaseModuleViewModel;

/**
 * View Model for displaying the captures
 */
public final class CaptureDetailsViewModel extends BaseModuleViewModel
    implements ViewModelLifecycle
{
    /*
        Fields
     */

    private MutableLiveData capturesData;

    // holds the response state
    private MediatorLiveData<ViewModelResponse.LoadingState> mergedCaptures;

    /*
        Lifecycle
     */

    public CaptureDetailsViewModel(SavedStateHandle handle)
    {
        super(handle);
    }

    /*
        Helpers
    */

    private void setLoadingState(ViewModelResponse.LoadingState state)
    {
        // Does nothing until getResponseLiveData has created the mediator.
        if (mergedCaptures != null)
        {
            mergedCaptures.setValue(state);
        }

    }

    private void setPage(final int pageNum)
    {
        // The page number is stored under the key arg_url; -1 marks that no further page exists.
        state.set("arg_url", pageNum);
    }

    private void setCaptures(List<ProfileCaptureSession> captures)
    {
        capturesData.setValue(captures);
    }

    private void appendCaptures(List<ProfileCaptureSession> captures)
    {
        // A null list means a fresh load, so the first page replaces it instead of being appended.
        if ( capturesData.getValue() == null )
        {
            setCaptures(captures);
        }
        else
        {
            // append
            List<ProfileCaptureSession> sessions = getCaptureList();
            // Adds to the same list object held by capturesData, then sets it again so observers
            // are notified of the change.
            sessions.addAll(captures);
            setCaptures(sessions);
        }
    }

    private int getPage()
    {
        Integer pageNum = state.get("arg_url");
        // Defaults to page 1 when nothing was stored.
        return pageNum != null ? pageNum : 1;
    }

    public boolean isEndReached()
    {
        return getPage() == -1;
    }

    public LiveData<ViewModelResponse.LoadingState> getResponseLiveData()
    {
        if (mergedCaptures == null)
        {
            // Calling ensureCaptures here may start the first load; the cast lets setLoadingState
            // write states straight into the mapped LiveData.
            mergedCaptures = (MediatorLiveData) TransformationsExt.map(ensureCaptures(), ViewModelResponse::stateOf);
        }
        return mergedCaptures;
    }

    /*
        Public functions
     */

    public void loadCaptures(boolean isForceRefresh)
    {
        // True keeps the current page and list, so the stored page is requested and its results
        // appended; false restarts from page 1 with an emptied list, and its setCaptures call
        // needs capturesData, which ensureCaptures creates before its first call.
        if ( isForceRefresh )
        {
            setLoadingState(ViewModelResponse.LoadingState.LOADING);
        }
        else
        {
            setPage(1);
            setCaptures(null);
        }
        Date date = getDate();

        // The chosen date, or the current moment when none is set, is passed as both date
        // arguments.
        Map<String, String> js = ApiHelper.buildQueryParams(
                getProfileId(),
                50,
                getPage(), date, date);
        js.put("ordering", "-date");

        // append app filter
        if ( getAppId() != null )
        {
            // The application parameter is only added when an app id was set; a null id sends
            // none.
            js.put("application", String.valueOf(getAppId()));
        }

        // raise event
        BusProvider.getMainBus().post(new ProfileCaptureSessionsEvent(js, GenericApiEvent.EventType.Capture));
    }

    public void setAppId(Long id)
    {
        state.set("arg_app", id);
    }

    public void setDate(Date date)
    {
        state.set("arg_date", date);
    }

    public Long getAppId()
    {
        return state.get("arg_app");
    }

    public MediatorLiveDataExt<Long> getAppIdLiveData()
    {
        // Versioned LiveData of the app id, starting from null when none was set.
        return TransformationsExt.toVersioned(state.getLiveData("arg_app", null));
    }

    /**
     * Keeps the first application seen for each application id. HashMap gives the values in no fixed
     * order.
     */
    public Collection getUniqueSessionValues()
    {
        // extract initial data from stored data
        Map<Object, Object> selectedAppNames = new HashMap<>();
        // Example: sessions with app ids 7, 7 and 9 give two values, the application object of the
        // first 7 and that of 9.
        for( ProfileCaptureSession session: getCaptureList())
        {
            // store the first value for each key
            if ( !selectedAppNames.containsKey(session.applicationId))
            {
                selectedAppNames.put(session.applicationId, session.applicationObject);
            }
        }
        return selectedAppNames.values();
    }

    public Date getDate()
    {
        Date date = state.get("arg_date");
        // Falls back to the current moment when no date was chosen, matching the default used by
        // getDateLiveData.
        return date != null ? date : new Date();
    }

    public MediatorLiveDataExt<Date> getDateLiveData()
    {
        return TransformationsExt.toVersioned(state.getLiveData("arg_date", new Date()));
    }

    public Long getProfileId()
    {
        return state.get("arg_profile_id");
    }

    public String getType()
    {
        return state.get("arg_type");
    }

    public ProfileCaptureSession getCapture(int pos)
    {
        List<ProfileCaptureSession> sessions = getCaptureList();

        // Returns null for an empty list; a position outside a non-empty list throws from
        // List.get.
        return LibraryHelper.isEmpty(sessions) ? null : sessions.get(pos);
    }

    /*
        Accessors
     */

    public List<ProfileCaptureSession> getCaptureList()
    {
        // Never returns null: a missing list becomes a new empty list that is not stored in
        // capturesData.
        List<ProfileCaptureSession> sessions = (List<ProfileCaptureSession>) capturesData.getValue();

        if ( sessions == null )
        {
            sessions = new ArrayList<>();
        }
        return sessions;
    }


    /*
        LiveData
     */

    public LiveData<List<ProfileCaptureSession>> ensureCaptures()
    {
        // Created lazily, and the first call also starts loading page 1.
        if ( capturesData == null )
        {
            capturesData = new MutableLiveData();
            loadCaptures(false);
        }
        return capturesData;
    }

    /*
        Events
     */

    @Subscribe
    public void onCaptureLoaded(ProfileCaptureSession session)
    {
        // Any single loaded session triggers a full reload from page 1.
        loadCaptures(false);
    }

    @Subscribe
    public void onCapturesLoaded(ProfileCaptureSessionsWrapper captures)
    {
        // Example: on page 2 with a next link the page becomes 3; without one it becomes -1 and
        // isEndReached returns true.
        setPage(captures.next != null ? getPage() + 1 : -1);
        appendCaptures(captures.results);
    }

    @Subscribe
    public void onException(Throwable throwable)
    {
        // The error is logged and shown through the response state; the captured list is left as
        // it is.
        LogHelper.logErrorWithThrowable("CaptureDetailsVM", "onException", throwable);
        setLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

}
