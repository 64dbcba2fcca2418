package net.bratelor.library.scenes.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import net.bratelor.lagoon2.scenes.login.fast.LoginFastActivity;
import net.bratelor.lagoon2.scenes.register.Screens;
import net.bratelor.library.LibraryData;
import net.bratelor.library.login.R;
import server.RestServer;

/**
 * The login flow as the user walks it from the app's launcher on a fresh phone, against the REST
 * server stand-in: each step sends its request once.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String EMAIL = "parent@example.org";
    private static final String PASSWORD = "secret-42";

    private RestServer server;
    private long accountId;
    private ActivityController<LoginActivity> current;

    @Before
    public void setUp() {
        server = RestServer.start(Integer.getInteger("net.bratelor.api.port", 18080));
        accountId = server.register(EMAIL, PASSWORD);
        Screens.freshPhone();
    }

    /** The app's start: the launcher sends a fresh phone to the login and closes. */
    private void launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<LoginFastActivity> start = Robolectric.buildActivity(LoginFastActivity.class, launcher).setup();
        Intent login = shadowOf(start.get()).getNextStartedActivity();
        current = Robolectric.buildActivity(LoginActivity.class, login).setup();
        start.pause().stop().destroy();
    }

    /** The bus and the click debouncer outlive the test: the last step is left as Android would. */
    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        if (current != null) {
            current.pause().stop().destroy();
        }
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the HTTP calls answer on their threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private Activity screen() {
        return current.get();
    }

    /** Waits for the screen to start the next activity and returns its intent. */
    private Intent awaitNextIntent() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(screen()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Opens the login step the screen started; the step it leaves is stopped afterwards, as Android does. */
    private void followTo(LoginActivity.LoginScreen expected) throws InterruptedException {
        Intent intent = awaitNextIntent();
        assertEquals(expected, intent.getSerializableExtra(LibraryData.ARG_SECTION_NUMBER));
        ActivityController<LoginActivity> previous = current;
        current = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        previous.pause().stop();
    }

    private void type(int id, String text) {
        ((EditText) screen().findViewById(id)).setText(text);
    }

    private void click(int id) {
        ShadowLooper.idleMainLooper();
        assertTrue(screen().findViewById(id).isEnabled());
        screen().findViewById(id).performClick();
    }

    @Test
    public void logsInWithPasswordAndSmsCodeThenOpensParentFastLogin() throws InterruptedException {
        server.set("account/" + accountId + "/", "is_mfa_enabled", true);
        server.set("account/" + accountId + "/", "account_sms_devices",
                List.of(Map.of("name", "Phone", "persistent_id", "sms-1")));

        launch();
        type(R.id.et_email, EMAIL);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginPassword);
        assertEquals(1, server.received("GET account/email/verify"));

        // a wrong password keeps the user on the step and says so
        type(R.id.et_password, "wrong");
        click(R.id.btn_continue);
        TextInputLayout password = screen().findViewById(R.id.til_password);
        waitFor(() -> screen().getString(R.string.login_password_failed).equals(String.valueOf(password.getError())));
        assertEquals(null, shadowOf(screen()).getNextStartedActivity());

        String registrationCode = server.lastMessage(EMAIL);
        type(R.id.et_password, PASSWORD);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginValidation);
        assertEquals(2, server.received("POST login"));

        // the lone SMS option sends its code by itself
        waitFor(() -> !registrationCode.equals(server.lastMessage(EMAIL)));
        enterCode(server.lastMessage(EMAIL));

        click(R.id.btn_parent);
        Intent fastLogin = awaitNextIntent();
        assertEquals(LibraryData.FAST_LOGIN_PARENT, fastLogin.getComponent().getClassName());
        assertEquals(EMAIL, fastLogin.getStringExtra(LibraryData.ARG_EMAIL));
        assertEquals(PASSWORD, fastLogin.getStringExtra(LibraryData.ARG_PASSWORD));
        assertNotNull(fastLogin.getStringExtra(LibraryData.ARG_GENERIC_ID));
        assertNotNull(fastLogin.getStringExtra(LibraryData.ARG_AUTH_TOKEN));
    }

    /** Types the second factor's code on the validation step and goes on to the module selection. */
    private void enterCode(String code) throws InterruptedException {
        int[] fields = {R.id.et_validation_code1, R.id.et_validation_code2, R.id.et_validation_code3,
                R.id.et_validation_code4, R.id.et_validation_code5, R.id.et_validation_code6};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], code.substring(i, i + 1));
        }
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.ModuleSelection);
    }

    @Test
    public void theEmailFactorsCodeComesWithTheLogin() throws InterruptedException {
        server.set("account/" + accountId + "/", "is_mfa_enabled", true);
        server.set("account/" + accountId + "/", "account_email_devices",
                List.of(Map.of("name", EMAIL, "persistent_id", "email-1")));
        String registrationCode = server.lastMessage(EMAIL);

        launch();
        type(R.id.et_email, EMAIL);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginPassword);
        type(R.id.et_password, PASSWORD);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginValidation);

        assertNotEquals(registrationCode, server.lastMessage(EMAIL));
        enterCode(server.lastMessage(EMAIL));
    }

    /** An Enter key on a field reports a key down and a key up. */
    private void pressEnter(int id) {
        EditText field = screen().findViewById(id);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void theEnterKeyGoesOnOnceFromTheEmailAndThePassword() throws InterruptedException {
        launch();
        type(R.id.et_email, EMAIL);
        pressEnter(R.id.et_email);
        followTo(LoginActivity.LoginScreen.LoginPassword);
        type(R.id.et_password, PASSWORD);
        pressEnter(R.id.et_password);
        followTo(LoginActivity.LoginScreen.ModuleSelection);

        assertEquals(1, server.received("GET account/email/verify"));
        assertEquals(1, server.received("POST login"));
    }

    @Test
    public void recoversThePasswordOfTheEnteredEmail() throws InterruptedException {
        launch();
        type(R.id.et_email, EMAIL);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginPassword);

        click(R.id.btn_forgot);
        followTo(LoginActivity.LoginScreen.PasswordRecovery);
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.PasswordRecoveryStatus);
        assertEquals("password recovery for " + EMAIL, server.lastMessage(EMAIL));
        assertEquals(1, server.received("POST account/passwordrecovery"));

        click(R.id.btn_continue);
        assertTrue(screen().isFinishing());
    }

    @Test
    public void unknownEmailEndsAtTheStatusScreen() throws InterruptedException {
        launch();
        assertTrue(!screen().findViewById(R.id.btn_continue).isEnabled());
        type(R.id.et_email, "nobody@example.org");
        click(R.id.btn_continue);
        followTo(LoginActivity.LoginScreen.LoginStatus);
    }
}
