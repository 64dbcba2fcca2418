package net.bratelor.lagoon2.scenes.dashboard.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.database.DatabaseHelperFactory;
import net.bratelor.lagoon2.database.models.ScheduleItem;
import net.bratelor.lagoon2.scenes.RegisteredLocker;
import net.bratelor.lagoon2.scenes.dashboard.settings.SettingsActivity;
import net.bratelor.lagoon2.scenes.register.RegisterActivity;
import net.bratelor.lagoon2.utils.helpers.location.LocationHelper;
import net.bratelor.library.utils.helpers.StringHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The child's status screen, against the REST server stand-in: the chat tells the profile's state
 * and today's rules, and the parent signs in from it to reach the locker's settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusActivityTest
{
    private RegisteredLocker locker;
    private ActivityController<StatusActivity> controller;

    @Before
    public void setUp()
    {
        // no tracking from an earlier screen: the phone is not registered yet
        LocationHelper.updateTracking(RuntimeEnvironment.getApplication(), false);
        locker = RegisteredLocker.start(1);
    }

    @After
    public void tearDown()
    {
        ShadowLooper.idleMainLooper();
        if (controller != null) controller.pause().stop().destroy();
        locker.stop();
    }

    /** The texts of the chat messages on screen. */
    private List<String> chat()
    {
        ViewGroup list = controller.get().findViewById(R.id.main_form);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView title = list.getChildAt(i).findViewById(R.id.detail_title);
            if (title != null) texts.add(title.getText().toString());
        }
        return texts;
    }

    @Test
    public void chatTellsTheProfileStateAndTodaysScheduleAndTrackingStartsOnceTheServerAcceptsThePhone() throws Exception
    {
        // a schedule of every day, all day long
        DatabaseHelperFactory.init(RuntimeEnvironment.getApplication());
        DatabaseHelperFactory.getInstance().getDao(ScheduleItem.class).create(new ScheduleItem(7L, "School", true, false, true,
                true, true, true, true, true, true, true, Time.valueOf("00:00:00"), Time.valueOf("23:59:59")));

        controller = Robolectric.buildActivity(StatusActivity.class).setup();
        StatusActivity activity = controller.get();

        assertTrue(chat().contains(activity.getString(R.string.status_chat_message_block_all_enabled)));
        RegisteredLocker.waitFor(() -> "gps".equals(LocationHelper.getActiveTrackerName()));

        int before = chat().size();
        activity.findViewById(R.id.btn_status_schedules).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String ends = String.format(activity.getString(R.string.status_chat_message_schedule_end),
                StringHelper.formatTimeLocalized(Time.valueOf("23:59:59"), activity));
        // the typing mark gave way to the answer
        assertEquals(List.of(ends), chat().subList(before, chat().size()));
    }

    @Test
    public void parentSignsInToOpenTheSettingsAndAWrongEmailOrPasswordOpensNothing() throws Exception
    {
        controller = Robolectric.buildActivity(StatusActivity.class).setup();
        StatusActivity activity = controller.get();

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        signIn(activity, "someone@example.org", RegisteredLocker.PASSWORD);
        assertEquals(activity.getString(R.string.invalid_email_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // a refused password says so and leaves the phone enrolled
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        signIn(activity, RegisteredLocker.EMAIL, "wrong");
        RegisteredLocker.waitFor(() -> activity.getString(R.string.login_password_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(LockerData.INSTANCE.isRegistered());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        ShadowLooper.idleMainLooper();
        signIn(activity, RegisteredLocker.EMAIL, RegisteredLocker.PASSWORD);
        Intent[] next = new Intent[1];
        RegisteredLocker.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SettingsActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(RegisteredLocker.EMAIL, next[0].getStringExtra("arg_email"));
    }

    @Test
    public void aLostSetupStepIsOpenedInsteadOfTheChat()
    {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");

        controller = Robolectric.buildActivity(StatusActivity.class).setup();

        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RegisterActivity.RegisterType.Accessibility, next.getSerializableExtra("arg_section_number"));
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.container));
    }

    /** Types into the sign-in dialog and presses its OK button. */
    private static void signIn(StatusActivity activity, String email, String password)
    {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SignInDialogFragment");
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.dialog_et_login)).setText(email);
        ((EditText) dialog.findViewById(R.id.dialog_et_password)).setText(password);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }
}
