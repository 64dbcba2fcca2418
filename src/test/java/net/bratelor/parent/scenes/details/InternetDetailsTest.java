package net.bratelor.parent.scenes.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.GenericProfileUrl;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileUrl;
import net.bratelor.library.adapters.GenericDetailsSimpleAdapter;
import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.fragments.details.InternetRulesCategoryFragment;
import net.bratelor.parent.scenes.details.fragments.InternetDetailsFragment;
import net.bratelor.parent.scenes.details.viewmodels.InternetDetailsViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A child's web history and searches, blocking and allowing a site, and the blocked categories. */
@RunWith(RobolectricTestRunner.class)
public class InternetDetailsTest
{
    private RegisteredParent parent;
    private long childId;
    private long ruleId;
    private long gamingId;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp()
    {
        parent = RegisteredParent.start();
        ChildData.startPicasso();
        childId = parent.addProfile("Anna", 0);
        gamingId = parent.server.put("domain/category/", "{\"name\": \"Gaming\", \"black\": true, \"group\": \"Games\"}");
        parent.server.put("domain/category/", "{\"name\": \"News\", \"black\": false, \"group\": \"Other\"}");
        long domainId = parent.server.put("domain/", "{\"url\": \"games.example\", \"name\": \"Games site\", \"categories\": [" + gamingId + "]}");
        String now = ChildData.now();
        parent.server.put("profile/log/url/", "{\"profile\": " + childId + ", \"domain\": " + domainId + ", \"date\": " + now
                + ", \"url\": \"https://games.example/play\", \"title\": \"Play now\"}");
        parent.server.put("profile/log/search/", "{\"profile\": " + childId + ", \"domain\": " + domainId + ", \"date\": " + now
                + ", \"text\": \"cheats\"}");
        ruleId = parent.server.put("profile/rule/internet/", "{\"profile\": " + childId + ", \"name\": \"Anna\", \"categories\": [], \"urls\": []}");
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> each : controllers) each.pause().stop().destroy();
        parent.stop();
    }

    private DetailsActivity open(Intent intent)
    {
        ActivityController<DetailsActivity> started = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        controllers.add(started);
        return started.get();
    }

    @Test
    public void historyListsVisitsAndSearchesAndASiteIsBlockedThenAllowed() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Internet);
        intent.putExtra("arg_profile_id", childId);
        DetailsActivity activity = open(intent);
        RecyclerView list = activity.findViewById(R.id.main_form);
        GenericDetailsSimpleAdapter<?> adapter = (GenericDetailsSimpleAdapter<?>) list.getAdapter();

        RegisteredParent.waitFor(() -> adapter.getItemCount() == 2);
        int visit = adapter.getItems().get(0) instanceof ProfileUrl ? 0 : 1;
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView title = list.getLayoutManager().findViewByPosition(visit).findViewById(R.id.detail_title);
        assertEquals("https://games.example/play", title.getText().toString());
        TextView search = list.getLayoutManager().findViewByPosition(1 - visit).findViewById(R.id.detail_title);
        assertEquals("Games site", search.getText().toString());

        InternetDetailsFragment fragment = (InternetDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        InternetDetailsViewModel viewModel = (InternetDetailsViewModel) activity.viewModel;
        GenericProfileUrl item = (GenericProfileUrl) adapter.getItems().get(visit);
        fragment.onMenuItemClick(visit, R.id.action_deny);
        RegisteredParent.waitFor(() -> viewModel.findRuleForUrl(item) != null);
        String rules = parent.server.get("profile/rule/internet/url/");
        assertTrue(rules.contains("\"url\":\"games.example\"") && rules.contains("\"action\":\"B\"") && rules.contains("\"rule\":" + ruleId));

        // blocking an already blocked site sends nothing more; allowing it removes the rule
        fragment.onMenuItemClick(visit, R.id.action_deny);
        fragment.onMenuItemClick(visit, R.id.action_allow);
        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/internet/url/").equals("[]"));
    }

    @Test
    public void onlyBlackCategoriesAreListedAndDenyingOneAddsItToTheRule() throws InterruptedException
    {
        Profile child = new Profile();
        child.id = childId;
        child.name = "Anna";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.InternetRulesCategory);
        intent.putExtra("arg_profile", child);
        DetailsActivity activity = open(intent);
        InternetRulesCategoryFragment fragment = (InternetRulesCategoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RegisteredParent.waitFor(fragment::isDataLoaded);

        RecyclerView list = activity.findViewById(R.id.main_form);
        List<?> categories = ((GenericDetailsSimpleAdapter<?>) list.getAdapter()).getItems();
        assertEquals(1, categories.size());
        assertEquals("Gaming", ((Category) categories.get(0)).name);

        fragment.onMenuItemClick(0, R.id.action_deny);
        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/internet/" + ruleId + "/").contains("\"categories\":[" + gamingId + "]"));

        // allowing it again takes it out of the rule
        fragment.onMenuItemClick(0, R.id.action_allow);
        RegisteredParent.waitFor(() -> parent.server.get("profile/rule/internet/" + ruleId + "/").contains("\"categories\":[]"));
    }
}
