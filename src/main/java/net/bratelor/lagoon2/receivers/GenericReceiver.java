/*
 * Base receiver that lazily initializes LockerData; subclasses call super.onReceive first so the
 * data is loaded before they use it.
 */
package net.bratelor.lagoon2.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.bratelor.lagoon2.LockerData;

public abstract class GenericReceiver extends BroadcastReceiver
{
    protected static void ensureInitialized(Context context)
    {
        LockerData data = LockerData.INSTANCE;
        // Unregistered devices are never initialized here; subclasses check registration
        // themselves.
        if (data.isRegistered() && !data.isInitialized()) {
            data.init(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ensureInitialized(context);
    }
}
