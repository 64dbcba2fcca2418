package net.bratelor.lagoon2.scenes.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.squareup.picasso.PicassoProvider;

import java.util.function.BooleanSupplier;

import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.workmanager.Works;
import net.bratelor.library.LibraryData;
import net.bratelor.parent.AndroidKeyStoreHost;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part for the locker's sign-up and profile steps: a phone that is not registered yet,
 * and the user going from screen to screen (each step is an activity of its own, the one it
 * leaves is stopped as Android does).
 */
public final class Screens
{
    private ActivityController<? extends Activity> current;

    /** A phone with nothing stored, its key store, Firebase and Picasso set up as their providers would, work waiting in memory. */
    public static void freshPhone()
    {
        AndroidKeyStoreHost.install();
        Application app = RuntimeEnvironment.getApplication();
        for (SharedPreferences preferences : new SharedPreferences[] {
                LockerData.INSTANCE.getSharedPreferences(), LibraryData.INSTANCE.getSharedPreferences() })
            if (preferences != null) preferences.edit().clear().commit();
        LockerData.INSTANCE.initPreferences(app);
        LibraryData.INSTANCE.initPreferences(app);
        if (FirebaseApp.getApps(app).isEmpty())
            FirebaseApp.initializeApp(app, new FirebaseOptions.Builder().setApplicationId("1:1:android:1")
                    .setProjectId("lagoon-test").setApiKey("AIzaTestKeyForRobolectricOnly0000000000").build());
        Works.init();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer on their threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    public Activity screen()
    {
        return current.get();
    }

    /** Starts an activity of the app with this intent, stopping the one shown before. */
    @SuppressWarnings("unchecked")
    public Activity open(Intent intent)
    {
        ActivityController<? extends Activity> previous = current;
        try
        {
            current = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        }
        catch (ClassNotFoundException e)
        {
            throw new AssertionError(e);
        }
        if (previous != null && !previous.get().isDestroyed()) previous.pause().stop();
        ShadowLooper.idleMainLooper();
        return screen();
    }

    /** Waits for the screen to start the next activity and returns its intent. */
    public Intent next() throws InterruptedException
    {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the register step the screen started. */
    public Activity follow(RegisterActivity.RegisterType expected) throws InterruptedException
    {
        Intent intent = next();
        assertEquals(expected, intent.getSerializableExtra("arg_section_number"));
        return open(intent);
    }

    public void type(int id, String text)
    {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    public void click(int id)
    {
        ShadowLooper.idleMainLooper();
        assertTrue(screen().findViewById(id).isEnabled());
        screen().findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the confirmation dialog the screen shows with its positive button. */
    public void confirm()
    {
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Leaves the last screen as Android would. */
    public void close()
    {
        ShadowLooper.idleMainLooper();
        if (current != null && !current.get().isDestroyed()) current.pause().stop().destroy();
        LockerData.INSTANCE.destroy();
        ShadowLooper.idleMainLooper();
    }
}
