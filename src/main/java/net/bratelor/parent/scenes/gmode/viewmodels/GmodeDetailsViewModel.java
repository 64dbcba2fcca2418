package net.bratelor.parent.scenes.gmode.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.events.SocialRemoveLoginEvent;
import net.bratelor.api.parent.events.SocialsEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.Social;
import net.bratelor.api.parent.wrappers.SocialsWrapper;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.scenes.BaseParentViewModel;

public final class GmodeDetailsViewModel extends BaseParentViewModel
{
    /**
     * Created lazily in getLoadingState; states posted before then are dropped.
     */
    private MediatorLiveData<ViewModelResponse.LoadingState> loadingState;

    /**
     * @param savedState instance
     */
    public GmodeDetailsViewModel(SavedStateHandle savedState)
    {
        super(savedState);
    }

    /**
     * update the gmode flag of the matching profile in the list.
     *
     * @param profiles the list to update
     * @param profileId to change.
     * @param enabled what to change profile to
     */
    private void updateProfileState(List profiles, Long profileId, boolean enabled)
    {
        if (!LibraryHelper.isCollectionEmpty(profiles))
        {
            for (Profile profile : (List<Profile>)profiles)
            {
                // profile.id must not be null. Every profile with this id is updated, not only the
                // first.
                if (profile.id.equals(profileId))
                {
                    // Changes the stored objects in place; the saved-state list is not set again,
                    // so its observers are not notified.
                    profile.gmodeEnabled = enabled;
                }
            }
        }
    }

    /**
     * Remove the social from the stored list
     */
    private void removeSocial(Social social)
    {
        List<Social> socials = getSocials();
        if (social != null && !LibraryHelper.isCollectionEmpty(socials))
        {
            // Removes by equals from the stored list in place, without notifying its observers.
            socials.remove(social);
        }
    }

    /**
     * Post loading state.
     */
    private void postLoadingState(ViewModelResponse.LoadingState loadingState)
    {
        if (this.loadingState != null)
        {
            // setValue must run on the main thread.
            this.loadingState.setValue(loadingState);
        }
    }

    private void storeSocials(List socials)
    {
        // Setting the key also updates the LiveData from getLiveData for it, so both the fragment
        // and the loading mediator are notified.
        state.set("arg_social_list", socials);
    }

    /**
     * Set the status of the safe mode check
     *
     * @param profileIndex the index in the profile list as per the change
     * @param isChecked as what is the status
     */
    private void sendProfileUpdate(int profileIndex, boolean isChecked)
    {
        // show loading while the update is sent
        postLoadingState(ViewModelResponse.LoadingState.LOADING);

        // A fresh Profile carrying only the id and the new flag; the stored profile changes only
        // when onProfileLoaded arrives.
        Profile changedProfile = new Profile();
        changedProfile.id = ((Profile) getProfiles().get(profileIndex)).id;
        changedProfile.gmodeEnabled = isChecked;
        BusProvider.getMainBus().post(new ProfileUpdateEvent(changedProfile.id, changedProfile));
    }

    /**
     * @param socialType we are looking for
     * @return the matching social of the profile, or null
     */
    private Social findSocial(Social.SocialType socialType, int profileIndex)
    {
        List<Social> socials = getSocials();
        // see if we have a socially connected profile here
        if (!LibraryHelper.isCollectionEmpty(socials))
        {
            // profileIndex must be a valid index into the profiles, or get throws.
            Long profileId = ((Profile) getProfiles().get(profileIndex)).id;
            for (Social social : socials)
            {
                // Returns the first match only. social.profileId must not be null.
                if (social.socialType == socialType
                        && social.profileId.equals(profileId))
                {
                    return social;
                }
            }
        }

        return null;
    }

    /**
     * @return the stored socials
     */
    private List getSocials()
    {
        return (List) state.get("arg_social_list");
    }

