package net.bratelor.parent.scenes.details.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericDomain;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.utils.helpers.DomainHelper;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Tracked applications of the profile at the selected position among a list of profiles, shown in
 * sections by category.
 */
public final class AppsListDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {

    // region Fields

    /**
     * Apps list of the current profile
     */
    private MutableLiveData<List<Application>> listData;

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
     * Request application categories
     */
    private void requestCategories() {
        setCategories(null);
        BusProvider.getMainBus().post(new CategoriesEvent(null, GenericApiEvent.EventType.ApplicationCategory));
    }

    /**
     * Apps comparator
     */
    private  static int compareByCategoryId(Application app1, Application app2){
        // Compares by the first category id only. The ids are unboxed, so each app needs a
        // non-null first id.
        if (app1.categories.get(0) < app2.categories.get(0)) {
            return -1;
        } else if (app1.categories.get(0) > app2.categories.get(0)) {
            return +1;
        } else {
            return 0;
        }
    }

    /**
     * Tracked apps of the profile, sorted by category
     * @param profile current profile
     * @return the list of apps for the profile object
     */
    private List<Application> filterApps(Profile profile) {
        List<Application> result = new ArrayList<>();

        // find apps recorded in current profile
        if (profile != null) {
            if (LibraryHelper.isCollectionEmpty(profile.applications) == false) {
                for (GenericDomain domain : profile.applications) {
                    if (ParentHelper.isAppTracked((Application) domain)) {
                        result.add((Application)domain);
                    }
                }
            }
            // The sort by category id is stable, so within one category apps keep the natural
            // order from the first sort.
            Collections.sort(result);
            Collections.sort(result, (app1, app2) -> {
                return compareByCategoryId(app1, app2);
            });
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
     * Post the new values
     * @param data list data
     */
    private void postList(List<Application> data) {
        // listData must have been created by getListData() first.
        listData.setValue(data);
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
     * Lazy load categories data
     * @return LiveData for the categories list
     */
    private LiveData<List<Category>> getCategories() {
        if (state.contains("arg_categories_list") == false) {
            requestCategories();
        }

        return state.getLiveData("arg_categories_list", null);
    }

    /**
     * Find a category by id
     */
    private Category findCategory(List<Category> categories, Long id){
        // The categories list must not be null. The result is null when no id matches.
        for (Category category: categories) {
            if(category.id.equals(id)) return category;
        }
        return null;
    }

    /**
     * List data
     * @return observable list
     */
    private LiveData<List<Application>> getListData() {
        if (listData == null) {
            listData = new MutableLiveData<>(null);
            // Creating the holder fills it straight away from the current profile.
            refresh();
        }

        return listData;
    }

    // endregion Private methods

    // region Public methods

    public AppsListDetailsViewModel(SavedStateHandle state) {
        super(state);
    }

    /**
     * Find the current position id
     * @return current position
     */
    public LiveData<Integer> getPositionLiveData() {
        return state.getLiveData("arg_position", 0);
    }

    /**
     * Find the current profile
     * @return current profile
     */
    public Profile getCurrentProfile() {
        List<Profile> profiles = getProfiles();
        // The position must lie inside the list. An empty list gives null.
        return !LibraryHelper.isCollectionEmpty(profiles) ? profiles.get(getPosition()) : null;
    }

    /**
     * Get profiles list
     * @return profiles list current position id
     */
    public List<Profile> getProfiles() {
        List<Profile> result = state.get("arg_profiles_list");
        // Never null. When the key is missing, a fresh empty list is returned and not stored.
        return result == null ? new ArrayList<>() : result;
    }

    /**
     * Tells if current profile is android
     * @return is profile android or not
     */
    public boolean isAndroid() {
        Profile profile = getCurrentProfile();
        // Requires at least one profile, since getCurrentProfile() is null otherwise.
        return TextUtils.equals(profile.os, "ANDROID");
    }

    /**
     * Get state data
     * @return state-data structure
     */
    public LiveData<ViewModelResponse.LoadingState> getResultLiveData() {
        if (resultLiveData == null) {
            resultLiveData = (MediatorLiveData<ViewModelResponse.LoadingState>) TransformationsExt.map(getMergedLiveData(),
                                                                                                       ViewModelResponse::stateOfPair);
        }

        return resultLiveData;
    }

    /**
     * Tell the scene data structure
     * @return scene data structure
     */
    public LiveData<Pair> getMergedLiveData() {
        if (mergedData == null) {
            // stateOfPair derives the loading state from the list and the categories.
            mergedData = TransformationsExt.combineLatestPair(getListData(), getCategories());
        }

        return mergedData;
    }

    /**
     * Reload the scene data
     */
    public void reload() {
        refresh();
        requestCategories();
    }

    /**
     * Refresh list data
     */
    public void refresh() {
        // reset the list, then post the filtered apps of the current profile
        postList(null);
        // filterApps returns an empty list, not null, when there is no current profile.
        postList(filterApps(getCurrentProfile()));
    }

    /**
     * Get the categories prepared for display
     * @param context required context
     * @return list of categories
     */
    public List getDomainSections(Context context) {
        // Read straight from the state, so this can be null before the categories arrive.
        List<Category> categories = state.get("arg_categories_list");
        return DomainHelper.excludeGroupBlockCategories(context, categories);
    }

    /**
     * Build sections of apps grouped by category
     * @param context required context
     * @param apps list of apps
     * @param categories list of categories
     */

    public List<GenericSectionedAdapter.Section> buildSections(Context context, List<Application> apps, List<Category> categories) {

        // prepare the output
        List<GenericSectionedAdapter.Section> sections = new ArrayList<>();

        // split the domains by groups of categories
        LinkedHashMap<Long, List<GenericDomain>> structure = new LinkedHashMap<>();

        // Section starts are running counts, so apps must arrive grouped by category, as
        // filterApps sorts them. Keys keep first-seen order.
        for (GenericDomain domain : apps) {
            final Long key = domain.categories.get(0);

            // insert into the domain list or store the new domain into a key-set
            if (structure.containsKey(key)) {
                structure.get(key).add(domain);
            } else {
                List<GenericDomain> items = new ArrayList<>();
                items.add(domain);
                structure.put(key, items);
            }
        }

        int count = 0;
        String title;

        // iterate through the list of domain groups
        for (Map.Entry<Long, List<GenericDomain>> entry : structure.entrySet()) {
            // setup the title of the category
            Category category = findCategory(categories, entry.getKey());

            if(category != null){
                title = DomainHelper.getAppsGroupTitle(context, category.group);
            }else{
                // Apps whose category is not in the list get the default title.
                title = StringHelper.getActivityOrDefault(context, null);
            }

            // build the section with the title and the position..
            sections.add(new GenericSectionedAdapter.Section(count, title));

            // and increase the index
            count += entry.getValue().size();
        }

        return sections;
    }

    /**
     * Set current position id
     * @param position new position id
     */
    public void setPosition(int position) {
        state.set("arg_position", position);
    }

    /**
     * Request a refresh from backend
     */
    public void requestProfile() {
        postList(null);
        // Requires a current profile. The reply arrives in onProfileLoaded.
        BusProvider.getMainBus().post(new ProfileEvent(getCurrentProfile().id));
    }

    /**
     * Tell analytics to track the screen we are currently on
     * @param context required context
     */
    public void trackScreen(Activity context) {
        AnalyticsManagerExt.getInstance().logFragmentView("AppsListDetailsVM", "Parent");
    }

    /**
     * Application categories were loaded
     * @param wrapper loaded categories
     */
    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper wrapper) {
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
        LogHelper.logErrorWithThrowable("AppsListDetailsVM", "onException", throwable);
        postLoading(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * A profile was loaded
     *
     * @param profile loaded profile
     */
    @Subscribe
    public void onProfileLoaded(Profile profile) {

        // replace the object in the array
        List<Profile> profiles = getProfiles();
        // The stored profile is replaced only when the loaded one is the current profile. The list
        // is rebuilt either way.
        if (LibraryHelper.isCollectionEmpty(profiles) == false && profile.id.equals(getCurrentProfile().id))
            profiles.set(getPosition(), profile);
        refresh();
    }

    // endregion Public methods

    // region Getters

    public List<Application> getListValue() {
        // listData must exist, via getListData().
        return listData.getValue();
    }

    /**
     * Position 0 until one is stored.
     */
    public int getPosition() {
        Integer result = state.get("arg_position");
        return result != null ? result : 0;
    }

    // endregion Getters
}
