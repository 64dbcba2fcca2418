package net.bratelor.parent.activities.tabs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.database.DatabaseHelperFactory;
import net.bratelor.parent.database.models.SocialChatItem;
import net.bratelor.parent.fragments.details.ChatDetailsFragment;
import net.bratelor.parent.fragments.tabs.ChatTabsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A child's chats: new ones first, a chat opened becomes viewed, and its messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTabsActivityTest
{
    private RegisteredParent parent;
    private long childId;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception
    {
        parent = RegisteredParent.start();
        ChildData.startPicasso();
        childId = parent.addProfile("Anna", 0);
        ChildData.cacheProfile(parent, childId);
        String chat = "{\"profile\": " + childId + ", \"domain\": 1, \"direction\": \"in\", \"partner\": \"Bob\", \"date\": ";
        parent.server.put("profile/log/social/chat/", chat + ChildData.minutesAgo(2) + ", \"conversation\": \"Friends\", \"text\": \"hi\"}");
        parent.server.put("profile/log/social/chat/", chat + ChildData.minutesAgo(1) + ", \"conversation\": \"Friends\", \"text\": \"see you\"}");
        parent.server.put("profile/log/social/chat/", chat + ChildData.now() + ", \"conversation\": \"Class\", \"text\": \"homework?\"}");
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> each : controllers) each.pause().stop().destroy();
        parent.stop();
    }

    private <A extends Activity> ActivityController<A> open(Class<A> type, Intent intent)
    {
        ActivityController<A> started = Robolectric.buildActivity(type, intent).setup();
        controllers.add(started);
        return started;
    }

    private static String text(RecyclerView list, int position, int id)
    {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    @Test
    public void anOpenedChatShowsItsMessagesAndMovesToTheViewedOnes() throws Exception
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatTabsActivity.class);
        intent.putExtra("arg_section_number", 0);
        intent.putExtra("arg_profile_id", childId);
        ActivityController<ChatTabsActivity> tabs = open(ChatTabsActivity.class, intent);
        ChatTabsFragment chats = null;
        for (Fragment fragment : tabs.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChatTabsFragment) chats = (ChatTabsFragment) fragment;
        }
        RecyclerView list = chats.getView().findViewById(R.id.main_form);

        // the "new" header, then the messages, newest first
        RegisteredParent.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(tabs.get().getString(R.string.parent_chat_new), text(list, 0, R.id.section_text));
        chats.onItemClick(2);
        assertEquals(1, DatabaseHelperFactory.getInstance().findDao(SocialChatItem.class).countOf());
        Intent opened = shadowOf(tabs.get()).getNextStartedActivity();
        assertEquals(DetailsActivity.DetailsType.Chat, opened.getSerializableExtra("arg_section_number"));

        DetailsActivity conversation = open(DetailsActivity.class, opened).get();
        ChatDetailsFragment messages = (ChatDetailsFragment) conversation.getSupportFragmentManager().findFragmentById(R.id.container);
        RegisteredParent.waitFor(messages::isLoaded);
        String title = String.valueOf(conversation.getSupportActionBar().getTitle());
        RecyclerView thread = conversation.findViewById(R.id.main_form);
        assertEquals(1 + 2, thread.getAdapter().getItemCount());

        // back on the list, the opened conversation is no longer new: new, Class, viewed, Friends twice
        tabs.pause().stop().restart().resume();
        RegisteredParent.waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(tabs.get().getString(R.string.parent_chat_viewed), text(list, 2, R.id.section_text));
        assertEquals(true, title.endsWith(": " + opened.getStringExtra("arg_title")));
    }
}