    /**
     * Observe the socials in here
     */
    @Subscribe
    public void onSocialsLoaded(SocialsWrapper socialsWrapper)
    {
        // Storing the list notifies the socials LiveData observers.
        storeSocials(socialsWrapper.results);
    }

    /**
     * Verify the list of socials here so as to trigger the social callback
     */
    private void onSocialsResponse(List socials)
    {
        // null means a request is still outstanding, since loadSocials clears the list first. An
        // empty list counts as a response.
        ViewModelResponse.LoadingState loadingState = socials == null
                ? ViewModelResponse.LoadingState.LOADING
                : ViewModelResponse.LoadingState.RESPONSE;
        // Not null here: this method is only registered after loadingState is created.
        this.loadingState.setValue(loadingState);
    }

    /**
     * Fetch the socials here
     */
    public void loadSocials()
    {
        // make sure we can listen to a response
        storeSocials(null);
        HashMap signatureParams = new HashMap<>();
        // The SocialsWrapper reply arrives in onSocialsLoaded.
        BusProvider.getMainBus().post(new SocialsEvent(signatureParams));
    }

    /**
     * toggle the profile here
     */
    public void toggleProfile(int position, boolean isChecked)
    {
        // Switching on only sends the update; existing social logins stay.
        if (!isChecked)
        {
            // if we are turning this thing off, lets make sure we remove all social logins on it
            Social socialRemote = findSocial(Social.SocialType.YT, position);
            if (socialRemote != null)
            {
                SocialRemoveLoginEvent removeLoginEvent = new SocialRemoveLoginEvent(socialRemote.socialId);
                BusProvider.getMainBus().post(removeLoginEvent);
                // Also dropped from the stored list, so a later lookup for this profile does not
                // find it again.
                removeSocial(socialRemote);
            }

            socialRemote = findSocial(Social.SocialType.GT, position);
            if (socialRemote != null)
            {
                SocialRemoveLoginEvent removeLoginEvent = new SocialRemoveLoginEvent(socialRemote.socialId);
                BusProvider.getMainBus().post(removeLoginEvent);
                removeSocial(socialRemote);
            }
        }

        // Sent in both directions, after any logins have been removed.
        sendProfileUpdate(position, isChecked);
    }

    /**
     * @param throwable the last exception that occurred
     */
    @Subscribe
    public void onException(Throwable throwable)
    {
        LogHelper.logErrorWithThrowable("GmodeVM", "onException", throwable);

        // Also ends any LOADING state shown on screen.
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * You get a profile here
     *
     * @param changedProfile that may have been changed
     */
    @Subscribe
    public void onProfileLoaded(Profile changedProfile)
    {
        // reflect the change in the local profile list
        updateProfileState(getProfiles(), changedProfile.id, changedProfile.gmodeEnabled);
        // RESPONSE makes the fragment refresh its list.
        postLoadingState(ViewModelResponse.LoadingState.RESPONSE);
    }

    public Profile getProfile(int index)
    {
        // index must be in range, or get throws.
        return (Profile) getProfiles().get(index);
    }

    /**
     *
     * @return the list of profiles in this view
     */
    public List getProfiles()
    {
        return (List) state.get("arg_profiles_list");
    }

    /**
     * @return the livedata of the stored socials
     */
    public LiveData<List> getSocialsLiveData()
    {
        // request the socials if none have been stored yet
        if (!state.contains("arg_social_list"))
        {
            loadSocials();
        }

        return state.getLiveData("arg_social_list", null);
    }

    /**
     * @return the loading state of this viewModel
     */
    public LiveData<ViewModelResponse.LoadingState> getLoadingState()
    {
        // Created once, so the socials source is added only once.
        if (this.loadingState == null)
        {
            loadingState = new MediatorLiveData<>();
            MediatorLiveData<ViewModelResponse.LoadingState> response = loadingState;
            // May start the first socials request.
            response.addSource(getSocialsLiveData(), this::onSocialsResponse);
        }

        return loadingState;
    }
}
