package net.bratelor.parent.scenes.details.viewmodels;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.List;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoryOverrideCreateEvent;
import net.bratelor.api.parent.events.ProfileApplicationModeCreateEvent;
import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.CategoryOverride;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.DomainHelper;

/**
 * Details screen for one application. The chosen category group name is kept under "arg_rule" and
 * the chosen mode radio id under "arg_rule_2" in the saved state, so both survive process death.
 * save() posts requests only for values that differ from the application.
 */
public final class AppDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {

    // region Fields

    /**
     * Loading state data
     */
    private MediatorLiveData<ViewModelResponse.LoadingState> resultLiveData;

    /**
     * Form response data
     */
    private MutableLiveData<ViewModelResponse<Boolean>> responseData;

    // endregion Fields

    // region Private methods

    /**
     * Set loading state
     * @param state loading state
     */
    private void setLoadingState(ViewModelResponse.LoadingState state) {
        // Does nothing until getResultLiveData() has been called, so an error arriving before the
        // screen observes the state is dropped.
        if (resultLiveData != null) {
            resultLiveData.setValue(state);
        }
    }

    /**
     * Post form response
     * @param state form response
     */
    private void postResponse(ViewModelResponse<Boolean> state) {
        // A response posted before getResponseLiveData() has created the holder is dropped.
        if (responseData != null) {
            responseData.setValue(state);
        }
    }

    /**
     * Find category name using ids and domains
     * @return selected category name
     */
    private String findCategoryName(Application app, List<Category> categories) {
        // The first category id counts as the application's category, so categories must hold at
        // least one id.
        Long id = app.categories.get(0);
        String group = null;

        if (!LibraryHelper.isCollectionEmpty(categories)) {
            // There is no break, so when several categories share the id the last one wins. The
            // result is null when the list is empty or nothing matches.
            for (Category category : categories) {
                if (category.id.equals(id)) {
                    group = category.group;
                }
            }
        }

        return group;
    }

    /**
     * Post request to update overrides
     */
    private void postCategoryOverride(Long profileId, Long applicationId, Long categoryId) {
        CategoryOverride override = new CategoryOverride();
        override.category = categoryId;
        override.application = applicationId;
        override.profile = profileId;
        // The reply arrives on the bus in onCategoryOverrideLoaded or onException.
        BusProvider.getMainBus().post(new CategoryOverrideCreateEvent(override));
    }

    /**
     * Post request to set app mode
     */
    private void postProfileApplicationMode(Long profileId, Long applicationId, int mode) {
        ProfileApplicationMode appMode = new ProfileApplicationMode();
        appMode.mode = mode;
        appMode.application = applicationId;
        appMode.profile = profileId;
        BusProvider.getMainBus().post(new ProfileApplicationModeCreateEvent(appMode));
    }

    /**
     * Find rule field in the arguments
     * @return the rule field
     */
    private String getRule() {
        // Holds a category group name, not an id. save() maps it back to an id through the
        // categories list.
        return state.get("arg_rule");
    }

    /**
     * Find mode field in the arguments
     * @return the mode field
     */
    private int getModeArg() {
        Integer result = state.get("arg_rule_2");
        // -1 when no mode was stored. It matches none of the radio ids checked in save(), so it
        // maps to mode 0.
        return result != null ? result : -1;
    }

    // endregion Private methods

    // region Public methods

    public AppDetailsViewModel(SavedStateHandle state) {
        super(state);

        // initial rule and mode from the application, unless restored from saved state
        if (!state.contains("arg_rule")) {
            setRule(findCategoryName(getApplication(), getCategories()));
        }
        if (!state.contains("arg_rule_2")) {
            setMode(modeRadioId(getApplication()));
        }
    }

    /**
     * Tells if current profile is android
     * @return is profile android or not
     */
    public boolean isAndroid() {
        Profile profile = getProfile();
        // The profile must be present. A null os simply compares unequal.
        return TextUtils.equals(profile.os, "ANDROID");
    }

    /**
     * Find the radio id for the app selected mode
     * @param application app with params
     * @return radio btn id
     */
    private int modeRadioId(Application application) {
        // Server mode to radio id: 1 maps to black, 2 to white, 3 to in review, anything else to
        // undefined. save() applies the reverse mapping, so the two must change together.
        int radioId = R.id.rb_mode_undefined;

        switch (application.mode) {
            case 1:
                radioId = R.id.rb_mode_black;
                break;
            case 2:
                radioId = R.id.rb_mode_white;
                break;
            case 3:
                radioId = R.id.rb_mode_in_review;
                break;
        }

        return radioId;
    }

