package net.bratelor.library.scenes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.bratelor.library.R;
import net.bratelor.library.fragments.dialog.ConfirmDialogFragment;
import net.bratelor.library.utils.helpers.OpenHelper;

/**
 * Provides basic navigation between activities, fragments and dialogs.
 */
public class BaseRouter {

    protected final FragmentActivity activity;

    /**
     * @param activity Reference to the host activity
     */
    public BaseRouter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing for hosts that are not AppCompatActivity, or while the host is finishing or
     * changing configuration. count is the index passed to getBackStackEntryAt and must be below
     * getBackStackEntryCount(), otherwise nothing happens.
     */
    private void popBackStackTo(Activity activity, int count) {
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }

        boolean isInvalidState = activity.isFinishing() || activity.isChangingConfigurations();
        if (isInvalidState) {
            return;
        }

        FragmentManager fragmentManager = ((AppCompatActivity) activity).getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() <= count) {
            return;
        }

        FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(count);
        if (backStackEntry != null) {
            fragmentManager.popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * Restarts the main app
     */
    public static void restartApp(Context context) {
        // NEW_TASK is required to start from a non-activity context. Together with it, CLEAR_TASK
        // wipes the existing task so the app starts fresh.
        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(mainIntent);
    }

    /**
     * Guards fragment and dialog work. Calls made while the host is destroyed, finishing or being
     * recreated are dropped, not queued.
     */
    protected boolean canNavigate() {
        if (activity == null) {
            return false;
        }
        return !activity.isDestroyed() && !activity.isFinishing() && !activity.isChangingConfigurations();
    }

    protected Resources getAppResources() {
        return activity.getResources();
    }

    /**
     * Finish the host activity
     */
    public void finishActivity() {
        ActivityCompat.finishAfterTransition(activity);
    }

    /**
     * Pops the back stack down to and including the entry at the mark position
     *
     * @param mark Mark position
     */
    public void popBackStack(Activity activity, int mark) {
        popBackStackTo(activity, mark);
    }

    public void openActivity(Class activity) {
        Intent activityIntent = new Intent(this.activity, activity);
        // CLEAR_TOP reuses an existing instance of the target in this task and finishes the
        // activities above it.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this.activity);
        ContextCompat.startActivity(this.activity, activityIntent, options.toBundle());
    }

    /**
     * Show the fragment
     *
     * @param fragment Fragment to show
     */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        commitFragment(fragment, addToBackStack, false);
    }

    protected void commitFragment(Fragment fragment, boolean addToBackStack, boolean withAnimation) {
        if (canNavigate()) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, fragment);
            if (withAnimation) {
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            }
            if (addToBackStack) {
                transaction.addToBackStack(fragment.getClass().getName());
            }
            transaction.commit();
        }
    }

    public void openUrl(String url) {
        OpenHelper.openUrl(activity, url);
    }

    public void openPhone(String phone) {
        OpenHelper.openUrl(activity, phone);
    }

    public void openEmail(String email) {
        OpenHelper.openInPlayStore(activity, email);
    }

    public void openStore(String subject) {
        OpenHelper.openInPlayStore(activity, subject);
    }

    /**
     * Shows a confirmation dialog
     *
     * @param caller     fragment that receives the dialog result
     * @param message    dialog message
     * @param isNegative whether the negative button is shown
     */
    public void showConfirmDialog(Fragment caller, String message, boolean isNegative) {
        if (canNavigate()) {
            Bundle data = new Bundle();
            data.putString("arg_message", message);
            data.putBoolean("arg_negative_button", isNegative);
            // Always true here, because the caller is a fragment.
            data.putBoolean("arg_is_fragment", true);

            // caller must implement ConfirmDialogListener, or this cast throws ClassCastException.
            ConfirmDialogFragment.newConfirmInstance((ConfirmDialogFragment.ConfirmDialogListener) caller, data)
                    .show(caller.getChildFragmentManager(), "ConfirmDialogFragment");
        }
    }
}
