/*
 * Gathers a profile's visited URLs and searches, the domains they belong to, domain categories and
 * the profile's internet rule, and lets the caller allow or block a URL's domain. Requests go out
 * as Otto bus events, and the @Subscribe handlers write the replies into SavedStateHandle keys or
 * LiveData. getCombinedLiveData merges URLs, domains, categories and rule with
 * combineLatestQuadruple, and getResponseLiveData maps that merge to a loading state. Each page of
 * URLs or searches is also fed into one of two sources zipped by zipVersioned. A forever observer
 * on that pair collects the page's domain ids and requests those domains. allowUrl and blockUrl
 * look up the rule entry for the URL's domain, then remove an entry of the opposite kind or create
 * a new one.
 */
package net.bratelor.parent.scenes.details.viewmodels;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.SavedStateHandle;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.DomainsEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileInternetRulesEvent;
import net.bratelor.api.parent.events.ProfileInternetUrlRuleCreateEvent;
import net.bratelor.api.parent.events.ProfileInternetUrlRuleRemoveEvent;
import net.bratelor.api.parent.events.ProfileSearchesEvent;
import net.bratelor.api.parent.events.ProfileUrlsEvent;
import net.bratelor.api.parent.models.Domain;
import net.bratelor.api.parent.models.GenericDomain;
import net.bratelor.api.parent.models.GenericProfileUrl;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.models.ProfileInternetUrlRule;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.api.parent.wrappers.DomainsWrapper;
import net.bratelor.api.parent.wrappers.ProfileInternetRulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileSearchesWrapper;
import net.bratelor.api.parent.wrappers.ProfileUrlsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.interfaces.ViewModelLifecycle;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.livedata.MediatorLiveDataExt;
import net.bratelor.library.utils.livedata.Pair;
import net.bratelor.library.utils.livedata.Quadruple;
import net.bratelor.library.utils.livedata.TransformationsExt;
import net.bratelor.parent.utils.cache.DataRepository;

public final class InternetDetailsViewModel extends BaseDetailsViewModel implements ViewModelLifecycle {
    /**
     * Loading state mapped from the combined data; null until getResponseLiveData runs, and
     * postLoadingState skips it before then.
     */
    private MediatorLiveData responseLiveData;
    /**
     * Merged list of URLs and searches from all loaded pages, kept sorted in reverse natural
     * order.
     */
    private MutableLiveData<List<GenericProfileUrl>> urlsLiveData;

    private LiveData combinedLiveData;

    private final DataRepository dataRepository;

    /**
     * These hold only the latest page of URLs and of searches; they feed the zipped pair used for
     * domain lookup, not the displayed list.
     */
    private MediatorLiveDataExt<List<GenericProfileUrl>> urlsSource;
    private MediatorLiveDataExt<List<GenericProfileUrl>> searchesSource;
    private LiveData<Pair<List<GenericProfileUrl>, List<GenericProfileUrl>>> zippedLiveData;
    private Observer<Pair<List<GenericProfileUrl>, List<GenericProfileUrl>>> domainsObserver;

    /**
     * Constructor.
     *
     * @param dataRepository data repository
     * @param state          SavedStateHandle
     */
    public InternetDetailsViewModel(DataRepository dataRepository, SavedStateHandle state) {
        super(state);
        this.dataRepository = dataRepository;
        // The method reference is stored once so onCleared can pass the identical observer
        // instance to removeObserver.
        this.domainsObserver = InternetDetailsViewModel.this::onPairLoaded;
    }

    public Long getProfileId() {
        return state.get("arg_profile_id");
    }

    private LiveData getCategoriesLiveData() {
        // Only the first call without a saved key loads; loadCategories stores null under the key
        // before requesting, so the key then exists and later calls just return the LiveData.
        if (!state.contains("arg_categories_list")) {
            loadCategories();
        }
        return state.getLiveData("arg_categories_list", null);
    }

    private Set<Domain> getDomains() {
        return state.get("arg_domains_list");
    }

