/*
 * Loads the geo track locations of the profile in "arg_profile_id" and reports a loading state for
 * them. The first read of getLocationsData creates the live data and posts a
 * ProfileGeoTrackLocationsEvent on the main bus; the answer arrives through
 * onProfileGeoTrackLocationsLoaded, which stores the list. getLocationsResponse maps each list to
 * a loading state, and onException writes ERROR into that same stream.
 */
package net.bratelor.parent.scenes.timeline.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileGeoTrackLocationsEvent;
import net.bratelor.api.parent.models.ProfileGeoTrackLocation;
import net.bratelor.api.parent.wrappers.ProfileGeoTrackLocationsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.scenes.BaseParentViewModel;
import net.bratelor.parent.utils.cache.DataRepository;

public final class TimelinePlacesViewModel extends BaseParentViewModel
{
    private final DataRepository repository;

    /**
     * Null until getLocationsData runs; null again while a request is pending.
     */
    private MutableLiveData locations;
    private MediatorLiveData locationsResponse;

    public TimelinePlacesViewModel(DataRepository repository, SavedStateHandle handle)
    {
        super(handle);
        this.repository = repository;
    }

    private void setLoadingState(final ViewModelResponse.LoadingState state)
    {
        // update state
        if (locationsResponse != null) {
            // Dropped when getLocationsResponse has not been called yet, since there is no stream
            // to write into.
            locationsResponse.setValue(state);
        }
    }

    /**
     * Set profile geo track locations
     * @param locations new value
     */
    private void setLocations(final List locations)
    {
        // Until getLocationsData creates the live data, the value is dropped; creation starts a load.
        if (this.locations != null) {
            this.locations.setValue(locations);
        }
    }

    /**
     * Handle exceptions
     * @param ex throwable
     */
    @Subscribe
    public void onException(final Throwable ex)
    {
        LogHelper.logErrorWithThrowable("TimelinePlacesVM", "onException", ex);

        // The locations keep their current value; only the response stream reports ERROR.
        setLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    @Subscribe
    public void onProfileGeoTrackLocationsLoaded(final ProfileGeoTrackLocationsWrapper wrapper)
    {
        setLocations(wrapper.results);
    }

    public Long getProfileId()
    {
        return state.get("arg_profile_id");
    }

    public List<ProfileGeoTrackLocation> getLocations()
    {
        final LiveData liveData = locations;
        // Returns null before the first getLocationsData call and while a request is pending.
        return (liveData != null) ? (List) liveData.getValue() : null;
    }

    /**
     * Get profile locations
     * @return live data object containing locations data
     */
    public LiveData<List<ProfileGeoTrackLocation>> getLocationsData()
    {
        if (this.locations == null) {
            this.locations = new MutableLiveData<>();
            loadLocations();
        }

        return this.locations;
    }

    /**
     * Get profile locations response data
     * @return live data object containing locations response
     */
    public LiveData<ViewModelResponse.LoadingState> getLocationsResponse()
    {
        if (this.locationsResponse == null) {
            // Goes through getLocationsData, so asking for the response first also starts the
            // load.
            final LiveData tmpData = getLocationsData();
            this.locationsResponse = (MediatorLiveData)TransformationsExt.map(tmpData, (data) -> {
                return ViewModelResponse.stateOf(data);
            });
        }

        return this.locationsResponse;
    }

    public void loadLocations()
    {
        // Clearing before posting lets observers see the pending state rather than the old list.
        setLocations(null);

        // The profile id comes from the saved state and is null if "arg_profile_id" was never set.
        final Map args = ApiHelper.profileQuery(getProfileId());
        BusProvider.getMainBus().post(new ProfileGeoTrackLocationsEvent(args));
    }
}
