/*
 * Binds ProfileFragment to its layout. It fills the three view fields, forwards keyboard actions
 * and completed edits of the name field, and sends debounced clicks on continue to
 * onContinueClick. unbind, permitted once, clears the fields and removes each listener it added.
 */
package net.bratelor.lagoon2.fragments.register;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import net.bratelor.lagoon2.R;

public class ProfileFragment_ViewBinding implements Unbinder
{
	private ProfileFragment target;

	private View profileNameView;
	/**
	 * Kept so unbind can remove this exact watcher; removeTextChangedListener matches the
	 * instance, so a new watcher would leave this one attached.
	 */
	private TextWatcher profileNameTextWatcher;
	private View continueButtonView;

	@UiThread
	public ProfileFragment_ViewBinding( final ProfileFragment target, View source )
	{
		this.target = target;

		View view;
		target.tilProfileName = Utils.findRequiredViewAsType( source, R.id.til_profile_name, "field 'tilProfileName'", TextInputLayout.class );
		// One lookup serves the typed field and both listeners; the text is used in the error
		// thrown when the id is missing.
		view = Utils.findRequiredView( source, R.id.et_profile_name, "field 'etProfileName', method 'onEditorActionEmail', and method 'onAfterTextChanged'" );
		target.etProfileName = Utils.castView( view, R.id.et_profile_name, "field 'etProfileName'", EditText.class );
		profileNameView = view;
		((TextView) view).setOnEditorActionListener( new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction( TextView v, int actionId, KeyEvent event )
			{
				// The KeyEvent, which is null for actions not triggered by a key, is dropped; the
				// return value tells TextView whether the action was consumed.
				return target.onEditorActionEmail( v, actionId );
			}
		} );
		profileNameTextWatcher = new TextWatcher()
		{
			// Only afterTextChanged forwards to the fragment; the other two callbacks are required
			// by TextWatcher and do nothing.
			@Override
			public void onTextChanged( CharSequence s, int start, int before, int count )
			{
			}

			@Override
			public void beforeTextChanged( CharSequence s, int start, int count, int after )
			{
			}

			@Override
			public void afterTextChanged( Editable s )
			{
				target.onAfterTextChanged( s );
			}
		};
		((TextView) view).addTextChangedListener( profileNameTextWatcher );
		view = Utils.findRequiredView( source, R.id.btn_continue, "field 'btnContinue' and method 'onContinueClick'" );
		target.btnContinue = Utils.castView( view, R.id.btn_continue, "field 'btnContinue'", Button.class );
		continueButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onContinueClick( v );
			}
		} );
	}

	@Override
	public void unbind()
	{
		ProfileFragment target = this.target;
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		target.tilProfileName = null;
		target.etProfileName = null;
		target.btnContinue = null;

		((TextView) profileNameView).setOnEditorActionListener( null );
		((TextView) profileNameView).removeTextChangedListener( profileNameTextWatcher );
		// The watcher is removed before its reference is dropped, since otherwise it could not be
		// found again.
		profileNameTextWatcher = null;
		profileNameView = null;
		continueButtonView.setOnClickListener( null );
		continueButtonView = null;
	}
}
