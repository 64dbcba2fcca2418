/*
 * Shows the rules screen for one child profile. It has two tab pages, schedules and time limits,
 * and a header whose avatar and description follow the selected page. A floating button menu opens
 * the details screen for either rule type. On start it asks over the event bus for the profile's
 * white-list call limits. The reply sets isOk, which is passed on to the schedule details screen.
 * isOk, the loaded categories and the result from the details screen are saved and restored across
 * recreation.
 */
package net.bratelor.parent.activities.tabs;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileCallLimitsEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.wrappers.CategoriesWrapper;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.graphics.CircleWithBorderTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.tabs.GenericTabsAdapter;
import net.bratelor.parent.adapters.tabs.RulesTabsAdapter;
import net.bratelor.parent.fragments.tabs.RulesTabsFragment;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;

public class RulesTabsActivity extends GenericTabsActivity implements ViewPager.OnPageChangeListener {

    private ImageView profileAvatar;
    /**
     * Label next to the schedule button; it shares the button's click handler and is clickable
     * only while the menu is expanded.
     */
    private View scheduleFabDescription;
    /**
     * Container for the time-limit button and its label; expanding moves it up and collapsing
     * moves it back.
     */
    private View timeLimitFabLayout;
    private View timeLimitFabDescription;

    /**
     * Category list filled from the bus event, saved in instance state and forwarded to both
     * details screens.
     */
    private List categories;
    /**
     * Stays RESULT_CANCELED until the details screen returns OK for request 2003; after recreation
     * it is restored and applied again with setResult.
     */
    private int result = RESULT_CANCELED;
    /**
     * True when the first enabled white-list limit has numbers, or when request 2002 returns OK;
     * while false, onStart reloads the white list unless the activity was restored.
     */
    private boolean isOk;

    private Animation scheduleHideAnimation;
    private Animation scheduleShowAnimation;
    private Animation timeLimitHideAnimation;
    private Animation timeLimitShowAnimation;

    private TextView avatarMessage;

