package net.bratelor.parent.fragments.details;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.otto.Subscribe;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileGeoRulesEvent;
import net.bratelor.api.parent.events.ProfileGeosEvent;
import net.bratelor.api.parent.models.ProfileGeo;
import net.bratelor.api.parent.wrappers.ProfileGeoRulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeosWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.GeoDetailsAdapter;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;

/**
 * Shows location history in day sections, together with the profile's geo rules. Sections are
 * built only after both the history and the rules responses have arrived, in either order.
 */
public class GeoDetailsFragment
    extends GenericFragmentExt
{
    /**
     * recycler view with the list of locations
     */
    private RecyclerView recyclerView;
    /**
     * adapter to display the list
     */
    private GeoDetailsAdapter geoAdapter;
    /**
     * sections adapter
     */
    private GenericSectionedAdapter sectionAdapter;
    /**
     * selected profile
     */
    private long profileId;
    /**
     * Allows to perform CRUD operations on the data, cached or network
     */
    private final DataRepository repository;
    /**
     * loaded location history
     */
    private List geos;
    /**
     * the state was fully restored, do not do other calls after this
     */
    private boolean restored;
    /**
     * location history loaded
     */
    private boolean geosLoaded;
    /**
     * geo rules loaded
     */
    private boolean rulesLoaded;
// ------------------------------ CONSTRUCTORS ------------------------------

    public GeoDetailsFragment()
    {
        repository = new UserDataRepository(new UserDataStoreFactory());
    }

// -------------------------- STATIC METHODS --------------------------

    /**
     * Creates a new instance of the fragment, including passed arguments
     *
     * @param args - bundle with arguments
     * @return - new instance of the fragment
     */
    public static GeoDetailsFragment newInstance(Bundle args)
    {
        GeoDetailsFragment fragment = new GeoDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

// -------------------------- OTHER METHODS --------------------------

    @Override
    protected void checkNetwork()
    {
        super.checkNetwork();

        applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        // geos is nulled and the adapter cleared, so a stale list is neither saved nor shown while
        // the request runs. Only the history is requested here; the rules are requested in
        // onRefresh.
        geos = null;
        geoAdapter.clear();

        final Map<String, String> params = ApiHelper.dateQuery(profileId,
            ApiHelper.getDateFromToday(-6));
        BusProvider.getMainBus().post(new ProfileGeosEvent(params, GenericApiEvent.EventType.ProfileGeo));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container)
    {
        // get parent layout
        final View layout = inflater.inflate(R.layout.parent_fragment_geo_details, container,
            false);

        // get recyclerview
        recyclerView = layout.findViewById(R.id.main_form);

        recyclerView.setHasFixedSize(false);
        // create vertical layout manager for the recyclerview
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);

        // create adapter
        geoAdapter = new GeoDetailsAdapter(requireActivity());

        // configure sections
        sectionAdapter = new GenericSectionedAdapter(requireActivity(),
            R.layout.parent_view_details_geo_list_item_section, R.id.section_text,
            geoAdapter);

        // configure adapter
        recyclerView.setAdapter(sectionAdapter);
        return layout;
    }

    public boolean isDataReady()
    {
        // Both response handlers check this, so whichever response arrives second builds the
        // sections.
        return geosLoaded && rulesLoaded;
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();

        // reset loading
        geosLoaded = false;
        // Both flags are reset after super.onRefresh, so sections wait for a new response of each
        // kind.
        rulesLoaded = false;
        // load rules first
        final Map<String, String> params = new HashMap<>();
        params.put("profile", String.valueOf(profileId));
        BusProvider.getMainBus().post(new ProfileGeoRulesEvent(params));
    }

    @Subscribe
    public void onGeoRulesLoaded(ProfileGeoRulesWrapper response)
    {
        // There is no event type check here: any ProfileGeoRulesWrapper posted on the main bus
        // replaces the rules. The results are copied into a new list before they go to the
        // adapter.
        rulesLoaded = true;

        // set rules to the adapter
        geoAdapter.setRules(new ArrayList<>(response.results));
        // our rules are ready
        if (isDataReady()) {
            // refresh sections
            buildSections();
        }
    }

    @Subscribe
    public void onProfileGeosLoaded(ProfileGeosWrapper history)
    {
        // geos is kept here and handed to the adapter only in buildSections.
        geosLoaded = true;

        // set history
        geos = history.results;
        // our data is ready
        if (isDataReady()) {
            // build sections
            buildSections();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        // save state
        outState.putSerializable("arg_geo_list", (Serializable) geos);
        // geos may be null after checkNetwork. It is then saved as null, and restoring it shows
        // the error state.
        outState.putSerializable("arg_geo_rules_list", (Serializable) geoAdapter.getRules());
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // subscribe to bus updates
        BusProvider.getMainBus().register(this);

        // restored is consumed by the first onStart only. A null or empty history triggers a new
        // fetch.
        if (restored) {
            // do not overwrite the restored state
            restored = false;
        }
        else if (LibraryHelper.isCollectionEmpty(geos)) {
            // in a regular start fetch the data
            checkNetwork();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // unsubscribe from any bus updates
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // get arguments if defined
        Bundle args = getArguments();
        if (args != null) {
            profileId = args.getLong("arg_profile_id");
        }

        // Rules are set on the adapter before buildSections, so the restored items are shown with
        // them. geosLoaded and rulesLoaded are not set on restore.
        if (savedInstanceState != null) {
            // restore state
            final List rules = (List) savedInstanceState.getSerializable("arg_geo_rules_list");
            geos = (List<ProfileGeo>) savedInstanceState.getSerializable("arg_geo_list");
            geoAdapter.setRules(rules);

            // check for saved content
            if (LibraryHelper.isCollectionEmpty(geos)) {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
            else {
                // build sections
                buildSections();
            }
            // mark as restored only when content was restored, otherwise onStart fetches it
            restored = !LibraryHelper.isCollectionEmpty(geos);
        }
    }

    private void buildSections()
    {
        // do not try to build sections without items
        if (LibraryHelper.isCollectionEmpty(geos)) {
            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            return;
        }

        // prepare a dateformat to split sections by date
        final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");

        // items grouped by their day
        final Map<Date, List<ProfileGeo>> geoSections = new LinkedHashMap<>();

        // split items into section map
        for (ProfileGeo item: (List<ProfileGeo>) geos) {
            try {
                // strip the time part of the item's date
                final Date sectionDate = dateFormat.parse(dateFormat.format(item.getDate()));
                if (geoSections.containsKey(sectionDate)) {
                    final List<ProfileGeo> sectionChats = geoSections.get(sectionDate);
                    sectionChats.add(item);
                }
                // add a new section group
                else {
                    final List<ProfileGeo> sectionChats = new ArrayList<>();
                    sectionChats.add(item);
                    geoSections.put(sectionDate, sectionChats);
                }
            }
            catch (ParseException exception) {
                LogHelper.logErrorWithThrowable("GeoDetailsFragment", "Geo date parse error", exception);
            }
        }

        // Each section starts right after the previous sections' items; days with 4 and 1 items
        // start at 0 and 4. This only matches when items of one day are adjacent in geos. Items
        // reach geoAdapter only when at least one section exists.
        if (geoSections.size() > 0) {
            // section counter
            int sectionIndex = 0;
            // prepare section container
            final List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
            // build sections
            for (Map.Entry<Date, List<ProfileGeo>> group: geoSections.entrySet()) {
                // replace section title with localized strings for today and yesterday
                String sectionName;
                // A null key is labelled as today. Days before yesterday are labelled with
                // formatIsoDate.
                if (group.getKey() == null || DateUtils.isToday(group.getKey().getTime())) {
                    sectionName = getStringSafe(R.string.chat_today);
                }
                else if (DateHelper.isYesterday(group.getKey().getTime())) {
                    sectionName = getStringSafe(R.string.chat_yesterday);
                }
                else sectionName = StringHelper.formatIsoDate(group.getKey());

                // add a new section marker
                sections.add(new GenericSectionedAdapter.Section(sectionIndex, sectionName));
                // increase the section counter with the number of items in the section
                sectionIndex += group.getValue().size();
            }

            // set items to the adapter
            geoAdapter.setItems(geos);
            // set sections to the adapter
            sectionAdapter.setSections(sections.toArray(new GenericSectionedAdapter.Section[0]));
            // mark content found
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
        else applyLoadingState(ViewModelResponse.LoadingState.ERROR);
    }
}
