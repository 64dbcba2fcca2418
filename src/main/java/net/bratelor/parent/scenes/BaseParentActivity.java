/*
 * Common base for parent-app activities. It initializes ParentData if needed, finds the main form
 * and progress containers after the base onCreate, and switches between them as the loading state
 * changes. The bus exception handlers pass through to BaseActivity, and an invalid user also
 * clears the stored account data and restarts the app. Subclasses must call through in onCreate
 * and in the handlers marked CallSuper.
 */
package net.bratelor.parent.scenes;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.scenes.BaseActivity;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Base activity of any activity class in the parent application
 *
 */
public abstract class BaseParentActivity extends BaseActivity
{

	/**
	 * This is looked up in onCreate from R.id.main_form. applyLoadingState uses it without a null
	 * check, so any layout used with that method needs this id.
	 */
	protected ViewGroup mainFormView;
	/**
	 * Optional view from R.id.progress; it stays null when the layout has no such view, and every
	 * use checks for that.
	 */
	protected ViewGroup progressView;

	/**
	 * Applying state of loading for MainFormView
	 * @param state state to apply
	 */
	public void applyLoadingState(ViewModelResponse.LoadingState state)
	{
		// LOADING hides the form and shows progress. ERROR and RESPONSE both show the form again
		// and hide progress.
		switch(state)
		{
			case LOADING:
			{
				mainFormView.setVisibility(View.GONE);
				if(progressView != null) progressView.setVisibility(View.VISIBLE);
				break;
			}
			case ERROR:
			case RESPONSE:
			{
				mainFormView.setVisibility(View.VISIBLE);
				if(progressView != null) progressView.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Track the screen name to analytics
	 */
	protected void trackScreen(String screenName)
	{
		AnalyticsManagerExt.getInstance().logScreenView(screenName, "Parent");
	}

	/**
	 * {@inheritDoc}
	 */
	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initialize data interface
		ParentData data = ParentData.INSTANCE;
		if(!data.isInitialized()) data.init(this);

		mainFormView = (ViewGroup)findViewById(R.id.main_form);
		progressView = (ViewGroup)findViewById(R.id.progress);
	}

	/**
	 * {@inheritDoc}
	 */
	@CallSuper
	@Subscribe
	@Override
	public void onInvalidProfileException(InvalidProfileException e)
	{
		super.onInvalidProfileException(e);
	}

	/**
	 * {@inheritDoc}
	 */
	@CallSuper
	@Subscribe
	@Override
	public void onInvalidUserException(InvalidUserException e)
	{
		super.onInvalidUserException(e);

		// The account data is cleared before the restart, so the relaunched app no longer holds
		// the rejected user's data.
		ParentHelper.clearAccountData(this);
		BaseRouter.restartApp(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@CallSuper
	@Subscribe
	@Override
	public void onNetworkErrorException(NetworkErrorException e)
	{
		super.onNetworkErrorException(e);
	}

	/**
	 * {@inheritDoc}
	 */
	@CallSuper
	@Subscribe
	@Override
	public void onServerInternalException(ServerInternalException e)
	{
		super.onServerInternalException(e);
	}

}
