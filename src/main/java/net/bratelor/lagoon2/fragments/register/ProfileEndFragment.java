/*
 * Closes the profile part of registration. Its single button runs LockerHelper.handleExit on the
 * activity and then asks the router for a fast login, using the email and password held in the
 * shared RegisterViewModel's profile data. The view model is activity-scoped and is obtained in
 * onCreate together with the router.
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
import net.bratelor.lagoon2.utils.helpers.LockerHelper;
import net.bratelor.library.fragments.GenericFragmentExt;

/**
 * End of profile fragment
 */
public class ProfileEndFragment extends GenericFragmentExt
{
	private RegisterViewModel viewModel;
	private RegisterRouter router;
	/**
	 * True only between a view restore from saved state and the onStart that follows it.
	 */
	private boolean restored;

	public static ProfileEndFragment newInstance( Bundle data )
	{
		ProfileEndFragment fragment = new ProfileEndFragment();
		fragment.setArguments( data );
		return fragment;
	}

	@Override
	protected View createContentView( LayoutInflater inflater, ViewGroup container )
	{
		return inflater.inflate( R.layout.fragment_profile_end, container, false );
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

	@OnClick(R.id.btn_continue)
	public void onContinueClick( View view )
	{
		// handleExit runs before navigation, so its effect on the activity is complete before
		// openFastLogin starts; getProfileData is read twice, once for the email and once for the
		// password.
		LockerHelper.handleExit( requireActivity() );
		router.openFastLogin( viewModel.getProfileData().email, viewModel.getProfileData().password );
	}
}