    private LiveData<Set<Domain>> observeDomains() {
        // The zipped source is observed forever, since there is no lifecycle owner here, and it is
        // attached at most once.
        if (!getZippedSource().hasObservers()) {
            getZippedSource().observeForever(domainsObserver);
        }
        return state.getLiveData("arg_domains_list", null);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // An observeForever registration has no lifecycle, so it is removed here explicitly when
        // the ViewModel is cleared.
        if (zippedLiveData != null) {
            zippedLiveData.removeObserver(domainsObserver);
            zippedLiveData = null;
        }
    }

    private LiveData<Pair<List<GenericProfileUrl>, List<GenericProfileUrl>>> getZippedSource() {
        // Created lazily; until this has run, setUrls and setSearches ignore incoming pages, so
        // domain lookup starts only once observeDomains has been used.
        if (urlsSource == null) {
            urlsSource = new MediatorLiveDataExt<>();
        }
        if (searchesSource == null) {
            searchesSource = new MediatorLiveDataExt<>();
        }
        if (zippedLiveData == null) {
            zippedLiveData = TransformationsExt.zipVersioned(urlsSource, searchesSource);
        }

        return zippedLiveData;
    }

    /**
     * Search paging is saved under "arg_url_2", defaulting to 1; -1 means no further page.
     */
    private int getSearchPage() {
        Integer searchPage = state.get("arg_url_2");
        return searchPage != null ? searchPage : 1;
    }

    /**
     * URL paging is saved under "arg_url", defaulting to 1; -1 means no further page.
     */
    private int getUrlPage() {
        Integer urlPage = state.get("arg_url");
        return urlPage != null ? urlPage : 1;
    }

    private List<GenericProfileUrl> getUrlsList() {
        // Null before the first page arrives; requires urlsLiveData to have been created by
        // getUrlsLiveData.
        return urlsLiveData.getValue();
    }

    private LiveData<List<GenericProfileUrl>> getUrlsLiveData() {
        if (urlsLiveData == null) {
            urlsLiveData = new MutableLiveData<>();
            loadUrls(false);
        }

        return urlsLiveData;
    }

    /**
     * Get current rule
     *
     * @return current rule or null
     */
    private ProfileInternetRule getRule() {
        return state.get("arg_rule");
    }

    private LiveData<ProfileInternetRule> getRuleLiveData() {
        // As with categories, loadRules stores null under "arg_rule" before requesting, so the
        // load is triggered once.
        if (!state.contains("arg_rule")) {
            loadRules();
        }
        return state.getLiveData("arg_rule", null);
    }

    /**
     * Gets called when both urls and searches are loaded
     *
     * @param data internet urls and searches
     */
    private void onPairLoaded(Pair<List<GenericProfileUrl>, List<GenericProfileUrl>> data) {
        updateDomains(data.first, data.second);
    }

    /**
     * Load domain categories
     */
    private void loadCategories() {
        setCategories(null);

        BusProvider.getInstance().post(new CategoriesEvent(null, GenericApiEvent.EventType.DomainCategory));
    }

    /**
     * Collect the domain ids of urls and searches and send a DomainsEvent for them
     *
     * @param urls     urls list
     * @param searches searches list
     */
    private void updateDomains(List<GenericProfileUrl> urls, List<GenericProfileUrl> searches) {
        // Either list may be null when that stream is exhausted or not loaded; both are merged
        // into one list of candidates.
        List<GenericProfileUrl> allUrls = new ArrayList<>();

        // merge lists
        if (urls != null) {
            allUrls.addAll(urls);
        }
        if (searches != null) {
            allUrls.addAll(searches);
        }

        // extract domains
        List<Long> domains = new ArrayList<>();
        for (GenericProfileUrl item : allUrls) {
            // Items without a domain are skipped and ids are kept unique, so domain ids 5 and 7
            // from URLs plus 7 from searches give [5, 7].
            if (item.domainId != null && !domains.contains(item.domainId)) {
                domains.add(item.domainId);
            }
        }

        if (!LibraryHelper.isCollectionEmpty(domains)) {
            // send DomainsEvent
            Map<String, String> query = new HashMap<>();
            // The page size equals the number of ids, so one request can return all of them.
            query.put("page_size", String.valueOf(domains.size()));

            BusProvider.getInstance().post(new DomainsEvent(query, domains));
        } else if (getDomains() == null) {
            setDomains(new HashSet<>());
        }
    }

