package net.bratelor.lagoon2.asynctasks;

import android.content.Context;
import android.provider.Settings;

import java.util.TimerTask;

import net.bratelor.lagoon2.scenes.register.RegisterRouter;

/**
 * Polls, while the user is in the system settings, for the permission to draw over other apps.
 * Once it is there the task stops and brings the register screen back at the same step, which then
 * moves on.
 */
public class OverlayTimerTask extends TimerTask {

    private final Context context;
    private final boolean setPin;

    public OverlayTimerTask(Context context, boolean setPin) {
        this.context = context;
        this.setPin = setPin;
    }

    @Override
    public void run() {
        if (Settings.canDrawOverlays(context)) {
            cancel();
            RegisterRouter.startOverlayRegister(context, setPin);
        }
    }
}
