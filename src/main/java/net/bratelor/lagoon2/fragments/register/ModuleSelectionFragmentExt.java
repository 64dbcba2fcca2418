/*
 * Shows the module choice during registration and, on a tap, logs a sign-up event and hands the
 * shared profile data to the router for the next screen. onCreate fetches the activity-scoped
 * RegisterViewModel, so this and the other register fragments read and write the same profile
 * data. It also builds the router there, before any click can arrive.
 */
package net.bratelor.lagoon2.fragments.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import butterknife.OnClick;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * Module selection fragment
 */
public class ModuleSelectionFragmentExt extends GenericFragmentExt
{
	private RegisterViewModel viewModel;
	private RegisterRouter router;
	/**
	 * Set in onViewCreated when the view comes back from saved state, and reset at the next
	 * onStart.
	 */
	private boolean restored;

	public static ModuleSelectionFragmentExt newInstance( Bundle data )
	{
		ModuleSelectionFragmentExt fragment = new ModuleSelectionFragmentExt();
		fragment.setArguments( data );
		return fragment;
	}

	@Override
	protected View createContentView( LayoutInflater inflater, ViewGroup container )
	{
		return inflater.inflate( R.layout.fragment_module_selection, container, false );
	}

	@Override
	public void onViewCreated( View view, Bundle savedInstanceState )
	{
		super.onViewCreated( view, savedInstanceState );
		if( savedInstanceState != null )
		{
			restored = true;
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		viewModel = new ViewModelProvider( requireActivity() ).get( RegisterViewModel.class );
		router = new RegisterRouter( requireActivity() );
	}

	@Override
	public void onStart()
	{
		super.onStart();

		if( restored )
		{
			restored = false;
		}
	}

	@OnClick(R.id.btn_locker)
	public void onLockerClick( View view )
	{
		// Logged before navigating, with the label "locker" and the stored auth email; the parent
		// button differs only in its label and in routing to the profile start screen instead.
		AnalyticsManagerExt.getInstance().logSignUp( "locker", LibraryData.INSTANCE.getAuthEmail() );
		router.openProfileWithDefaults( viewModel.getProfileData(), false );
	}

	@OnClick(R.id.btn_parent)
	public void onParentClick( View view )
	{
		AnalyticsManagerExt.getInstance().logSignUp( "parent", LibraryData.INSTANCE.getAuthEmail() );
		router.openProfileStart( viewModel.getProfileData() );
	}
}