    /**
     * Call profile rules event
     */
    private void loadRules() {
        // Clears the saved rule so observers see none until the reply arrives in
        // onProfileInternetRulesLoaded.
        setRule(null);

        Map<String, String> query = ApiHelper.profileQuery(getProfileId());
        BusProvider.getInstance().post(new ProfileInternetRulesEvent(query));
    }

    private void removeRule(ProfileInternetUrlRule rule) {
        // The remove request is posted, and the entry is also dropped from the local rule at once
        // so observers update without waiting for a reply.
        BusProvider.getInstance().post(new ProfileInternetUrlRuleRemoveEvent(rule.ruleId));

        ProfileInternetRule profileInternetRule = getRule();

        if (profileInternetRule != null) {
            profileInternetRule.urls.remove(rule);
            setRule(profileInternetRule);
        }
    }

    private void setCategories(List categories) {
        state.set("arg_categories_list", categories);
    }

    private void setDomains(Set<Domain> domains) {
        state.set("arg_domains_list", domains);
    }

    private void setSearches(List<GenericProfileUrl> profileSearchesWrapper) {
        if (searchesSource != null) {
            searchesSource.setValue(profileSearchesWrapper);
        }
    }

    private void setUrls(List<GenericProfileUrl> profileUrlsWrapper) {
        if (urlsSource != null) {
            urlsSource.setValue(profileUrlsWrapper);
        }
    }

    private void postLoadingState(ViewModelResponse.LoadingState loadingState) {
        if (responseLiveData != null) {
            responseLiveData.setValue(loadingState);
        }
    }

    private void setSearchPage(int page) {
        state.set("arg_url_2", page);
    }

    private void setUrlPage(int urlPage) {
        state.set("arg_url", urlPage);
    }

    private void postUrls(List<GenericProfileUrl> urls) {
        urlsLiveData.setValue(urls);
    }

    /**
     * Set current rule
     *
     * @param rule current rule or null
     */
    private void setRule(ProfileInternetRule rule) {
        state.set("arg_rule", rule);
    }

    /**
     * Append domains to existing list of domains
     *
     * @param domains domains
     */
    private void addDomains(List<Domain> domains) {
        // Returned domains are added to the saved set; with a HashSet, duplicates collapse
        // according to Domain's equals and hashCode.
        Set<Domain> profileDomains = getDomains();
        if (profileDomains == null) {
            profileDomains = new HashSet<>();
        }

        profileDomains.addAll(domains);
        setDomains(profileDomains);
    }

    private void addUrlsSorted(List<GenericProfileUrl> urls) {
        List<GenericProfileUrl> profileUrls = getUrlsList();
        if (profileUrls == null) {
            profileUrls = new ArrayList<>(urls.size());
        }

        profileUrls.addAll(urls);

        // Collections.reverseOrder compares elements through Comparable, so GenericProfileUrl
        // items must be mutually comparable; the merged list ends up in descending natural order.
        Collections.sort(profileUrls, Collections.reverseOrder());
        postUrls(profileUrls);
    }

    /**
     * Create a rule
     *
     * @param url   profile url to determine domain
     * @param block block or allow
     */
    private void createRule(GenericProfileUrl url, boolean block) {
        ProfileInternetRule rule = getRule();
        GenericDomain domain = findDomain(getDomains(), url.domainId);
        // Nothing is sent when the profile rule is not loaded yet or the URL's domain is not among
        // the loaded domains.
        if (rule == null || domain == null) {
            return;
        }

        ProfileInternetUrlRule rule2 = new ProfileInternetUrlRule();

        // set url
        rule2.url = domain != null ? domain.url : null;

        // set rule id
        rule2.internetRuleId = rule.ruleId;

        // set action
        rule2.action = block ? "B" : "P";

        // The action is "B" for block and "P" otherwise; the local rule list gains the new entry
        // only when a ProfileInternetUrlRule arrives in onProfileInternetRuleLoaded.
        BusProvider.getInstance().post(new ProfileInternetUrlRuleCreateEvent(rule2));
    }

