package net.bratelor.api.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.squareup.otto.Subscribe;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileCaptureEventsEvent;
import net.bratelor.api.parent.events.ProfilesEvent;
import net.bratelor.api.parent.wrappers.ProfilesWrapper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A request event posted on the bus reaches the server at the base URL and its answer comes back on the bus. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiProviderTest {

    public static class Screen {
        ProfilesWrapper profiles;

        @Subscribe
        public void onProfilesLoaded(ProfilesWrapper wrapper) {
            profiles = wrapper;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private final Screen screen = new Screen();
    private ApiProvider provider;

    @Before
    public void setUp() throws Exception {
        server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("net.bratelor.api.port", 18080));
        provider = new ApiProvider("abc");
        BusProvider.getMainBus().register(provider);
        BusProvider.getMainBus().register(screen);
    }

    @After
    public void tearDown() throws Exception {
        BusProvider.getMainBus().unregister(screen);
        BusProvider.getMainBus().unregister(provider);
        server.shutdown();
    }

    @Test
    public void profilesEventComesBackAsProfilesWrapper() throws Exception {
        server.enqueue(new MockResponse().setHeader("Content-Type", "application/json")
                .setBody("{\"count\":1,\"next\":null,\"previous\":null,\"results\":[{\"id\":5,\"name\":\"Kid\"}]}"));

        BusProvider.getInstance().post(new ProfilesEvent(null));

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("GET /api/profile/ HTTP/1.1", request.getRequestLine());
        assertEquals("Token abc", request.getHeader("Authorization"));
        for (int i = 0; i < 500 && screen.profiles == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, screen.profiles.count);
        assertEquals(Long.valueOf(5), screen.profiles.results.get(0).id);
        assertEquals("Kid", screen.profiles.results.get(0).name);
        assertEquals(GenericApiEvent.EventType.Default, screen.profiles.eventType);
    }

    @Test
    public void anEmptyAnswerToTheCaptureEventsIsDroppedWithoutACrash() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(204));

        BusProvider.getInstance().post(new ProfileCaptureEventsEvent(new HashMap<>(), GenericApiEvent.EventType.Capture));

        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
