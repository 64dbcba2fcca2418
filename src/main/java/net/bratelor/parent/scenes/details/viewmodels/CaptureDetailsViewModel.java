/*
 * Keeps a paged list of a profile's capture sessions for one day, optionally filtered by
 * application, and exposes it and a load state as LiveData. Loads are requested by posting events
 * on the Otto bus, and results come back through the @Subscribe handlers, which advance the page
 * kept in the SavedStateHandle and append each page to the list. The page, date, application
 * filter and profile all live in the SavedStateHandle rather than in fields. Asking for the
 * sessions LiveData creates it and starts the first load, and the state LiveData is mapped from
 * it, so asking for state starts that load too.
 */
package net.bratelor.parent.scenes.details.viewmodels;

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

import resource.Resource;

import bus.BusProvider;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCaptureSession;
import net.bratelor.api.parent.wrappers.ProfileCaptureSessionsWrapper;

import utils.CommonUtils;
import utils.LogUtils;

import livedata.LiveDataUtils;
import livedata.WrappedLiveData;

import events.RefreshEvent;
import events.BaseRequestEvent;
import events.LoadCaptureSessionsEvent;
import events.UpdateCaptureSessionEvent;

import requests.RequestParams;

/**
 * ViewModel for capture sessions details
 */
public final class CaptureDetailsViewModel extends BaseDetailsViewModel
{
    private static final String TAG = "CaptureDetailsVM";

    /**
     * Current viewmodel state
     */
    private MediatorLiveData<Resource.State> state;

    /**
     * Profile captures list
     */
    private MutableLiveData<List<ProfileCaptureSession>> sessions;

    /**
     * Constructor
     */
    public CaptureDetailsViewModel(SavedStateHandle state) {
        super(state);
    }

    /**
     * Pushes an explicit state over the mapped one; before getStateLiveData has created the
     * LiveData this does nothing, so earlier states are lost.
     */
    private void setState(Resource.State state) {
        if(this.state!= null) {
            this.state.setValue(state);
        }
    }

    /**
     * Change saved page
     */
    private void setPage(int page) {
        // The page number is stored under "arg_url": 1 for the first page, then the next page to
        // request, and -1 once the server reported no further page.
        savedStateHandle.set("arg_url", page);
    }

    /**
     * Set value to sessions
     */
    private void setSessions(List<ProfileCaptureSession> sessions) {
        this.sessions.setValue(sessions);
    }

    /**
     * Append value to the sessions
     */
    private void appendSessions(List<ProfileCaptureSession> sessions) {
        // When no page has arrived yet the incoming list is used as it is; otherwise it is added
        // to the list the LiveData already holds, and that list is set again so observers see the
        // longer list.
        if(this.sessions.getValue() == null) {
            setSessions(sessions);
        } else {
            List<ProfileCaptureSession> items = getSessions();
            items.addAll(sessions);
            this.setSessions(items);
        }
    }

    /**
     * Get saved page
     *
     * @return Saved page from viewmodel data
     */
    private int getPage() {
        Integer page = (Integer)savedStateHandle.get("arg_url");
        // A missing key defaults to the first page, so a fresh view model requests page 1.
        return page != null ? page : 1;
    }

    /**
     * Post update events
     */
    public void postRefreshEvent() {
        BusProvider.getInstance().post(new RefreshEvent());
    }

    /**
     * Refresh data
     */
    public void refresh() {
        // The non-keeping load restarts from page 1 and clears the list, then a RefreshEvent lets
        // other bus subscribers reload as well.
        loadSessions(false);
        postRefreshEvent();
    }

    /**
     * Get profile captures session from server
     */
    public void loadSessions(boolean keep)
    {
        // keep=true fetches the next page onto the current list and shows LOADING; keep=false
        // clears the page and list so the result replaces everything.
        if(keep) {
            setState(Resource.State.LOADING);
        } else {
            setPage(1);
            setSessions(null);
        }
        Date date = getDate();
        // Requests 50 sessions per page for the current profile, newest first, with the selected
        // day as both start and end date; getProfile must return a profile here.
        Map<String, String> params = RequestParams.create(getProfile().id, 50, getPage(), date,date);
        params.put("ordering", "-date");
        Long appId = getAppId();
        // Without an application filter the parameter is left out, so sessions of all applications
        // are requested.
        if(appId != null) {
            params.put("application", String.valueOf(appId));
        }
        BaseRequestEvent.Type type = BaseRequestEvent.Type.Capture;
        BusProvider.getInstance().post(new LoadCaptureSessionsEvent(params, type));
    }

    /**
     * Set application Id filter
     */
    public void setAppId(Long appId) {
        savedStateHandle.set("arg_app", appId);
    }

