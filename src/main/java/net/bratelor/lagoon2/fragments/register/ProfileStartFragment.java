/*
 * Opens the profile part of registration. It holds no inputs, and its continue button passes the
 * shared profile data from the activity-scoped RegisterViewModel to the router's
 * openProfileWithDefaults with the flag true. The locker path in ModuleSelectionFragmentExt calls
 * the same router method with false.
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
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * Start of profile fragment
 */
public class ProfileStartFragment extends GenericFragmentExt
{
	private RegisterViewModel viewModel;
	private RegisterRouter router;
	/**
	 * Raised in onViewCreated when saved state exists, and lowered in the next onStart.
	 */
	private boolean restored;

	public static ProfileStartFragment newInstance( Bundle data )
	{
		ProfileStartFragment fragment = new ProfileStartFragment();
		fragment.setArguments( data );
		return fragment;
	}

	@Override
	protected View createContentView( LayoutInflater inflater, ViewGroup container )
	{
		return inflater.inflate( R.layout.fragment_profile_start, container, false );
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
		// onCreate precedes view creation, so the view model and router exist before the button
		// can be clicked.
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

	@OnClick(R.id.btn_continue)
	public void onContinueClick( View view )
	{
		router.openProfileWithDefaults( viewModel.getProfileData(), true );
	}
}
