/*
 * Shows the gallery details screen with a toolbar title built from the loaded profile's name.
 * onCreate fixes the section to Gallery and turns off the default title. It then observes the view
 * model's profile LiveData, skips null values, and formats the name into the gallery title string.
 * The Otto exception handlers are declared again here and hand each event to DetailsActivity.
 */
package net.bratelor.parent.scenes.details;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.details.viewmodels.GalleryDetailsViewModel;

/**
 * Custom details activity for Gallery because we need to show the profile name in toolbar
 */
public class GalleryDetailsActivity extends DetailsActivity
{
    // public methods

    @Override
    protected int getLayoutResId()
    {
        return R.layout.parent_activity_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so the Gallery type is already set when the base class's
        // setup runs.
        detailsType = DetailsType.Gallery;

        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the activity has no action bar, hence the check
        // before switching off the default title.
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(false);

        observeProfile();

        trackScreen("GalleryDetailsActivity");
    }

    @Override
    protected void initViewModel(Intent intent, DetailsType type)
    {
        super.initViewModel(intent, type);

        // getViewModel casts, so the view model the base class created must be a
        // GalleryDetailsViewModel or this throws ClassCastException.
        getViewModel().attachActivity(this);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e)
    {
        super.onInvalidUserException(e);
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e)
    {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException e)
    {
        super.onServerInternalException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e)
    {
        super.onNetworkErrorException(e);
    }

    protected void setActionTitle(DetailsType section, String title)
    {
        // Only the Gallery section gets the profile-based text; every other section falls back to
        // the base title for its type.
        if (section == DetailsType.Gallery)
            LibraryHelper.setActionBarTitle(getSupportActionBar(), title);
        else
            super.setTitleForType(section);
    }

    // private methods

    private GalleryDetailsViewModel getViewModel()
    {
        return (GalleryDetailsViewModel)viewModel;
    }


    private void onProfileLoaded(Profile profile)
    {
        setActionTitle(detailsType, formatTitle(profile.name));
    }

    private void observeProfile()
    {
        // The filter drops null profiles, so onProfileLoaded can read profile.name without
        // checking. Observing with this activity ties the subscription to its lifecycle.
        TransformationsExt.filter(getViewModel().getProfileLiveData(), GalleryDetailsActivity::isProfileNotNull)
            .observe(this, this::onProfileLoaded);
    }

    private static Boolean isProfileNotNull(Profile profile)
    {
        return profile != null;
    }

    private String formatTitle(String name)
    {
        // The profile name is the format argument that fills the placeholder in
        // R.string.parent_details_gallery.
        return String.format(getString(R.string.parent_details_gallery), name);
    }
}
