/*
 * Tabbed pager that shows a child's white and black app lists, one page per mode id. onCreate
 * fills modeIds (black, then white) before the base onCreate runs. On each page change, the page
 * position becomes sectionNumber. The theme, status bar, toolbar and tab colours and the header
 * are then reapplied, each by comparing sectionNumber with the mode_id_white and mode_id_black
 * integers. The header shows the profile avatar with a circular border above a list description. A
 * later ACTION_VIEW intent with data restarts the app after clearing account data if the parent is
 * not registered.
 */
package net.bratelor.parent.activities.tabs;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.library.fragments.GenericFragment;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.graphics.CircleWithBorderTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.tabs.AppsModesTabsAdapter;
import net.bratelor.parent.adapters.tabs.GenericTabsAdapter;
import net.bratelor.parent.utils.helpers.ParentHelper;

/**
 * Apps white/black lists activity.
 */
public class AppsModesTabsActivity extends GenericTabsActivity implements ViewPager.OnPageChangeListener {

    /**
     * Header views looked up in onCreate. profileBar and separatorView are null-checked before
     * use; avatarView and messageView are not.
     */
    private LinearLayout profileBar;
    private ImageView avatarView;
    private TextView messageView;
    private View separatorView;

    @Override
    public void onPageScrollStateChanged(int arg0) {
        // not used
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // not used
    }

    @Override
    public void onPageSelected(int position) {
        // Refreshes in this order: theme and status bar, then toolbar and tab colours with the
        // title, then the header.
        sectionNumber = position;
        onPreCreate();
        setActivityTitle();
        updateProfileHeader();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.parent_activity_tabs_apps_modes;
    }

    @Override
    protected int getPageCount() {
        // One page per mode id, or a single page when the list is null or empty; with the two ids
        // set in onCreate this gives 2.
        return !LibraryHelper.isEmpty(modeIds) ? modeIds.size() : 1;
    }

    @Override
    protected GenericTabsAdapter createAdapter() {
        // The adapter receives the current profile and adds the mode ids in list order.
        GenericTabsAdapter<GenericFragment> adapter = new AppsModesTabsAdapter(getSupportFragmentManager(),
                this, getProfile());
        adapter.addItems(modeIds);
        return adapter;
    }

    @Override
    protected boolean shouldShowTabTitles() {
        // Tab titles are off; the coloured header and its description identify the list instead.
        return false;
    }

    @Override
    protected void setActivityTitle() {
        // set title
        Resources res = getResources();

        // When sectionNumber matches neither mode id, the colours are left as they were, but the
        // title is still set.
        if (sectionNumber == res.getInteger(R.integer.mode_id_white)) {
            tabLayout.setBackgroundResource(R.color.parent_bg_dashboard_green);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.parent_bg_dashboard_green));
        } else if (sectionNumber == res.getInteger(R.integer.mode_id_black)) {
            tabLayout.setBackgroundResource(R.color.parent_bg_dashboard_chat);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(getResources().getColor(R.color.parent_bg_dashboard_chat));
        }
        LibraryHelper.setActionBarTitle(getSupportActionBar(), res
                .getString(R.string.parent_title_wb_lists));
    }

    @Override
    protected void onPreCreate() {
        Resources res = getResources();

        if (sectionNumber == res.getInteger(R.integer.mode_id_white)) {
            // Picks the theme and dark status bar colour for the matching mode; otherwise both
            // stay unchanged.
            setTheme(R.style.ParentTheme_Design_AppsModes_White);
            getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_green_dark));
        } else if (sectionNumber == res.getInteger(R.integer.mode_id_black)) {
            setTheme(R.style.ParentTheme_Design_AppsModes_Black);
            getWindow().setStatusBarColor(getResources().getColor(R.color.parent_bg_dashboard_chat_dark));
        }
    }

    /**
     * Updates avatar icon and current list type Black/White
     */
    private void updateProfileHeader() {
        Profile profile = getProfile();

        int borderWidth = getResources().getDimensionPixelSize(R.dimen.divider_size);
        int borderColor = getResources().getColor(R.color.parent_rules_text_color_light);

        // Loads the avatar URL when present. Otherwise it loads a placeholder: the girl image for
        // gender "F", the boy image for anything else, including null.
        if (profile.avatar != null) {
            Picasso.get()
                    .load(profile.avatar).transform(new CircleWithBorderTransformation(borderColor, borderWidth))
                    .into(avatarView);
        } else {
            if (TextUtils.equals(profile.gender, "F")) {
                Picasso.get().load(R.drawable.parent_im_placeholder_girl)
                        .transform(new CircleWithBorderTransformation(borderColor, borderWidth))
                        .into(avatarView);
            } else {
                Picasso.get().load(R.drawable.parent_im_placeholder_boy)
                        .transform(new CircleWithBorderTransformation(borderColor, borderWidth))
                        .into(avatarView);
            }
        }

        Resources res = getResources();

        if (sectionNumber == res.getInteger(R.integer.mode_id_white)) {
            if (profileBar != null) {
                profileBar.setBackgroundResource(R.color.parent_bg_dashboard_green);
            }
            if (separatorView != null) {
                separatorView.setBackgroundResource(R.color.parent_bg_dashboard_green_dark);
            }
            // The description string is rendered as HTML.
            messageView.setText(Html.fromHtml(getString(R.string.parent_apps_modes_white_list_description)));
        } else if (sectionNumber == res.getInteger(R.integer.mode_id_black)) {
            if (profileBar != null) {
                profileBar.setBackgroundResource(R.color.parent_bg_dashboard_chat);
            }
            if (separatorView != null) {
                separatorView.setBackgroundResource(R.color.parent_bg_dashboard_chat_dark);
            }
            messageView.setText(Html.fromHtml(getString(R.string.parent_apps_modes_black_list_description)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // modeIds must be filled before super.onCreate, because the base class's page count and
        // adapter creation read it.
        modeIds = Arrays.asList((long) getResources().getInteger(R.integer.mode_id_black),
                (long) getResources().getInteger(R.integer.mode_id_white));
        super.onCreate(savedInstanceState);

        viewPager.addOnPageChangeListener(this);

        profileBar = findViewById(R.id.profile_bar);
        avatarView = findViewById(R.id.rules_profile_avatar);
        messageView = findViewById(R.id.rules_avatar_message);
        separatorView = findViewById(R.id.profile_separator);

        updateProfileHeader();

        // Passes false so the intent that launched the activity never triggers the reset check.
        handleIntent(getIntent(), false);

        trackScreen("AppsModesTabsActivity");
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException e) {
        super.onInvalidProfileException(e);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException e) {
        super.onInvalidUserException(e);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException e) {
        super.onNetworkErrorException(e);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException e) {
        super.onServerInternalException(e);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the restored flag on the first start after restoration.
        if (wasRestored) {
            wasRestored = false;
        }
    }

    private void handleIntent(Intent intent, boolean wasNewIntent) {
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // Reacts only to ACTION_VIEW intents with data that arrive through onNewIntent.
            if (Intent.ACTION_VIEW.equals(action) && data != null && wasNewIntent) {
                if (!ParentData.INSTANCE.isRegistered()) {
                    ParentHelper.clearAccountData(this);
                    BaseRouter.restartApp(this);
                }
            }
        }
    }
}
