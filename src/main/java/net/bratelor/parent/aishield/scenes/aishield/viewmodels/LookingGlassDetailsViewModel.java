/*
 * Loads a profile's Looking Glass alerts page by page over the event bus, keeps them in LiveData
 * and groups them into day sections for a sectioned list. loadAlerts posts a request event. The
 * reply arrives at onLookingGlassAlertsLoaded, which moves the page counter and appends the
 * results, while onException marks the loading state as ERROR. The page number, position, profile
 * id and type are kept in the SavedStateHandle. getAlertsLiveData creates the alerts holder and
 * starts the first load, so it has to run before loadAlerts or the bus callbacks, which write into
 * that holder.
 */
package net.bratelor.parent.aishield.scenes.aishield.viewmodels;

import android.app.Activity;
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
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileLookingGlassAlertsEvent;
import net.bratelor.api.parent.models.ProfileLookingGlassAlert;
import net.bratelor.api.parent.wrappers.ProfileLookingGlassAlertsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.AnalyticsHelper;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.aishield.R;
import net.bratelor.parent.aishield.scenes.BaseModuleViewModel;

/**
 * Looking Glass Details ViewModel
 */
final public class LookingGlassDetailsViewModel extends BaseModuleViewModel implements ViewModelLifecycle {

    /**
     * current looking glass alerts
     */
    private MutableLiveData<List<ProfileLookingGlassAlert>> alerts;

    /**
     * current loading state
     */
    private MediatorLiveData<ViewModelResponse.LoadingState> mediatorState;

    /**
     * LookingGlassDetailsViewModel constructor
     * @param savedStateHandle saved state
     */
    public LookingGlassDetailsViewModel(SavedStateHandle savedStateHandle) {
        super(savedStateHandle);
    }

    /**
     * post loading state to mediator
     * @param state
     */
    private void postLoadingState(ViewModelResponse.LoadingState state){
        // Loading state is only delivered once getStateLiveData has created the mediator; before
        // that it is dropped.
        if (mediatorState != null)
            mediatorState.setValue(state);
    }

    /**
     * set new page
     * @param page
     */
    private void setPage(int page){
        // The page number is stored under the "arg_url" key, so it lasts as long as the saved
        // state does; -1 means no further page exists.
        state.set("arg_url", page);
    }

    /**
     * set new alerts data to the property
     * @param list
     */
    private void setAlerts(List list){
        // Uses setValue, so it must run on the main thread; passing null clears the alerts for
        // observers.
        alerts.setValue(list);
    }

    /**
     * add new alerts to the property
     * @param list
     */
    private void appendAlerts(List<ProfileLookingGlassAlert> list){

        // set new alerts list data
        if (alerts.getValue() == null)
            setAlerts(list);
        else {
            // append new data to current alerts
            List array = getCurrentAlerts();
            // getCurrentAlerts returns the very list the LiveData holds, so this adds in place and
            // then sets the list again so observers are notified.
            array.addAll(list);
            setAlerts(array);
        }
    }

    /**
     * returns current page
     */
    private int getPage(){
        Integer page = (Integer) state.get("arg_url");
        // Defaults to page 1 when no page has been saved yet.
        return page != null ? page : 1;
    }

    /**
     * track specified analytics event
     * @param activity
     */
    public void trackEvent(Activity activity, String eventName) {

        AnalyticsHelper.logEvent(activity.getApplication(), eventName, "Parent");
    }

    /**
     * observe position of the swiper
     * @return LiveData
     */
    public LiveData<Integer> observePosition() {

        return state.getLiveData("arg_position", 0);
    }

    /**
     * get selected profile id
     */
    public Long getProfileId(){

        return (Long) state.get("arg_profile_id");
    }

