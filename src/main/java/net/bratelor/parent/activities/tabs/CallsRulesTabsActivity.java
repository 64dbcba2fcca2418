/*
 * Shows a profile's call rules on two pages, the black list followed by the white list, under the
 * profile's avatar and a description of the list on screen. onCreate fills modeIds before the
 * shared tab setup runs. Each page change stores the new index in sectionNumber and redraws the
 * header. Call limits arriving on the bus are kept per list mode, and each one refreshes the
 * header only when it belongs to the page shown. An OK result for request 2003 is kept across
 * recreation and handed back to the caller.
 */
package net.bratelor.parent.activities.tabs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.bratelor.api.exceptions.InvalidProfileException;
import net.bratelor.api.exceptions.InvalidUserException;
import net.bratelor.api.exceptions.NetworkErrorException;
import net.bratelor.api.exceptions.ServerInternalException;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.library.scenes.BaseRouter;
import net.bratelor.library.utils.graphics.CircleWithBorderTransformation;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.adapters.tabs.CallsRulesTabsAdapter;
import net.bratelor.parent.adapters.tabs.GenericTabsAdapter;
import net.bratelor.parent.utils.helpers.ParentHelper;

public class CallsRulesTabsActivity extends GenericTabsActivity implements ViewPager.OnPageChangeListener {
    private ImageView avatarImage;
    private TextView messageView;

    /**
     * Result returned to the caller. It starts as cancelled, becomes OK after request 2003
     * succeeds, and is saved and restored so that recreating the activity does not lose it.
     */
    private int resultCode = Activity.RESULT_CANCELED;
    /**
     * Latest limit received for each list, set from bus events in onProfileCallsRuleLoaded and
     * onProfileCallsRulesLoaded.
     */
    private ProfileCallLimit whiteListLimit, blackListLimit;


    /**
     * Acts only on intents delivered to a running instance: onCreate passes false, so the
     * launching intent never triggers the reset.
     */
    private void handleIntent(Intent intent, boolean isNewIntent) {
        if (intent != null) {
            String action = intent.getAction();
            Uri data = intent.getData();
            // A link opened while nobody is registered sends the user back to the start
            if (Intent.ACTION_VIEW.equals(action) && data != null && isNewIntent) {
                if (!ParentData.INSTANCE.isRegistered()) {
                    ParentHelper.clearAccountData(this);
                    BaseRouter.restartApp(this);
                }
            }
        }
    }


    /**
     * Update Profile avatar and the description of the selected list mode
     */
    private void updateProfileView() {
        // getProfile may show an error toast when the profile is empty, and it is called again on
        // every header refresh.
        Profile profile = getProfile();

        int borderSize = getResources().getDimensionPixelSize(R.dimen.divider_size);
        int color      = getResources().getColor(R.color.parent_rules_text_color_light);

        // A profile picture takes precedence. Otherwise gender "F" picks the girl placeholder, and
        // any other value, including null, picks the boy one. Each image is cropped to a circle
        // with a divider_size border in the light rules text colour.
        if (profile.avatar != null) {
            Picasso.get()
                    .load(profile.avatar)
                    .transform(new CircleWithBorderTransformation(color, borderSize))
                    .into(avatarImage);
        } else if (TextUtils.equals(profile.gender, "F")) {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder_girl)
                    .transform(new CircleWithBorderTransformation(color, borderSize))
                    .into(avatarImage);
        } else {
            Picasso.get()
                    .load(R.drawable.parent_im_placeholder_boy)
                    .transform(new CircleWithBorderTransformation(color, borderSize))
                    .into(avatarImage);
        }


