package net.bratelor.parent.fragments.details;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.CallsEvent;
import net.bratelor.api.parent.events.DownloadEvent;
import net.bratelor.api.parent.events.DownloadProgressEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileCallLimitCreateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitUpdateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitsEvent;
import net.bratelor.api.parent.events.SmsEvent;
import net.bratelor.api.parent.models.GenericProfileCall;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCall;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.models.ProfileCallLimitNumber;
import net.bratelor.api.parent.models.ProfileSms;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.api.parent.wrappers.ProfileCallsWrapper;
import net.bratelor.api.parent.wrappers.ProfileSmsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.listeners.PaginationScrollListener;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.FileHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.PermissionsHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.details.CallsDetailsAdapter;
import net.bratelor.parent.utils.cache.DataRepository;
import net.bratelor.parent.utils.cache.UserDataRepository;
import net.bratelor.parent.utils.cache.UserDataStoreFactory;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class CallsDetailsFragment extends GenericFragmentExt implements GenericDetailsSimpleAdapter.GenericDetailsAdapterCallbacks {

    /**
     * page is the zero-based display page of 50 items. callsPage and smsPage are one-based server
     * pages, with -1 meaning exhausted.
     */
    private int page = 0;
    private int callsPage = 1;
    private int smsPage = 1;

    private RecyclerView recyclerView;
    private CallsDetailsAdapter adapter;
    private GenericSectionedAdapter sectionedAdapter;
    private Button noDataButton;

    /**
     * This list mixes calls and SMS, all handled as GenericProfileCall.
     */
    private List calls;
    private long profileId;

    private final DataRepository dataRepository = new UserDataRepository(new UserDataStoreFactory());
    private ProfileCallLimit whiteListLimit;
    private ProfileCallLimit blackListLimit;
    private final PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    private ProfileSms pendingSms;
    private boolean restored;
    private boolean callsLoaded;
    private boolean smsLoaded;
    private boolean limitsLoaded;

    /**
     * Append loaded calls or SMS
     *
     * @param calls Calls
     */
    private void appendCalls(List calls) {
        if (calls == null) return;
        if (this.calls == null) {
            // Capacity is doubled because both calls and SMS are appended into this one list.
            this.calls = new ArrayList(calls.size() * 2);
        }
        this.calls.addAll(calls);
    }

    /**
     * Add number to call limits
     *
     * @param callLimit Call rules
     * @param number    Number to apply
     */
    private void addNumberToLimit(ProfileCallLimit callLimit, ProfileCallLimitNumber number) {
        if (callLimit != null) {
            if (callLimit.numbers == null) {
                callLimit.numbers = new ArrayList<>(1);
            } else {
                // It's an edit so remove old values
                for (ProfileCallLimitNumber numberDb : callLimit.numbers) {
                    // An entry with the same id is replaced. A null id never matches, so the
                    // number is simply appended. The break ends iteration right after the removal,
                    // which avoids a ConcurrentModificationException from the for-each iterator.
                    if (number.id != null && number.id.equals(numberDb.id)) {
                        callLimit.numbers.remove(numberDb);
                        break;
                    }
                }
            }
            // For a limit not yet created this id is null.
            number.callLimit = callLimit.id;
            callLimit.numbers.add(number);
            // A limit without an id has not been created yet, so a create event is posted instead
            // of an update.
            if (callLimit.id != null) {
                BusProvider.getMainBus().post(new ProfileCallLimitUpdateEvent(callLimit.id, callLimit));
            } else {
                BusProvider.getMainBus().post(new ProfileCallLimitCreateEvent(callLimit));
            }
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        }
    }

    /**
     * Display calls and SMS
     */
    private void displayCalls() {
        int pos = 0;
        if (hasNoCalls()) {
            // Give feedback that no calls have been found
            TextView textView = noDataForm.findViewById(R.id.tv_no_data);
            if (textView != null) {
                // iOS profiles get their own no-data message. The help button appears only for
                // other profiles with no module version.
                if (TextUtils.equals(loadProfile().os, "iOS")) {
                    textView.setText(R.string.parent_no_data_available_ios);
                } else {
                    textView.setText(R.string.parent_no_data_calls_details);
                    if (TextUtils.isEmpty(loadProfile().moduleVersion)) {
                        noDataButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            applyLoadingState(ViewModelResponse.LoadingState.ERROR);
        } else {
            // The whole accumulated list is re-sorted on every display, in the reverse of the
            // items' natural order. This is needed because calls and SMS arrive from separate
            // requests and are appended unsorted, so the page slice is only correct after sorting.
            Collections.sort(this.calls, Collections.reverseOrder());
            applyCallLimits(calls, whiteListLimit, blackListLimit);

            // Pages are 50 items, zero-based. The bounds are clamped to the list size so subList
            // never throws. For example, with page 2 and 120 items: fromIndex 100, toIndex 150, so
            // the slice is subList(100, 120). If the page starts past the end, the slice is empty.
            final int fromIndex = page * 50;
            final int startIndex = this.calls.size() < fromIndex ? this.calls.size() : fromIndex;
            final int toIndex = (page + 1) * 50;
            final int endIndex = this.calls.size() < toIndex ? this.calls.size() : toIndex;
            List subCalls = this.calls.subList(startIndex, endIndex);
            adapter.addAll(subCalls);

            final DateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
            // LinkedHashMap keeps insertion order, so sections follow the adapter's sorted item
            // order.
            final Map<Date, List<GenericProfileCall>> groups = new LinkedHashMap<>();
            // Sections are rebuilt from every item already in the adapter, not just the slice
            // added now, so headers stay correct across pages.
            for (GenericProfileCall item : (List<GenericProfileCall>) adapter.getItems()) {
                try {
                    // Formatting and re-parsing with a day-only pattern truncates the time to
                    // midnight in the default time zone. All items from the same day therefore
                    // share one map key.
                    final Date javaDate = dateFormat.parse(dateFormat.format(item.date));
                    List<GenericProfileCall> list;
                    if (groups.containsKey(javaDate)) {
                        list = groups.get(javaDate);
                    } else {
                        list = new ArrayList<>();
                        groups.put(javaDate, list);
                    }
                    list.add(item);
                } catch (ParseException e) {
                    LogHelper.logErrorWithThrowable("CallsDetailsFragment", "Call date parse error", e);
                }
            }
            if (groups.size() > 0) {
                // get the groups and add sections to the adapter
                final List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
                Set<Map.Entry<Date, List<GenericProfileCall>>> entrySet = groups.entrySet();
                for (Map.Entry<Date, List<GenericProfileCall>> entry : entrySet) {
                    // A null key or today's date is labelled as today. Yesterday gets its own
                    // label, and any other day is shown as an ISO date.
                    String date = entry.getKey() == null || DateUtils.isToday(entry.getKey().getTime())
                            ? getStringSafe(R.string.chat_today)
                            : DateHelper.isYesterday(entry.getKey().getTime())
                                    ? getStringSafe(R.string.chat_yesterday)
                                    : StringHelper.formatIsoDate(entry.getKey());
                    GenericSectionedAdapter.Section section = new GenericSectionedAdapter.Section(pos, date);
                    sections.add(section);
                    // A section's position is the adapter index of its first item. For example,
                    // groups of 3 and 2 items give sections at positions 0 and 3.
                    pos += entry.getValue().size();
                }

                GenericSectionedAdapter.Section[] dummy = new GenericSectionedAdapter.Section[sections.size()];
                sectionedAdapter.setSections(sections.toArray(dummy));
                applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
            } else {
                applyLoadingState(ViewModelResponse.LoadingState.ERROR);
            }
        }
    }

    /**
     * Return if no calls were found
     *
     * @return True if no calls were found
     */
    private boolean hasNoCalls() {
        return calls == null || calls.isEmpty();
    }

    /**
     * Open help page
     *
     * @param view Button
     */
    private void openHelpPage(View view) {
        final Activity activity = requireActivity();
        OpenHelper.openUrl(activity, "https://support.example/en/help-center/how-to-install-the-call-text-module");
    }

    /**
     * Create instance
     *
     * @param arguments Creation arguments
     * @return Created instance
     */
    public static CallsDetailsFragment newInstance(final Bundle arguments) {
        final CallsDetailsFragment fragment = new CallsDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Apply call limits status for each call
     *
     * @param calls        Calls to apply
     * @param whiteList    Allow list
     * @param blackList    Deny list
     */
    private void applyCallLimits(List<GenericProfileCall> calls, final ProfileCallLimit whiteList, final ProfileCallLimit blackList) {
        if (LibraryHelper.isCollectionEmpty(calls)) {
            return;
        }
        for (GenericProfileCall call : calls) {
            // Only calls carry a limit state. SMS items in the mixed list are left untouched.
            if (!(call instanceof ProfileCall)) {
                continue;
            }
            // The allow list is checked first, so a number present in both lists is marked as
            // allowed. Only EXACT_MATCH and NSN_MATCH count; weaker match types fall through to
            // UNKNOWN_LIST.
            boolean found = false;
            if (whiteList != null && !LibraryHelper.isCollectionEmpty(whiteList.numbers)) {
                for (ProfileCallLimitNumber contact : whiteList.numbers) {
                    final PhoneNumberUtil.MatchType matchType = phoneNumberUtil.isNumberMatch(call.msisdn, contact.number);
                    if (matchType == PhoneNumberUtil.MatchType.EXACT_MATCH || matchType == PhoneNumberUtil.MatchType.NSN_MATCH) {
                        call.callLimitMode = ProfileCallLimit.CallLimitMode.WHITE_LIST;
                        // cachedId keeps the matched list entry's id so a later menu action can
                        // edit or remove that exact entry. It is null for numbers not in either
                        // list.
                        call.cachedId = contact.id;
                        found = true;
                        break;
                    }
                }
            }
            if (!found && blackList != null && !LibraryHelper.isCollectionEmpty(blackList.numbers)) {
                for (ProfileCallLimitNumber contact : blackList.numbers) {
                    final PhoneNumberUtil.MatchType matchType = phoneNumberUtil.isNumberMatch(call.msisdn, contact.number);
                    if (matchType == PhoneNumberUtil.MatchType.EXACT_MATCH || matchType == PhoneNumberUtil.MatchType.NSN_MATCH) {
                        call.callLimitMode = ProfileCallLimit.CallLimitMode.BLACK_LIST;
                        call.cachedId = contact.id;
                        found = true;
                        break;
                    }
                }
            }
            if (!found) {
                call.callLimitMode = ProfileCallLimit.CallLimitMode.UNKNOWN_LIST;
                call.cachedId = null;
            }
        }
    }

    /**
     * Find active limits
     *
     * @param limits Rules to check
     */
    private void findActiveLimits(List<ProfileCallLimit> limits) {
        if (LibraryHelper.isCollectionEmpty(limits)) {
            return;
        }

        // After sorting, the first enabled rule of each mode wins, and the loop stops once both
        // are found. If no rule of a mode is found, the field keeps its previous value; onRefresh
        // clears both.
        Collections.sort(limits);
        boolean whiteListFound = false;
        boolean blackListFound = false;
        for (ProfileCallLimit rule : limits) {
            switch (rule.limitMode) {
                case WHITE_LIST:
                    if (!whiteListFound && rule.isEnabled) {
                        whiteListFound = true;
                        whiteListLimit = rule;
                    }
                    break;
                case BLACK_LIST:
                    if (!blackListFound && rule.isEnabled) {
                        blackListFound = true;
                        blackListLimit = rule;
                    }
                    break;
                default:
                    break;
            }
            if (whiteListFound && blackListFound) {
                break;
            }
        }
    }

    /**
     * Remove number from a call limit
     *
     * @param callLimit Call rules
     * @param number    Number to apply
     */
    private void removeNumberFromLimit(ProfileCallLimit callLimit, ProfileCallLimitNumber number) {
        if (callLimit != null && !LibraryHelper.isCollectionEmpty(callLimit.numbers)) {
            // Remove the matching number
            for (ProfileCallLimitNumber numberDb : callLimit.numbers) {
                // Only an entry with a matching non-null id is removed. The update event is posted
                // even when nothing matched, but nothing is posted when the limit has no numbers.
                if (number.id != null && number.id.equals(numberDb.id)) {
                    callLimit.numbers.remove(numberDb);
                    break;
                }
            }
            BusProvider.getMainBus().post(new ProfileCallLimitUpdateEvent(callLimit.id, callLimit));
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        }
    }

    /**
     * Store SMS attachment
     *
     * @param context Calling context
     * @param sms     Sms to save
     */
    private void saveSmsAttachment(Context context, ProfileSms sms) {
        final String typeDir = Environment.DIRECTORY_DOWNLOADS;
        // The file name comes from the last segment of the media URI. When the MIME type maps to
        // an extension, the text "gallery" in that name is replaced with it.
        final String path = Uri.parse(sms.media).getLastPathSegment();
        String fileName = path;
        if (!TextUtils.isEmpty(sms.contentType)) {
            final String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(sms.contentType);
            if (extension != null) {
                fileName = fileName.replace("gallery", extension);
            }
        }
        final String dest = Environment.getExternalStoragePublicDirectory(typeDir) + File.separator + fileName;
        OutputStream output = null;
        try {
            // On Android Q and later the file is created through MediaStore in the Downloads
            // collection. Older versions write directly to the public Downloads directory. dest is
            // reported in both cases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final Uri contentUri = MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
                final ContentResolver resolver = context.getContentResolver();
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
                values.put(MediaStore.Downloads.RELATIVE_PATH, typeDir);
                values.put(MediaStore.Downloads.DATE_ADDED, System.currentTimeMillis() / 1000);

                Uri uri = resolver.insert(contentUri, values);
                output = resolver.openOutputStream(uri);
            } else {
                output = new FileOutputStream(dest);
            }
        } catch (FileNotFoundException ignore) {
            // Will be sent out
        }

        // output can be null if opening the stream failed.
        BusProvider.getMainBus().post(new DownloadEvent(sms.media, dest, output));
    }

    /**
     * Request store SMS attachment
     *
     * @param sms Sms to store
     */
    private void requestSmsDownload(ProfileSms sms) {
        // The SMS is remembered so the download can be retried once the permission request
        // returns.
        pendingSms = sms;
        if (!TextUtils.isEmpty(sms.media)) {
            if (PermissionsHelper.areAllPermissionsGranted(requireActivity(), ParentHelper.getStoragePermissions())) {
                if (FileHelper.isExternalStorageMounted()) {
                    updateSpinner(ViewModelResponse.LoadingState.LOADING);
                    saveSmsAttachment(requireContext(), sms);
                } else {
                    Toast.makeText(requireActivity().getApplicationContext(),
                            R.string.storage_exception, Toast.LENGTH_LONG).show();
                }
            } else {
                PermissionsHelper.checkOrRequestPermissions(requireActivity(), ParentHelper.getStoragePermissions());
            }
        } else {
            Toast.makeText(requireActivity().getApplicationContext(),
                    R.string.unknown_exception, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(int index) {
        // Nothing special to do
    }

    @Override
    protected void checkNetwork() {
        super.checkNetwork();
        // A server page of -1 means that source is exhausted, so no further request is sent for
        // it. Calls and SMS use the same 50-item page size and date bound.
        if (callsPage != -1) {
            callsLoaded = false;
            final String dateIso = ApiHelper.getDateFromToday(-6);
            final Map<String, String> query = ApiHelper.pagedQuery(profileId, 50, callsPage, dateIso);
            BusProvider.getMainBus().post(new CallsEvent(query, GenericApiEvent.EventType.ProfileCall));
        }
        if (smsPage != -1) {
            smsLoaded = false;
            final String dateIso = ApiHelper.getDateFromToday(-6);
            final Map<String, String> query = ApiHelper.pagedQuery(profileId, 50, smsPage, dateIso);
            BusProvider.getMainBus().post(new SmsEvent(query, GenericApiEvent.EventType.ProfileSms));
        }
        // limitsLoaded is set only by the limits response, so limits are fetched once per refresh.
        if (!limitsLoaded) {
            final Map<String, String> query = ApiHelper.profileQuery(profileId);
            BusProvider.getMainBus().post(new ProfileCallLimitsEvent(query, GenericApiEvent.EventType.WhiteList));
        }
        if (!callsLoaded || !smsLoaded) {
            applyLoadingState(ViewModelResponse.LoadingState.LOADING);
        }
    }

    @Override
    protected View createContentView(final @NonNull LayoutInflater inflater,
                                     final @NonNull ViewGroup container) {
        final View v = inflater.inflate(R.layout.parent_fragment_calls_details, container, false);
        noDataButton = v.findViewById(R.id.btn_no_data_link);
        noDataButton.setText(Html.fromHtml(getStringSafe(R.string.parent_no_data_calls_details_url)));
        noDataButton.setOnClickListener(this::openHelpPage);

        recyclerView = v.findViewById(R.id.main_form);
        recyclerView.setHasFixedSize(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CallsDetailsAdapter(requireActivity(), new ArrayList<>(), this);
        sectionedAdapter = new GenericSectionedAdapter(requireActivity(), R.layout.parent_view_details_generic_list_item_section,
                R.id.section_text, adapter);
        recyclerView.setAdapter(sectionedAdapter);
        recyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager, 50) {
            @Override
            public boolean isLoading() {
                // Once both sources are exhausted, paging relies only on the local list. It
                // reports loading while the list holds no more than the pages already shown.
                if (callsPage == -1 && smsPage == -1) {
                    return calls.size() <= getThreshold() * page;
                } else {
                    return false;
                }
            }

            @Override
            public boolean isLastPage() {
                // While any request is outstanding, this reports the last page, which holds off
                // further page loads.
                return !areAllLoaded();
            }

            @Override
            protected void loadMoreItems() {
                // The display page advances before the check. With both sources exhausted, the
                // network is asked again only if items remain beyond the current page.
                page++;
                if (callsPage == -1 && smsPage == -1) {
                    if (calls.size() > getThreshold() * page) {
                        displayCalls();
                    }
                } else {
                    checkNetwork();
                }
            }
        });
        return v;
    }

    @Override
    public void onRefresh() {
        // All loading flags, pages and cached data are reset to the first-page state before the
        // base refresh runs.
        callsLoaded = false;
        smsLoaded = false;
        limitsLoaded = false;
        page = 0;
        callsPage = 1;
        smsPage = 1;
        calls = null;
        whiteListLimit = null;
        blackListLimit = null;
        adapter.clear();
        super.onRefresh();
    }

    /**
     * Load or create profile
     *
     * @return Created or loaded profile
     */
    @NonNull
    protected Profile loadProfile() {
        final Profile profile = ParentHelper.resolveProfileFromBundle(dataRepository.getProfile(profileId), getArguments());
        // An empty profile is still returned after the toast, so callers always get a non-null
        // profile.
        if (profile.empty) {
            final Activity activity = requireActivity();
            Toast.makeText(activity.getApplicationContext(), R.string.internal_unknown_exception, Toast.LENGTH_SHORT).show();
        }
        return profile;
    }

    /**
     * Check if all work is done
     *
     * @return True of everything is ready
     */
    public boolean areAllLoaded() {
        return callsLoaded && smsLoaded && limitsLoaded;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK result for request 2005 is handled. It passes OK on to the host activity and
        // reloads from scratch.
        if (requestCode == 2005 && resultCode == Activity.RESULT_OK) {
            requireActivity().setResult(Activity.RESULT_OK);
            onRefresh();
        }
    }

    @Subscribe
    public void onCallsLoaded(final ProfileCallsWrapper wrapper) {
        callsLoaded = true;
        // A non-null next link advances the server page. Otherwise -1 marks calls as exhausted.
        callsPage = wrapper.next != null ? callsPage + 1 : -1;
        appendCalls(wrapper.results);
        // Start processing only when all data is loaded
        if (areAllLoaded()) {
            displayCalls();
        }
    }

    @Subscribe
    public void onDownloadProgressCalled(DownloadProgressEvent event) {
        updateSpinner(ViewModelResponse.LoadingState.RESPONSE);
        // A progress of -1 signals a failed download.
        if (event.getProgress() != -1) {
            Toast.makeText(requireActivity().getApplicationContext(),
                    String.format(getStringSafe(R.string.parent_gallery_saved), event.getPath()),
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(requireActivity().getApplicationContext(),
                    R.string.network_error_exception, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onProfileCallsRuleLoaded(final ProfileCallLimit rules) {
        // A single saved rule replaces the cached limit of its mode; other modes are ignored. The
        // OK result tells the host activity that limits changed.
        if (rules.limitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
            whiteListLimit = rules;
        } else if (rules.limitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
            blackListLimit = rules;
        }
        requireActivity().setResult(Activity.RESULT_OK);
        // Limits are re-applied to the existing list and the adapter is refreshed only when
        // everything is loaded. The list is not rebuilt.
        if (areAllLoaded()) {
            applyCallLimits(calls, whiteListLimit, blackListLimit);
            adapter.notifyDataSetChanged();
            applyLoadingState(ViewModelResponse.LoadingState.RESPONSE);
        }
    }

    @Subscribe
    public void onProfileCallsRulesLoaded(final ProfileCallLimitsWrapper wrapper) {
        limitsLoaded = true;
        findActiveLimits(wrapper.results);
        // Start processing only when all data is loaded
        if (areAllLoaded()) {
            displayCalls();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PermissionsHelper.handleRequestResult(requireActivity(), requestCode, permissions, grantResults)) {
            // Once permissions are granted, the download that triggered the request is retried.
            if (pendingSms != null) {
                requestSmsDownload(pendingSms);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The display page is not saved, so restoring starts again from page 0.
        outState.putSerializable("arg_calls_list", (Serializable) calls);
        outState.putSerializable("arg_rule", whiteListLimit);
        outState.putSerializable("arg_rule_2", blackListLimit);
        outState.putInt("arg_url", callsPage);
        outState.putInt("arg_url_2", smsPage);
    }

    @Subscribe
    public void onSmsLoaded(final ProfileSmsWrapper wrapper) {
        smsLoaded = true;
        // A non-null next link advances the server page. Otherwise -1 marks SMS as exhausted.
        smsPage = wrapper.next != null ? smsPage + 1 : -1;
        appendCalls(wrapper.results);
        // Start processing only when all data is loaded
        if (areAllLoaded()) {
            displayCalls();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BusProvider.getMainBus().register(this);
        // After a restore the data was already shown in onViewCreated, so the network fetch is
        // skipped once. Otherwise the fetch runs only when the list is empty.
        if (restored) {
            restored = false;
        } else if (hasNoCalls()) {
            checkNetwork();
        }
        AnalyticsManagerExt.getInstance().logFragmentView("CallsDetailsFragment", "Parent");
    }

    @Override
    public void onStop() {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }


    @Override
    public void onViewCreated(final @NonNull View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Without this argument, profileId stays 0.
            profileId = arguments.getLong("arg_profile_id");
        }
        if (savedInstanceState != null) {
            calls = (List) savedInstanceState.getSerializable("arg_calls_list");
            whiteListLimit = (ProfileCallLimit) savedInstanceState.getSerializable("arg_rule");
            blackListLimit = (ProfileCallLimit) savedInstanceState.getSerializable("arg_rule_2");
            // Restored data is treated as complete, so displayCalls and later handlers do not wait
            // for network responses.
            callsLoaded = true;
            smsLoaded = true;
            limitsLoaded = true;
            page = 0;
            callsPage = savedInstanceState.getInt("arg_url");
            smsPage = savedInstanceState.getInt("arg_url_2");
            displayCalls();
            restored = true;
        }
    }

    @Override
    public void onMenuItemClick(int position, int itemId) {
        // Section headers take rows in the list, so the clicked position is mapped back to an
        // adapter index.
        final int index = sectionedAdapter.toWrappedPosition(position);
        final GenericProfileCall call = (GenericProfileCall) adapter.getItems().get(index);
        if (call instanceof ProfileCall) {
            final ProfileCallLimitNumber number = new ProfileCallLimitNumber();
            // The id is null for numbers in neither list, so adding creates a new entry instead of
            // replacing one.
            number.id = call.cachedId;
            number.number = PhoneNumberUtils.stripSeparators(call.msisdn);
            number.label = call.name;
            if (itemId == R.id.action_schedules) {
                if (call.callLimitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
                    removeNumberFromLimit(whiteListLimit, number);
                } else if (call.callLimitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
                    removeNumberFromLimit(blackListLimit, number);
                }
            } else if (itemId == R.id.action_allow) {
                // A missing allow list is built locally without an id. addNumberToLimit will then
                // post a create event for it.
                if (whiteListLimit == null) {
                    whiteListLimit = new ProfileCallLimit();
                    whiteListLimit.isEnabled = true;
                    whiteListLimit.profile = profileId;
                    whiteListLimit.mode = ProfileCallLimit.CallLimitMode.WHITE_LIST.getValue();
                }
                // Moving a number from deny to allow removes it first and then adds it, posting
                // two events. A number already allowed causes no action.
                if (call.callLimitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
                    removeNumberFromLimit(blackListLimit, number);
                    addNumberToLimit(whiteListLimit, number);
                } else if (call.callLimitMode == ProfileCallLimit.CallLimitMode.UNKNOWN_LIST) {
                    addNumberToLimit(whiteListLimit, number);
                }
            } else if (itemId == R.id.action_deny) {
                // A missing deny list is built locally without an id. addNumberToLimit will then
                // post a create event for it.
                if (blackListLimit == null) {
                    blackListLimit = new ProfileCallLimit();
                    blackListLimit.isEnabled = true;
                    blackListLimit.profile = profileId;
                    blackListLimit.mode = ProfileCallLimit.CallLimitMode.BLACK_LIST.getValue();
                }
                // Moving a number from allow to deny removes it first and then adds it, posting
                // two events. A number already denied causes no action.
                if (call.callLimitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
                    removeNumberFromLimit(whiteListLimit, number);
                    addNumberToLimit(blackListLimit, number);
                } else if (call.callLimitMode == ProfileCallLimit.CallLimitMode.UNKNOWN_LIST) {
                    addNumberToLimit(blackListLimit, number);
                }
            }
        } else if (call instanceof ProfileSms) {
            // MMS media can be downloaded only with the paid gallery. Without it, only a notice is
            // shown.
            if (ParentData.INSTANCE.isPaidGallery()) {
                final ProfileSms sms = (ProfileSms) call;
                if (!TextUtils.isEmpty(sms.media)) {
                    requestSmsDownload(sms);
                }
            } else {
                Toast.makeText(requireActivity().getApplicationContext(), R.string.parent_mms_subscription_gallery_description, Toast.LENGTH_LONG).show();
            }
        }
    }
}
