/*
 * Drives the social options screen from a list of socials kept in the saved state under
 * "arg_options". Reading the options live data starts a load when the key is absent. The load
 * clears the list and posts a request on the main bus, and the bus handler stores the reply. A
 * mediator turns the list into a loading state: LOADING while it is null and RESPONSE once it is
 * set. Turning gmode off drops the YT and GT socials of the current profile before the profile
 * update is sent. ERROR comes from the exception handler.
 */
package net.bratelor.lagoon2.scenes.dashboard.settings.viewmodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.events.SocialRemoveLoginEvent;
import net.bratelor.api.parent.events.SocialsEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.Social;
import net.bratelor.api.parent.wrappers.SocialsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.scenes.BaseLockerViewModel;
import net.bratelor.library.LibraryData;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * view model for the social options screen
 *
 */
public final class SocialSettingsViewModel extends BaseLockerViewModel {

    /** state live data */
    private MediatorLiveData stateLiveData;

    public SocialSettingsViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * get options values
     * @return options value
     */
    @SuppressWarnings("unchecked")
    private List<Social> getOptions() {
        // Returns null both before any load and while a load is pending, since loadSocials stores
        // null under the key.
        return (List<Social>)state.get("arg_options");
    }

    /** get options live data */
    @NonNull
    public LiveData getOptionsLiveData() {
        // loadSocials stores the key even with a null value, so later calls do not post a second
        // request while the first is pending.
        if (!state.contains("arg_options")) {
            loadSocials();
        }
        // Uses the same key as setOptions, so each stored list reaches observers.
        return state.getLiveData("arg_options", null);
    }

    /**
     * set option value
     * @param value value
     */
    private void setOptions(List<Social> value) {
        state.set("arg_options", value);
    }

    /** check if gmode is enabled */
    public boolean isGmode() {
        return LockerData.INSTANCE.isGmode();
    }

    /** updating gmode */
    public void setGmode(boolean enabled) {
        // Only disabling removes socials. Enabling goes straight to the profile update.
        if (!enabled) {
            Social yt = findSocial(Social.SocialType.YT);
            if (yt != null) {
                // The bus event carries the social's id, and the local copy is dropped right
                // after.
                BusProvider.getMainBus().post(new SocialRemoveLoginEvent(yt.socialId));
                removeSocial(yt);
            }

            Social gt = findSocial(Social.SocialType.GT);
            if (gt != null) {
                BusProvider.getMainBus().post(new SocialRemoveLoginEvent(gt.socialId));
                removeSocial(gt);
            }
        }
        // Runs in both cases, after any removals.
        updateGmode(enabled);
    }

    /**
     * calling backend to update current profile
     *
     * @param enabled as enabled value
     */
    private void updateGmode(boolean enabled) {
        // Stays LOADING until onProfileLoaded sets RESPONSE or onException sets ERROR.
        postLoadingState(ViewModelResponse.LoadingState.LOADING);
        Profile profileData = new Profile();
        profileData.id = getCurrentProfileId();
        profileData.gmodeEnabled = enabled;

        BusProvider.getMainBus().post(new ProfileUpdateEvent(profileData.id, profileData));
        // Set without waiting for the backend reply, so isGmode reports the new value at once.
        LockerData.INSTANCE.setGmode(enabled);
    }

    /**
     * remove social from the current options
     *
     * @param social social model
     */
    private void removeSocial(Social social) {
        List<Social> options = getOptions();
        // Does nothing on a null social or an empty or null list. It edits the stored list in
        // place without setOptions, so options observers get no new value.
        if (social != null && !LibraryHelper.isCollectionEmpty(options)) {
            options.remove(social);
        }
    }

    /**
     * request social options to the backend
     */
    public void loadSocials() {
        // Clearing first makes the mediator show LOADING until onSocialsLoaded stores the reply.
        setOptions(null);
        Map params = ApiHelper.profileQuery(getCurrentProfileId());
        BusProvider.getMainBus().post(new SocialsEvent(params));
    }

    /** post loading state */
    private void postLoadingState(ViewModelResponse.LoadingState state) {
        // States posted before getStateLiveData creates the mediator are dropped.
        if (stateLiveData != null) {
            stateLiveData.setValue(state);
        }
    }

    @Subscribe
    public void onException(Throwable th) {
        LogHelper.logErrorWithThrowable("SocialSettingsVM", "onException", th);
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    @Subscribe
    public void onProfileLoaded(@NonNull Profile profile) {
        // The profile's fields are ignored; its arrival only ends the loading state.
        postLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    @Subscribe
    public void onSocialsLoaded(@NonNull SocialsWrapper socialsWrapper) {
        // A null result list keeps the state at LOADING.
        setOptions(socialsWrapper.results);
    }

    /**
     * find social in current social list
     *
     * @param type social type
     */
    @Nullable
    private Social findSocial(@NonNull Social.SocialType type) {
        List<Social> options = getOptions();

        if (!LibraryHelper.isCollectionEmpty(options)) {
            // Example: with YT socials for profiles 3 and 7 and current profile 7, the first is
            // skipped and the second is returned.
            Long currentProfileId = getCurrentProfileId();

            for (Social social : options) {
                if (social.socialType == type && social.profileId.equals(currentProfileId)) {
                    return social;
                }
            }
        }

        return null;
    }

    /**
     * get state live data
     * @return state value
     */
    @SuppressWarnings("unchecked")
    public LiveData getStateLiveData() {
        if (stateLiveData == null) {
            stateLiveData = new MediatorLiveData();
            // getOptionsLiveData may start the first load here.
            stateLiveData.addSource(getOptionsLiveData(), data -> SocialSettingsViewModel.this.updateLoadingState((List<Social>) data));
        }
        return stateLiveData;
    }

    /**
     * update loading state
     * @param data data
     */
    @SuppressWarnings("unchecked")
    private void updateLoadingState(List<Social> data) {
        // Each new list, including the null set by loadSocials, maps straight to a state.
        stateLiveData.setValue(data == null ? ViewModelResponse.LoadingState.LOADING : ViewModelResponse.LoadingState.RESPONSE);
    }

    /**
     * get current profile id
     * @return id value
     */
    public long getCurrentProfileId() {
        // Read from the shared library data on each call, not cached here.
        return LibraryData.INSTANCE.getCurrentProfileId();
    }
}
