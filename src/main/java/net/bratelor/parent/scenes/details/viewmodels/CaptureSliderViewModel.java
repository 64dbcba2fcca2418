/*
 * Keeps the paged list of capture events for one session of a profile, the position being viewed
 * and the progress of saving an image, each exposed as LiveData. Event pages are requested by
 * posting a LoadCaptureEventsEvent on the Otto bus and arrive through onCapturesLoaded, which
 * advances the page held in the SavedStateHandle and appends the results. saveCapture opens a
 * destination in shared Pictures storage and posts a DownloadFileEvent, and DownloadProgressEvent
 * posts received on the bus update the download LiveData. Position, page, profile and the id under
 * "arg_app" live in the SavedStateHandle, while the LiveData fields are created lazily by their
 * getters.
 */
package net.bratelor.parent.scenes.details.viewmodels;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import resource.Resource;

import bus.BusProvider;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCaptureEvent;
import net.bratelor.api.parent.wrappers.ProfileCaptureEventsWrapper;

import utils.LogUtils;

import livedata.LiveDataUtils;

import events.DownloadFileEvent;
import events.DownloadProgressEvent;
import events.LoadCaptureEventsEvent;
import events.BaseRequestEvent;

import requests.RequestParams;

/**
 * Capture Details ViewModel
 */
public final class CaptureSliderViewModel extends BaseDetailsViewModel
{
    /**
     * Currents viewModel state
     */
    private MediatorLiveData<Resource.State> state;

    /**
     * Profile captures list
     */
    private MutableLiveData<List<ProfileCaptureEvent>> events;

    /**
     * Download info
     */
    private MutableLiveData<Resource<DownloadProgressEvent>> download;

    /**
     * Constructor
     */
    public CaptureSliderViewModel(SavedStateHandle state) {
        super(state);
    }

    private void setState(Resource.State state) {
        if(this.state!= null) {
            this.state.setValue(state);
        }
    }

    /**
     * Change saved page
     */
    private void setPage(int page) {
        // Stored under "arg_url": 1 for the first page, the next page number after each response
        // that had a next link, and -1 once the last page has arrived.
        savedStateHandle.set("arg_url", page);
    }

    /**
     * Get saved page
     *
     * @return Saved page from viewmodel data
     */
    private int getPage() {
        Integer page = (Integer)savedStateHandle.get("arg_url");
        return page != null ? page : 1;
    }

    /**
     * Set value to events
     */
    private void setEvents(List<ProfileCaptureEvent> events) {
        this.events.setValue(events);
    }

    /**
     * Set value to download data
     */
    private void setDownload(Resource<DownloadProgressEvent> download) {
        // Progress is dropped until getDownloadLiveData has created the LiveData.
        if(this.download!= null) {
            this.download.setValue(download);
        }
    }

    /**
     * Append value to the events
     */
    private void appendEvents(List<ProfileCaptureEvent> sessions) {
        // The first page replaces the null value; later pages are added to the held list, which is
        // set again so observers see the change.
        if(this.events.getValue() == null) {
            setEvents(sessions);
        } else {
            List<ProfileCaptureEvent> items = getEvents();
            if(items == null) {
                items = new ArrayList<>(sessions.size());
            }
            items.addAll(sessions);
            this.setEvents(items);
        }
    }

    /**
     * Setter for saved position
     */
    public void setPosition(int position) {
        // -1 means no position is selected, and loadEvents(false) resets to it.
        savedStateHandle.set("arg_position", position);
    }

    /**
     * When captures loads from server
     */
    @Subscribe
    public void onCapturesLoaded(ProfileCaptureEventsWrapper captures) {
        // Example: page 1 with a next link becomes 2 for the following loadEvents(true); without
        // one it becomes -1 and isEndReached returns true.
        setPage(captures.next != null ? getPage() + 1 : -1);
        appendEvents(captures.results);
    }

    /**
     * When download progress changes
     */
    @Subscribe
    public void onDownloadProgressCalled(DownloadProgressEvent download) {
        // Each progress update is wrapped in a Resource and also replaces the LOADING state set by
        // saveCapture with RESPONSE.
        setDownload(new Resource<>(download));
        setState(Resource.State.RESPONSE);
    }

