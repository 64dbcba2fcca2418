package net.bratelor.parent.screentracker.scenes.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welberio.tablayout.TabLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.screentracker.R;
import net.bratelor.parent.screentracker.scenes.capture.helpers.ScreenTrackerHelper;
import net.bratelor.parent.screentracker.scenes.capture.viewmodels.CaptureSliderViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A child's screen capture sessions of a day, as the paid dashboard card opens them, and the
 * captures of one session, against the REST server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureDetailsActivityTest
{
    private RegisteredParent parent;
    private long annaId;
    private ActivityController<? extends AppCompatActivity> capture;
    private ActivityController<? extends AppCompatActivity> slider;

    @Before
    public void setUp()
    {
        // the phone's clock (Android's "today") is the host's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        parent = RegisteredParent.start();
        annaId = parent.addProfile("Anna", 0);
    }

    @After
    public void tearDown()
    {
        try {
            for (ActivityController<?> controller : new ActivityController<?>[] {slider, capture}) {
                if (controller != null) {
                    controller.pause().stop().destroy();
                }
            }
        } finally {
            parent.stop();
        }
    }

    /** Noon of the day that many days ago, as the server writes dates. */
    private static Calendar noon(int daysAgo)
    {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        day.set(Calendar.HOUR_OF_DAY, 12);
        return day;
    }

    private static String date(Calendar day, int plusSeconds)
    {
        return "\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(day.getTimeInMillis() + plusSeconds * 1000L) + "\"";
    }

    private void putSession(int daysAgo, int seconds, long appId, String app, String session)
    {
        parent.server.put("profile/capture/session/", "{\"profile\": " + annaId + ", \"date\": " + date(noon(daysAgo), seconds)
                + ", \"last_date\": " + date(noon(daysAgo), seconds + 150) + ", \"application\": " + appId
                + ", \"application_object\": {\"id\": " + appId + ", \"name\": \"" + app + "\", \"categories\": [1]}"
                + ", \"session_uuid\": \"" + session + "\", \"first_events\": [{\"thumbnail\": \"\"}]}");
    }

    private static RecyclerView list(View parentView, int id)
    {
        RecyclerView list = parentView.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String title(RecyclerView list, int position)
    {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_title)).getText().toString();
    }

    private void clickTab(int index)
    {
        TabLayout tabs = capture.get().findViewById(R.id.tabs);
        tabs.getTabAt(index).view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private void pickDate(Calendar day)
    {
        clickTab(0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private View sessions()
    {
        return capture.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView();
    }

    @Test
    public void listsTheDaysSessionsFiltersThemByDayAndAppAndOpensASessionsCaptures() throws Exception
    {
        putSession(0, 0, 7, "Chat app", "s-chat");
        putSession(0, 600, 8, "Video app", "s-video");
        putSession(1, 0, 7, "Chat app", "s-yesterday");
        String shot = parent.server.putFile("/media/capture/1.jpg", new byte[] {1, 2, 3});
        parent.server.put("profile/capture/event/", "{\"profile\": " + annaId + ", \"date\": " + date(noon(0), 10)
                + ", \"session_uuid\": \"s-chat\", \"screenshot\": \"" + shot + "\", \"thumbnail\": \"\"}");
        parent.server.put("profile/capture/event/", "{\"profile\": " + annaId + ", \"date\": " + date(noon(0), 20)
                + ", \"session_uuid\": \"s-video\", \"screenshot\": \"" + shot + "\", \"thumbnail\": \"\"}");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CaptureDetailsActivity.class)
                .putExtra("arg_profile_id", annaId)
                .putExtra("arg_type", "ANDROID");
        capture = Robolectric.buildActivity(CaptureDetailsActivity.class, open).setup();
        AppCompatActivity activity = capture.get();
        assertEquals(activity.getString(R.string.screentracker_dashboard_description), activity.getSupportActionBar().getTitle().toString());

        // today's two sessions, newest first
        RegisteredParent.waitFor(() -> list(sessions(), R.id.main_form).getAdapter().getItemCount() == 2);
        assertEquals("Video app", title(list(sessions(), R.id.main_form), 0));
        assertEquals("Chat app", title(list(sessions(), R.id.main_form), 1));

        // the app tab offers the day's apps; picking one keeps its sessions only
        clickTab(1);
        DialogFragment apps = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppSelectionFragment");
        RecyclerView appList = list(apps.getDialog().getWindow().getDecorView(), R.id.main_form);
        assertEquals(2, appList.getAdapter().getItemCount());
        int chat = "Chat app".equals(title(appList, 0)) ? 0 : 1;
        appList.findViewHolderForAdapterPosition(chat).itemView.performClick();
        ShadowLooper.idleMainLooper();
        RegisteredParent.waitFor(() -> list(sessions(), R.id.main_form).getAdapter().getItemCount() == 1);
        assertEquals("Chat app", title(list(sessions(), R.id.main_form), 0));

        // the date tab: yesterday's session, with yesterday as the title; then today again, unfiltered
        pickDate(noon(1));
        assertEquals(StringHelper.formatDateWithPattern(noon(1).getTime(), "MMM d, yyyy"),
                activity.getSupportActionBar().getTitle().toString());
        RegisteredParent.waitFor(() -> list(sessions(), R.id.main_form).getAdapter().getItemCount() == 1
                && "Chat app".equals(title(list(sessions(), R.id.main_form), 0)));
        pickDate(noon(0));
        RegisteredParent.waitFor(() -> list(sessions(), R.id.main_form).getAdapter().getItemCount() == 2);

        // the chat session's captures, the first one shown large
        list(sessions(), R.id.main_form).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s-chat", next.getStringExtra("arg_app"));

        slider = Robolectric.buildActivity(DetailsActivity.class, next).setup();
        assertEquals("Chat app", slider.get().getSupportActionBar().getTitle().toString());
        View page = slider.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        RegisteredParent.waitFor(() -> list(page, R.id.slider_form).getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        assertEquals(StringHelper.formatDateWithPattern(noon(0).getTime(), "MMM d, yyyy"),
                ((TextView) page.findViewById(R.id.detail_category)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.detail_action).getVisibility());

        // saving it asks for the storage permission first; once granted the capture lands in Pictures
        page.findViewById(R.id.detail_action).performClick();
        assertArrayEquals(ScreenTrackerHelper.getStoragePermissions(), shadowOf(slider.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ScreenTrackerHelper.getStoragePermissions());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page.findViewById(R.id.detail_action).performClick();
        String saved = String.format(slider.get().getString(R.string.screentracker_gallery_saved),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/1.jpg");
        RegisteredParent.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aSessionWithoutCapturesOpensAnEmptySlider() throws Exception
    {
        putSession(0, 0, 7, "Chat app", "s-empty");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CaptureDetailsActivity.class)
                .putExtra("arg_profile_id", annaId)
                .putExtra("arg_type", "ANDROID");
        capture = Robolectric.buildActivity(CaptureDetailsActivity.class, open).setup();
        RegisteredParent.waitFor(() -> list(sessions(), R.id.main_form).getAdapter().getItemCount() == 1);
        list(sessions(), R.id.main_form).findViewHolderForAdapterPosition(0).itemView.performClick();

        slider = Robolectric.buildActivity(DetailsActivity.class, shadowOf(capture.get()).getNextStartedActivity()).setup();
        CaptureSliderViewModel captures = new ViewModelProvider(slider.get()).get(CaptureSliderViewModel.class);
        RegisteredParent.waitFor(captures::isEndReached);
        ShadowLooper.idleMainLooper();
        View page = slider.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView();
        assertEquals(0, list(page, R.id.slider_form).getAdapter().getItemCount());
    }
}
