/*
 * Connects an AvatarFragment to its inflated layout. The constructor looks up each required view
 * in the source hierarchy, stores typed references in the fragment's fields, and attaches
 * debounced click listeners that forward to the fragment's handlers. Every clickable view is also
 * kept in a private field so that unbind can later detach its listener. unbind must follow the
 * constructor and may run only once; it nulls the fragment's view fields and this binding's own
 * view references, so neither side keeps the hierarchy alive.
 */
package net.bratelor.lagoon2.fragments.register;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.bratelor.lagoon2.R;

public class AvatarFragment_ViewBinding implements Unbinder
{
	/**
	 * Fragment that receives the views and clicks; it is null after unbind, which is how a second
	 * unbind call is detected.
	 */
	private AvatarFragment target;

	/**
	 * Each of these holds a view that got a click listener and is kept only so unbind can clear
	 * that listener; the upload and skip buttons and the eight avatar thumbnails have no field on
	 * the fragment, only these.
	 */
	private View cameraButtonView;
	private View continueButtonView;
	private View uploadButtonView;
	private View skipButtonView;
	private View avatarView1;
	private View avatarView2;
	private View avatarView3;
	private View avatarView4;
	private View avatarView5;
	private View avatarView6;
	private View avatarView7;
	private View avatarView8;

	@UiThread
	public AvatarFragment_ViewBinding( final AvatarFragment target, View source )
	{
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent from source or the view is not an
		// ImageView; the quoted text names the member in that error.
		target.ivAvatar = Utils.findRequiredViewAsType( source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class );
		// The button is looked up once as a plain View and then reused both for the typed fragment
		// field and as the listener host.
		view = Utils.findRequiredView( source, R.id.btn_camera, "field 'btnCamera' and method 'onCameraClick'" );
		target.btnCamera = Utils.castView( view, R.id.btn_camera, "field 'btnCamera'", Button.class );
		cameraButtonView = view;
		// DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap calls
		// onCameraClick once.
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onCameraClick( v );
			}
		} );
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
		view = Utils.findRequiredView( source, R.id.btn_upload, "method 'onUploadClick'" );
		uploadButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onUploadClick( v );
			}
		} );
		view = Utils.findRequiredView( source, R.id.btn_skip, "method 'onSkipClick'" );
		skipButtonView = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onSkipClick( v );
			}
		} );
		// All eight thumbnails route to the same onAvatarClick; the handler tells them apart by
		// the ImageView it receives.
		view = Utils.findRequiredView( source, R.id.iv_avatar1, "method 'onAvatarClick'" );
		avatarView1 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				// castParam casts the clicked view to ImageView for onAvatarClick's parameter, and
				// throws, naming doClick and onAvatarClick, if the view is of another type.
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar2, "method 'onAvatarClick'" );
		avatarView2 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar3, "method 'onAvatarClick'" );
		avatarView3 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar4, "method 'onAvatarClick'" );
		avatarView4 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar5, "method 'onAvatarClick'" );
		avatarView5 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar6, "method 'onAvatarClick'" );
		avatarView6 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar7, "method 'onAvatarClick'" );
		avatarView7 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		view = Utils.findRequiredView( source, R.id.iv_avatar8, "method 'onAvatarClick'" );
		avatarView8 = view;
		view.setOnClickListener( new DebouncingOnClickListener()
		{
			@Override
			public void doClick( View v )
			{
				target.onAvatarClick( Utils.castParam( v, "doClick", 0, "onAvatarClick", 0, ImageView.class ) );
			}
		} );
		// The same eight thumbnails are looked up again as a list. Since each lookup is required,
		// none is null, so the list always holds eight ImageViews in the order iv_avatar1 to
		// iv_avatar8, with index 0 being iv_avatar1 and index 7 being iv_avatar8.
		target.ivAvatars = Utils.listFilteringNull(
			Utils.findRequiredViewAsType( source, R.id.iv_avatar1, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar2, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar3, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar4, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar5, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar6, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar7, "field 'ivAvatars'", ImageView.class ),
			Utils.findRequiredViewAsType( source, R.id.iv_avatar8, "field 'ivAvatars'", ImageView.class ) );
	}

	@Override
	public void unbind()
	{
		// The target is copied and the field nulled before anything is cleared, so a second unbind
		// finds null and throws instead of touching views that were already released.
		AvatarFragment target = this.target;
		if( target == null )
		{
			throw new IllegalStateException( "Bindings already cleared." );
		}
		this.target = null;

		// Nulling the fragment's view fields keeps it from holding the destroyed hierarchy;
		// reading them after unbind gives null.
		target.ivAvatar = null;
		target.btnCamera = null;
		target.btnContinue = null;
		target.ivAvatars = null;

		// Each stored view has its listener removed, because the listener captures the fragment,
		// and then the reference itself is dropped.
		cameraButtonView.setOnClickListener( null );
		cameraButtonView = null;
		continueButtonView.setOnClickListener( null );
		continueButtonView = null;
		uploadButtonView.setOnClickListener( null );
		uploadButtonView = null;
		skipButtonView.setOnClickListener( null );
		skipButtonView = null;
		avatarView1.setOnClickListener( null );
		avatarView1 = null;
		avatarView2.setOnClickListener( null );
		avatarView2 = null;
		avatarView3.setOnClickListener( null );
		avatarView3 = null;
		avatarView4.setOnClickListener( null );
		avatarView4 = null;
		avatarView5.setOnClickListener( null );
		avatarView5 = null;
		avatarView6.setOnClickListener( null );
		avatarView6 = null;
		avatarView7.setOnClickListener( null );
		avatarView7 = null;
		avatarView8.setOnClickListener( null );
		avatarView8 = null;
	}
}