    /**
     * Find a domain by its id
     *
     * @param universe domains to search in
     * @param domainId domain id
     * @return domain or null
     */
    private Domain findDomain(Set<Domain> universe, Long domainId) {
        if (universe == null) {
            return null;
        }
        for (Domain domain : universe) {
            // Linear search by id; each domain's id must be non-null, and a null domainId matches
            // nothing.
            if (domain.id.equals(domainId)) {
                return domain;
            }
        }

        return null;
    }

    /**
     * Find a rule for this url
     *
     * @param url profile url
     * @return rule or null
     */
    public ProfileInternetUrlRule findRuleForUrl(GenericProfileUrl url) {
        ProfileInternetRule rule = getRule();
        GenericDomain domain = findDomain(getDomains(), url.domainId);

        if (domain != null && rule != null && !rule.urls.isEmpty()) {
            for (ProfileInternetUrlRule rule2 : rule.urls) {
                // Rule entries are matched to the domain by URL string, null-safe through
                // TextUtils.equals; the first match is returned.
                if (TextUtils.equals(rule2.url, domain.url)) {
                    return rule2;
                }
            }
        }

        return null;
    }

    public LiveData<Quadruple> getCombinedLiveData() {
        if (combinedLiveData == null) {
            // Building this also creates the URL list and starts the first loads of URLs,
            // categories and rule, and attaches the domain observer.
            combinedLiveData = TransformationsExt.combineLatestQuadruple(getUrlsLiveData(), observeDomains(), getCategoriesLiveData(), getRuleLiveData());
        }

        return combinedLiveData;
    }

    /**
     * Check if we reached the end
     *
     * @return boolean
     */
    public boolean isLastPage() {
        // The end is reached only when both URL and search paging are exhausted.
        return getUrlPage() == -1 && getSearchPage() == -1;
    }

    public LiveData<ViewModelResponse.LoadingState> getResponseLiveData() {
        if (responseLiveData == null) {
            // Every combined emission is turned into a loading state by
            // ViewModelResponse.stateOfQuadruple.
            responseLiveData = (MediatorLiveData) TransformationsExt.map(getCombinedLiveData(), ViewModelResponse::stateOfQuadruple);
        }

        return responseLiveData;
    }

    /**
     * Reload data from the server
     */
    public void reload() {
        loadUrls(false);
        // Clearing the domains makes the next zipped pages rebuild the set from scratch.
        setDomains(null);

        // load category and rules
        loadCategories();
        loadRules();
    }

    /**
     * Initialize loading this profile's Urls and Searches
     *
     * @param isLoadMore load more
     */
    public void loadUrls(boolean isLoadMore) {
        // Load more keeps the saved pages and signals LOADING; a fresh load resets both pages to 1
        // and clears the merged list.
        if (isLoadMore) {
            postLoadingState(ViewModelResponse.LoadingState.LOADING);
        } else {
            setUrlPage(1);
            setSearchPage(1);
            postUrls(null);
        }

        Map<String, String> query;

        // load urls and searches for a given date range
        if (getUrlPage() != -1) {
            // Each stream is requested only while its page is not -1, 50 items at a time, with the
            // date argument from ApiHelper.getDateFromToday(-6).
            query = ApiHelper.pagedQuery(getProfileId(), 50, getUrlPage(), ApiHelper.getDateFromToday(-6));
            BusProvider.getInstance().post(new ProfileUrlsEvent(query, GenericApiEvent.EventType.ProfileUrl));
        } else {
            // An exhausted stream is not requested again; null is pushed into its source instead.
            setUrls(null);
        }

        if (getSearchPage() != -1) {
            query = ApiHelper.pagedQuery(getProfileId(), 50, getSearchPage(), ApiHelper.getDateFromToday(-6));
            BusProvider.getInstance().post(new ProfileSearchesEvent(query));
        } else {
            setSearches(null);
        }
    }

    public void logView(Activity activity) {
        AnalyticsManagerExt.getInstance().logFragmentView("InternetDetailsVM", "Parent");
    }

