package net.bratelor.lagoon2.scenes.gmode.viewmodels;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.events.SocialsEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.Social;
import net.bratelor.api.parent.wrappers.SocialsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.scenes.BaseLockerViewModel;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.bus.events.GmodeSkipEvent;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * View model of the gmode screens: the profile ("arg_profile_id") and its gmode flag
 * ("arg_is_enabled") come with the screen's arguments; the profile's socials are loaded from the
 * server, and linking sets the profile's gmode on the server.
 */
public final class GmodeViewModel extends BaseLockerViewModel
{
    /** loading flag, true while a request is pending */
    private MediatorLiveData<Boolean> stateLiveData;

    public GmodeViewModel(SavedStateHandle state)
    {
        super(state);
    }

    /**
     * the profile of these screens, or the current one when none was passed
     */
    private long getProfileId()
    {
        Long profileId = state.get("arg_profile_id");
        return profileId != null ? profileId : LibraryData.INSTANCE.getCurrentProfileId();
    }

    private void postLoading(boolean loading)
    {
        if (stateLiveData != null)
        {
            stateLiveData.setValue(loading);
        }
    }

    /**
     * the socials of the profile; null while they are being loaded
     */
    public LiveData<List<Social>> getOptionsLiveData()
    {
        if (!state.contains("arg_options"))
        {
            loadSocials();
        }
        return state.getLiveData("arg_options", null);
    }

    /**
     * true while the socials or the profile update are pending
     */
    public LiveData<Boolean> getStateLiveData()
    {
        if (stateLiveData == null)
        {
            stateLiveData = new MediatorLiveData<>();
            stateLiveData.addSource(getOptionsLiveData(), options -> stateLiveData.setValue(options == null));
        }
        return stateLiveData;
    }

    /**
     * request the socials of the profile
     */
    public void loadSocials()
    {
        state.set("arg_options", null);
        BusProvider.getMainBus().post(new SocialsEvent(ApiHelper.profileQuery(getProfileId())));
    }

    /**
     * is gmode enabled for the profile
     */
    public boolean isEnabled()
    {
        Boolean enabled = state.get("arg_is_enabled");
        return enabled != null && enabled;
    }

    /**
     * store the locker's gmode flag
     */
    public void setGmode(boolean enabled)
    {
        LockerData.INSTANCE.setGmode(enabled);
    }

    /**
     * is a social of this type linked to the profile
     */
    public boolean hasSocial(Social.SocialType type)
    {
        List<Social> options = state.get("arg_options");
        if (!LibraryHelper.isCollectionEmpty(options))
        {
            long profileId = getProfileId();
            for (Social social : options)
            {
                if (social.socialType == type && social.profileId != null && social.profileId == profileId)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * turn gmode on for the profile on the server
     */
    public void submitProfileUpdate()
    {
        postLoading(true);
        Profile profile = new Profile();
        profile.id = getProfileId();
        profile.gmodeEnabled = true;
        BusProvider.getMainBus().post(new ProfileUpdateEvent(profile.id, profile));
    }

    /**
     * is the safe browser installed and linked to the locker
     */
    public boolean checkSecurity(Context context)
    {
        return LockerHelper.isSafeBrowserLinked(context);
    }

    /**
     * start the safe browser
     */
    public void openSafeBrowser(Context context)
    {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(LibraryData.PACKAGE_NAME_BROWSER);
        if (intent != null)
        {
            context.startActivity(intent);
        }
    }

    @Subscribe
    public void onSocialsLoaded(SocialsWrapper socialsWrapper)
    {
        state.set("arg_options", socialsWrapper.results);
    }

    /**
     * The profile is updated: the gmode flow is complete
     */
    @Subscribe
    public void onProfileLoaded(Profile profile)
    {
        state.set("arg_is_enabled", profile.gmodeEnabled);
        postLoading(false);
        BusProvider.getMainBus().post(new GmodeSkipEvent(true, profile.gmodeEnabled));
    }

    @Subscribe
    public void onException(Throwable throwable)
    {
        LogHelper.logErrorWithThrowable("GmodeVM", "onException", throwable);
        postLoading(false);
    }
}
