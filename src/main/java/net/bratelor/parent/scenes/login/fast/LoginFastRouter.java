package net.bratelor.parent.scenes.login.fast;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.activities.dashboard.DashboardActivity;

/**
 * set the next screen here
 */

public class LoginFastRouter extends BaseRouter
{
    /**
     * @param activity this shall be called from
     */
    public LoginFastRouter(FragmentActivity activity)
    {
        super(activity);
    }

    /**
     * Open the dashboard here
     */
    public void openDashboard()
    {
        Intent intent = new Intent(activity, DashboardActivity.class);
        // Clears the task, so Back from the dashboard never returns to the login screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Lets the dashboard know it was opened right after a login.
        intent.putExtra("arg_is_login", true);
        activity.startActivity(intent);
    }
}