    /**
     * Set actual date filter
     */
    public void setDate(Date date) {
        savedStateHandle.set("arg_date", date);
    }

    /**
     * Update captures session info from server
     */
    public void updateSession(int position) {
        ProfileCaptureSession session = getSession(position);
        if(session != null) {
            setState(Resource.State.LOADING);
            // Only the id and the cleared isNew flag are sent, so the update marks the session as
            // seen without resending its other fields.
            ProfileCaptureSession updatedSession = new ProfileCaptureSession();
            updatedSession.id = session.id;
            updatedSession.isNew = false;
            BusProvider.getInstance().post(new UpdateCaptureSessionEvent(updatedSession.id, updatedSession));
        }
    }

    /**
     * Getter for the application Id filter
     */
    public Long getAppId() {
        return (Long) savedStateHandle.get("arg_app");
    }

    /**
     * Indicates that capture result recieved
     */
    @Subscribe
    public void onCaptureLoaded(ProfileCaptureSession response) {
        // An updated session from the server is not merged in place; the whole list is reloaded
        // from page 1 instead.
        loadSessions(false);
    }

    /**
     * When captures loads from server
     */
    @Subscribe
    public void onCapturesLoaded(ProfileCaptureSessionsWrapper sessions) {
        // Example: on page 2 with a next link the page becomes 3 for the next keeping load; with
        // no next link it becomes -1 and isEndReached returns true.
        setPage(sessions.next != null ? getPage() + 1 : -1);
        appendSessions(sessions.results);
    }

    /**
     * Exception catched event
     */
    @Subscribe
    public void onException(Throwable exception) {
        LogUtils.error(TAG, "onException", exception);
        // Any failure posted on the bus sets the ERROR state, and the list and page stay as they
        // were.
        setState(Resource.State.ERROR);
    }

    /**
     * Getter for app ID live data
     */
    public WrappedLiveData<Long> getAppIdLiveData() {
        return LiveDataUtils.wrap(savedStateHandle.getLiveData("arg_app", null));
    }

    /**
     * Getter for applications
     */
    public Collection<Application> getApplications() {
        // Keys by applicationId so each application appears once, and the first session seen for
        // an id supplies its Application object.
        Map<Long, Application> map = new HashMap<>();
        for(ProfileCaptureSession session : getSessions()) {
            if(!map.containsKey(session.applicationId)) {
                map.put(session.applicationId, session.application);
            }
        }
        return map.values();
    }

    /**
     * Getter for current date
     */
    public Date getDate() {
        Date date = (Date) savedStateHandle.get("arg_date");
        // Without a saved date the filter defaults to the current moment, and a new Date is
        // created on each call.
        return date != null ? date : new Date();
    }

    /**
     * Live data getter for current date
     */
    public WrappedLiveData<Date> getDateLiveData() {
        return LiveDataUtils.wrap(savedStateHandle.getLiveData("arg_date", new Date()));
    }

    /**
     * Getter for profile
     */
    public Profile getProfile() {
        return (Profile) savedStateHandle.get("arg_profile");
    }

    /**
     * Get captures session by position
     */
    public ProfileCaptureSession getSession(int position) {
        List<ProfileCaptureSession> list = getSessions();
        // Returns null when no sessions are loaded; otherwise the position indexes the loaded list
        // directly.
        return !CommonUtils.isEmpty(list) ? list.get(position) : null;
    }

    /**
     * Get captures sessions list
     */
    public List<ProfileCaptureSession> getSessions() {
        List<ProfileCaptureSession> list = this.sessions.getValue();
        // Never returns null: before the first page arrives callers get a new empty list that is
        // not stored in the LiveData.
        return list != null ? list : new ArrayList<>();
    }

    /**
     * Get capture sessions livedata, loading them if needed
     */
    public LiveData<List<ProfileCaptureSession>> getSessionsLiveData() {
        // The first call creates the LiveData and starts the initial load, so loading begins when
        // the UI first asks for the list.
        if(this.sessions == null) {
            this.sessions = new MutableLiveData<>();
            loadSessions(false);
        }
        return this.sessions;
    }

    /**
     * Get end reach result
     */
    public boolean isEndReached() {
        return getPage() == -1;
    }

    /**
     * State getter
     */
    public LiveData<Resource.State> getStateLiveData() {
        if(this.state == null) {
            // Mapping from getSessionsLiveData makes sure the sessions LiveData exists first, and
            // the cast lets setState push values straight into the mapped LiveData.
            this.state = (MediatorLiveData<Resource.State>) LiveDataUtils.map(getSessionsLiveData(), Resource::toState);
        }
        return this.state;
    }
}
