package net.bratelor.parent.scenes.details.viewmodels;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileApplicationsEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericDomain;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.api.parent.wrappers.ProfileApplicationsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.library.utils.livedata.Triple;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.helpers.DomainHelper;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Recent applications of one profile, fetched in pages of 50 and combined with the profile's
 * tracked apps and the application categories.
 */
public final class AppsDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {

    // region Fields

    /**
     * Repository for profile data
     */
    private final DataRepository repository;

    /**
     * Recent apps list
     */
    private MutableLiveData<List<Application>> appsData;

    /**
     * Loading state data
     */
    private MediatorLiveData<ViewModelResponse.LoadingState> resultLiveData;

    /**
     * Combined data structure
     */
    private LiveData mergedData;

    // endregion Fields

    // region Private methods

    /**
     * Use value stored in local copy of list
     * @return list of applications
     */
    private List<Application> getAppsValue() {
        // appsData must already exist, via getAppsLiveData(). The value is null until the first
        // page arrives.
        return appsData.getValue();
    }

    /**
     * Lazy loads a new structure for the applications
     * @return apps data
     */
    private LiveData<List<Application>> getAppsLiveData() {

        if (appsData == null) {
            appsData = new MutableLiveData<>();
            // Creating the holder also starts the first page request.
            loadApps(false);
        }

        return appsData;
    }

    /**
     * Request application categories
     */
    private void requestCategories() {
        // Clearing to null first keeps the combined data loading until the reply sets the list.
        setCategories(null);
        BusProvider.getMainBus().post(new CategoriesEvent(null, GenericApiEvent.EventType.ApplicationCategory));
    }

    /**
     * Set the tracked apps of the profile once it is loaded
     */
    private void requestDomains() {
        setDomains(null);

        // observeForever needs no lifecycle owner. The observer removes itself after the first
        // non-null profile, so only one pass sets the domains.
        getProfileData().observeForever(new Observer<Profile>() {
            @Override
            public void onChanged(Profile profile) {
                if (profile != null) {
                    setDomains(filterSupportedApps(profile));

                    // we only need one pass
                    getProfileData().removeObserver(this);
                }
            }
        });
    }

    /**
     * Find the tracked apps of the profile
     * @return tracked apps of the profile
     */
    private List<GenericDomain> filterSupportedApps(Profile profile) {
        List<GenericDomain> result = new ArrayList<>();

        // find apps recorded in current profile
        if (LibraryHelper.isCollectionEmpty(profile.applications) == false) {
            for (GenericDomain domain : profile.applications) {
                // Every profile application is cast to Application.
                if (ParentHelper.isAppTracked((Application) domain)) {
                    result.add(domain);
                }
            }
        }
        return result;
    }

    /**
     * Set the categories
     * @param categories available categories
     */
    private void setCategories(List<Category> categories) {
        state.set("arg_categories_list", categories);
    }

    /**
     * Set the domains
     * @param domains available domains
     */
    private void setDomains(List<GenericDomain> domains) {
        state.set("arg_domains_list", domains);
    }

    /**
     * Set loading state
     * @param state loading state
     */
    private void postLoading(ViewModelResponse.LoadingState state) {
        if (resultLiveData != null) {
            resultLiveData.setValue(state);
        }
    }

    /**
     * Set the page for pagination, -1 when there is no next page
     * @param page next page number
     */
    private void setUrlPage(int page) {
        // "arg_url" holds a page number, not a URL.
        state.set("arg_url", page);
    }

    /**
     * Post a new set of data
     * @param apps new page data
     */
    private void setApps(List<Application> apps) {
        // appsData must have been created by getAppsLiveData() before this is called.
        appsData.setValue(apps);
    }

    /**
     * Append new page of data to currently set data
     * @param newApps new page data
     */
    private void appendApps(List<Application> newApps) {
        // The first page replaces the value. Later pages extend the same list.
        if (appsData.getValue() == null) {
            setApps(newApps);
        } else {
            List<Application> values = getAppsValue();

            if (values == null) {
                values = new ArrayList<>(newApps.size());
            }

            // The existing list is extended in place. setValue with the same instance still
            // notifies observers, because LiveData dispatches every setValue.
            values.addAll(newApps);
            setApps(values);
        }
    }

    /**
     * Lazy load categories data
     * @return LiveData for the categories list
     */
    private LiveData<List<Category>> getCategoriesLiveData() {
        // Only the first call requests. requestCategories stores null under the key, so later
        // calls do not request again while the reply is pending.
        if (state.contains("arg_categories_list") == false) {
            requestCategories();
        }

        return state.getLiveData("arg_categories_list", null);
    }

