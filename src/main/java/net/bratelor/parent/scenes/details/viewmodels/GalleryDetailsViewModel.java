/*
 * Loads a profile's gallery items from the server page by page over the Otto event bus and turns
 * them into dated list sections. getGalleriesLiveData creates the list holder on first access and
 * calls loadGalleries, which posts a ProfileGalleriesEvent. The reply arrives in
 * onProfileGalleriesLoaded, which advances the page number kept in SavedStateHandle and appends
 * the results. getResponseLiveData maps changes of the list to a loading state, while
 * loadGalleries(true) and onException push LOADING and ERROR into it directly. groupByDate does
 * not touch this state and builds section headers with start indexes from whatever item list is
 * passed in.
 */
package net.bratelor.parent.scenes.details.viewmodels;

import android.content.Context;
import android.text.format.DateUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileGalleriesEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileGallery;
import net.bratelor.api.parent.wrappers.ProfileGalleriesWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.cache.DataRepository;

public final class GalleryDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {
    /**
     * Loading state derived from galleriesLiveData; it stays null until getResponseLiveData is
     * called, and postLoadingState does nothing before then.
     */
    private MediatorLiveData responseLiveData;
    /**
     * Galleries accumulated across loaded pages; created by getGalleriesLiveData, which must run
     * before setGalleries, appendGalleries or getGalleries dereference this field.
     */
    private MutableLiveData<List<ProfileGallery>> galleriesLiveData;

    private final DataRepository dataRepository;

    /**
     * Constructor.
     *
     * @param dataRepository data repository
     * @param state          SavedStateHandle
     */
    public GalleryDetailsViewModel(DataRepository dataRepository, SavedStateHandle state) {
        super(state);
        this.dataRepository = dataRepository;
    }

    private void postLoadingState(ViewModelResponse.LoadingState loadingState) {
        if (responseLiveData != null) {
            responseLiveData.setValue(loadingState);
        }
    }

    /**
     * The page number lives in SavedStateHandle under "arg_url"; -1 marks that the server reported
     * no further page.
     */
    private void setUrlPage(int urlPage) {
        state.set("arg_url", urlPage);
    }

    /**
     * Set the list of galleries
     *
     * @param galleries list of galleries
     */
    private void setGalleries(List<ProfileGallery> galleries) {
        galleriesLiveData.setValue(galleries);
    }

    /**
     * Adds to the list object currently held by the LiveData and sets it again so observers are
     * notified; after a fresh load reset the value to null, the incoming page becomes the value as
     * it is.
     */
    private void appendGalleries(List<ProfileGallery> galleries) {
        if (galleriesLiveData.getValue() != null) {
            List<ProfileGallery> profileGalleryList = getGalleries();
            profileGalleryList.addAll(galleries);
            setGalleries(profileGalleryList);
        } else {
            setGalleries(galleries);
        }
    }

    /**
     * Defaults to page 1 when nothing has been saved yet.
     */
    private int getUrlPage() {
        Integer urlPage = state.get("arg_url");
        return urlPage != null ? urlPage : 1;
    }

    /**
     * Gallery list
     *
     * @return list of galleries, empty if none loaded
     */
    public List<ProfileGallery> getGalleries() {
        List<ProfileGallery> value = galleriesLiveData.getValue();
        // When nothing is loaded a new empty list is returned, so items added to it are not kept
        // anywhere.
        return value == null ? new ArrayList<>() : value;
    }

    /**
     * Get LiveData with list of galleries
     *
     * @return LiveData with list of galleries
     */
    public LiveData<List<ProfileGallery>> getGalleriesLiveData() {
        // First access creates the holder and immediately starts loading page 1.
        if (galleriesLiveData == null) {
            galleriesLiveData = new MutableLiveData<>();
            loadGalleries(false);
        }

        return galleriesLiveData;
    }

    /**
     * Check if gallery list reached the end
     *
     * @return boolean
     */
    public boolean isLastPage() {
        return getUrlPage() == -1;
    }

    public LiveData<ViewModelResponse.LoadingState> getResponseLiveData() {
        if (responseLiveData == null) {
            // Each change of the gallery list is mapped to a loading state by
            // ViewModelResponse.stateOf; the cast relies on TransformationsExt.map returning a
            // MediatorLiveData, which postLoadingState then writes to directly.
            responseLiveData = (MediatorLiveData) TransformationsExt.map(getGalleriesLiveData(), ViewModelResponse::stateOf);
        }

        return responseLiveData;
    }

