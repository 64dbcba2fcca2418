/*
 * Hosts one details screen whose DetailsType picks the theme, the view model, the first fragment
 * and the toolbar title. onCreate first resolves the type and applies its theme, then calls the
 * base onCreate. After that it builds the view model and router, installs the toolbar and finally
 * sets the title; for Chat the view model builds that title. A subclass can fix the type by
 * setting detailsType before calling super.onCreate. Results for request codes 2002 to 2005 are
 * passed to the fragment in the container, and bus exceptions go to BaseParentActivity.
 */
package net.bratelor.parent.scenes.details;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.interfaces.ScreenType;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.scenes.BaseParentActivity;
import net.bratelor.parent.scenes.details.viewmodels.BaseDetailsViewModel;
import net.bratelor.parent.scenes.details.viewmodels.ViewModelFactory;

/**
 * Details page
 *
 */
public class DetailsActivity extends BaseParentActivity implements GenericFragment.GenericFragmentCallbacks {

	/**
	 * Each kind carries a fixed int, 0 to 22 in declaration order, which valueOf(int) maps back to
	 * the constant.
	 */
	public enum DetailsType implements ScreenType {
		Internet(0),
		Geo(1),
		Apps(2),
		Chat(3),
		Calls(4),
		InternetRulesCategory(5),
		Rules(6),
		RulesTimeLimit(7),
		RulesSchedule(8),
		GeoRule(9),
		GeoMap(10),
		AppsModeWhite(11),
		AppsModeBlack(12),
		AppsList(13),
		Gallery(14),
		GallerySlider(15),
		Gmode(16),
		Notifications(17),
		NotificationsSettings(18),
		App(19),
		Settings(20),
		Remote(21),
		LocationAlarm(22);

		private final int value;

		DetailsType(int index) {
			this.value = index;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Scans the constants one by one and returns null for a value with no match, such as 23 or
		 * -1. It is an overload next to the generated valueOf(String), not a replacement for it.
		 */
		public static DetailsType valueOf(int value) {
			for (DetailsType e : DetailsType.values()) {
				if (e.getValue() == value) {
					return e;
				}
			}

			return null;
		}
	}

	/**
	 * ViewModelFactory creates this in initViewModel, and it is null until then. setTitleForType
	 * therefore must not run earlier for Chat.
	 */
	protected BaseDetailsViewModel viewModel;
	/**
	 * A subclass may preset this before onCreate; otherwise it is filled from the intent.
	 */
	protected DetailsType detailsType;
	protected DetailsRouter router;

	/**
	 * {@inheritDoc}
	 */
	@LayoutRes
	@Override
	protected int getLayoutResId() {
		return R.layout.parent_activity_details;
	}

	/**
	 * Get current fragment
	 *
	 * @return return currently active fragment
	 */
	@Override
	protected GenericFragment getCurrentFragment()
	{
		// Returns the fragment in R.id.container, or null when none is attached.
		return (GenericFragment) getSupportFragmentManager()
				.findFragmentById(R.id.container);
	}

	/**
	 * Resolve details type from intent
	 * @param intent intent
	 * @param detailsType details type
	 * @return details type
	 */
	private DetailsType resolveType(Intent intent, DetailsType detailsType) {
		// A type that is already given wins over the intent. Without one, the serialized
		// arg_section_number extra is used, and without that extra the type is Internet.
		if(detailsType == null)
		{
			if (intent.hasExtra("arg_section_number")) {
				detailsType = (DetailsType) intent.getSerializableExtra("arg_section_number");
			} else {
				detailsType = DetailsType.Internet;
			}
		}

		return detailsType;
	}

