package net.bratelor.lagoon2.asynctasks;

import android.content.Context;

import java.util.TimerTask;

import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.utils.helpers.BlockingHelper;

/**
 * Polls, while the user is in the system settings, for the accessibility service being enabled.
 * Once it is there the task stops and brings the register screen back at the same step, which then
 * moves on.
 */
public class AccessibilityTimerTask extends TimerTask {

    private final Context context;
    private final boolean setPin;

    public AccessibilityTimerTask(Context context, boolean setPin) {
        this.context = context;
        this.setPin = setPin;
    }

    @Override
    public void run() {
        if (BlockingHelper.isAccessibilityServiceEnabled(context)) {
            cancel();
            RegisterRouter.startAccessibilityRegister(context, setPin);
        }
    }
}