    /**
     * Whether the button menu is open; only expandFabMenu and collapseFabMenu change it, and the
     * back key, dim overlay and button clicks branch on it.
     */
    private boolean expanded = false;
    private FloatingActionButton scheduleFab;
    private FloatingActionButton timeLimitFab;
    private FrameLayout dimLayout;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // sectionNumber is the index into modeIds that updateHeader uses to choose the description
        // text.
        sectionNumber = position;
        updateHeader();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.parent_activity_tabs_rules;
    }

    @Override
    protected int getPageCount() {
        // Falls back to one page when modeIds is null or empty; onCreate always sets two ids, so
        // this returns 2 in that case.
        return !LibraryHelper.isCollectionEmpty(modeIds) ? modeIds.size() : 1;
    }

    @Override
    protected GenericTabsAdapter createAdapter() {
        // Each id in modeIds becomes one page, in list order.
        GenericTabsAdapter<RulesTabsFragment> adapter = new RulesTabsAdapter(getSupportFragmentManager(), this, getProfile());
        adapter.addItems(modeIds);
        return adapter;
    }

    @Override
    protected boolean shouldShowTabTitles() {
        return false;
    }

    @Override
    protected void setActivityTitle()
    {
        Resources resources = getResources();
        LibraryHelper.setActionBarTitle(getSupportActionBar(), resources.getString(R.string.parent_rules_dashboard_activity_title));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2003 is the request code both buttons use to start the details screen; an OK reply is
        // passed up as this activity's own result. 2002 is never started from this class.
        if (requestCode == 2003) {
            if (resultCode == RESULT_OK) {
                result = RESULT_OK;
                setResult(RESULT_OK);
            }
        } else if (requestCode == 2002) {
            if(resultCode == RESULT_OK) {
                isOk = true;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe
    public void onApplicationCategoriesLoaded(CategoriesWrapper wrapper) {
        if (wrapper.eventType == GenericApiEvent.EventType.ApplicationCategory) {
            categories = wrapper.results;
        }
    }

    @Override
    public void onBackPressed() {
        // While the menu is open, back closes it with the hide animation instead of leaving the
        // screen.
        if (expanded) {
            collapseFabMenu(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources resources = getResources();

        // Filled before the base onCreate runs so the page count and adapter can see both ids.
        // Index 0 is schedules and index 1 is time limits, so a page position maps straight to its
        // mode id.
        modeIds = Arrays.asList(
            (long)resources.getInteger(R.integer.rules_id_schedules),
            (long)resources.getInteger(R.integer.rules_id_time_limits)
        );

        super.onCreate(savedInstanceState);

        // The values are stored with putSerializable as boxed Boolean and Integer, so getBoolean
        // and getInt can read them back under the same keys.
        if (savedInstanceState != null) {
            isOk = savedInstanceState.getBoolean("arg_is_ok");
            categories = (List) savedInstanceState.getSerializable("arg_domains_list");
            result = savedInstanceState.getInt("arg_result");
            setResult(result);
        } else {
            // Runs only on a fresh creation, so recreating the activity does not raise the rules
            // counter or send the tracking event again.
            int managedDevices = ParentData.INSTANCE.increaseRulesCounter(2);
            SupportHelper.trackSchedulesEvent(managedDevices);
        }

        viewPager.addOnPageChangeListener(this);

        profileAvatar = (ImageView) findViewById(R.id.rules_profile_avatar);
        avatarMessage = (TextView) findViewById(R.id.rules_avatar_message);

        dimLayout = (FrameLayout) findViewById(R.id.dim_layout);

        scheduleFabDescription = findViewById(R.id.rules_schedule_fab_description);
        timeLimitFabDescription = findViewById(R.id.rules_time_limit_fab_description);
        timeLimitFabLayout = findViewById(R.id.rules_time_limit_fab_layout);
        scheduleFab = (FloatingActionButton)findViewById(R.id.rules_schedule_fab);
        timeLimitFab = (FloatingActionButton)findViewById(R.id.rules_time_limit_fab);

        scheduleShowAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_show);
        scheduleHideAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab_hide);
        timeLimitShowAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_show);
        timeLimitHideAnimation = AnimationUtils.loadAnimation(getApplication(), R.anim.fab3_hide);

        // The schedule button and its label share a two-step action: the first tap expands the
        // menu, and a tap while expanded opens the schedule details.
        View.OnClickListener fabClickAction = view -> clearFocusAndHideKeyboard(view);
        scheduleFabDescription.setOnClickListener(fabClickAction);
        scheduleFab.setOnClickListener(fabClickAction);

        // The time-limit button and its label open the time-limit details at once, whether or not
        // the menu is expanded.
        fabClickAction = view -> onTimeLimitFabClick(view);
        timeLimitFabDescription.setOnClickListener(fabClickAction);
        timeLimitFab.setOnClickListener(fabClickAction);

        // The overlay consumes touches only while the menu is expanded, and closes the menu on
        // touch.
        dimLayout.setOnTouchListener((view, motionEvent) -> onDimTouch(view,motionEvent));

        final Button button = (Button)findViewById(R.id.rules_info);
        button.setOnClickListener(view -> onInfoClick(view));

        // The info popup opens on its own only until showSchedulesInfo records it as shown. It is
        // posted 500 ms later on the button so the button has been laid out first.
        if (!ParentData.INSTANCE.isSchedulesInfoShowed()) {
            button.postDelayed(() -> showSchedulesInfo(button), 500);
        }

        updateHeader();

        // isNew is false here, so the deep-link check in handleIntent runs only for intents
        // delivered through onNewIntent.
        handleIntent(getIntent(), false);

        trackScreen("RulesTabsActivity");
    }

    @Override
    @Subscribe
    public void onInvalidProfileException(InvalidProfileException exception) {
        super.onInvalidProfileException(exception);
    }

    @Override
    @Subscribe
    public void onInvalidUserException(InvalidUserException exception) {
        super.onInvalidUserException(exception);
    }

    @Override
    @Subscribe
    public void onNetworkErrorException(NetworkErrorException exception) {
        super.onNetworkErrorException(exception);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent, true);
    }

    @Subscribe
    public void onProfileCallsRulesLoaded(ProfileCallLimitsWrapper wrapper) {
        // Other call-limit responses on the bus carry a different event type and are ignored here.
        if (wrapper.eventType != GenericApiEvent.EventType.WhiteList) {
            return;
        }

        List list = wrapper.results;
        if (LibraryHelper.isCollectionEmpty(list)) {
            return;
        }

        // Sorting uses the natural order of ProfileCallLimit, so the loop below sees limits in
        // that order. If no limit is enabled, isOk keeps the false that loadWhiteList set.
        // Example: a disabled limit with numbers followed by an enabled limit with no numbers
        // gives isOk false.
        Collections.sort(list);

        // The first enabled limit decides whether the white list has numbers.
        for (int i = 0; i < list.size(); i++) {
            ProfileCallLimit profileCallLimit = (ProfileCallLimit) list.get(i);
            if (!profileCallLimit.isEnabled) {
                continue;
            }

            isOk = !LibraryHelper.isCollectionEmpty(profileCallLimit.numbers);
            break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are read back in onCreate when savedInstanceState is not null.
        outState.putSerializable("arg_is_ok", isOk);
        outState.putSerializable("arg_domains_list", (Serializable) categories);
        outState.putSerializable("arg_result", result);
        super.onSaveInstanceState(outState);
    }

    @Override
    @Subscribe
    public void onServerInternalException(ServerInternalException exception) {
        super.onServerInternalException(exception);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh screen loads the white list until isOk is true; after a restore, the saved isOk
        // is used as it is.
        if (!wasRestored && !isOk) {
            loadWhiteList();
        }
    }

    /**
     * Acts as the two-step schedule action. When expanded it closes the menu without animation and
     * starts the schedule details for result 2003; otherwise it only expands the menu.
     */
    private void clearFocusAndHideKeyboard(View v) {
        if (expanded) {
            collapseFabMenu(true);
            Intent intent = new Intent(this, DetailsActivity.class);
            intent.putExtra("arg_section_number", DetailsActivity.DetailsType.RulesSchedule);
            intent.putExtra("arg_profile_id", profileId);
            intent.putExtra("arg_categories_list", (Serializable) categories);
            // Only the schedule details screen receives isOk.
            intent.putExtra("arg_is_ok", isOk);
            ActivityCompat.startActivityForResult(this, intent, 2003, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
        }
        else
        {
            expandFabMenu();
        }
    }

    /**
     * Undoes expandFabMenu. It clears the overlay, restores the plus icon and lowers the
     * time-limit container by the same share of its height.
     */
    private void collapseFabMenu(boolean isImmediate) {
        expanded = false;

        dimLayout.setVisibility(View.GONE);

        scheduleFab.setImageResource(R.drawable.parent_ic_plus);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeLimitFabLayout.getLayoutParams();
        // Example: with a container 100 px high, the bottom margin drops by (int)(100*0.8) = 80
        // px, matching the 80 px that expanding added.
        layoutParams.bottomMargin -= (int) (timeLimitFabLayout.getHeight() * 0.8);

        timeLimitFabLayout.setLayoutParams(layoutParams);

        // The schedule button stays clickable because it is the menu toggle; the hidden label and
        // time-limit controls stop taking clicks.
        scheduleFabDescription.setClickable(false);
        timeLimitFabDescription.setClickable(false);
        timeLimitFab.setClickable(false);

        // The immediate form hides the items through alpha with no animation, used before leaving
        // for the details screen. expandFabMenu sets alpha back to 1.
        if (isImmediate) {
            scheduleFabDescription.setAlpha(0);
            timeLimitFabLayout.setAlpha(0);
        }
        else {
            scheduleFabDescription.startAnimation(scheduleHideAnimation);
            timeLimitFabLayout.startAnimation(timeLimitHideAnimation);
        }
    }

    /**
     * Closes an open menu first so it is collapsed on return, then starts time-limit details for
     * result 2003 without isOk.
     */
    private void onTimeLimitFabClick(View view) {
        if (expanded) {
            collapseFabMenu(true);
        }

        Intent intent = new Intent(this, DetailsActivity.class);
        intent.putExtra("arg_section_number", DetailsActivity.DetailsType.RulesTimeLimit);
        intent.putExtra("arg_profile_id", profileId);
        intent.putExtra("arg_categories_list", (Serializable) categories);

        ActivityCompat.startActivityForResult(this, intent, 2003, ActivityOptionsCompat.makeSceneTransitionAnimation(this).toBundle());
    }

    /**
     * Returning true consumes the touch only while the menu is open; otherwise it passes through
     * to the views beneath.
     */
    private boolean onDimTouch(View view, MotionEvent evt) {
        if (expanded)
        {
            collapseFabMenu(false);
            return true;
        }

        return false;
   }

    private void onInfoClick(View view)
    {
        // The popup needs a live activity, but the analytics event is logged on every click.
        if (isAlive())
        {
            ParentHelper.showInfoPopupWithAction
            (
                    this,
                    view,
                    getString(R.string.parent_dialog_schedules_info_description),
                    getString(R.string.parent_dialog_info_url_description),
                    getString(R.string.parent_dialog_schedules_info_video),
                    getString(R.string.parent_dialog_schedules_info_url)
            );
        }

        AnalyticsManagerExt.getInstance().logInfoClick("Schedules", "Parent");
    }

    /**
     * Runs from the delayed post, so the activity may already be gone. The shown flag is set only
     * when the popup actually opens, so a skipped popup is tried again on the next creation.
     */
    private void showSchedulesInfo(Button button)
    {
        if (isAlive())
        {
            ParentData.INSTANCE.setSchedulesInfoShowed(true);

            ParentHelper.showInfoPopupWithAction(
                    this,
                    button,
                    getString(R.string.parent_dialog_schedules_info_description),
                    getString(R.string.parent_dialog_info_url_description),
                    getString(R.string.parent_dialog_schedules_info_video),
                    getString(R.string.parent_dialog_schedules_info_url)
            );
        }
    }

    /**
     * A VIEW intent with data delivered to the running activity checks registration; when the
     * parent is not registered, it clears account data and restarts the app.
     */
    private void handleIntent(Intent intent, boolean isNew) {

        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null && isNew) {

                if (!ParentData.INSTANCE.isRegistered()) {
                    ParentHelper.clearAccountData(this);
                    BaseRouter.restartApp(this);
                }
            }
        }
    }

    /**
     * Resets isOk before posting the request; the reply arrives through onProfileCallsRulesLoaded.
     * The query is the profile query plus the white-list mode value as a string.
     */
    private void loadWhiteList() {
        isOk = false;
        Map callsQuery = ApiHelper.profileQuery(profileId);
        callsQuery.put("mode", String.valueOf(ProfileCallLimit.CallLimitMode.WHITE_LIST.getValue()));

        BusProvider.getMainBus().post(new ProfileCallLimitsEvent(callsQuery, GenericApiEvent.EventType.WhiteList));
    }

    private void updateHeader() {
        Profile profile = getProfile();

        int borderWidth = getResources().getDimensionPixelSize(R.dimen.divider_size);
        int boderColor = getResources().getColor(R.color.parent_rules_text_color_light);

        // Uses the profile's avatar when set; otherwise it uses the girl placeholder for gender
        // "F" and the boy placeholder for any other value, all cropped to a bordered circle.
        if (profile.avatar != null) {
            Picasso.get()
                    .load(profile.avatar)
                    .transform(new CircleWithBorderTransformation(boderColor, borderWidth))
                    .into(profileAvatar);
        } else {
            if (TextUtils.equals(profile.gender, "F")) {
                Picasso.get()
                        .load(R.drawable.parent_im_placeholder_girl)
                        .transform(new CircleWithBorderTransformation(boderColor, borderWidth))
                        .into(profileAvatar);
            } else {
                Picasso.get()
                        .load(R.drawable.parent_im_placeholder_boy)
                        .transform(new CircleWithBorderTransformation(boderColor, borderWidth))
                        .into(profileAvatar);
            }
        }

        Resources resources = getResources();
        // Compares the selected page's mode id with the two resource ids; an id matching neither
        // leaves the previous text in place.
        if ((long)modeIds.get(sectionNumber) == resources.getInteger(R.integer.rules_id_schedules)) {
            avatarMessage.setText(getString(R.string.parent_rules_schedule_description));
        }
        else if ((long)modeIds.get(sectionNumber) == resources.getInteger(R.integer.rules_id_time_limits)) {
            avatarMessage.setText(getString(R.string.parent_rules_time_limit_description));
        }
    }

    private void expandFabMenu() {
        expanded = true;

        dimLayout.setVisibility(View.VISIBLE);

        scheduleFab.setImageResource(R.drawable.parent_ic_schedule);

        // Alpha is reset because an immediate collapse leaves these views at 0.
        scheduleFabDescription.setAlpha(1);
        timeLimitFabLayout.setAlpha(1);

        scheduleFabDescription.startAnimation(scheduleShowAnimation);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeLimitFabLayout.getLayoutParams();
        // Raises the time-limit container by 80% of its current height so it appears above the
        // schedule button.
        layoutParams.bottomMargin += (int) (timeLimitFabLayout.getHeight() * 0.8);

        timeLimitFabLayout.setLayoutParams(layoutParams);
        timeLimitFabLayout.startAnimation(timeLimitShowAnimation);

        scheduleFabDescription.setClickable(true);
        timeLimitFabDescription.setClickable(true);
        timeLimitFab.setClickable(true);
    }
}
