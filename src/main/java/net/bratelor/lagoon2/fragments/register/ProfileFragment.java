/*
 * Collects the profile name during registration. The continue button is enabled only while the
 * name field holds text, checked again in onStart and after each edit. Pressing it, or the
 * keyboard action, validates the name and shows an error when it is empty; otherwise the name is
 * saved into the shared profile data and the router opens the age screen.
 */
package net.bratelor.lagoon2.fragments.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.lagoon2.R;
import net.bratelor.lagoon2.scenes.register.RegisterRouter;
import net.bratelor.lagoon2.scenes.register.RegisterViewModel;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.utils.helpers.LibraryHelper;

/**
 * Name fragment
 */
public class ProfileFragment extends GenericFragmentExt
{
	/**
	 * These views are filled in by the binding class and nulled by its unbind, so they are usable
	 * only between view creation and teardown.
	 */
	@BindView(R.id.til_profile_name)
	TextInputLayout tilProfileName;

	@BindView(R.id.et_profile_name)
	EditText etProfileName;

	@BindView(R.id.btn_continue)
	Button btnContinue;

	private RegisterViewModel viewModel;
	private RegisterRouter router;
	private boolean restored;

	public static ProfileFragment newInstance( Bundle data )
	{
		ProfileFragment fragment = new ProfileFragment();
		fragment.setArguments( data );
		return fragment;
	}

	@Override
	protected View createContentView( LayoutInflater inflater, ViewGroup container )
	{
		return inflater.inflate( R.layout.fragment_profile, container, false );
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

		// Applied again on each start so the enabled state matches whatever text the field holds
		// at that moment, for instance text kept from before.
		btnContinue.setEnabled( !TextUtils.isEmpty( etProfileName.getText() ) );

		if( restored )
		{
			restored = false;
		}
	}

	@OnTextChanged(value = R.id.et_profile_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	public void onAfterTextChanged( Editable text )
	{
		// Any edit clears a shown validation error; the button follows emptiness only, so typing a
		// single space enables it.
		tilProfileName.setError( null );
		btnContinue.setEnabled( !TextUtils.isEmpty( text ) );
	}

	@OnEditorAction(R.id.et_profile_name)
	public boolean onEditorActionEmail( TextView v, int actionId )
	{
		LibraryHelper.hideKeyboard( requireActivity(), v );
		onContinueClick( v );
		return true;
	}

	@OnClick(R.id.btn_continue)
	public void onContinueClick( View view )
	{
		boolean error = false;
		View focusView = null;

		// The name is taken as typed, not trimmed; validateName rejects only length zero, so "  "
		// (two spaces) is stored as a valid name.
		String name = etProfileName.getText().toString();

		// Check for a valid name.
		if( !validateName( name ) )
		{
			focusView = etProfileName;
			error = true;
		}

		// error and focusView are set together, so focusView is non-null whenever this branch
		// runs.
		if( error )
		{
			// there was an error, so focus the view that generated it
			focusView.requestFocus();
		}
		else
		{
			// no error, store the name in the profile data and continue
			viewModel.getProfileData().profileName = name;

			// proceed to the age
			router.openAge( viewModel.getGenericId(), viewModel.getAuthToken(), viewModel.getProfileData(),
				viewModel.isParent() );
		}
	}

	/**
	 * Check the name to be correct
	 *
	 * @param name  the name to be checked
	 * @return Status of the name validation
	 */
	private boolean validateName( String name )
	{
		tilProfileName.setError( null );

		// error/empty
		if( TextUtils.isEmpty( name ) )
		{
			// The message stays on the input layout until the next edit or the next validation
			// clears it.
			tilProfileName.setError( getString( R.string.profile_name_error ) );
			return false;
		}

		return true;
	}
}
