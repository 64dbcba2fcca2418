/*
 * Shared receiver setup that initializes ParentData, only once an account is registered and only
 * if it is not initialized yet, before subclasses read extras and post events.
 */
package net.bratelor.parent.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.bratelor.parent.ParentData;

public abstract class GenericReceiver extends BroadcastReceiver
{

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onReceive(Context context, Intent intent)
	{
		ParentData parentData = ParentData.INSTANCE;

		if(parentData.isRegistered())
		{
			if(!parentData.isInitialized()) parentData.init(context);
		}
	}

}