    /**
     * Get loading state data
     * @return loading state data
     */
    public LiveData<ViewModelResponse.LoadingState> getResultLiveData() {
        if (resultLiveData == null) {
            // The cast requires TransformationsExt.map to return a MediatorLiveData, so
            // setLoadingState can push ERROR into it directly. Creating it also creates the
            // response data.
            resultLiveData = (MediatorLiveData<ViewModelResponse.LoadingState>) TransformationsExt.map(getResponseLiveData(),
                                                                                                       ViewModelResponse::stateOf);
        }

        return resultLiveData;
    }

    /**
     * Tells if the in-review mode is selected
     * @return in review true/false
     */
    public boolean isInReview() {
        // Compares the stored radio id, not the server mode number.
        return getModeArg() == R.id.rb_mode_in_review;
    }

    /**
     * Get form response data
     * @return form response data
     */
    public LiveData<ViewModelResponse<Boolean>> getResponseLiveData() {
        if (responseData == null) {
            responseData = new MutableLiveData<>();
        }

        return responseData;
    }

    /**
     * Tell analytics to track the screen we are currently on
     * @param context required context
     */
    public void trackScreen(Activity context) {
        AnalyticsManagerExt.getInstance()
                .logFragmentView("AppDetailsVM", "Parent");
    }

    /**
     * Set category rule choice
     * @param push category name choice
     */
    public void setRule(String push) {
        state.set("arg_rule", push);
    }

    /**
     * Set mode choice
     * @param mode mode choice
     */
    public void setMode(int mode) {
        state.set("arg_rule_2", mode);
    }

    /**
     * Save changes to details
     */
    public void save() {
        boolean requestApp = false;
        boolean requestMode = false;

        // build new category value
        Long pushId = DomainHelper.findCategoryIdByName(getRule(), getCategories());

        // compare choices with original states
        Application app = getApplication();
        Profile profile = getProfile();

        // categoryId
        if (pushId != null && pushId.equals(app.categories.get(0)) == false) {
            requestApp = true;
            postCategoryOverride(profile.id, app.id, pushId);
        }

        // build new mode value
        int mode = 0;
        int modeId = getModeArg();

        // An undefined or missing choice (-1) falls through to mode 0.
        if (modeId == R.id.rb_mode_in_review) {
            mode = 3;
        } else if (modeId == R.id.rb_mode_white) {
            mode = 2;
        } else if (modeId == R.id.rb_mode_black) {
            mode = 1;
        }

        // Example: app.mode 0 with no mode chosen gives 0, so no request is sent.
        if (app.mode != mode) {
            requestMode = true;
            postProfileApplicationMode(profile.id, app.id, mode);
        }

        // false means there was nothing to save. null marks requests in flight. When both requests
        // go out, each success posts true, so observers can see true twice.
        if (requestMode == false && requestApp == false) {
            postResponse(new ViewModelResponse<>(false));
        } else {
            postResponse(null);
        }
    }

    /**
     * Called when the save request returns a successful response
     * @param override override object
     */
    @Subscribe
    public void onCategoryOverrideLoaded(CategoryOverride override) {
        postResponse(new ViewModelResponse<>(true));
    }

    /**
     * Called when a request fails
     * @param throwable cause of the request error
     */
    @Subscribe
    public void onException(Throwable throwable) {
        LogHelper.logErrorWithThrowable("AppDetailsVM", "onException", throwable);
        // Failures only reach the loading state; the response data keeps its last value.
        setLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * Called when the mode request returns a successful response
     * @param mode mode object
     */
    @Subscribe
    public void onProfileApplicationModeLoaded(ProfileApplicationMode mode) {
        postResponse(new ViewModelResponse<>(true));
    }

    /**
     * Get current application
     * @return current application
     */
    public Application getApplication() {
        return state.get("arg_app");
    }

    /**
     * Get available categories
     * @return categories list
     */
    public List<Category> getCategories() {
        return state.get("arg_categories_list");
    }

    /**
     * Get rule liver data
     * @return rule live data
     */
    public LiveData<String> getRuleLiveData() {
        return state.getLiveData("arg_rule");
    }

    /**
     * Get mode liver data
     * @return mode live data
     */
    public LiveData<Integer> getModeLiveData() {
        return state.getLiveData("arg_rule_2");
    }

    /**
     * Get current profile
     * @return current profile
     */
    public Profile getProfile() {
        return state.get("arg_profile");
    }

    // endregion Public methods

}
