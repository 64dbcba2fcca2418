package net.bratelor.lagoon2.asynctasks;

import android.content.Context;

import java.util.TimerTask;

import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.utils.helpers.PermissionsCustomHelper;

/**
 * Polls, while the user is in the system settings, for the app being allowed to auto-start. Once
 * it is there the task stops and brings the register screen back at the same step, which then
 * moves on.
 */
public class AutoStartTimerTask extends TimerTask {

    private final Context context;
    private final boolean setPin;

    public AutoStartTimerTask(Context context, boolean setPin) {
        this.context = context;
        this.setPin = setPin;
    }

    @Override
    public void run() {
        if (PermissionsCustomHelper.isAutoStartEnabled(context)) {
            cancel();
            RegisterRouter.startAutoStartRegister(context, setPin);
        }
    }
}