    /**
     * Triggered when we finished loading domain categories
     *
     * @param categoriesWrapper categories list
     */
    @Subscribe
    public void onDomainCategoriesLoaded(CategoriesWrapper categoriesWrapper) {
        // Category replies of other event types are ignored, so only domain categories are stored.
        if (categoriesWrapper.eventType == GenericApiEvent.EventType.DomainCategory) {
            setCategories(categoriesWrapper.results);
        }
    }

    /**
     * Triggered when we finished loading domains
     *
     * @param domainsWrapper domains list
     */
    @Subscribe
    public void onDomainsLoaded(DomainsWrapper domainsWrapper) {
        // Domains requested by updateDomains are added to the saved set, which re-emits through
        // observeDomains.
        addDomains(domainsWrapper.results);
    }

    @Subscribe
    public void onException(Throwable error) {
        LogHelper.logErrorWithThrowable("InternetDetailsVM", "onException", error);
        // Reports ERROR to response observers once getResponseLiveData has been called.
        postLoadingState(ViewModelResponse.LoadingState.ERROR);
    }

    /**
     * Add rule called by @link {@link Subscribe}
     *
     * @param rule rule
     */
    @Subscribe
    public void onProfileInternetRuleLoaded(ProfileInternetUrlRule rule) {
        ProfileInternetRule profileInternetRule = getRule();

        if (profileInternetRule != null) {
            // The newly created URL rule is appended to the current profile rule and saved again
            // so observers see it; the entry is dropped when no rule is loaded.
            profileInternetRule.urls.add(rule);

            setRule(profileInternetRule);
        }
    }

    /**
     * Called by @link {@link Subscribe} whenever rules are loaded
     *
     * @param rulesWrapper list of rules
     */
    @Subscribe
    public void onProfileInternetRulesLoaded(ProfileInternetRulesWrapper rulesWrapper) {
        // Only the first returned rule is used; an empty result leaves the rule at null.
        if (!rulesWrapper.results.isEmpty()) {
            ProfileInternetRule profileInternetRule = (ProfileInternetRule) rulesWrapper.results.get(0);
            setRule(profileInternetRule);
        }
    }

    /**
     * Called whenever searches data has been loaded via @link {@link Subscribe}
     *
     * @param searchesWrapper searchesWrapper
     */
    @Subscribe
    public void onProfileSearchesLoaded(ProfileSearchesWrapper searchesWrapper) {
        // The page goes to the zipped source for domain lookup, the search page advances (for
        // example from 2 to 3) or becomes -1, and the items join the sorted list.
        setSearches(searchesWrapper.results);
        setSearchPage(searchesWrapper.next != null ? getSearchPage() + 1 : -1);

        addUrlsSorted(searchesWrapper.results);
    }

    /**
     * Called whenever urls data has been loaded via @link {@link Subscribe}
     *
     * @param urlsWrapper urlsWrapper
     */
    @Subscribe
    public void onProfileUrlsLoaded(ProfileUrlsWrapper urlsWrapper) {
        // Same flow as for searches: source for domain lookup, URL page advance or -1, then merge
        // into the sorted list.
        setUrls(urlsWrapper.results);
        setUrlPage(urlsWrapper.next != null ? getUrlPage() + 1 : -1);
        addUrlsSorted(urlsWrapper.results);
    }

    public void allowUrl(GenericProfileUrl item) {
        // An existing block entry is removed, an existing allow entry is left as is, and when
        // there is no entry an allow entry is created.
        ProfileInternetUrlRule rule = findRuleForUrl(item);

        // existing record found
        if (rule != null) {
            // remove blocked rules
            if (rule.isBlocked()) {
                removeRule(rule);
            }
        } else {
            // add allowed urls
            createRule(item, false);
        }
    }

    public void blockUrl(GenericProfileUrl item) {
        // An existing allow entry is removed, an existing block entry is left as is, and when
        // there is no entry a block entry is created.
        ProfileInternetUrlRule rule = findRuleForUrl(item);

        // existing record found
        if (rule != null) {
            // remove allowed rules
            if (!rule.isBlocked()) {
                removeRule(rule);
            }
        } else {
            // add blocked urls
            createRule(item, true);
        }
    }
}
