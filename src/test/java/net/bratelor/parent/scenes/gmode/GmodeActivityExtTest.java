package net.bratelor.parent.scenes.gmode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;

import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.login.scenes.gmode.GmodeActivity;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The children's Google linking (G-mode) list, as the dashboard menu opens it, against the REST server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GmodeActivityExtTest
{
    private RegisteredParent parent;
    private ActivityController<GmodeActivityExt> controller;

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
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

    private static RecyclerView list(Activity activity)
    {
        RecyclerView list = activity.findViewById(R.id.main_form);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static String state(Activity activity, int position)
    {
        return ((TextView) list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_category))
                .getText().toString();
    }

    /** A tap on the row's switch, as the finger lifts. */
    private static void tapSwitch(Activity activity, int position)
    {
        View toggle = list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_switch);
        long now = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listsTheChildrensLinksAndSwitchingOneOffUnlinksIt() throws Exception
    {
        long anna = parent.addProfile("Anna", 0);
        long ben = parent.addProfile("Ben", 0);
        parent.server.set("profile/" + anna + "/", "monitoring_mode", true);
        parent.server.put("profile/social/", "{\"profile\": " + anna + ", \"social\": \"YT\", \"external_id\": \"anna@video.example\"}");
        ArrayList<Profile> profiles = new ArrayList<>(LoganSquare.parseList(parent.server.get("profile/"), Profile.class));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmodeActivityExt.class).putExtra("arg_profiles_list", profiles);
        controller = Robolectric.buildActivity(GmodeActivityExt.class, intent).setup();
        Activity activity = controller.get();
        assertEquals(activity.getString(R.string.google_id_title), controller.get().getSupportActionBar().getTitle().toString());

        RegisteredParent.waitFor(() -> list(activity).getAdapter().getItemCount() == 2
                && state(activity, 0).contains("anna@video.example"));
        assertEquals(String.format(activity.getString(R.string.parent_gmode_on_account), "anna@video.example"), state(activity, 0));
        assertEquals(activity.getString(R.string.parent_gmode_off), state(activity, 1));

        // off: the child's profile leaves G-mode
        tapSwitch(activity, 0);
        RegisteredParent.waitFor(() -> parent.server.get("profile/" + anna + "/").contains("\"monitoring_mode\":false"));
        RegisteredParent.waitFor(() -> activity.getString(R.string.parent_gmode_off).equals(state(activity, 0)));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // on: the linking goes on in the cookies step for that child
        tapSwitch(activity, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GmodeActivityExt.class.getName(), next.getComponent().getClassName());
        assertEquals(GmodeActivity.GmodeType.GmodeCookies, next.getSerializableExtra("arg_section_number"));
        assertEquals(ben, next.getLongExtra("arg_profile_id", -1));
    }
}
