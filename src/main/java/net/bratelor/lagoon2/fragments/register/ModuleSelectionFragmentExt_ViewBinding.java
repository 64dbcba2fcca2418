/*
 * Binds the two buttons of ModuleSelectionFragmentExt: each required view gets a debounced click
 * listener that calls the matching handler. unbind, which is allowed once, removes both listeners
 * and drops the references.
 */
package net.bratelor.lagoon2.fragments.register;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class ModuleSelectionFragmentExt_ViewBinding implements Unbinder
{
	private ModuleSelectionFragmentExt target;

	private View lockerButtonView;
	private View parentButtonView;

	@UiThread
	public ModuleSelectionFragmentExt_ViewBinding( final ModuleSelectionFragmentExt target, View source )
	{
		this.target = target;

		View view;
		// Fails with an exception naming onLockerClick if the layout lacks btn_locker; no fragment
		// field is set here, only the listener.
		view = Utils.findRequiredView( source, R.id.btn_locker, "method 'onLockerClick'" );
		lockerButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onLockerClick( v );
			}
		} );
		view = Utils.findRequiredView( source, R.id.btn_parent, "method 'onParentClick'" );
		parentButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onParentClick( v );
			}
		} );
	}

	@Override
	public void unbind()
	{
		ModuleSelectionFragmentExt target = this.target;
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		// Nulling target first makes a repeat unbind throw above rather than clear the listeners
		// twice.
		this.target = null;


		lockerButtonView.setOnClickListener( null );
		lockerButtonView = null;
		parentButtonView.setOnClickListener( null );
		parentButtonView = null;
	}
}
