package net.bratelor.parent.fragments.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bluelinelabs.logansquare.LoganSquare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.models.ProfileTimeLimit;
import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.tabs.RulesTabsActivity;
import net.bratelor.parent.fragments.tabs.RulesTabsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Listing, creating, changing and removing a child's schedules and time limits. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest
{
    private RegisteredParent parent;
    private long childId;
    private long gamesId;
    private long chessId;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        parent = RegisteredParent.start();
        ChildData.startPicasso();
        gamesId = parent.server.put("application/category/", "{\"name\": \"Board games\", \"group\": \"Games\"}");
        childId = parent.server.put("profile/", "{\"account\": " + parent.accountId + ", \"name\": \"Anna\", \"os\": \"ANDROID\"}");
        // the app the child's phone sent
        chessId = parent.server.put("application/", "{\"profile\": " + childId + ", \"name\": \"Chess\", \"code\": \"org.chess\", \"categories\": [" + gamesId + "]}");
        ChildData.cacheProfile(parent, childId);
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> each : controllers) each.pause().stop().destroy();
        parent.stop();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent)
    {
        ActivityController<A> started = Robolectric.buildActivity(type, intent).setup();
        controllers.add(started);
        return started.get();
    }

    private Intent form(DetailsActivity.DetailsType type) throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", type);
        intent.putExtra("arg_profile_id", childId);
        intent.putExtra("arg_categories_list", (Serializable) LoganSquare.parseList(parent.server.get("application/category/"), Category.class));
        return intent;
    }

    private static void pickTime(Fragment form, int button, int hour, int minute)
    {
        form.getView().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment picker = (DialogFragment) form.getChildFragmentManager().findFragmentByTag("TimePickerDialogFragment");
        TimePicker time = picker.getDialog().findViewById(R.id.tv_time_limit_time_picker);
        time.setHour(hour);
        time.setMinute(minute);
        picker.dismiss();
    }

    @Test
    public void theSchedulesTabListsTheChildsSchedulesAndOpensOne() throws InterruptedException
    {
        parent.server.put("profile/schedule/", "{\"profile\": " + childId + ", \"name\": \"School\", \"is_enabled\": true, \"day_mon\": true,"
                + " \"begin_time\": \"08:00:00\", \"end_time\": \"12:00:00\", \"application_categories\": [" + gamesId + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulesTabsActivity.class);
        intent.putExtra("arg_section_number", 0);
        intent.putExtra("arg_profile_id", childId);
        RulesTabsActivity activity = open(RulesTabsActivity.class, intent);
        RulesTabsFragment schedules = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RulesTabsFragment && fragment.getArguments().getLong("arg_generic_id") == 0) schedules = (RulesTabsFragment) fragment;
        }
        RulesTabsFragment tab = schedules;
        RegisteredParent.waitFor(tab::isAllLoaded);

        // the first row is the schedule; a tap opens it for editing
        tab.onItemClick(0);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.DetailsType.RulesSchedule, edit.getSerializableExtra("arg_section_number"));
        assertEquals("School", ((ProfileSchedule) edit.getSerializableExtra("arg_rule")).name);
    }

    @Test
    public void aNewScheduleNeedsADayAndIsThenSaved() throws Exception
    {
        DetailsActivity activity = open(DetailsActivity.class, form(DetailsActivity.DetailsType.RulesSchedule));
        Fragment schedule = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) activity.findViewById(R.id.et_schedule_name)).setText("Homework");
        activity.findViewById(R.id.cb_schedule_category_games).performClick();
        pickTime(schedule, R.id.btn_schedule_from_time, 16, 0);
        pickTime(schedule, R.id.btn_schedule_to_time, 18, 30);

        // no day of the week: refused, nothing is sent
        activity.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.data_exception), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.cb_schedule_day_mon).performClick();
        activity.findViewById(R.id.btn_save).performClick();
        RegisteredParent.waitFor(activity::isFinishing);
        ProfileSchedule saved = LoganSquare.parseList(parent.server.get("profile/schedule/"), ProfileSchedule.class).get(0);
        assertEquals("Homework", saved.name);
        assertTrue(saved.monday && !saved.tuesday);
        assertEquals("16:00:00", saved.beginTime.toString());
        assertEquals("18:30:00", saved.endTime.toString());
        assertEquals(Arrays.asList(gamesId), saved.applicationCategories);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void aScheduleIsRenamedThenRemoved() throws Exception
    {
        long id = parent.server.put("profile/schedule/", "{\"profile\": " + childId + ", \"name\": \"School\", \"is_enabled\": true, \"day_mon\": true,"
                + " \"begin_time\": \"08:00:00\", \"end_time\": \"12:00:00\", \"application_categories\": [" + gamesId + "]}");
        Intent intent = form(DetailsActivity.DetailsType.RulesSchedule);
        intent.putExtra("arg_rule", LoganSquare.parse(parent.server.get("profile/schedule/" + id + "/"), ProfileSchedule.class));
        DetailsActivity activity = open(DetailsActivity.class, intent);
        ((EditText) activity.findViewById(R.id.et_schedule_name)).setText("Morning school");
        activity.findViewById(R.id.btn_save).performClick();
        RegisteredParent.waitFor(activity::isFinishing);
        assertTrue(parent.server.get("profile/schedule/" + id + "/").contains("\"name\":\"Morning school\""));

        DetailsActivity again = open(DetailsActivity.class, intent);
        shadowOf(again).clickMenuItem(R.id.action_delete);
        RegisteredParent.waitFor(again::isFinishing);
        assertEquals("[]", parent.server.get("profile/schedule/"));
    }

    @Test
    public void aTimeLimitForOneAppIsSaved() throws Exception
    {
        DetailsActivity activity = open(DetailsActivity.class, form(DetailsActivity.DetailsType.RulesTimeLimit));
        RulesTimeLimitFragment limit = (RulesTimeLimitFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) activity.findViewById(R.id.et_schedule_name)).setText("Chess");
        activity.findViewById(R.id.cb_schedule_day_sat).performClick();
        TimePicker time = activity.findViewById(R.id.tv_time_limit_time_picker);
        time.setHour(1);
        time.setMinute(30);

        // the apps box opens the apps selection; its answer becomes the rule's apps
        activity.findViewById(R.id.cb_schedule_category_apps).performClick();
        RegisteredParent.waitFor(() -> limit.getChildFragmentManager().findFragmentByTag("RulesAppsSelectionFragment") != null);
        limit.onResult(new ArrayList<>(Arrays.asList(chessId)), 0);
        activity.findViewById(R.id.btn_save).performClick();

        RegisteredParent.waitFor(activity::isFinishing);
        List<ProfileTimeLimit> saved = LoganSquare.parseList(parent.server.get("profile/time-limit/"), ProfileTimeLimit.class);
        assertEquals(5400, saved.get(0).timeLimit);
        assertEquals(Arrays.asList(chessId), saved.get(0).applications);
        assertTrue(saved.get(0).saturday);
    }
}
