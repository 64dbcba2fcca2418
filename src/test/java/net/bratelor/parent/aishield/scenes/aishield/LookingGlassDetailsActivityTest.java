package net.bratelor.parent.aishield.scenes.aishield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.bratelor.parent.ChildData;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Looking Glass alerts of a child, as the paid dashboard card opens them, against the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookingGlassDetailsActivityTest
{
    private RegisteredParent parent;
    private long annaId;
    private ActivityController<LookingGlassDetailsActivity> controller;

    @Before
    public void setUp()
    {
        // the phone's clock (Android's "today") is the host's
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        parent = RegisteredParent.start();
        AiShieldData.INSTANCE.getSharedPreferences().edit().clear().commit();
        annaId = parent.addProfile("Anna", 0);
    }

    @After
    public void tearDown()
    {
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } finally {
            parent.stop();
        }
    }

    private void putAlert(long profileId, String date, String app, String term, String category)
    {
        parent.server.put("profile/alert/", "{\"profile\": " + profileId + ", \"date\": " + date
                + ", \"application\": 7, \"application_data\": {\"id\": 7, \"name\": \"" + app + "\"}, \"session_uuid\": \"s-1\","
                + " \"badwords\": [{\"term\": \"" + term + "\", \"original_text\": \"a " + term + "\", \"attr\": {\"categories\": [\"" + category + "\"]}}]}");
    }

    private View open(String os)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookingGlassDetailsActivity.class)
                .putExtra("arg_profile_id", annaId)
                .putExtra("arg_type", os)
                .putExtra("arg_title", "Looking Glass");
        controller = Robolectric.buildActivity(LookingGlassDetailsActivity.class, intent).setup();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        return fragment.requireView();
    }

    private static RecyclerView list(View page)
    {
        RecyclerView list = page.findViewById(R.id.main_form);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheChildsAlertsOfTheWeekByDayAndTakesTheParentsAnswer() throws Exception
    {
        String tenDaysAgo = "\"" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(new Date(System.currentTimeMillis() - 10 * 86400000L)) + "\"";
        putAlert(annaId, ChildData.now(), "Chat app", "fight", "violence");
        putAlert(annaId, tenDaysAgo, "Old app", "old", "other");
        putAlert(parent.addProfile("Ben", 0), ChildData.now(), "Ben's app", "ben", "other");

        View page = open("ANDROID");
        assertEquals("Looking Glass", controller.get().getSupportActionBar().getTitle().toString());
        // the first visit explains the feature once
        TextView hint = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(controller.get().getString(R.string.aishield_looking_glass_notification), hint.getText().toString());
        assertTrue(AiShieldData.INSTANCE.getNotShowLookingGlassHint());

        RegisteredParent.waitFor(() -> list(page).getAdapter().getItemCount() == 2);
        RecyclerView list = list(page);
        assertEquals(controller.get().getString(R.string.chat_today),
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.section_text));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Chat app", text(row, R.id.detail_title));
        assertEquals("violence", text(row, R.id.detail_category));
        ChipGroup chips = row.findViewById(R.id.detail_title_chips);
        assertEquals(1, chips.getChildCount());
        assertEquals("fight", ((Chip) chips.getChildAt(0)).getText().toString());
        assertEquals(controller.get().getString(R.string.aishield_looking_glass_review), text(row, R.id.detail_feedback));

        // "no": the alert was harmless; the row thanks and drops its buttons
        row.findViewById(R.id.detail_action2).performClick();
        ShadowLooper.idleMainLooper();
        View answered = list(page).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(controller.get().getString(R.string.aishield_feedback_thanks), text(answered, R.id.detail_feedback));
        assertEquals(View.INVISIBLE, answered.findViewById(R.id.detail_action_layout).getVisibility());
    }

    @Test
    public void anIphoneWithoutAlertsShowsItsEmptyStateWithoutTheHint() throws Exception
    {
        View page = open("iOS");
        RegisteredParent.waitFor(() -> page.findViewById(R.id.no_data_form).getVisibility() == View.VISIBLE);
        assertEquals(controller.get().getString(R.string.no_data_available_ios), text(page, R.id.tv_no_data));
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(AiShieldData.INSTANCE.getNotShowLookingGlassHint());
    }
}
