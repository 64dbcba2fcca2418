package net.bratelor.lagoon2.asynctasks;

import android.content.Context;

import java.util.TimerTask;

import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;

/**
 * Polls, while the user is in the system settings, for the extra permissions of the maker's
 * settings. Once it is there the task stops and brings the register screen back at the same step,
 * which then moves on.
 */
public class CustomPermissionsTimerTask extends TimerTask {

    private final Context context;
    private final boolean setPin;

    public CustomPermissionsTimerTask(Context context, boolean setPin) {
        this.context = context;
        this.setPin = setPin;
    }

    @Override
    public void run() {
        if (PermissionsCustomHelper.isCustomPermissionsGranted(context)) {
            cancel();
            RegisterRouter.startCustomPermissionsRegister(context, setPin);
        }
    }
}
