/*
 * Details screen for the apps list that shows a spinner of profiles in the toolbar in place of the
 * title. It fixes the type to AppsList before DetailsActivity applies the theme and creates the
 * view model. It then attaches itself to that view model, fills the spinner from the view model's
 * profiles and stores the selected position back in it. An OK result for request 2003 is stored in
 * the view model and reapplied in onCreate, so the result returned to the caller survives
 * recreation.
 */
package net.bratelor.parent.scenes.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.details.viewmodels.AppsListDetailsViewModel;

/**
 * Details page
 *
 */
public class AppsListDetailsActivity extends DetailsActivity implements AdapterView.OnItemSelectedListener
{

	/**
	 * The spinner entries follow the order of the view model's profiles, so an item position is a
	 * profile index.
	 */
	private Spinner spinner;

	private AppsListDetailsViewModel getViewModel() { return (AppsListDetailsViewModel)viewModel; }

	/**
	 * {@inheritDoc}
	 */
	@LayoutRes
	@Override
	protected int getLayoutResId() { return R.layout.parent_activity_details_spinned; }

	/**
	 * Initialize viewModel
	 * @param intent intent
	 * @param detailsType details type
	 */
	@Override
	protected void initViewModel(Intent intent, DetailsActivity.DetailsType detailsType) {
		super.initViewModel(intent, detailsType);

		// This must run after the super call, because the base method is what creates the view
		// model being attached.
		getViewModel().attachActivity(this);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only an OK result from request 2003 is recorded here. The base class still forwards that
		// request code to the current fragment.
		if(requestCode == 2003 && resultCode == Activity.RESULT_OK)
		{
			getViewModel().setResult(resultCode);
			setResult(resultCode);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * called first time activity is created
	 * @param savedInstanceState bundle
	 */
	@CallSuper
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		DetailsType type = DetailsType.AppsList;
		// This is set before super.onCreate because resolveType keeps a non-null type. As a
		// result, the intent's section extra is ignored and the AppsList theme and view model are
		// always used.
		this.detailsType = type;

		super.onCreate(savedInstanceState);

		// Reapplies a stored result, or 0 when none was stored.
		setResult(getViewModel().getResult());

		spinner = (Spinner)findViewById(R.id.toolbar_spinner);
		spinner.setVisibility(View.VISIBLE);
		spinner.setOnItemSelectedListener(this);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			// The title is hidden because the spinner shows the profile in its place.
			actionBar.setDisplayShowTitleEnabled(false);
		}

		List<String> items = new ArrayList<>(getViewModel().getProfiles().size());

		for(Profile profile : getViewModel().getProfiles())
		{
			// Each entry is the parent_details_apps_list format string with the profile name
			// filled in.
			items.add(String.format(getString(R.string.parent_details_apps_list), profile.name));
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(actionBar.getThemedContext(),
				android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner.setAdapter(adapter);
		// Restores the view model's stored position without animation.
		spinner.setSelection(getViewModel().getPosition(), false);

		trackScreen("AppsLDetailsActivity");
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
	}

	/**
	 * On spinner item select
	 *
	 * @param parent parent
	 * @param view   view
	 * @param pos    position
	 * @param id     identifier
	 */
	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
	{
		// Only callbacks that carry an item view update the stored position.
		if(view != null)
		{
			getViewModel().setPosition(pos);
		}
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
	 * On spinner nothing is selected
	 *
	 * @param parent parent
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent){}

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