        // The Long from modeIds is unboxed and compared numerically with the resource integer. If
        // the page matches neither mode, the message keeps its previous text.
        if (((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_white)) {
            messageView.setText(getString(R.string.parent_calls_rules_white_list_description));
        } else if (((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_black)) {
            messageView.setText(getString(R.string.parent_calls_rules_black_list_description));
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.parent_activity_tabs_calls_rules;
    }


    @Override
    protected int getPageCount() {
        // Gives one page per mode id, two here, and falls back to 1 so the pager never reports
        // zero pages when modeIds is empty.
        return !LibraryHelper.isCollectionEmpty(modeIds) ? modeIds.size() : 1;
    }


    @Override
    protected GenericTabsAdapter createAdapter() {
        // Relies on modeIds already being set, which is why onCreate assigns it before
        // super.onCreate.
        CallsRulesTabsAdapter adapter = new CallsRulesTabsAdapter(getSupportFragmentManager(), this , getProfile());
        adapter.addItems(modeIds);
        return  adapter;
    }

    @Override
    protected boolean shouldShowTabTitles() {
        return false;
    }


    @Override
    protected void setActivityTitle() {
        Resources res = getResources();
        LibraryHelper.setActionBarTitle(getSupportActionBar(), res.getString(R.string.parent_calls_rules_dashboard_activity_title));
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps sectionNumber in step with the pager, so the header text, the per-mode event
        // checks and the saved instance state all refer to the visible page.
        sectionNumber = position;
        updateProfileView();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 2003 with OK marks the whole screen as changed; any other combination leaves the
        // result untouched. super then also forwards 2003 to the current fragment.
        if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            this.resultCode = Activity.RESULT_OK;
            setResult(Activity.RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Resources res = getResources();
        // Must run before super.onCreate, which builds the adapter and pages from modeIds. The
        // order sets the pages: index 0 is the black list and index 1 the white list.
        modeIds       = Arrays.asList(
                (long)res.getInteger(R.integer.mode_id_black),
                (long)res.getInteger(R.integer.mode_id_white)
        );

        super.onCreate(savedInstanceState);


        // Restores the result so the caller still sees OK after the activity is recreated.
        if (savedInstanceState != null) {
            resultCode = savedInstanceState.getInt("arg_result");
            setResult(resultCode);
        }

        // The listener is added after super.onCreate, so the initial setCurrentItem in the tab
        // setup does not reach onPageSelected; updateProfileView is called directly below instead.
        viewPager.addOnPageChangeListener(this);
        avatarImage = findViewById(R.id.rules_profile_avatar);
        messageView = findViewById(R.id.rules_avatar_message);

        Button infoBtn = findViewById(R.id.calls_rules_info);
        infoBtn.setVisibility(View.GONE);

        updateProfileView();
        handleIntent(getIntent(), false);
        trackScreen("CallsRulesTabsActivity");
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent, true);
    }

    @Subscribe
    public void onProfileCallsRuleLoaded(ProfileCallLimit event) {
        // Accepts a single limit only when its mode matches the visible page. For example, a
        // WHITE_LIST limit arriving while page 1 is shown is stored, but the same event on page 0
        // is dropped.
        if(((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_white) && event.limitMode == ProfileCallLimit.CallLimitMode.WHITE_LIST) {
            whiteListLimit = event;
            updateProfileView();
        } else if (((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_black) && event.limitMode == ProfileCallLimit.CallLimitMode.BLACK_LIST) {
            blackListLimit = event;
            updateProfileView();
        }
    }

    @Subscribe
    public void onProfileCallsRulesLoaded(ProfileCallLimitsWrapper event) {

        if (event.eventType == GenericApiEvent.EventType.WhiteList) {
            List<ProfileCallLimit> limits = event.results;
            // Keep the first enabled limit after sorting
            if (!LibraryHelper.isCollectionEmpty(limits)) {
                // Sorts the event's list in place using ProfileCallLimit's natural order. If no
                // limit is enabled, the previously stored limit is kept.
                Collections.sort(limits);
                for (ProfileCallLimit limit : limits) {
                    if (limit.isEnabled) {
                        whiteListLimit = limit;
                        break;
                    }
                }
            }
            // The header is redrawn only when the white list page is visible, but the stored limit
            // is updated either way.
            if(((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_white)) {
                updateProfileView();
            }
        } else if (event.eventType == GenericApiEvent.EventType.BlackList) {
            List<ProfileCallLimit> limits = event.results;
            if (!LibraryHelper.isCollectionEmpty(limits)) {
                Collections.sort(limits);
                for (ProfileCallLimit limit : limits) {
                    if (limit.isEnabled) {
                        blackListLimit = limit;
                        break;
                    }
                }
            }
            if(((Long) modeIds.get(sectionNumber)) == getResources().getInteger(R.integer.mode_id_black)) {
                updateProfileView();
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored with putSerializable but read back in onCreate with getInt, which works because
        // the int is boxed as an Integer.
        outState.putSerializable("arg_result", resultCode);
    }
}
