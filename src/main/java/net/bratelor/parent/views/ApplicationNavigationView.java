/*
 * Drawer view that lists menu entries from a string array, shows the current tariff in a footer
 * and passes row taps on to the drawer callbacks. The account and tariff come either from the
 * restore bundle read in setUp or from the main bus while the view is attached. Each tariff
 * arrival redraws the footer and enables or disables two entries by the account's all-enabled
 * flag. updateTariffViews uses the views and adapter that setUp looks up, so setUp has to run
 * first. saveState writes the two bundle keys that setUp reads back.
 */
package net.bratelor.parent.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.squareup.otto.Subscribe;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.BrandEvent;
import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.api.parent.models.Tariff;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.NavigationAdapter;
import net.bratelor.parent.scenes.BaseParentRouter;
import net.bratelor.parent.scenes.misc.MiscActivity;
import net.bratelor.parent.scenes.misc.fragments.SubscriptionFragment;

public class ApplicationNavigationView extends GenericNavigationView {

    private View tariffLayout;
    private TextView tariffNameView;
    private TextView tariffDateView;
    private Button upgradeButton;

    private Account account;
    private Tariff tariff;
    /**
     * Last checked row. selectItem uses it to check the previous row again after entries that open
     * another screen.
     */
    private int selectedPosition = 0;
    /**
     * Set only when setUp restores from a bundle. The next selectItem then checks the row without
     * firing a callback, and clears the flag.
     */
    private boolean skipNextSelection;
    private NavigationAdapter navigationAdapter;

    public ApplicationNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The position is stored even when listView is still null, so a later selectItem can still
     * restore the previous row.
     */
    private void setItemChecked(int position) {
        selectedPosition = position;
        if (listView != null) {
            listView.setItemChecked(selectedPosition, true);
        }
    }

    /**
     * Taps before an account has arrived do nothing.
     */
    private void onUpgradeClicked(View view) {
        if (account != null) {
            BaseParentRouter.openSubscription(LibraryHelper.getActivityFromContext(getContext()), account, SubscriptionFragment.FeatureType.Menu);
        }
    }

    /**
     * Only posts the event. The page itself is opened in onBrandLoaded when a RequestStatus
     * arrives on the bus.
     */
    private void onBrandClicked(View view) {
        BusProvider.getMainBus().post(new BrandEvent());
    }

    private void onItemClicked(AdapterView adapterView, View view, int position, long id) {
        view.setSelected(true);

        selectItem(position);
    }