    /**
     * Exception catched event
     */
    @Subscribe
    public void onException(Throwable exception) {
        LogUtils.error("CaptureSliderVM", "onException", exception);
        // Errors from any bus request, including the file save, show up only as the ERROR state.
        setState(Resource.State.ERROR);
    }

    /**
     * Getter for the saved position
     */
    public int getPosition() {
        Integer position = (Integer)savedStateHandle.get("arg_position");
        // Defaults to -1 when nothing is saved, the same default that getPositionLiveData uses.
        return position != null ? position : -1;
    }

    /**
     * Livedata getter for saved position
     */
    public LiveData<Integer> getPositionLiveData() {
        return savedStateHandle.getLiveData("arg_position", -1);
    }

    /**
     * Getter for profile
     */
    public Profile getProfile() {
        return (Profile) savedStateHandle.get("arg_profile");
    }

    /**
     * Getter for capture events
     */
    public List<ProfileCaptureEvent> getEvents() {
        // Returns the held list itself, or null before the first page has arrived;
        // getEventsLiveData must have been called first so the LiveData exists.
        return this.events.getValue();
    }

    /**
     * Get capture events livedata, loading them if needed
     */
    public LiveData<List<ProfileCaptureEvent>> getEventsLiveData() {
        if(this.events == null) {
            this.events = new MutableLiveData<>();
            // Creating the LiveData starts the first load from page 1.
            loadEvents(false);
        }
        return this.events;
    }

    /**
     * Getter for session id
     */
    public Long getAppId() {
        return (Long) savedStateHandle.get("arg_app");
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
            this.state = (MediatorLiveData<Resource.State>) LiveDataUtils.map(getEventsLiveData(), Resource::toState);
        }
        return this.state;
    }

    /**
     * Getter for download progress livedata
     */
    public  LiveData<Resource<DownloadProgressEvent>> getDownloadLiveData(){
        if(this.download == null) {
            download = new MutableLiveData<>();
        }
        return download;
    }

    /**
     * Get profile capture events from server
     */
    public void loadEvents(boolean keep)
    {
        // keep=true loads the next page onto the list and shows LOADING; keep=false clears the
        // selected position, page and list before requesting page 1.
        if(keep) {
            setState(Resource.State.LOADING);
        } else {
            setPosition(-1);
            setPage(1);
            setEvents(null);
        }
        // Requests 50 events per page for the profile with no date range, newest first, and the
        // "session" parameter carries the id stored under "arg_app".
        Map<String, String> params = RequestParams.create(getProfile().id, 50, getPage(), null, null);
        params.put("ordering", "-date");
        params.put("session", String.valueOf(getAppId()));
        BaseRequestEvent.Type type = BaseRequestEvent.Type.Capture;
        BusProvider.getInstance().post(new LoadCaptureEventsEvent(params, type));
    }

    /**
     * Save capture to local storage
     */
    public void saveCapture(Context context, int position) {
        setState(Resource.State.LOADING);
        // The position indexes the loaded events, so getEvents must hold a list here.
        ProfileCaptureEvent event = getEvents().get(position);
        String folder = Environment.DIRECTORY_PICTURES;
        // The file name is the last path segment of the image URL, for example
        // ".../captures/photo.jpg" gives "photo.jpg".
        String filename = Uri.parse(event.imageUrl).getLastPathSegment();
        // The absolute path in public Pictures is built on every version and passed in the event,
        // although from Q on the bytes go to the MediaStore stream.
        String filepath = Environment.getExternalStoragePublicDirectory(folder) + File.separator + filename;
        // From Android Q the image is inserted through MediaStore into the primary external
        // volume; older versions write straight to the file path.
        Uri collection = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        OutputStream os = null;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                ContentValues cv = new ContentValues();
                cv.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
                // RELATIVE_PATH places the new entry in the Pictures folder.
                cv.put(MediaStore.Images.Media.RELATIVE_PATH, folder);
                // DATE_ADDED is in seconds, so for example 5,000 ms becomes 5.
                cv.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                Uri imageUri = resolver.insert(collection, cv);
                os = resolver.openOutputStream(imageUri);
            } else {
                os = new FileOutputStream(filepath);
            }
        } catch (FileNotFoundException e) {
            // the stream stays null
        }
        // The event is posted even when no stream could be opened and os is still null.
        BusProvider.getInstance().post(new DownloadFileEvent(event.imageUrl, filepath, os));
    }
}
