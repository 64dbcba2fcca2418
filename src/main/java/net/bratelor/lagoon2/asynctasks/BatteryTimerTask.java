package net.bratelor.lagoon2.asynctasks;

import android.content.Context;
import android.os.PowerManager;

import java.util.TimerTask;

import net.bratelor.lagoon2.scenes.register.RegisterRouter;

/**
 * Polls, while the user is in the system settings, for the package being left out of battery
 * optimizations. Once it is there the task stops and brings the register screen back at the same
 * step, which then moves on.
 */
public class BatteryTimerTask extends TimerTask {

    private final Context context;
    private final String packageName;
    private final boolean setPin;

    public BatteryTimerTask(Context context, String packageName, boolean setPin) {
        this.context = context;
        this.packageName = packageName;
        this.setPin = setPin;
    }

    @Override
    public void run() {
        if (((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isIgnoringBatteryOptimizations(packageName)) {
            cancel();
            RegisterRouter.startBatteryRegister(context, setPin);
        }
    }
}
