/*
 * Shows a profile's geo features on three pages: the map, the geo rules and the location history.
 * The launching intent decides whether the adapter opens in create or show mode. Bus events either
 * jump to the map page or start a rule removal that the user can undo from a snackbar. The removal
 * is posted to the main bus only after the snackbar goes away without undo.
 */
package net.bratelor.parent.activities.tabs;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;

import java.util.Arrays;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.ProfileGeoRuleRemoveEvent;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.tabs.GenericTabsAdapter;
import net.bratelor.parent.adapters.tabs.GeoTabsAdapter;
import net.bratelor.parent.bus.events.GeoMapEvent;
import net.bratelor.parent.bus.events.GeoRuleRemoveEvent;
import net.bratelor.parent.utils.helpers.SupportHelper;

public class GeoTabsActivity extends GenericTabsActivity {

	@Override
	protected int getLayoutResId() {
		return R.layout.parent_activity_tabs_geo;
	}


	@Override
	protected int getPageCount() {
		return !LibraryHelper.isCollectionEmpty(modeIds) ? modeIds.size() : 1;
	}


	@Override
	protected GenericTabsAdapter createAdapter() {
		Intent intent               = getIntent();
		// Any value other than "TYPE_CREATE", including a missing extra or a null intent, becomes
		// "TYPE_SHOW".
		String args                 = intent != null ? intent.getStringExtra("arg_type") : "TYPE_SHOW";
		if(!TextUtils.equals(args, "TYPE_CREATE")) {
			args = "TYPE_SHOW";
		} else {
			args = "TYPE_CREATE";
		}
		GeoTabsAdapter geoTabsAdapter = new GeoTabsAdapter(getSupportFragmentManager(), this , getProfile(), args);
		geoTabsAdapter.addItems(modeIds);
		return geoTabsAdapter;
	}

	@Override
	protected boolean shouldShowTabTitles() {
		return false;
	}

	@Override
	protected void setActivityTitle() {
		Resources res = getResources();
		LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_geo_activity_title));
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Resources res = getResources();
		// The order sets the pages: map 0, rules 1, history 2. The list must be in place before
		// super.onCreate builds the adapter.
		modeIds       = Arrays.asList(
				(long)res.getInteger(R.integer.geo_id_map),
				(long)res.getInteger(R.integer.geo_id_geo_rules),
				(long)res.getInteger(R.integer.geo_id_history)
		);

		super.onCreate(savedInstanceState);

		// Counts the visit only on a fresh start, so recreating the activity after a rotation does
		// not bump the geo counter again.
		if (savedInstanceState == null){
			SupportHelper.trackGeoEvent(ParentData.INSTANCE.increaseGeoCounter(2));
		}
		trackScreen("GeoTabsActivity");
	}

	@Subscribe
	public void onGeoRuleMapCalled(GeoMapEvent event) {
		// Uses the value of geo_id_map directly as the page index to select.
		selectPage(getResources().getInteger(R.integer.geo_id_map));
	}

	@Subscribe
	public void onGeoRuleRemoveCalled(GeoRuleRemoveEvent event) {
		// The fragment is captured now, so undo refreshes the page that was visible when the
		// removal started, even if the user has moved to another page since.
		final ProfileGeoRule rule = event.getRule();
		final GenericFragment fragment = getCurrentFragment();
		String message = String.format(getString(R.string.parent_geo_deleted_notification), rule.name);
		Snackbar.make(contentLayout, message, Snackbar.LENGTH_LONG)
				.setAction(R.string.parent_action_undo, v -> onUndoRequested(fragment, v))
				.addCallback(new Snackbar.Callback() {
					@Override
					public void onDismissed(Snackbar transientBottomBar, int event) {
						// The rule is only removed on the server when the undo action was not used
						if(event == Snackbar.Callback.DISMISS_EVENT_SWIPE
								|| event == Snackbar.Callback.DISMISS_EVENT_TIMEOUT
								|| event == Snackbar.Callback.DISMISS_EVENT_MANUAL
								|| event == Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE) {
							BusProvider.getMainBus().post(new ProfileGeoRuleRemoveEvent(rule.ruleId));
						} else {
							// DISMISS_EVENT_ACTION, produced by tapping undo, lands here and posts
							// nothing.
							super.onDismissed(transientBottomBar, event);
						}
					}
				})
				.show();
	}

	/**
	 * Undo only reloads the captured fragment, and does nothing if no fragment was current.
	 */
	private static void onUndoRequested(GenericFragment fragment, View view) {
		if(fragment != null) {
			fragment.onRefresh();
		}
	}

	@Subscribe
    @Override
    public void onInvalidUserException(InvalidUserException event) {
        super.onInvalidUserException(event);
    }


    @Subscribe
    @Override
    public void onInvalidProfileException(InvalidProfileException event) {
        super.onInvalidProfileException(event);
    }


    @Subscribe
    @Override
    public void onNetworkErrorException(NetworkErrorException event) {
        super.onNetworkErrorException(event);
    }



    @Subscribe
    @Override
    public void onServerInternalException(ServerInternalException event) {
        super.onServerInternalException(event);
    }
}
