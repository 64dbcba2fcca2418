/*
 * Hosts one of two screens, a web page or a subscription upsell, chosen by a MiscType. onCreate
 * picks the type from the launching intent, applies the theme before the base class builds the
 * window, and then hands the intent extras to ViewModelFactory and MiscRouter, which put the
 * matching fragment into R.id.container. Results from started activities go to the fragment in
 * that container before the base handling runs. Otto error events are received here and passed to
 * the base activity's handlers.
 */
package net.bratelor.parent.scenes.misc;

import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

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
import net.bratelor.parent.scenes.misc.viewmodels.BaseMiscViewModel;
import net.bratelor.parent.scenes.misc.viewmodels.ViewModelFactory;

public class MiscActivity extends BaseParentActivity implements GenericFragment.GenericFragmentCallbacks {

    /**
     * Screen kinds this activity can show; the int value is what MiscRouter stores in the fragment
     * arguments under "arg_section_number".
     */
    public enum MiscType implements ScreenType {
        WebView(0),
        Subscription(1);

        private final int value;

        MiscType(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Linear search over the constants by their int value; any number not matching a constant,
         * e.g. 5, returns null rather than throwing.
         */
        public static MiscType valueOf(int value) {
            for (MiscType e : values()) {
                if (e.getValue() == value) {
                    return e;
                }
            }
            return null;
        }
    }

    /***
     * viewmodel
     */
    protected BaseMiscViewModel viewModel;

    /**
     * router
     */
    protected MiscRouter router;

    /**
     * the screen type
     */
    protected MiscType currentType;

    /**
     * A non-null value wins, so an already set type is kept. Otherwise the serializable
     * "arg_section_number" extra is used, and an intent without that extra falls back to
     * Subscription.
     */
    private MiscType resolveType(Intent intent, MiscType value) {
        MiscType query = value;
        if( query == null ) {
            if( intent.hasExtra("arg_section_number") ) {
                query = (MiscType)intent.getSerializableExtra("arg_section_number");
            } else  {
                query = MiscType.Subscription;
            }

        }
        return query;
    }

    /**
     * The type argument is not read, so both screens get the same theme and status bar color. It
     * must run before super.onCreate for the theme to apply to the inflated layout.
     */
    private void applyTheme(MiscType type) {
        setTheme(R.style.ParentTheme_Design);
        final Resources res = getResources();

        // status bar color
        Window window = getWindow();
        window.setStatusBarColor(res.getColor(R.color.parent_color_primary_dark));

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.parent_activity_details;
    }

    @Override
    protected GenericFragment getCurrentFragment() {
        // Returns null when the container holds no fragment yet, so callers must check for null.
        return (GenericFragment)getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onActionResult(int i, String s) {

    }

    /***
     * setup footer
     */
    protected void setupFooter(MiscType type) {
        // description
        final Resources res = getResources();
        // Both cases share one branch, so the action bar description is the same text for either
        // type.
        switch( type ) {
            case WebView:
            case Subscription: {
                final String description = res.getString(R.string.parent_navigation_footer_description);
                LibraryHelper.setActionBarDescription(getSupportActionBar(), description);
                break;
            }
        }
    }

    /**
     * inits the routing
     */
    protected void setupRouting(Intent intent, MiscType type) {
        Bundle extras = new Bundle();
        // An intent without extras gets an empty Bundle, so the factory and the router never
        // receive null.
        if( intent.getExtras() != null ) {
            extras = intent.getExtras();
        }
        viewModel = ViewModelFactory.create(this, type, extras);

        router = new MiscRouter(this);
        // When wasRestored is true no new fragment is added, so a fresh section is shown only on a
        // first start.
        if( !wasRestored ) router.showSection(type,extras);
    }

    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The current fragment sees the result first, e.g. SubscriptionFragment closes the screen
        // on a successful purchase result, and then the base activity handles it.
        GenericFragment fragment = getCurrentFragment();
        if( fragment != null ) fragment.onActivityResult(requestCode,resultCode,data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // resolve type and apply theme
        currentType = resolveType(getIntent(), currentType);
        // The type is stored in currentType so setupRouting and setupFooter below use the same
        // resolved value.
        applyTheme(currentType);

        // we call create later since we must adjust theme before
        super.onCreate(savedInstanceState);

        // routing
        setupRouting(getIntent(),currentType);

        // header
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);

        // description
        setupFooter(currentType);
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }
}