    /**
     * Lazy load domains data
     * @return LiveData for the domains list
     */
    private LiveData<List<GenericDomain>> getDomainsLiveData() {

        if (state.contains("arg_domains_list") == false) {
            requestDomains();
        }

        return state.getLiveData("arg_domains_list", null);
    }

    /**
     * Find page parameters from the state
     * @return page parameters
     */
    private int getPage() {
        Integer result = state.get("arg_url");
        // Page 1 until a reply has advanced it.
        return result != null ? result : 1;
    }

    // endregion Private methods

    // region Public methods

    public AppsDetailsViewModel(DataRepository repository, SavedStateHandle state) {
        super(state);

        this.repository = repository;
    }

    /**
     * Find the saved profile id target
     * @return profile id target
     */
    public Long getProfileId() {
        return state.get("arg_profile_id");
    }

    /**
     * Get profile data
     * @return observable to profile data
     */
    public LiveData<Profile> getProfileData() {
        return repository.observeProfile(getProfileId());
    }

    /**
     * Check for the last page
     * @return last page reached
     */
    public boolean isLastPage() {
        // -1 is stored once a reply has no next link.
        return getPage() == -1;
    }

    /**
     * Get state data
     * @return state-data structure
     */
    public LiveData<ViewModelResponse.LoadingState> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = (MediatorLiveData<ViewModelResponse.LoadingState>) TransformationsExt.map(getMergedLiveData(),
                                                                                                       ViewModelResponse::stateOfTriple);
        }

        return resultLiveData;
    }

    /**
     * Tell analytics to track the screen we are currently on
     * @param context required context
     */
    public void trackScreen(Activity context) {
        AnalyticsManagerExt.getInstance()
                .logTabView(DomainHelper.getCategoryTabName(context, context.getResources().getInteger(R.integer.category_id_recent)),
                            "Parent");
    }

    /**
     * Reload the scene data
     */
    public void reload() {
        // loadApps(false) resets to page 1 and clears the list before fetching.
        loadApps(false);
        requestDomains();
        requestCategories();
    }

    /**
     * Load recent apps
     * @param refresh if it should refresh or not
     */
    public void loadApps(boolean refresh) {

        // check if for refreshing/clearing it's necessary
        if (refresh == true) {
            // The current page and list are kept, so this fetches the page set by the last reply
            // and the reply appends. Callers check isLastPage() first, or page -1 is requested.
            postLoading(ViewModelResponse.LoadingState.LOADING);
        } else {
            // set initial page
            setUrlPage(1);
            setApps(null);
        }

        // 50 items per page, dated from six days before today, ordered newest first.
        Map<String, String> filter = ApiHelper.pagedQuery(getProfileId(),
                                                          50,
                                                          getPage(),
                                                          ApiHelper.getDateFromToday(-6));
        filter.put("ordering", "-date");
        BusProvider.getMainBus().post(new ProfileApplicationsEvent(filter, GenericApiEvent.EventType.ProfileApplicationsFull));
    }

    /**
     * Application categories were loaded
     * @param wrapper loaded categories
     */
    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper wrapper) {
        // The event type keeps category replies meant for other kinds of requests out of this
        // list.
        if (wrapper.eventType == GenericApiEvent.EventType.ApplicationCategory) {
            setCategories(wrapper.results);
        }
    }

    /**
     * Called when a request fails
     * @param throwable cause of the request error
     */
    @Subscribe
    public void onException(Throwable throwable) {
        LogHelper.logErrorWithThrowable("AppsDetailsVM", "onException", throwable);
        postLoading(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * A page of profile applications was loaded
     *
     * @param wrapper apps with pagination
     */
    @Subscribe
    public void onProfileApplicationsLoaded(ProfileApplicationsWrapper wrapper) {
        if (wrapper.eventType == GenericApiEvent.EventType.ProfileApplicationsFull) {
            // The page advances before appending. Example: page 1 with a next link stores 2; a
            // later reply without one stores -1.
            setUrlPage(wrapper.next != null ? getPage() + 1 : -1);
            appendApps((List) wrapper.results);
        }
    }

    // endregion Public methods

    // region Data Structure

    /**
     * Tell the scene data structure
     * @return scene data structure
     */
    public LiveData<Triple> getMergedLiveData() {
        if (mergedData == null) {
            // Emits whenever any of the apps, domains or categories changes. stateOfTriple derives
            // the loading state from the three.
            mergedData = TransformationsExt.combineLatestTriple(getAppsLiveData(),
                                                                   getDomainsLiveData(),
                                                                   getCategoriesLiveData());
        }

        return mergedData;
    }

    // endregion Data Structure

}