    /**
     * looking glass data loading exception callback
     * @param exception
     */
    @Subscribe
    public void onException(Throwable exception){

        LogHelper.logErrorWithThrowable("LookingGlassDetailsVM", "onException", exception);

        // post changes
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * looking glass alerts loaded callback
     * @param wrapper
     */
    @Subscribe
    public void onLookingGlassAlertsLoaded(ProfileLookingGlassAlertsWrapper wrapper){

        // With a next link, the page moves up by one, e.g. from 1 to 2 for the following loadMore
        // call; without one it becomes -1, which isLastPage reports as the end.
        setPage(wrapper.next != null ? getPage() + 1 : -1);
        appendAlerts(wrapper.results);

    }

    /**
     * get looking glass alert type
     */
    public String getType(){

        return (String) state.get("arg_type");
    }

    /**
     * get looking glass alert by array position
     * @param position
     */
    public ProfileLookingGlassAlert getAlert(int position){

        final List<ProfileLookingGlassAlert> array = getCurrentAlerts();

        // Returns null when no alerts are loaded; otherwise the position must lie within the
        // list's bounds.
        if(!LibraryHelper.isCollectionEmpty(array)) {

            return array.get(position);
        }

        return null;
    }

    /**
     * get current looking glass alerts array
     */
    public List<ProfileLookingGlassAlert> getCurrentAlerts(){

        final List<ProfileLookingGlassAlert> array = alerts.getValue();

        // With nothing loaded, a new empty list is returned so callers can iterate without a null
        // check; that list is not stored in the LiveData.
        return array == null ? new ArrayList<>() : array;
    }

    /**
     * @return live data of current looking glass alerts
     */
    public LiveData<List<ProfileLookingGlassAlert>> getAlertsLiveData(){

        // Creates the holder and starts the first page load only on the first call; later calls
        // return the same instance without reloading.
        if (alerts == null) {
            alerts = new MutableLiveData<>();

            // initial load
            loadAlerts(false);
        }

        return alerts;
    }

    /**
     * is current page is last
     */
    public boolean isLastPage(){

        // -1 is set by onLookingGlassAlertsLoaded when a response has no next page.
        return getPage() == -1;
    }

    /**
     * @return retrieve loading state
     */
    public LiveData<ViewModelResponse.LoadingState> getStateLiveData(){

        // The state follows the alerts LiveData through ViewModelResponse.stateOf, so each alerts
        // change yields a new loading state; calling getAlertsLiveData here may also start the
        // first load.
        if (mediatorState == null)
            mediatorState = (MediatorLiveData<ViewModelResponse.LoadingState>) TransformationsExt.map(getAlertsLiveData(),
                    ViewModelResponse::stateOf);

        return mediatorState;
    }

    /**
     * loads/refreshes current looking glass alerts
     */
    public void loadAlerts(boolean loadMore){

        // load next page or start over
        if (loadMore){
            // Loading more keeps the current page and list and only signals LOADING; a fresh load
            // resets to page 1 and clears the list instead.
            postLoadingState(ViewModelResponse.LoadingState.LOADING);
        } else {
            setPage(1);
            setAlerts(null);
        }

        // Requests up to 50 alerts for the current page, limited to a date six days before today;
        // e.g. page 2 once the first reply had a next link.
        Map<String, String> filters = ApiHelper.pagedQuery(getProfileId(), 50,
                                                              getPage(),
                                                              ApiHelper.getDateFromToday(-6));

        // The reply comes back later on the bus, to onLookingGlassAlertsLoaded or onException.
        BusProvider.getMainBus().post(new ProfileLookingGlassAlertsEvent(filters, GenericApiEvent.EventType.LookingGlass));
    }

    /**
     * get screenshots sections
     * @param context
     * @param screenshots
     */
    public List buildSections(Context context, List<ProfileLookingGlassAlert> screenshots){

        // Formatting and then parsing with the yyyy.MM.dd pattern drops the time of day, so all
        // alerts from one calendar day share one Date key.
        final DateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        // LinkedHashMap keeps the days in the order their first alert appears in the list.
        final Map<Date, List<ProfileLookingGlassAlert>> days = new LinkedHashMap<>();
        List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
        GenericSectionedAdapter.Section section;
        for (ProfileLookingGlassAlert alert : screenshots) {

            try {
                Date shortDate = mDateFormat.parse(mDateFormat.format(alert.date));
                if (days.containsKey(shortDate)) {
                    days.get(shortDate).add(alert);
                } else {
                    List<ProfileLookingGlassAlert> alerts = new ArrayList<>();
                    alerts.add(alert);
                    days.put(shortDate, alerts);
                }
            } catch (ParseException e) {
                // An alert whose day cannot be parsed is logged and placed in no day group.
                LogHelper.logErrorWithThrowable("LookingGlassDetailsVM", "Chat date parse error", e);
            }

        }

        // build sections data
        int position = 0;
        // Each day becomes one section starting at the running count of the alerts before it; e.g.
        // 3 alerts today and then 2 yesterday give sections at 0 and 3.
        for (Map.Entry<Date, List<ProfileLookingGlassAlert>> alerts : days.entrySet()) {
            String day;
            // A null key or today's date gets the today label, yesterday gets the yesterday label,
            // and any other day gets a localized date.
            if(alerts.getKey() == null ||
                    DateUtils.isToday(alerts.getKey().getTime()) ) {
                day = context.getString(R.string.chat_today);
            } else {

                if (DateHelper.isYesterday(alerts.getKey().getTime())) {
                    day = context.getString(R.string.chat_yesterday);
                } else {
                    day = StringHelper.formatDateLocalized(alerts.getKey(), context);
                }
            }

            // Add section to the list
            section = new GenericSectionedAdapter.Section(position, day);
            sections.add(section);

            position += alerts.getValue().size();
        }

        return sections;
    }

    /**
     * request app review
     */
    public void openPage(Activity activity){

        // Only asks OpenHelper for an app review; no page is opened here.
        OpenHelper.requestReviewWithoutCallback(activity, true);
    }
}
