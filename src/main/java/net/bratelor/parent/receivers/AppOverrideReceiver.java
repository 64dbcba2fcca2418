/*
 * Turns a permit or block broadcast into an ApplicationOverride patch and posts it on the main bus
 * as an update event, together with the id from the extras. GenericReceiver's setup runs first,
 * then every non-null extra is logged. With no extras nothing is posted. The receiver is on the
 * bus only while onReceive runs, and notification 2 is cancelled on each normal return.
 */
package net.bratelor.parent.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ApplicationOverrideUpdateEvent;
import net.bratelor.api.parent.models.ApplicationOverride;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;

/**
 * Override settings receiver
 *
 */
public class AppOverrideReceiver extends GenericReceiver
{
	public static final String ACTION_PERMIT = "net.bratelor.parent.receivers.AppOverrideReceiver.ACTION_PERMIT";
	public static final String ACTION_BLOCK = "net.bratelor.parent.receivers.AppOverrideReceiver.ACTION_BLOCK";

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, final Intent intent)
	{
		super.onReceive(context, intent);

		// subscribe to Otto
		BusProvider.getMainBus().register(this);

		BaseBundle extras = intent.getExtras();

		if(extras != null)
		{
			for(String key : extras.keySet())
			{
				Object value = extras.get(key);

				if(value != null) LogHelper.logToLogcat(Log.INFO, "AppOverrideReceiver",
						String.format("Received data: %s %s (%s)",
								key,
								value.toString(),
								value.getClass().getName()));
			}

			// This is read straight from the extras, with -1 as the value when the key is absent.
			long status = extras.getLong("arg_generic_id", -1);

			// Permit sends action "P" with duration 1800, and block sends "B" with duration 0. Any
			// other action posts nothing.
			if(intent.getAction().equals(ACTION_PERMIT))
			{
				ApplicationOverride patch = new ApplicationOverride();
				patch.action = "P";
				patch.duration = 1800;

				ApplicationOverrideUpdateEvent event = new ApplicationOverrideUpdateEvent(status, patch);
				BusProvider.getMainBus().post(event);
			}
			else if(intent.getAction().equals(ACTION_BLOCK))
			{
				ApplicationOverride patch = new ApplicationOverride();
				patch.action = "B";
				patch.duration = 0;

				ApplicationOverrideUpdateEvent event = new ApplicationOverrideUpdateEvent(status, patch);
				BusProvider.getMainBus().post(event);
			}
		}

		// unsubscribe from Otto
		BusProvider.getMainBus().unregister(this);

		LibraryHelper.cancelNotification(context, 2);
	}

}
