package net.bratelor.parent.scenes.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.bratelor.api.parent.models.Application;
import net.bratelor.api.parent.models.CategoryOverride;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.tabs.AppsModesTabsActivity;
import net.bratelor.parent.fragments.tabs.AppsModesTabsFragment;
import net.bratelor.parent.scenes.details.fragments.AppsListDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A child's app usage, the apps list, one app's category and mode, and the block and allow lists. */
@RunWith(RobolectricTestRunner.class)
public class AppsDetailsTest
{
    private RegisteredParent parent;
    private long childId;
    private long socialId;
    private long chessId;
    private long paintId;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        parent = RegisteredParent.start();
        ChildData.startPicasso();
        long gamesId = parent.server.put("application/category/", "{\"name\": \"Board games\", \"group\": \"Games\"}");
        socialId = parent.server.put("application/category/", "{\"name\": \"Messengers\", \"group\": \"Social\"}");
        childId = parent.server.put("profile/", "{\"account\": " + parent.accountId + ", \"name\": \"Anna\", \"os\": \"ANDROID\"}");
        // the apps the child's phone sent; Chess is blocked
        chessId = parent.server.put("application/", "{\"profile\": " + childId + ", \"name\": \"Chess\", \"code\": \"org.chess\", \"categories\": [" + gamesId + "], \"mode\": 1}");
        paintId = parent.server.put("application/", "{\"profile\": " + childId + ", \"name\": \"Paint\", \"code\": \"org.paint\", \"categories\": [" + gamesId + "], \"mode\": 0}");
        parent.server.put("profile/log/application/", "{\"profile\": " + childId + ", \"application\": " + chessId + ", \"date\": " + ChildData.now()
                + ", \"duration\": 600}");
        ChildData.cacheProfile(parent, childId);
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> each : controllers) each.pause().stop().destroy();
        parent.stop();
    }

    private <A extends android.app.Activity> A open(Class<A> type, Intent intent)
    {
        ActivityController<A> started = Robolectric.buildActivity(type, intent).setup();
        controllers.add(started);
        return started.get();
    }

    private static String title(RecyclerView list, int position)
    {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.detail_title)).getText().toString();
    }

    @Test
    public void usageListNamesTheAppAndOpensTheLists() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Apps);
        intent.putExtra("arg_profile_id", childId);
        DetailsActivity activity = open(DetailsActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.main_form);

        RegisteredParent.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Chess", title(list, 0));

        activity.findViewById(R.id.rules_button).performClick();
        Intent lists = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsModesTabsActivity.class.getName(), lists.getComponent().getClassName());
        assertEquals(childId, lists.getLongExtra("arg_profile_id", 0));
    }

    @Test
    public void anAppFromTheListGetsANewCategoryAndMode() throws Exception
    {
        Profile child = ChildData.cacheProfile(parent, childId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsListDetailsActivity.class);
        intent.putExtra("arg_profiles_list", new ArrayList<>(Arrays.asList(child)));
        AppsListDetailsActivity activity = open(AppsListDetailsActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.main_form);

        // one section for the games, then the apps by name
        RegisteredParent.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("Chess", title(list, 1));
        ((AppsListDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onItemClick(1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("Chess", ((Application) details.getSerializableExtra("arg_app")).name);

        DetailsActivity app = open(DetailsActivity.class, details);
        app.findViewById(R.id.cb_schedule_category_social).performClick();
        ((android.widget.RadioGroup) app.findViewById(R.id.rg_mode)).check(R.id.rb_mode_white);
        app.findViewById(R.id.btn_save).performClick();

        RegisteredParent.waitFor(app::isFinishing);
        CategoryOverride override = LoganSquare.parseList(parent.server.get("profile/application/category/override/"), CategoryOverride.class).get(0);
        assertEquals(socialId, (long) override.category);
        assertEquals(chessId, (long) override.application);
        assertEquals(2, LoganSquare.parseList(parent.server.get("profile/application/mode/"), ProfileApplicationMode.class).get(0).mode);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(app).getResultCode());
    }

    @Test
    public void theBlockListShowsItsAppsAndTakesTheDialogsChoice() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsModesTabsActivity.class);
        intent.putExtra("arg_section_number", 0);
        intent.putExtra("arg_profile_id", childId);
        AppsModesTabsActivity activity = open(AppsModesTabsActivity.class, intent);
        AppsModesTabsFragment black = (AppsModesTabsFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment.getArguments().getInt("arg_section_number") == DetailsActivity.DetailsType.AppsModeBlack.getValue())
                .findFirst().get();
        RecyclerView list = black.getView().findViewById(R.id.main_form);
        GenericDetailsSimpleAdapter<?> blocked = (GenericDetailsSimpleAdapter<?>) list.getAdapter();
        assertEquals("Chess", ((Application) blocked.getItems().get(0)).name);

        // the button opens the apps selection; its answer blocks Paint and frees Chess
        black.getView().findViewById(R.id.apps_modes_fab).performClick();
        RegisteredParent.waitFor(() -> black.getChildFragmentManager().findFragmentByTag("RulesAppsSelectionFragment") != null);
        black.onResult(new ArrayList<>(Arrays.asList(paintId)), 0);
        RegisteredParent.waitFor(() -> parent.server.get("profile/application/mode/").contains("\"application\":" + chessId)
                && parent.server.get("profile/application/mode/").contains("\"application\":" + paintId));
        for (ProfileApplicationMode mode : LoganSquare.parseList(parent.server.get("profile/application/mode/"), ProfileApplicationMode.class)) {
            assertEquals(mode.application == paintId ? 1 : 0, mode.mode);
        }
        // the list reloads the child's apps with their new modes
        RegisteredParent.waitFor(() -> blocked.getItems().size() == 1 && "Paint".equals(((Application) blocked.getItems().get(0)).name));
    }
}
