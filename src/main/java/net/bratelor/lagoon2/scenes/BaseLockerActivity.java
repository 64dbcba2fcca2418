package net.bratelor.lagoon2.scenes;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.lagoon2.LockerData;
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.scenes.BaseActivity;
import net.bratelor.library.scenes.BaseRouter;

/**
 * Base activity of the locker's screens: sets up the locker data (API providers, database) and
 * tracks screens under the locker's category.
 */
public abstract class BaseLockerActivity extends BaseActivity
{
	/**
	 * Track the screen name to analytics
	 */
	protected void trackScreen(String screenName)
	{
		AnalyticsManagerExt.getInstance().logScreenView(screenName, LockerData.ANALYTICS_EVENT_PREFIX);
	}

	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initialize data interface
		LockerData data = LockerData.INSTANCE;
		if(!data.isInitialized()) data.init(this);
	}

	/**
	 * The device's user is no longer valid: the locker exits and the app starts over.
	 */
	@CallSuper
	@Subscribe
	@Override
	public void onInvalidUserException(InvalidUserException e)
	{
		super.onInvalidUserException(e);

		LockerHelper.handleExit(this);
		BaseRouter.restartApp(this);
	}
}
