/*
 * Shows a chat-style status screen in which a bot partner posts messages into a sectioned
 * RecyclerView: greeting messages on first display, then, on button taps, a summary of today's
 * schedules or time limits and active overrides read from the database. Each tap appends a typing
 * placeholder and posts a one-second delayed task on a Handler; that task removes the placeholder
 * and appends the computed status. The volatile refreshing flag blocks a second request until the
 * pending one has rendered. The restoring flag, set in onViewCreated when saved state exists, is
 * consumed once by onStart so the greeting and network check are not repeated. The static
 * findActiveSchedules picks the schedule running now and one starting later today.
 */
package net.bratelor.lagoon2.fragments.dashboard.status;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.adapters.ChatStatusAdapter;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.dao.AppCategoryItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppItemDaoImpl;
import net.bratelor.lagoon2.database.dao.AppOverrideItemDaoImpl;
import net.bratelor.lagoon2.database.dao.ScheduleItemDaoImpl;
import net.bratelor.lagoon2.database.dao.TimeLimitItemDaoImpl;
import net.bratelor.lagoon2.database.models.AppCategoryItem;
import net.bratelor.lagoon2.database.models.AppItem;
import net.bratelor.lagoon2.database.models.AppOverrideItem;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.database.models.TimeLimitAppItem;
import net.bratelor.lagoon2.database.models.TimeLimitCategoryItem;
import net.bratelor.lagoon2.database.models.TimeLimitItem;
import net.bratelor.lagoon2.models.StatusChatMessage;
import net.bratelor.lagoon2.utils.helpers.ApplicationsHelper;
import net.bratelor.lagoon2.utils.helpers.RulesHelper;
import net.bratelor.library.adapters.GenericSectionedAdapter;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.library.utils.helpers.StringHelper;

/**
 * Hooks into the base fragment through createContentView, checkNetwork and onRefresh, and receives
 * its two button clicks through the generated view binding.
 */
public class ChatStatusFragment extends GenericFragmentExt
{
    private static final String TAG = "ChatStatusFragment";

    private ChatStatusAdapter chatAdapter;
    /**
     * Wraps chatAdapter to insert section header rows; the RecyclerView is given this wrapper,
     * while messages are always added through chatAdapter.
     */
    private GenericSectionedAdapter sectionedAdapter;

    private RecyclerView recyclerView;

    /**
     * Created with the fragment, so it runs the delayed refresh tasks on that thread's looper;
     * onDestroy drops anything still pending.
     */
    private final Handler handler = new Handler();

    /**
     * True from onViewCreated with saved state until the next onStart, which clears it; it
     * suppresses the greeting and the empty-chat network check.
     */
    private boolean restoring;
    private boolean active;
    /**
     * Set by a click handler and cleared only after the delayed refresh has rendered, so taps in
     * between are ignored and at most one typing placeholder is on screen.
     */
    private volatile boolean refreshing = false;

    // region Interface