    private void updateTariffViews() {
        // Hides the whole footer and leaves the enabled state of the apps list and gmode entries
        // as it was.
        if (account == null || tariff == null) {
            tariffLayout.setVisibility(View.GONE);
            return;
        }

        // update related navigation buttons
        if (account.isAllEnabled()) {
            // Entries are found by their title text, so these strings have to match the navigation
            // string array.
            navigationAdapter.setEnabled(getContext().getString(R.string.parent_navigation_item_apps_list), true);
            navigationAdapter.setEnabled(getContext().getString(R.string.parent_navigation_item_gmode), true);
        } else {
            navigationAdapter.setEnabled(getContext().getString(R.string.parent_navigation_item_apps_list), false);
            navigationAdapter.setEnabled(getContext().getString(R.string.parent_navigation_item_gmode), false);
        }

        // The tariff name is inserted into a resource string and rendered as HTML, so that
        // resource may carry markup.
        String name = String.format(getContext().getString(R.string.parent_navigation_item_tariff_name), tariff.name);

        // set tariff name
        tariffNameView.setText(Html.fromHtml(name));

        // set tariff date
        if (tariff.isBasicType()) {
            // Only basic tariffs show an end date. Every other type clears the date line.
            String date = String.format(getContext().getString(R.string.parent_navigation_item_tariff_until), StringHelper.formatIsoDate(account.tariffEndDate));

            tariffDateView.setText(Html.fromHtml(date));
        } else {
            tariffDateView.setText("");
        }

        // set upgrade button text
        if (tariff.isStandardType()) {
            // The upgrade button shows only for standard tariffs and is hidden for all others.
            upgradeButton.setText(R.string.parent_dashboard_action_profile_upgrade);
            upgradeButton.setVisibility(View.VISIBLE);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        tariffLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Checks the new row first, then tests the row kinds in this order and calls the matching
     * callback. For every kind except about and the default, the previous row is checked again, so
     * the highlight stays on the current screen. For example, with row 2 checked, tapping settings
     * at row 5 calls onSettingsSelected(5) and leaves row 2 checked. While skipNextSelection is
     * set, only the check happens.
     */
    @SuppressWarnings("unchecked")
    public void selectItem(int position) {

        // store previous position
        int prevPosition = selectedPosition;

        // set selected position
        setItemChecked(position);

        // do not intercept on change
        if (skipNextSelection) {
            skipNextSelection = false;
        }

        // exit
        else if (navigationAdapter.isExitItem(position)) {
            // Callbacks are null after detach. The callback is then skipped, but the previous row
            // is still checked again.
            if (callbacks != null) {
                callbacks.onProfilesSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // system navigation - about
        else if (navigationAdapter.isAboutItem(position)) {
            // About, like the default branch below, leaves the new row checked.
            if (callbacks != null) {
                callbacks.onExternalLinkSelected(position);
            }
        }

        // open support
        else if (navigationAdapter.isSupportItem(position)) {
            if (callbacks != null) {
                callbacks.onSubscriptionSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open settings
        else if (navigationAdapter.isSettingsItem(position)) {
            if (callbacks != null) {
                callbacks.onSettingsSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open apps pins
        else if (navigationAdapter.isRemotePinItem(position)) {
            if (callbacks != null) {
                callbacks.onAppsSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open notifications
        else if (navigationAdapter.isNotificationsItem(position)) {
            if (callbacks != null) {
                callbacks.onHelpSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open gmode
        else if (navigationAdapter.isGmodeItem(position)) {
            if (callbacks != null) {
                callbacks.onGmodeSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open apps list
        else if (navigationAdapter.isAppsListItem(position)) {
            if (callbacks != null) {
                callbacks.onDashboardSelected(position);
            }
            setItemChecked(prevPosition);
        }

        // open default
        else {
            // Any row that matches no kind above stays checked and goes to onDefaultSelected.
            if (callbacks != null) {
                callbacks.onDefaultSelected(position);
            }
        }
    }

    /**
     * Only stores the account. The footer and the entry states are not redrawn until the next
     * tariff arrives.
     */
    @Subscribe
    public void onAccountLoaded(Account account) {
        this.account = account;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscriptions receive events only between attach and detach.
        BusProvider.getMainBus().register(this);
    }

    @Subscribe
    public void onBrandLoaded(RequestStatus status) {
        // A null or empty url becomes an empty string, and the web view screen is opened anyway.
        String url = "";
        if (!TextUtils.isEmpty(status.url)) {
            url = status.url;
        }

        Activity activity = LibraryHelper.getActivityFromContext(getContext());
        // Without a hosting activity, the response is dropped.
        if (activity != null) {

            Intent intent = new Intent(activity, MiscActivity.class);
            intent.putExtra("arg_section_number", MiscActivity.MiscType.WebView);
            intent.putExtra("arg_url", url);

            ContextCompat.startActivity(activity, intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity).toBundle());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusProvider.getMainBus().unregister(this);
    }

    @Subscribe
    public void onTariffLoaded(Tariff tariff) {
        // Each tariff event redraws the footer with whatever account is stored at that moment.
        this.tariff = tariff;
        updateTariffViews();
    }

    @Override
    public void setUp(NavigationDrawerCallbacks callbacks, int position, Bundle args) {
        super.setUp(callbacks, position, args);

        // Stored before the list exists, so the selectItem call at the end of setUp checks this
        // row.
        selectedPosition = position;

        this.tariffLayout = findViewById(R.id.navigation_tariff_layout);
        this.upgradeButton = tariffLayout.findViewById(R.id.navigation_tariff_inactive_button);
        this.upgradeButton.setOnClickListener(this::onUpgradeClicked);
        this.tariffNameView = findViewById(R.id.navigation_tariff_name);
        this.tariffDateView = findViewById(R.id.navigation_tariff_date);
        this.listView = findViewById(R.id.navigation_list);

        findViewById(R.id.brand_layout).setOnClickListener(this::onBrandClicked);

        listView.setOnItemClickListener(this::onItemClicked);

        navigationAdapter = new NavigationAdapter(getContext(), R.layout.parent_view_navigation_list_item, R.id.navigation_title,
                getResources().getStringArray(R.array.application_navigation));

        listView.setAdapter(navigationAdapter);

        // Restore path: the footer is filled from the saved account and tariff without waiting for
        // the bus.
        if (args != null) {

            // do not process first selection
            skipNextSelection = true;

            account = (Account) args.getSerializable("arg_account");

            tariff = (Tariff) args.getSerializable("arg_tariff");
            updateTariffViews();

        }
        // Always runs. When restoring, the skip flag makes it only check the row. On a first setup
        // it fires the callback for the initial position.
        selectItem(selectedPosition);
    }

    public void highlightItem(int position) {
        setItemChecked(position);
    }

    /**
     * Uses the keys setUp reads. Either value may be null if it never arrived.
     */
    public void saveState(Bundle outState) {
        outState.putSerializable("arg_account", account);
        outState.putSerializable("arg_tariff", tariff);
    }
}
