/*
 * Holds one timeline day: the selected date is kept in the saved state under "arg_date" and the
 * day's geo tracks in a lazily created live data. The first read of the tracks posts a
 * ProfileGeoTracksEvent on the main bus, and onProfileGeoTracksLoaded stores the results.
 * getDayTracks pairs tracks with date, and getResponseData maps each pair to a loading state,
 * which onException overrides with ERROR. setDate, nextDay and previousDay clear the tracks and
 * request them again.
 */
package net.bratelor.parent.scenes.timeline.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileGeoTracksEvent;
import net.bratelor.api.parent.models.ProfileGeoTrack;
import net.bratelor.api.parent.wrappers.ProfileGeoTracksWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.utils.cache.DataRepository;

public final class TimelineDayViewModel extends BaseParentViewModel
{
    private final DataRepository repository;

    /**
     * Null until getTracksData runs; after that it holds null while a request is pending and the
     * last received list otherwise.
     */
    private MutableLiveData tracks;

    private LiveData dayTracks;
    private MediatorLiveData responseData;

    public TimelineDayViewModel(DataRepository repository, SavedStateHandle handle)
    {
        super(handle);

        this.repository = repository;
    }

    private void setLoadingState(final ViewModelResponse.LoadingState state)
    {
        // Before getResponseData has been called there is no stream to write into, so the state is
        // dropped.
        if (responseData != null) {
            responseData.setValue(state);
        }
    }

    /**
     * Set profile geo tracks
     * @param tracks new value
     */
    private void setTracks(final List tracks)
    {
        // Until getTracksData creates the live data, the value is dropped; creation starts a load.
        if (this.tracks != null) {
            this.tracks.setValue(tracks);
        }
    }

    private Date now()
    {
        return new Date();
    }

    /**
     * Get profile geo tracks
     * @return live data object containing geo tracks (profile locations)
     */
    private LiveData getTracksData()
    {
        if (this.tracks == null) {
            this.tracks = new MutableLiveData<>();
            loadTracks();
        }

        return this.tracks;
    }

    public void loadTracks()
    {
        // Clearing first makes observers see null for the new request instead of the previous
        // day's tracks.
        setTracks(null);

        // The selected date is passed as both bounds, so the request covers one day; the profile
        // id is null when "arg_profile_id" was never saved.
        final Map args = ApiHelper.buildQueryParams(
                getProfileId(),
                0,
                -1,
                getDate(),
                getDate()
            );
        BusProvider.getMainBus().post(new ProfileGeoTracksEvent(args));
    }

    /**
     * Update timeline date
     * @param date date
     */
    public void setDate(final Date date)
    {
        // update state
        state.set("arg_date", date);

        loadTracks();
    }

    public void nextDay()
    {
        final Date date = getDate();
        if (date != null) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar.add carries over month and year boundaries, so stepping past the last day
            // of a month lands on the first day of the next.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            setDate(cal.getTime());
        }
    }

    public void previousDay()
    {
        final Date date = getDate();
        if (date != null) {
            final Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DAY_OF_YEAR, -1);
            setDate(cal.getTime());
        }
    }

    /**
     * Handle exceptions
     * @param ex throwable
     */
    @Subscribe
    public void onException(final Throwable ex)
    {
        LogHelper.logErrorWithThrowable("TimelineDayVM", "onException", ex);

        // The tracks keep their value; only the response stream switches to ERROR.
        setLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    @Subscribe
    public void onProfileGeoTracksLoaded(final ProfileGeoTracksWrapper wrapper)
    {
        setTracks(wrapper.results);
    }

    /**
     * Get day tracks
     * @return livedata object
     */
    public LiveData<Pair<List<ProfileGeoTrack>, Date>> getDayTracks()
    {
        if (dayTracks == null) {
            // Creating this pair also creates the tracks live data, which starts the first load.
            dayTracks = TransformationsExt.combineLatestPair(getTracksData(), getDateLiveData());
        }
        return dayTracks;
    }

    public Date getDate()
    {
        final Date data = state.get("arg_date");

        // Without a saved date each call returns a fresh now(), so results can differ until
        // setDate or getDateLiveData stores one.
        return (data != null ) ? data : now();
    }

    public LiveData<Date> getDateLiveData()
    {
        // The initial value is stored only when "arg_date" has no value yet.
        return state.getLiveData("arg_date", now());
    }

    public Long getProfileId()
    {
        return state.get("arg_profile_id");
    }

    public List<ProfileGeoTrack> getTracksValue()
    {
        final LiveData liveData = tracks;
        // Null before getTracksData has run and while a request is pending.
        return (liveData != null) ? (List) liveData.getValue() : null;
    }

    public LiveData<ViewModelResponse.LoadingState> getResponseData() {

        if (responseData == null) {
            final LiveData<Pair<List<ProfileGeoTrack>, Date>> liveData = getDayTracks();
            responseData = (MediatorLiveData)TransformationsExt.map(liveData, (data) -> {
                return ViewModelResponse.stateOfPair(data);
            });
        }

        return responseData;
    }

}