    /**
     * Create instance
     *
     * @param args bundle with arguments to apply
     * @return instance of the fragment
     */
    public static ChatStatusFragment newInstance(final Bundle args)
    {
        ChatStatusFragment fragment = new ChatStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // endregion

    // region Fragment

    @Override
    protected View createContentView(final LayoutInflater inflater, final ViewGroup container)
    {
        // Builds a vertical list with fixed size; the chat adapter starts with an empty list and
        // is filled later by the greeting and status methods.
        final View view = inflater.inflate(R.layout.fragment_generic_status, container, false);
        this.recyclerView = view.findViewById(R.id.main_form);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(requireActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(linearLayoutManager);

        this.chatAdapter = new ChatStatusAdapter(requireActivity(), new ArrayList<>());

        // The header row uses view_chat_list_item_section, with section_text as the TextView that
        // receives each section title.
        this.sectionedAdapter = new GenericSectionedAdapter(
                requireActivity(),
                R.layout.view_chat_list_item_section,
                R.id.section_text,
                chatAdapter ) ;
        this.recyclerView.setAdapter(sectionedAdapter);

        return view;
    }

    @Override
    protected void checkNetwork()
    {
        super.checkNetwork();
        // Set after the base network check runs; onRefresh sets it back to false.
        this.active = true;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A non-null bundle means the view is being recreated from saved state rather than shown
        // for the first time.
        if( savedInstanceState != null )
        {
            restoring = true;
        }

        final boolean inMultiWindowMode = requireActivity().isInMultiWindowMode();
        // Greets unless restoring; in multi-window mode the greeting is added even when restoring.
        if( !restoring || inMultiWindowMode )
        {
            showWelcomeMessages();
        }
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        active = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Paired with unregister in onStop, so the fragment receives bus events only while
        // started.
        BusProvider.getMainBus().register(this);

        // The restore flag is cleared here so a later onStart behaves as a normal start; otherwise
        // the network check runs only when no message has been shown yet.
        if(restoring)
        {
            restoring = false;
        }
        else
        {
            if(chatAdapter.isEmpty()) checkNetwork();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        BusProvider.getMainBus().unregister(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Passing null removes every pending callback, so a delayed refresh cannot touch the
        // adapter or RecyclerView after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    // endregion

    // region Events

    @OnClick(R.id.btn_status_schedules)
    public void onSchedulesStatusClick(final View view)
    {
        // Ignores the tap while another refresh is pending; the flag is cleared in
        // refreshSchedulesStatus.
        if(!refreshing)
        {
            refreshing = true;
            showTypingMessage();
            // The one-second delay keeps the typing placeholder visible before
            // refreshSchedulesStatus replaces it.
            handler.postDelayed(this::refreshSchedulesStatus, 1000L);
        }
    }

    @OnClick(R.id.btn_status_time_limits)
    public void onTimeLimitsStatusClick(final View view)
    {
        if(!refreshing)
        {
            // Same guard as the schedules button; refreshTimeLimitsStatus clears the flag.
            refreshing = true;
            showTypingMessage();
            handler.postDelayed(this::refreshTimeLimitsStatus, 1000L);
        }
    }

    private void showWelcomeMessages()
    {
        // A single section titled with the chat_today string, starting at item position 0, so
        // every message falls under one header.
        final List<GenericSectionedAdapter.Section> sections = new ArrayList<>();
        sections.add(new GenericSectionedAdapter.Section(0, getStringSafe(R.string.chat_today)));
        final GenericSectionedAdapter.Section[] dummy = new GenericSectionedAdapter.Section[sections.size()];
        this.sectionedAdapter.setSections(sections.toArray(dummy));

        // Initial capacity is a hint only; three or four messages are added depending on the
        // profile state.
        final List<StatusChatMessage> messages = new ArrayList<>(1);

        StatusChatMessage statusChatMessage;

        statusChatMessage = new StatusChatMessage();
        statusChatMessage.date = new Date();
        statusChatMessage.direction = "I";
        statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
        statusChatMessage.text = getStringSafe(R.string.status_chat_message_hi);
        messages.add(statusChatMessage);

        statusChatMessage = new StatusChatMessage();
        statusChatMessage.date = new Date();
        statusChatMessage.direction = "I";
        statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
        statusChatMessage.text = getStringSafe(R.string.status_chat_message_info);
        messages.add(statusChatMessage);


        statusChatMessage = new StatusChatMessage();
        statusChatMessage.date = new Date();
        statusChatMessage.direction = "I";
        statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
        // Profile state 2 adds the playing-enabled text and 1 the block-all text; any other value
        // adds no third message, so the list then holds three messages.
        if(LockerData.INSTANCE.getProfileState() == 2)
        {
            statusChatMessage.text = getStringSafe(R.string.status_chat_message_playing_enabled);
            messages.add(statusChatMessage);
        }
        else if(LockerData.INSTANCE.getProfileState() == 1)
        {
            statusChatMessage.text = getStringSafe(R.string.status_chat_message_block_all_enabled);
            messages.add(statusChatMessage);
        }


        statusChatMessage = new StatusChatMessage();
        statusChatMessage.date = new Date();
        statusChatMessage.direction = "I";
        statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
        statusChatMessage.text = getStringSafe(R.string.status_chat_message_request);
        messages.add(statusChatMessage);

        // All greeting messages are appended in one call, then the list scrolls to its end.
        chatAdapter.addItems(messages);

        recyclerView.scrollToPosition(chatAdapter.getItemCount());
    }

    private void showTypingMessage()
    {
        // Placeholder shown while a refresh is pending; removeTypingMessage recognises it only by
        // this exact text.
        final StatusChatMessage statusChatMessage = new StatusChatMessage();
        statusChatMessage.date = new Date();
        statusChatMessage.direction = "I";
        statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
        statusChatMessage.text = getStringSafe(R.string.status_chat_message_typing);
        chatAdapter.addItem(statusChatMessage);

        recyclerView.scrollToPosition(chatAdapter.getItemCount());
    }

    private void removeTypingMessage()
    {
        final List<StatusChatMessage> messages = chatAdapter.getItems();
        // Reads the last item, which is the placeholder added by the click handler before the
        // delayed refresh ran.
        final StatusChatMessage lastMessage = messages.get(chatAdapter.getItemCount() - 1);

        // Removes the last message only if its text equals the typing string, so a last message
        // with other text stays in place.
        if(TextUtils.equals(lastMessage.text, getStringSafe(R.string.status_chat_message_typing)))
        {
            chatAdapter.removeItem(chatAdapter.getItemCount() - 1);
        }

        recyclerView.scrollToPosition(chatAdapter.getItemCount());
    }

    private void showSchedulesStatus()
    {
        final Calendar calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_WEEK);
        try
        {
            // schedule
            {
                // Collects the current-schedule and next-schedule sentences; if it stays empty,
                // the two no-schedules messages are shown instead.
                String scheduleText = "";

                final ScheduleItemDaoImpl scheduleItemDao = (ScheduleItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class);
                final List<ScheduleItem> scheduleItems = scheduleItemDao.findEnabledByDay(day);
                if(!LibraryHelper.isCollectionEmpty(scheduleItems))
                {
                    // findActiveSchedules always returns two entries, current then next, either of
                    // which may be null.
                    final List<ScheduleItem> currentSchedules = findActiveSchedules(scheduleItems);

                    // current schedule
                    final ScheduleItem currentSchedule = currentSchedules.get(0);
                    // Reports when the running schedule ends, formatting its end time in the
                    // device's localized time format.
                    if(currentSchedule != null)
                    {
                        scheduleText += String.format(getStringSafe(R.string.status_chat_message_schedule_end), StringHelper.formatTimeLocalized(new Date(currentSchedule.getEndTime()), requireActivity()));
                    }

                    // next schedule
                    final ScheduleItem nextSchedule = currentSchedules.get(1);
                    if(nextSchedule != null)
                    {
                        // A blank line separates the end sentence from the start sentence when
                        // both are present.
                        if(!TextUtils.isEmpty(scheduleText)) scheduleText += "\n\n";
                        scheduleText += String.format(getStringSafe(R.string.status_chat_message_schedule_start), StringHelper.formatTimeLocalized(new Date(nextSchedule.getBeginTime()), requireActivity()));
                    }
                }

                // Also reached when no enabled schedule exists for today, or none is running or
                // starting later.
                if(TextUtils.isEmpty(scheduleText))
                {
                    StatusChatMessage statusChatMessage = new StatusChatMessage();
                    statusChatMessage.date = new Date();
                    statusChatMessage.direction = "I";
                    statusChatMessage.text = getStringSafe(R.string.status_chat_message_no_schedules_1);
                    statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusChatMessage);

                    statusChatMessage = new StatusChatMessage();
                    statusChatMessage.date = new Date();
                    statusChatMessage.direction = "I";
                    statusChatMessage.text = getStringSafe(R.string.status_chat_message_no_schedules_2);
                    statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusChatMessage);
                }
                else
                {
                    final StatusChatMessage statusChatMessage = new StatusChatMessage();
                    statusChatMessage.date = new Date();
                    statusChatMessage.direction = "I";
                    statusChatMessage.text = scheduleText;
                    statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusChatMessage);
                }
            }
        }
        catch (Throwable throwable)
        {
            // Any failure in the DAO lookups or formatting is logged and shown as a generic error
            // message, and the list still scrolls to the end.
            LogHelper.logErrorWithThrowable(TAG, "Error in schedules status", throwable);
            StatusChatMessage statusMessage = new StatusChatMessage();
            statusMessage.date = new Date();
            statusMessage.direction = "I";
            statusMessage.text = getStringSafe(R.string.status_chat_error);
            statusMessage.partner = getStringSafe(R.string.status_chat_partner_name);
            chatAdapter.addItem(statusMessage);
        }

        recyclerView.scrollToPosition(chatAdapter.getItemCount());
    }

    private void showTimeLimitsStatus()
    {
        final Calendar calendar = Calendar.getInstance();
        final int day = calendar.get(Calendar.DAY_OF_WEEK);
        try
        {
            // time limits
            {
                // Three DAOs are fetched from the shared helper factory and cast to their
                // implementation types to reach the day and id queries.
                final TimeLimitItemDaoImpl timeLimitItemDao = (TimeLimitItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(TimeLimitItem.class);
                final AppCategoryItemDaoImpl appCategoryItemDao = (AppCategoryItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppCategoryItem.class);
                final AppItemDaoImpl appItemDao = (AppItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppItem.class);

                String timeLimitsText = "";

                {
                    final List<TimeLimitItem> timeLimitItems = timeLimitItemDao.findEnabledByDay(day);

                    // Sets keep each category and application id once even when several limits
                    // name it, so each is reported in a single sentence; HashSet iteration order
                    // sets the sentence order.
                    final Set<Long> categoriesWithLimits = new HashSet<>();
                    final Set<Long> applicationsWithLimits = new HashSet<>();

                    if (!LibraryHelper.isCollectionEmpty(timeLimitItems))
                    {
                        for (TimeLimitItem timeLimitItem : timeLimitItems)
                        {

                            final Collection<TimeLimitCategoryItem> categories = timeLimitItem.getCategories();

                            if (!LibraryHelper.isCollectionEmpty(categories))
                            {
                                for (TimeLimitCategoryItem timeLimitCategoryItem : categories)
                                {
                                    categoriesWithLimits.add(timeLimitCategoryItem.getCategoryId());
                                }
                            }

                            final Collection<TimeLimitAppItem> applications = timeLimitItem.getApplications();

                            if (!LibraryHelper.isCollectionEmpty(applications))
                            {
                                for (TimeLimitAppItem timeLimitAppItem : applications)
                                {
                                    applicationsWithLimits.add(timeLimitAppItem.getApplicationId());
                                }
                            }
                        }
                    }

                    if(!LibraryHelper.isCollectionEmpty(categoriesWithLimits))
                    {
                        for(Long categoryId : categoriesWithLimits)
                        {
                            // Re-queries every limit covering this category on this day, not just
                            // the enabled list read above.
                            final List<TimeLimitItem> timeLimitItemsByCat = timeLimitItemDao.findByCategoryAndDay(categoryId, day);

                            // Tracks the smallest remaining time among this category's limits.
                            int shorterTimeLimit = 0;

                            if(!LibraryHelper.isCollectionEmpty(timeLimitItemsByCat))
                            {
                                for (int i = 0; i < timeLimitItemsByCat.size(); i++)
                                {
                                    final TimeLimitItem timeLimitItem = timeLimitItemsByCat.get(i);

                                    int usedTime = RulesHelper.calculateUsedTime(calendar, timeLimitItem);
                                    // Remaining time is the limit minus the time already used as
                                    // computed by RulesHelper for the current calendar; it can go
                                    // negative once exceeded.
                                    int remainingTime = timeLimitItem.getTimeLimit() - usedTime;

                                    // The first limit seeds the minimum, so a negative remaining
                                    // value is kept. Example: limits of 3600 and 1800 with 1200
                                    // used on each give 2400 and 600, so 600 is reported.
                                    if(i == 0 || remainingTime < shorterTimeLimit)
                                    {
                                        shorterTimeLimit = remainingTime;
                                    }
                                }

                                // Blank lines separate sentences for successive categories and
                                // applications in the one message.
                                if(!TextUtils.isEmpty(timeLimitsText)) timeLimitsText += "\n\n";

                                final AppCategoryItem appCategoryItem = appCategoryItemDao.queryForId(categoryId);

                                // Zero or negative remaining time yields the limit-reached
                                // sentence instead of a duration.
                                if(shorterTimeLimit <= 0)
                                {
                                    timeLimitsText += String.format(
                                            getStringSafe(R.string.status_chat_message_time_limits_end),
                                            appCategoryItem.getName());
                                }
                                else
                                {
                                    // The remaining value is multiplied by 1000 before being
                                    // passed to the duration formatter.
                                    CharSequence remainingText = DateHelper.formatDurationDefault(requireActivity(), shorterTimeLimit * 1000L, 6);

                                    timeLimitsText += String.format(
                                            getStringSafe(R.string.status_chat_message_time_limits),
                                            remainingText,
                                            appCategoryItem.getName());
                                }
                            }
                        }
                    }

                    if(!LibraryHelper.isCollectionEmpty(applicationsWithLimits))
                    {
                        for(Long applicationId : applicationsWithLimits)
                        {
                            // Same minimum-remaining computation as for categories, keyed by
                            // application id.
                            final List<TimeLimitItem> timeLimitItemsByApp = timeLimitItemDao.findByApplicationAndDay(applicationId, day);

                            int shorterTimeLimit = 0;

                            if(!LibraryHelper.isCollectionEmpty(timeLimitItemsByApp))
                            {
                                for (int i = 0; i < timeLimitItemsByApp.size(); i++)
                                {
                                    final TimeLimitItem timeLimitItem = timeLimitItemsByApp.get(i);

                                    int usedTime = RulesHelper.calculateUsedTime(calendar, timeLimitItem);
                                    int remainingTime = timeLimitItem.getTimeLimit() - usedTime;

                                    if(i == 0 || remainingTime < shorterTimeLimit)
                                    {
                                        shorterTimeLimit = remainingTime;
                                    }
                                }

                                if(!TextUtils.isEmpty(timeLimitsText)) timeLimitsText += "\n\n";

                                final AppItem appItem = appItemDao.findById(applicationId);
                                String activity = null;
                                // The display name is resolved from the app's package name; it
                                // stays null when no AppItem row has this id, and
                                // getActivityOrDefault then supplies a fallback.
                                if(appItem != null) activity = ApplicationsHelper.getApplicationName(requireActivity(), appItem.getPackageName());

                                if (shorterTimeLimit <= 0)
                                {
                                    timeLimitsText += String.format(
                                            getStringSafe(R.string.status_chat_message_time_limits_end),
                                            StringHelper.getActivityOrDefault(requireActivity(), activity));
                                }
                                else
                                {
                                    CharSequence remainingText = DateHelper.formatDurationDefault(requireActivity(), shorterTimeLimit * 1000L, 6);
                                    timeLimitsText += String.format(
                                            getStringSafe(R.string.status_chat_message_time_limits),
                                            remainingText,
                                            StringHelper.getActivityOrDefault(requireActivity(), activity));
                                }
                            }
                        }
                    }
                }

                // Also reached when limits exist but none of their ids returned rows in the per-id
                // queries.
                if(TextUtils.isEmpty(timeLimitsText))
                {
                    StatusChatMessage statusChatMessage = new StatusChatMessage();
                    statusChatMessage.date = new Date();
                    statusChatMessage.direction = "I";
                    statusChatMessage.text = getStringSafe(R.string.status_chat_message_no_time_limits_1);
                    statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusChatMessage);
                    statusChatMessage = new StatusChatMessage();
                    statusChatMessage.date = new Date();
                    statusChatMessage.direction = "I";
                    statusChatMessage.text = getStringSafe(R.string.status_chat_message_no_time_limits_2);
                    statusChatMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusChatMessage);
                }
                else
                {
                    StatusChatMessage statusMessage = new StatusChatMessage();
                    statusMessage.date = new Date();
                    statusMessage.direction = "I";
                    statusMessage.text = timeLimitsText;
                    statusMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                    chatAdapter.addItem(statusMessage);
                }
            }

            // override
            {
                // Overrides are listed in their own message after the time-limits message, sorted
                // by package name by the DAO.
                final AppOverrideItemDaoImpl appOverrideItemDao = (AppOverrideItemDaoImpl) DatabaseHelperFactory.getInstance().getDao(AppOverrideItem.class);
                final List<AppOverrideItem> overrideItems = appOverrideItemDao.findAllOrderedByPackageName();

                if (!LibraryHelper.isCollectionEmpty(overrideItems))
                {
                    final Date now = new Date();

                    String overrideText = "";

                    for (AppOverrideItem appOverrideItem : overrideItems)
                    {
                        // Only overrides whose end date is still in the future are listed; expired
                        // rows are skipped.
                        if(now.before(appOverrideItem.getEndDate()))
                        {
                            if(!TextUtils.isEmpty(overrideText)) overrideText += "\n";

                            // Remaining override time in milliseconds. Example: ending 90 000 ms
                            // from now gives 90 000, formatted as a duration.
                            final long end = appOverrideItem.getEndDate().getTime() - now.getTime();

                            final String activity = ApplicationsHelper.getApplicationName(requireActivity(), appOverrideItem.getPackageName());

                            CharSequence durationText = DateHelper.formatDurationDefault(requireActivity(), end, 6);

                            // Falls back to "?" when the package name does not resolve to an
                            // application name.
                            overrideText += String.format(getStringSafe(R.string.status_chat_message_time_limits_override), durationText, (!TextUtils.isEmpty(activity)) ? activity : "?");
                        }
                    }

                    // No override message is added when every override has already expired.
                    if(!TextUtils.isEmpty(overrideText))
                    {
                        final StatusChatMessage statusMessage = new StatusChatMessage();
                        statusMessage.date = new Date();
                        statusMessage.direction = "I";
                        statusMessage.text = overrideText;
                        statusMessage.partner = getStringSafe(R.string.status_chat_partner_name);
                        chatAdapter.addItem(statusMessage);
                    }

                }
            }
        }
        catch (Throwable throwable)
        {
            // The override section sits in the same try block, so a failure while building time
            // limits also skips the override message.
            LogHelper.logErrorWithThrowable(TAG, "Error in time limits status", throwable);
            StatusChatMessage statusMessage = new StatusChatMessage();
            statusMessage.date = new Date();
            statusMessage.direction = "I";
            statusMessage.text = getStringSafe(R.string.status_chat_error);
            statusMessage.partner = getStringSafe(R.string.status_chat_partner_name);
            chatAdapter.addItem(statusMessage);
        }

        recyclerView.scrollToPosition(chatAdapter.getItemCount());
    }

