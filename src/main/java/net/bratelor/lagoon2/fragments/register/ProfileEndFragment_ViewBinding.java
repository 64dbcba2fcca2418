/*
 * Attaches a debounced click listener on btn_continue that forwards to
 * ProfileEndFragment.onContinueClick, and unbind detaches it; a second unbind call throws
 * IllegalStateException.
 */
package net.bratelor.lagoon2.fragments.register;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class ProfileEndFragment_ViewBinding implements Unbinder
{
	private ProfileEndFragment target;

	private View continueButtonView;

	@UiThread
	public ProfileEndFragment_ViewBinding( final ProfileEndFragment target, View source )
	{
		this.target = target;

		View view;
		// Only the listener is bound; the fragment has no field for this button, so the view is
		// kept here for unbind.
		view = Utils.findRequiredView( source, R.id.btn_continue, "method 'onContinueClick'" );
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
		ProfileEndFragment target = this.target;
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;


		continueButtonView.setOnClickListener( null );
		continueButtonView = null;
	}
}