	/**
	 * Apply theme for the details type
	 * @param detailsType details type
	 */
	private void applyThemeForType(DetailsType detailsType) {
		// Called from onCreate before super.onCreate, so the theme is in place before any view is
		// inflated. Settings has no case of its own, so it gets the base design theme and the
		// primary dark status bar along with the kinds listed before default.
		switch (detailsType) {
			case Geo:
			case GeoRule:
			case GeoMap:
			case Gmode:
			case Remote:
			case LocationAlarm:
				setTheme(R.style.ParentTheme_Design_Geo);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_geo_dark));
				break;
			case Apps:
			case AppsList:
			case Notifications:
			case NotificationsSettings:
				setTheme(R.style.ParentTheme_Design_Apps);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_apps_dark));
				break;
			case Chat:
				setTheme(R.style.ParentTheme_Design_Chat);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_chat_dark));
				break;
			case Calls:
				setTheme(R.style.ParentTheme_Design_Calls);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_calls_dark));
				break;
			case Rules:
			case RulesTimeLimit:
			case RulesSchedule:
				setTheme(R.style.ParentTheme_Design_Rules);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_rules_dark));
				break;
			case AppsModeWhite:
				setTheme(R.style.ParentTheme_Design_AppsModes_White);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_green_dark));
				break;
			// The black-list mode reuses the chat status bar color.
			case AppsModeBlack:
				setTheme(R.style.ParentTheme_Design_AppsModes_Black);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_chat_dark));
				break;
			case Gallery:
			case GallerySlider:
			case Internet:
			case InternetRulesCategory:
			case App:
			default:
				setTheme(R.style.ParentTheme_Design);
				getWindow().setStatusBarColor(getResources().getColor(R.color.parent_color_primary_dark));
				break;
		}
	}

	/**
	 * Set title for details type
	 * @param detailsType details type
	 */
	protected void setTitleForType(DetailsType detailsType)
	{
		Resources res = getResources();

		// Chat is the only kind whose title the view model builds, so this method needs viewModel
		// to be set. Every other kind uses a fixed string resource.
		switch (detailsType) {
			case Geo:
			case GeoRule:
			case GeoMap:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_dashboard_geo));
				break;
			case Gmode:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.google_id_title));
				break;
			case Remote:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_remote_settings_pin_title));
				break;
			case LocationAlarm:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_location_alarm_title));
				break;
			case Apps:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_dashboard_action_screen_time));
				break;
			case AppsList:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_dashboard_apps));
				break;
			case Notifications:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_navigation_item_notifications));
				break;
			case NotificationsSettings:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_navigation_item_notifications_settings));
				break;
			case Chat:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), viewModel.buildTitle(this));
				break;
			case Calls:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_dashboard_calls));
				break;
			case Rules:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_rules_dashboard_activity_title));
				break;
			case RulesTimeLimit:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_rules_time_limit_activity_title));
				break;
			case RulesSchedule:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_rules_schedule_activity_title));
				break;
			case AppsModeWhite:
			case AppsModeBlack:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_title_wb_lists));
				break;
			case Internet:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_dashboard_internet));
				break;
			case InternetRulesCategory:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_details_rules_tab));
				break;
			case Gallery:
			case GallerySlider:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_navigation_item_gallery));
				break;
			case App:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_app_details_activity_title));
				break;
			case Settings:
				LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_navigation_item_settings));
				break;
			default:
				break;
		}
	}

	/**
	 * on activity result
	 * @param requestCode request code
	 * @param resultCode result code
	 * @param data data
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only these four request codes are forwarded to the fragment in the container, and only
		// when one is attached. The base implementation runs for every code afterwards.
		if(requestCode == 2003
		|| requestCode == 2002
		|| requestCode == 2004
		|| requestCode == 2005)
		{
			// get current
			Fragment fragment = getCurrentFragment();

			if (fragment != null)
			{
				// redirect to fragment
				fragment.onActivityResult(requestCode, resultCode, data);
			}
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
		// Resolved first because the theme, the view model and the title all depend on it.
		detailsType = resolveType(getIntent(), detailsType);

		applyThemeForType(detailsType);

		super.onCreate(savedInstanceState);
		// Runs after the base onCreate and before the toolbar and title are set up, since the Chat
		// title depends on the view model created here.
		initViewModel(getIntent(), detailsType);

		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

		// The toolbar from the layout becomes the support action bar, so getSupportActionBar here
		// and in setTitleForType refers to it.
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		setTitleForType(detailsType);
	}

	/**
	 * initialize viewModel from Intent
	 * @param intent intent
	 * @param detailsType type to create
	 */
	protected void initViewModel(Intent intent, DetailsType detailsType)
	{
		// An intent without extras still yields an empty bundle, so the factory and the router
		// always receive non-null arguments.
		Bundle arguments = (intent.getExtras() != null) ? intent.getExtras() : new Bundle();
		viewModel = ViewModelFactory.createViewModel(this, detailsType, arguments);
		router = new DetailsRouter(this);

		// The first details fragment is opened only when wasRestored is false, so a recreated
		// activity does not open it a second time.
		if(!wasRestored) router.openDetails(detailsType, arguments);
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

	/**
	 * {@inheritDoc}
	 */
	@Override
	public AssetManager getAssets() {
		// Assets are taken from this activity's current Resources object.
		return getResources().getAssets();
	}

	//region Fragment callbacks
	@Override
	public void onActionResult(int actionId, String message) {

	}
	//endregion
}