    /**
     * Initialize loading this profile's Galleries
     *
     * @param isLoadMore load more
     */
    public void loadGalleries(boolean isLoadMore) {
        // Load more keeps the saved page and signals LOADING; a fresh load resets to page 1 and
        // clears the list to null so the first reply replaces old items instead of appending to
        // them.
        if (isLoadMore) {
            postLoadingState(ViewModelResponse.LoadingState.LOADING);
        } else {
            setUrlPage(1);
            setGalleries(null);
        }

        // load Galleries for a given date range
        Map<String, String> query = ApiHelper.pagedQuery(getProfileId(), 50,
                getUrlPage(), ApiHelper.getDateFromToday(-6));
        // Requests 50 items of the saved page for this profile with the date argument from
        // ApiHelper.getDateFromToday(-6); the answer comes back in onProfileGalleriesLoaded or, on
        // failure, onException.
        BusProvider.getInstance().post(new ProfileGalleriesEvent(query));
    }

    /**
     * Group gallery items by date and create list of sections to be displayed.
     *
     * @param context Context
     * @param items   list of items to be grouped
     * @return list of sections
     */
    public List<GenericSectionedAdapter.Section> groupByDate(Context context,
                                                             List<ProfileGallery> items) {
        // Formatting and then re-parsing with a day-only pattern drops the time of day, so items
        // from the same calendar day in the default time zone share one Date key.
        final DateFormat parser = new SimpleDateFormat("yyyy.MM.dd");

        // LinkedHashMap keeps the days in the order they first appear in items, which fixes the
        // order of the sections.
        LinkedHashMap<Date, List<ProfileGallery>> messages = new LinkedHashMap<>();

        for (ProfileGallery item : items) {
            try {
                Date date = parser.parse(parser.format(item.date));
                if (messages.containsKey(date)) {
                    messages.get(date).add(item);
                } else {
                    List<ProfileGallery> messageList = new ArrayList<>();
                    messageList.add(item);

                    messages.put(date, messageList);
                }
            } catch (ParseException e) {
                // An item whose date fails to parse is left out of every group, so it adds nothing
                // to the section indexes.
                LogHelper.logErrorWithThrowable("GalleryDetailsVM", "Gallery date parse error", e);
            }
        }

        List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
        // Each section starts at the running count of grouped items before it: 3 items on one day
        // followed by 2 on the next give sections starting at 0 and 3. These match adapter
        // positions only when each day's items are contiguous in items.
        int index = 0;
        // create sections
        for (Map.Entry<Date, List<ProfileGallery>> item : messages.entrySet()) {
            String section;
            // Today and yesterday get localized labels; any other day is shown through
            // StringHelper.formatIsoDate.
            if (item.getKey() == null || DateUtils.isToday(item.getKey().getTime())) {
                section = context.getString(R.string.chat_today);
            } else if (DateHelper.isYesterday(item.getKey().getTime())) {
                section = context.getString(R.string.chat_yesterday);
            } else {
                section = StringHelper.formatIsoDate(item.getKey());
            }

            sections.add(new GenericSectionedAdapter.Section(index, section));
            index += item.getValue().size();
        }

        return sections;
    }

    @Subscribe
    public void onException(Throwable error) {
        // Receives Throwables posted on the bus and reports ERROR to response observers, if any
        // exist yet.
        LogHelper.logErrorWithThrowable("GalleryDetailsVM", "onException", error);
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * Called whenever gallerie data has been loaded via @link {@link Subscribe}
     *
     * @param galleryGenericWrapper genericWrapper
     */
    @Subscribe
    public void onProfileGalleriesLoaded(ProfileGalleriesWrapper galleryGenericWrapper) {
        // With a next link the page advances, for example from 1 to 2; without one it becomes -1,
        // which isLastPage reports as the end.
        setUrlPage(galleryGenericWrapper.next != null ? getUrlPage() + 1 : -1);
        appendGalleries(galleryGenericWrapper.results);
    }

    public LiveData<Integer> getPositionLiveData() {
        // Exposes the saved "arg_position" value, starting at 0 when none is stored.
        return state.getLiveData("arg_position", 0);
    }

    public Long getProfileId() {
        return state.get("arg_profile_id");
    }

    public LiveData<Profile> getProfileLiveData() {
        return dataRepository.observeProfile(getProfileId());
    }

    public String getType() {
        return state.get("arg_type");
    }

    /**
     * Return a specific item by position
     *
     * @param position position
     * @return ProfileGallery or null
     */
    public ProfileGallery getGalleryAt(int position) {
        List<ProfileGallery> profileGalleries = getGalleries();
        if (!LibraryHelper.isCollectionEmpty(profileGalleries)) {
            // position must lie within the loaded list; an empty or unloaded list yields null
            // instead.
            return profileGalleries.get(position);
        }
        return null;
    }
}
