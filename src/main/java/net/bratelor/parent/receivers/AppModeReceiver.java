/*
 * Handles a permit or block broadcast for one application of one profile by turning its extras
 * into a ProfileApplicationMode and posting a create event on the main bus. GenericReceiver's
 * setup runs first, then every non-null extra is logged and the application and profile ids are
 * read. The event is posted only when both ids are present; otherwise a short unknown-error toast
 * is shown, and with no extras at all nothing happens. The receiver is on the bus only while
 * onReceive runs, and notification 3 is cancelled on each normal return.
 */
package net.bratelor.parent.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;
import android.widget.Toast;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.ProfileApplicationModeCreateEvent;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.LogHelper;
import net.bratelor.parent.R;

/**
 * App modes receiver
 *
 */
public class AppModeReceiver extends GenericReceiver
{
	/**
	 * These are the actions this receiver tells apart: ACTION_PERMIT sets mode 0 on the posted
	 * model and ACTION_BLOCK sets mode 1.
	 */
	public static final String ACTION_PERMIT = "net.bratelor.parent.receivers.AppModeReceiver.ACTION_PERMIT";
	public static final String ACTION_BLOCK = "net.bratelor.parent.receivers.AppModeReceiver.ACTION_BLOCK";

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

				if(value != null) LogHelper.logToLogcat(Log.INFO, "AppModeReceiver",
						String.format("Received data: %s %s (%s)",
								key,
								value.toString(),
								value.getClass().getName()));
			}

			// Both ids fall back to -1 when the extra is absent, and the check below treats -1 as
			// missing.
			long applicationId = intent.getLongExtra("arg_generic_id", -1);
			long profileId = intent.getLongExtra("arg_profile_id", -1);

			if(applicationId != -1 && profileId != -1)
			{
				ProfileApplicationMode model = new ProfileApplicationMode();
				model.application = applicationId;
				model.profile = profileId;

				if(intent.getAction().equals(ACTION_PERMIT))
				{
					model.mode = 0;
				}
				else if(intent.getAction().equals(ACTION_BLOCK))
				{
					model.mode = 1;
				}

				ProfileApplicationModeCreateEvent event = new ProfileApplicationModeCreateEvent(model);
				BusProvider.getMainBus().post(event);
			}
			else
			{
				Toast.makeText(context.getApplicationContext(), R.string.unknown_exception, Toast.LENGTH_SHORT).show();
			}
		}

		// unsubscribe from Otto
		BusProvider.getMainBus().unregister(this);

		LibraryHelper.cancelNotification(context.getApplicationContext(), 3);
	}

}
