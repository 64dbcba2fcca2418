package net.bratelor.parent.scenes.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.parent.ChildData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.scenes.details.fragments.GalleryDetailsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The pictures from a child's phone, by day, and one of them full size. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDetailsActivityTest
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
        for (int i = 1; i <= 2; i++) {
            String file = parent.server.putFile("/media/gallery/" + i + ".jpg", new byte[] {1, 2, 3});
            parent.server.put("profile/gallery/", "{\"profile\": " + childId + ", \"type\": 0, \"date\": " + ChildData.minutesAgo(i)
                    + ", \"file\": \"" + file + "\", \"thumbnail\": \"" + file + "\"}");
        }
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

    @Test
    public void picturesAreListedByDayAndOneOpensInTheSlider() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryDetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Gallery);
        intent.putExtra("arg_profile_id", childId);
        intent.putExtra("arg_type", "ANDROID");
        GalleryDetailsActivity activity = open(GalleryDetailsActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.main_form);

        // today's header and the two pictures
        RegisteredParent.waitFor(() -> list.getAdapter().getItemCount() == 3);

        ((GalleryDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).onItemClick(2);
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.DetailsType.GallerySlider, slider.getSerializableExtra("arg_section_number"));

        DetailsActivity pictures = open(DetailsActivity.class, slider);
        TextView counter = pictures.findViewById(R.id.detail_category);
        assertEquals(pictures.getString(R.string.parent_formatter_gallery_counter, 2, 2), counter.getText().toString());
    }
}
