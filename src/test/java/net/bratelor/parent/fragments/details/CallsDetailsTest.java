package net.bratelor.parent.fragments.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bluelinelabs.logansquare.LoganSquare;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.parent.ChildData;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.RegisteredParent;
import net.bratelor.parent.activities.tabs.CallsRulesTabsActivity;
import net.bratelor.parent.fragments.tabs.CallsRulesTabsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** A child's calls and texts, saving an MMS picture (paid gallery only), and the allowed and denied numbers. */
@RunWith(RobolectricTestRunner.class)
public class CallsDetailsTest
{
    /** The call's row: the day's header comes first. */
    private static final int CALL = 1;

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
        String media = parent.server.putFile("/media/mms/1.gallery", new byte[] {1, 2, 3});
        parent.server.put("profile/log/call/", "{\"profile\": " + childId + ", \"date\": " + ChildData.now()
                + ", \"msisdn\": \"+15550100001\", \"name\": \"Bob\", \"direction\": \"in\", \"duration\": 30}");
        parent.server.put("profile/log/sms/", "{\"profile\": " + childId + ", \"date\": " + ChildData.minutesAgo(1)
                + ", \"msisdn\": \"+15550100002\", \"name\": \"Eve\", \"direction\": \"in\", \"text\": \"look\","
                + " \"media\": \"" + media + "\", \"content_type\": \"image/jpeg\"}");
    }

    @After
    public void tearDown()
    {
        for (ActivityController<?> each : controllers) each.pause().stop().destroy();
        parent.stop();
    }

    private <A extends Activity> A open(Class<A> type, Intent intent)
    {
        ActivityController<A> started = Robolectric.buildActivity(type, intent).setup();
        controllers.add(started);
        return started.get();
    }

    private CallsDetailsFragment openLog() throws InterruptedException
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.Calls);
        intent.putExtra("arg_profile_id", childId);
        DetailsActivity activity = open(DetailsActivity.class, intent);
        CallsDetailsFragment fragment = (CallsDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RegisteredParent.waitFor(fragment::areAllLoaded);
        return fragment;
    }

    @Test
    public void callsAndTextsAreListedAndACallerIsDenied() throws Exception
    {
        CallsDetailsFragment log = openLog();
        androidx.recyclerview.widget.RecyclerView list = log.getView().findViewById(R.id.main_form);
        // the day's header, then the newest first: the call and the text
        assertEquals(3, list.getAdapter().getItemCount());

        log.onMenuItemClick(CALL, R.id.action_deny);
        RegisteredParent.waitFor(() -> parent.server.get("profile/calllimit/").contains("+15550100001"));
        ProfileCallLimit denied = LoganSquare.parseList(parent.server.get("profile/calllimit/"), ProfileCallLimit.class).get(0);
        assertEquals(ProfileCallLimit.CallLimitMode.BLACK_LIST.getValue(), denied.mode);
        assertEquals("Bob", denied.numbers.get(0).label);
    }

    @Test
    public void anMmsPictureIsSavedOnlyWithThePaidGallery() throws Exception
    {
        CallsDetailsFragment log = openLog();
        int text = CALL + 1;

        log.onMenuItemClick(text, R.id.action_allow);
        assertEquals(log.getString(R.string.parent_mms_subscription_gallery_description), ShadowToast.getTextOfLatestToast());

        ParentData.INSTANCE.setPaidGallery(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ParentHelper.getStoragePermissions());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        log.onMenuItemClick(text, R.id.action_allow);
        String saved = log.getString(R.string.parent_gallery_saved, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/1.jpg");
        RegisteredParent.waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAllowedNumberIsAddedOnceAndOnlyWhenValid() throws Exception
    {
        parent.server.put("profile/calllimit/", "{\"profile\": " + childId + ", \"mode\": " + ProfileCallLimit.CallLimitMode.WHITE_LIST.getValue()
                + ", \"is_enabled\": true, \"numbers\": [{\"number\": \"+15550100003\", \"label\": \"Mum\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallsRulesTabsActivity.class);
        intent.putExtra("arg_section_number", 1);
        intent.putExtra("arg_profile_id", childId);
        CallsRulesTabsActivity activity = open(CallsRulesTabsActivity.class, intent);
        CallsRulesTabsFragment white = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CallsRulesTabsFragment && fragment.getArguments().getLong("arg_generic_id") == 1) white = (CallsRulesTabsFragment) fragment;
        }
        CallsRulesTabsFragment list = white;
        RegisteredParent.waitFor(list::isLoaded);

        // the same number again is refused; a number that is not one is refused by the dialog
        add(list, "+1 555 010 0003", "Mum again");
        assertEquals(list.getString(R.string.parent_calls_rules_number_exist_error), ShadowToast.getTextOfLatestToast());
        add(list, "call me", "Nobody");
        assertEquals(list.getString(R.string.invalid_phone_number_error), ShadowToast.getTextOfLatestToast());

        add(list, "+1 555 010 0004", "Dad");
        RegisteredParent.waitFor(() -> parent.server.get("profile/calllimit/").contains("+15550100004"));
        assertTrue(parent.server.get("profile/calllimit/").contains("+15550100003"));
    }

    /** Opens the number dialog from the button, types a number and a label and confirms (closing a dialog that refused). */
    private static void add(CallsRulesTabsFragment list, String number, String label)
    {
        list.getView().findViewById(R.id.calls_rules_fab).performClick();
        list.getView().findViewById(R.id.calls_rules_fab).performClick();
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) list.getChildFragmentManager().findFragmentByTag("NumberDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_et_number)).setText(number);
        ((EditText) dialog.getDialog().findViewById(R.id.dialog_et_label)).setText(label);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        if (dialog.getDialog() != null && dialog.getDialog().isShowing()) {
            dialog.dismiss();
            ShadowLooper.idleMainLooper();
        }
    }
}