    /**
     * Compares times as minutes since midnight. Example: a 22:00–02:00 schedule gives begin 1320
     * and end 120; since end < begin it spans midnight, so at 23:30 (1410) it matches as today's
     * schedule, and at 01:00 (60) as yesterday's. When several schedules match, the last in the
     * list wins for each result slot.
     */
    public static List<ScheduleItem> findActiveSchedules(final List<ScheduleItem> schedules)
    {
        ScheduleItem currentSchedule = null;
        ScheduleItem nextSchedule = null;

        if(!LibraryHelper.isCollectionEmpty(schedules))
        {
            final Calendar calendar = Calendar.getInstance();
            // Current time as minutes since midnight, e.g. 14:35 gives 875.
            final int nowHourMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

            for(ScheduleItem scheduleItem : schedules)
            {
                // Begin and end are wrapped as java.sql.Time so their hour and minute fields can
                // be read.
                final Date beginTime = new Time(scheduleItem.getBeginTime());
                final Date endTime = new Time(scheduleItem.getEndTime());
                // The hour and minute are written into the calendar and read back to get minutes
                // since midnight for begin and end.
                calendar.set(Calendar.HOUR_OF_DAY, beginTime.getHours());
                calendar.set(Calendar.MINUTE, beginTime.getMinutes());
                final int beginHourMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                calendar.set(Calendar.HOUR_OF_DAY, endTime.getHours());
                calendar.set(Calendar.MINUTE, endTime.getMinutes());
                final int endHourMinute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                // Same-day schedule: running now only if it is today's and now falls between begin
                // and end inclusive.
                if(endHourMinute >= beginHourMinute)
                {
                    if(scheduleItem.isToday() && (beginHourMinute <= nowHourMinute && nowHourMinute <= endHourMinute))
                    {
                        currentSchedule = scheduleItem;
                        // A running schedule skips the next-schedule check below.
                        continue;
                    }
                }
                else
                {
                    // schedule spans midnight
                    if(scheduleItem.isToday() && (beginHourMinute <= nowHourMinute && nowHourMinute <= 24 * 60))
                    {
                        currentSchedule = scheduleItem;
                        continue;
                    }
                    else if(scheduleItem.isYesterday() && (0 <= nowHourMinute && nowHourMinute <= endHourMinute))
                    {
                        // No continue here, so a schedule carried over from yesterday is still
                        // checked as a possible later-today start.
                        currentSchedule = scheduleItem;
                    }
                }

                // Any today schedule whose begin time is still ahead becomes the next schedule; a
                // later list entry overwrites an earlier one.
                if(scheduleItem.isToday() && DateHelper.isLaterToday(beginTime))
                {
                    nextSchedule = scheduleItem;
                }
            }
        }

        // Fixed two-slot result so callers can index 0 for current and 1 for next without checking
        // size.
        final List<ScheduleItem> results = new ArrayList<>(2);
        results.add(currentSchedule);
        results.add(nextSchedule);
        return results;
    }

    private void refreshSchedulesStatus()
    {
        // Removes the placeholder before the status is appended, so the status takes its place at
        // the end of the list.
        removeTypingMessage();
        showSchedulesStatus();
        // Cleared only after rendering, re-enabling both status buttons.
        refreshing = false;
    }

    private void refreshTimeLimitsStatus()
    {
        removeTypingMessage();
        showTimeLimitsStatus();
        // Cleared after rendering, re-enabling both status buttons.
        refreshing = false;
    }

    // endregion

}
