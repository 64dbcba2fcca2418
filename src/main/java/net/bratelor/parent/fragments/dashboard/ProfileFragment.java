package net.bratelor.parent.fragments.dashboard;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.bratelor.api.bus.BusProvider;
import net.bratelor.api.parent.events.AccountEvent;
import net.bratelor.api.parent.events.DashboardEvent;
import net.bratelor.api.parent.events.DashboardSummaryEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.ProfileGeoRulesEvent;
import net.bratelor.api.parent.events.ProfileGeosEvent;
import net.bratelor.api.parent.events.ProfileSchedulesEvent;
import net.bratelor.api.parent.events.ProfileSocialChatsEvent;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.Category;
import net.bratelor.api.parent.models.Dashboard;
import net.bratelor.api.parent.models.DashboardSummary;
import net.bratelor.api.parent.models.GenericProfileUrl;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplication;
import net.bratelor.api.parent.models.ProfileCall;
import net.bratelor.api.parent.models.ProfileGeo;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.models.ProfileSms;
import net.bratelor.api.parent.models.ProfileSocialChat;
import net.bratelor.api.parent.wrappers.ProfileGeoRulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeosWrapper;
import net.bratelor.api.parent.wrappers.ProfileSchedulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileSocialChatsWrapper;
import net.bratelor.api.utils.helpers.ApiHelper;
import net.bratelor.library.LibraryData;
import net.bratelor.library.analytics.AnalyticsManagerExt;
import net.bratelor.library.fragments.GenericFragmentExt;
import net.bratelor.library.models.ViewModelResponse;
import net.bratelor.library.utils.graphics.CircleTransformation;
import net.bratelor.library.utils.helpers.DateHelper;
import net.bratelor.library.utils.helpers.LibraryHelper;
import net.bratelor.library.utils.helpers.OpenHelper;
import net.bratelor.library.utils.helpers.StringHelper;
import net.bratelor.library.utils.helpers.ViewHelper;
import net.bratelor.parent.ParentData;
import net.bratelor.parent.R;
import net.bratelor.parent.activities.tabs.CallsRulesTabsActivity;
import net.bratelor.parent.activities.tabs.ChatTabsActivity;
import net.bratelor.parent.activities.tabs.GeoTabsActivity;
import net.bratelor.parent.activities.tabs.RulesTabsActivity;
import net.bratelor.parent.adapters.DashboardMoreAdapter;
import net.bratelor.parent.aishield.AiShieldData;
import net.bratelor.parent.aishield.scenes.aishield.LookingGlassDetailsActivity;
import net.bratelor.parent.bus.events.DashboardCautionEvent;
import net.bratelor.parent.bus.events.NotificationEvent;
import net.bratelor.parent.bus.events.NotificationsEvent;
import net.bratelor.parent.bus.events.ProfilesRetryEvent;
import net.bratelor.parent.bus.events.SupportNotificationsEvent;
import net.bratelor.parent.models.DashboardMore;
import net.bratelor.parent.scenes.BaseParentRouter;
import net.bratelor.parent.scenes.details.DetailsActivity;
import net.bratelor.parent.scenes.details.GalleryDetailsActivity;
import net.bratelor.parent.scenes.misc.fragments.SubscriptionFragment;
import net.bratelor.parent.scenes.register.RegisterActivity;
import net.bratelor.parent.screentracker.ScreenTrackerData;
import net.bratelor.parent.screentracker.scenes.capture.CaptureDetailsActivity;
import net.bratelor.parent.utils.helpers.DomainHelper;
import net.bratelor.parent.utils.helpers.ParentHelper;
import net.bratelor.parent.utils.helpers.SupportHelper;

/**
 * Profile dashboard
 */
@SuppressWarnings( { "MagicConstant", "ConstantConditions" } )
public class ProfileFragment extends GenericFragmentExt
{
    /**
     * Colors array for chart
     */
    private int[] chartColors = {
        R.color.parent_bg_dashboard_internet,
        R.color.parent_bg_dashboard_geo,
        R.color.parent_bg_dashboard_apps,
        R.color.parent_bg_dashboard_rules,
        R.color.parent_bg_dashboard_chat,
        R.color.parent_bg_dashboard_calls,
        R.color.parent_bg_dashboard_internet_dark,
        R.color.parent_bg_dashboard_geo_dark,
        R.color.parent_bg_dashboard_apps_dark,
        R.color.parent_bg_dashboard_rules_dark,
        R.color.parent_bg_dashboard_calls_dark,
        R.color.parent_bg_dashboard_chat_dark
    };

    /**
     * Color for other items chart
     */
    private int otherChartColor = R.color.parent_bg_dashboard_other;

    // Set by onViewCreated after a restore and cleared by the next onStart, which then skips the
    // network load.
    private boolean restoringState;
    // One flag per response. All seven must be true before refreshIfReady fills the views.
    private boolean accountLoaded;
    private boolean dashboardLoaded;
    private boolean summaryLoaded;
    private boolean geosLoaded;
    private boolean geoRulesLoaded;
    private boolean socialChatsLoaded;
    private boolean schedulesLoaded;

    private Profile profile;
    private Account account;
    private Dashboard dashboard;
    // The per-profile summary response, kept as a whole Dashboard. Its interval and summaries
    // drive the caution.
    private Dashboard summary;
    // Raw lists from the responses, cast to the element type where they are read. They are null
    // until loaded or when no subscription is active.
    private List geos;
    private List geoRules;
    private List socialChats;
    private List schedules;

    private View cautionLayout;
    private LinearLayout profileLayout;
    private TextView nameText;
    private TextView cautionText;
    private TextView scheduleText;
    private TextView galleryDescription;
    private ImageView avatar;
    private ImageView batteryLevel;
    private ImageView lastActivityImage;
    private PieChart  internetChart;

    private LinearLayout internetBody;
    private LinearLayout geoBody;
    private LinearLayout appsBody;
    private LinearLayout chatBody;
    private LinearLayout callsBody;

    private TextView captureActions;
    private TextView lookingGlassActions;
    private TextView internetActions;
    private TextView geoActions;
    private TextView appsActions;
    private TextView chatActions;
    private TextView callsActions;
    private TextView schedulesActions;

    private View inactiveLayout;
    private View activeGapView;
    private View statusLayout;

    private ListView internetList;
    private ListView geoList;
    private ListView appsList;
    private ListView chatList;
    private ListView callsList;

    private TextView geoNoData;
    private TextView chatNoData;
    private TextView callsNoData;

    private Button internetRulesButton;

    private TextView appsScreenTime;
    private TextView appsScreenTimePickups;

    private View appsListLayout;

    private TextView internetNotifications;
    private TextView callsNotifications;

    private View pauseStatusLayout;
    private TextView playStatusText;
    private TextView pauseStatusText;

    /**
     * Creates a new instance of this fragment
     * @param position position
     * @param profile profile to show
     * @return fragment
     */
    public static ProfileFragment newInstance( int position, Profile profile )
    {
        ProfileFragment fragment = new ProfileFragment();

        Bundle args = new Bundle();

        // These keys must match the ones read in onViewCreated and by getProfile.
        args.putInt( "arg_section_number", position );
        args.putSerializable( "arg_profile", profile );

        fragment.setArguments( args );

        return fragment;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected View createContentView( LayoutInflater inflater, ViewGroup container )
    {
        View view                          = inflater.inflate( R.layout.parent_fragment_profile, container, false );

        profileLayout        = (LinearLayout) view.findViewById( R.id.dashboard_profile_layout );
        avatar               = (ImageView) view.findViewById( R.id.dashboard_profile_avatar );
        batteryLevel         = (ImageView) view.findViewById( R.id.dashboard_profile_battery_level );
        nameText             = (TextView) view.findViewById( R.id.dashboard_profile_name );
        lastActivityImage    = (ImageView) view.findViewById( R.id.dashboard_profile_last_activity_image );
        cautionText          = (TextView) view.findViewById( R.id.dashboard_profile_caution );
        scheduleText         = (TextView) view.findViewById( R.id.dashboard_profile_schedule );
        galleryDescription   = (TextView) view.findViewById( R.id.dashboard_profile_gallery_description );

        CardView profile        = (CardView) view.findViewById( R.id.dashboard_profile );
        profile.setOnClickListener( this::onProfileClick );

        ImageButton galleryButton = (ImageButton) view.findViewById( R.id.dashboard_profile_gallery_action );
        galleryButton.setOnClickListener( this::onGalleryClick );

        avatar.setOnClickListener( this::onAvatarClick );

        cautionLayout         = view.findViewById( R.id.dashboard_caution );
        // The click only posts NotificationsEvent. This fragment receives that event in
        // onNotificationsCalled and hides the caution layout, but only while it is registered on
        // the bus.
        cautionLayout.setOnClickListener( ProfileFragment::openNotifications );

        final Button informationInternet = (Button) view.findViewById( R.id.dashboard_internet_info );
        informationInternet.setOnClickListener( this::onInternetInfoClick );
        final Button informationGeo = (Button) view.findViewById( R.id.dashboard_geo_info );
        informationGeo.setOnClickListener( this::onGeoInfoClick );
        final Button informationApps = (Button) view.findViewById( R.id.dashboard_apps_info );
        informationApps.setOnClickListener( this::onAppsInfoClick );

        captureActions   = (TextView) view.findViewById( R.id.dashboard_capture_actions );
        lookingGlassActions   = (TextView) view.findViewById( R.id.dashboard_looking_glass_actions );
        internetActions   = (TextView) view.findViewById( R.id.dashboard_internet_actions );
        geoActions        = (TextView) view.findViewById( R.id.dashboard_geo_actions );
        appsActions       = (TextView) view.findViewById( R.id.dashboard_apps_actions );
        chatActions       = (TextView) view.findViewById( R.id.dashboard_chat_actions );
        callsActions      = (TextView) view.findViewById( R.id.dashboard_calls_actions );
        schedulesActions  = (TextView) view.findViewById( R.id.dashboard_schedules_actions );

        CardView spy = (CardView) view.findViewById( R.id.dashboard_looking_glass );
        spy.setOnClickListener( this::onLookingGlassClick );

        CardView capture = (CardView) view.findViewById( R.id.dashboard_capture );
        capture.setOnClickListener( this::onCaptureClick );

        internetBody = (LinearLayout) view.findViewById( R.id.dashboard_internet_body );
        CardView internet = (CardView) view.findViewById( R.id.dashboard_internet );
        internet.setOnClickListener( (View v) -> toggleInternetBody( informationInternet, v ) );

        internetChart     = (PieChart) view.findViewById( R.id.dashboard_internet_chart );

        internetList  = (ListView) view.findViewById( R.id.dashboard_internet_list );
        DashboardMoreAdapter internetAdapter = new DashboardMoreAdapter( requireActivity(),
                R.layout.parent_view_dashboard_more_list_item, R.id.dashboard_more_title );
        internetAdapter.setType( DashboardMore.MoreItemType.MoreItemInternet );
        internetList.setAdapter( internetAdapter );

        Button internetButton = (Button) view.findViewById( R.id.dashboard_internet_button );
        internetButton.setOnClickListener( this::onInternetDetailsClick );

        internetRulesButton = (Button) view.findViewById( R.id.dashboard_internet_rules_button );
        internetRulesButton.setOnClickListener( this::onInternetRulesClick );

        internetNotifications = view.findViewById( R.id.dashboard_internet_notifications );

        geoBody = (LinearLayout) view.findViewById( R.id.dashboard_geo_body );
        CardView geo = (CardView) view.findViewById( R.id.dashboard_geo );
        geo.setOnClickListener( (View v) -> toggleGeoBody( informationGeo, v ) );

        geoNoData = (TextView) view.findViewById( R.id.dashboard_geo_no_data );

        geoList   = (ListView) view.findViewById( R.id.dashboard_geo_list );
        DashboardMoreAdapter geoAdapter = new DashboardMoreAdapter( requireActivity(),
                R.layout.parent_view_dashboard_geo_list_item, R.id.dashboard_more_description );
        geoAdapter.setType( DashboardMore.MoreItemType.MoreItemGeo );
        geoList.setAdapter( geoAdapter );

        Button geoButton = (Button) view.findViewById( R.id.dashboard_geo_button );
        geoButton.setOnClickListener( this::onGeoMapClick );

        Button geoDetailsButton = (Button) view.findViewById( R.id.dashboard_geo_details_button );
        geoDetailsButton.setOnClickListener( this::onGeoDetailsClick );

        appsBody = (LinearLayout) view.findViewById( R.id.dashboard_apps_body );
        CardView apps = (CardView) view.findViewById( R.id.dashboard_apps );
        apps.setOnClickListener( (View v) -> toggleAppsBody( informationApps, v ) );

        appsScreenTime                  = view.findViewById( R.id.dashboard_apps_screen_time );
        appsScreenTimePickups           = view.findViewById( R.id.dashboard_apps_screen_time_pickups );

        appsListLayout = view.findViewById( R.id.dashboard_apps_list_layout );

        appsList  = (ListView) view.findViewById( R.id.dashboard_apps_list );
        DashboardMoreAdapter appsAdapter = new DashboardMoreAdapter( requireActivity(),
                R.layout.parent_view_dashboard_more_list_item, R.id.dashboard_more_title );
        appsAdapter.setType( DashboardMore.MoreItemType.MoreItemApps );
        appsList.setAdapter( appsAdapter );

        Button appsButton = (Button) view.findViewById( R.id.dashboard_apps_button );
        appsButton.setOnClickListener( this::onAppsDetailsClick );

        Button appsRulesButton = (Button) view.findViewById( R.id.dashboard_apps_rules_button );
        appsRulesButton.setOnClickListener( this::onAppsRulesClick );

        chatBody = (LinearLayout) view.findViewById( R.id.dashboard_chat_body );
        CardView chat = (CardView) view.findViewById( R.id.dashboard_chat );
        chat.setOnClickListener( this::toggleChatBody );

        chatNoData = (TextView) view.findViewById( R.id.dashboard_chat_no_data );

        chatList  = (ListView) view.findViewById( R.id.dashboard_chat_list );
        DashboardMoreAdapter chatAdapter = new DashboardMoreAdapter( requireActivity(),
                R.layout.parent_view_dashboard_social_list_item, R.id.dashboard_more_description );
        chatAdapter.setType( DashboardMore.MoreItemType.MoreItemChat );
        chatList.setAdapter( chatAdapter );

        Button chatButton = (Button) view.findViewById( R.id.dashboard_chat_button );
        chatButton.setOnClickListener( this::onChatClick );

        callsBody = (LinearLayout) view.findViewById( R.id.dashboard_calls_body );
        CardView calls = (CardView) view.findViewById( R.id.dashboard_calls );
        calls.setOnClickListener( this::toggleCallsBody );

        callsNoData = (TextView) view.findViewById( R.id.dashboard_calls_no_data );

        callsList  = (ListView) view.findViewById( R.id.dashboard_calls_list );
        DashboardMoreAdapter callsAdapter = new DashboardMoreAdapter( requireActivity(),
                R.layout.parent_view_dashboard_calls_list_item, R.id.dashboard_more_description );
        callsAdapter.setType( DashboardMore.MoreItemType.MoreItemCalls );
        callsList.setAdapter( callsAdapter );

        Button callsButton = (Button) view.findViewById( R.id.dashboard_calls_button );
        callsButton.setOnClickListener( this::onCallsDetailsClick );

        Button callsRulesButton = (Button) view.findViewById( R.id.dashboard_calls_rules_button );
        callsRulesButton.setOnClickListener( this::onCallsRulesClick );

        Button callsCallsRulesButton = (Button) view.findViewById( R.id.dashboard_calls_calls_rules_button );
        callsCallsRulesButton.setOnClickListener( this::onCallsCallsRulesClick );

        // The calls rules screen cannot be opened for iOS profiles.
        if ( TextUtils.equals( getProfile().os, "iOS" ) )
        {
            callsCallsRulesButton.setEnabled(false);
        }
        else
        {
            callsCallsRulesButton.setEnabled(true);
        }

        callsNotifications = view.findViewById( R.id.dashboard_calls_notifications );

        CardView schedules = (CardView) view.findViewById( R.id.dashboard_schedules );
        schedules.setOnClickListener( this::onSchedulesClick );

        ImageButton supportButton = view.findViewById( R.id.btn_support );
        // The support button is optional, since the layout may not contain it.
        if ( supportButton != null )
        {
            supportButton.setOnClickListener( ProfileFragment::onSupportClick );
        }

        CardView profilePlayButton = (CardView) view.findViewById( R.id.dashboard_profile_status_play );
        profilePlayButton.setOnClickListener( this::togglePlay );

        playStatusText = view.findViewById( R.id.dashboard_profile_status_play_text );

        pauseStatusLayout = view.findViewById( R.id.dashboard_profile_status_pause );
        pauseStatusLayout.setOnClickListener( this::togglePause );

        pauseStatusText = view.findViewById( R.id.dashboard_profile_status_pause_text );

        activeGapView = view.findViewById( R.id.dashboard_active_gap_view );

        inactiveLayout = view.findViewById( R.id.dashboard_inactive_layout );
        Button subButton = (Button) inactiveLayout.findViewById( R.id.dashboard_inactive_button );
        subButton.setOnClickListener( this::openSubscription );

        statusLayout = view.findViewById( R.id.dashboard_status_layout );

        return view;
    }

    private void openSubscription( View view )
    {
        if ( account != null )
        {
            BaseParentRouter.openSubscription( requireActivity(), account, SubscriptionFragment.FeatureType.Dashboard );
        }
    }

    private static void openNotifications( View view )
    {
        BusProvider.getMainBus().post( new NotificationsEvent() );
    }

    private void onInternetInfoClick( View view )
    {
        if ( isActivityAlive() )
        {
            ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                  view,
                                                  getStringSafe( R.string.parent_dialog_internet_info_description ),
                                                  getStringSafe( R.string.parent_dialog_info_url_description ),
                                                  getStringSafe( R.string.parent_dialog_internet_info_video ),
                                                  getStringSafe( R.string.parent_dialog_internet_info_url ) );
        }

        AnalyticsManagerExt.getInstance().logInfoClick( "Internet", "Parent" );
    }

    private void onGeoInfoClick( View view )
    {
        if ( isActivityAlive() )
        {
            ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                  view,
                                                  getStringSafe( R.string.parent_dialog_geo_info_description ),
                                                  getStringSafe( R.string.parent_dialog_info_url_description ),
                                                  getStringSafe( R.string.parent_dialog_geo_info_video ),
                                                  getStringSafe( R.string.parent_dialog_geo_info_url ) );
        }

        AnalyticsManagerExt.getInstance().logInfoClick( "Geo", "Parent" );
    }

    private void onAppsInfoClick( View view )
    {
        if ( isActivityAlive() )
        {
            ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                  view,
                                                  getStringSafe( R.string.parent_dialog_apps_info_description ),
                                                  getStringSafe( R.string.parent_dialog_info_url_description ),
                                                  getStringSafe( R.string.parent_dialog_apps_info_video ),
                                                  getStringSafe( R.string.parent_dialog_apps_info_url ) );
        }

        AnalyticsManagerExt.getInstance().logInfoClick( "Apps", "Parent" );
    }

    private void onLookingGlassClick( View view )
    {
        if ( AiShieldData.INSTANCE.isPaidLookingGlass() )
        {
            Intent intent = new Intent( requireActivity(), LookingGlassDetailsActivity.class );

            intent.putExtra( "arg_profile_id", getProfile().id );
            intent.putExtra( "arg_type", getProfile().os );
            intent.putExtra( "arg_title", getStringSafe( R.string.aishield_dashboard_looking_glass ) );

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation( requireActivity() );
            ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
        }
        else
        {
            BaseParentRouter.openSubscription( requireActivity(),
                                account,
                                SubscriptionFragment.FeatureType.LookingGlass );
        }
    }

    private void onCaptureClick( View view )
    {
        if ( ScreenTrackerData.INSTANCE.isPaidCapture() )
        {
            Intent intent = new Intent( requireActivity(), CaptureDetailsActivity.class );

            intent.putExtra( "arg_profile_id", getProfile().id );
            intent.putExtra( "arg_type", getProfile().os );

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation( requireActivity() );
            ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
        }
        else
        {
            BaseParentRouter.openSubscription( requireActivity(),
                                account,
                                SubscriptionFragment.FeatureType.ScreenMirror );
        }
    }

    private void toggleInternetBody( Button button, View view )
    {
        if ( internetBody.getVisibility() == View.VISIBLE )
        {
            ViewHelper.collapseView( internetBody, 500L );
        }
        else if ( internetBody.getVisibility() == View.GONE )
        {
            // Only VISIBLE and GONE bodies react to a tap. A body in any other state is left
            // alone.
            ViewHelper.expandViewWithListener( (NestedScrollView) mainForm, getResources().getDimensionPixelSize( R.dimen.parent_dashboard_panels_height ), internetBody, 500L, new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationEnd( Animator animator )
                {
                    // The popup is shown at most once. The flag is stored before the popup opens,
                    // and the activity is checked again because the expand animation ends 500 ms
                    // later.
                    if ( !ParentData.INSTANCE.isInternetInfoShowed() && isActivityAlive() )
                    {
                        ParentData.INSTANCE.setInternetInfoShowed( true );

                        ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                              button,
                                                              getStringSafe( R.string.parent_dialog_internet_info_description ),
                                                              getStringSafe( R.string.parent_dialog_info_url_description ),
                                                              getStringSafe( R.string.parent_dialog_internet_info_video ),
                                                              getStringSafe( R.string.parent_dialog_internet_info_url ) );
                    }
                }


                @Override
                public void onAnimationCancel( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationRepeat( Animator animator )
                {
                    // no-op
                }
            } );
        }
    }

    private void updateLastActivityImage()
    {
        String type = getProfile().os;

        if ( type != null )
        {
            lastActivityImage.setImageResource( DomainHelper.getDeviceIconRes( type ) );
        }
    }

    private void updateAppsSection( int maxItems )
    {
        final Dashboard data = getDashboardOrEmpty();
        Profile profile      = getProfile();

        List<ProfileApplication> items = new ArrayList<>();

        if ( !LibraryHelper.isCollectionEmpty( data.applications ) )
        {
            for ( ProfileApplication item : (List<ProfileApplication>) data.applications )
            {
                if ( item.profile.equals( profile.id )
                    && DateHelper.isTodayDate( item.date ) )
                {
                    items.add( item );
                }
            }
        }

        if ( !LibraryHelper.isCollectionEmpty( items ) )
        {
            List<Float> values      = new ArrayList<>( items.size() );
            List<Boolean> rules         = new ArrayList<>( items.size() );
            List<String> names           = new ArrayList<>( items.size() );
            Map<Long, Integer> map     = new HashMap<>();
            Map<Long, Boolean> rulesMap = new HashMap<>();
            Map<Long, String> typesMap = new HashMap<>();

            // group by application
            for ( ProfileApplication item : items )
            {
                // Entries whose platform is "device.screentime" are kept out of the per-app
                // grouping. The screen time total shown above comes from the summary instead.
                if ( item.applicationObject != null
                    && TextUtils.equals( item.applicationObject.code, "device.screentime" ) )
                {
                    continue;
                }

                int count = item.duration;

                if ( map.containsKey( item.application ) )
                {
                    count += map.get( item.application );

                    // Once any entry of an application has a rule, the application stays
                    // highlighted. Later entries without a rule never reset it.
                    if ( item.hasRule() )
                    {
                        rulesMap.put( item.application, true );
                    }
                }
                else
                {
                    // The name comes only from the first entry of each application. A null
                    // applicationObject gives an empty name, and an empty name falls back to the
                    // default label.
                    rulesMap.put( item.application, item.hasRule() );

                    String name = "";

                    if ( item.applicationObject != null )
                    {
                        name = item.applicationObject.name;

                        if ( TextUtils.isEmpty( name ) )
                        {
                            name = StringHelper.getActivityOrDefault( requireActivity(), null );
                        }
                    }

                    typesMap.put( item.application, name );
                }

                map.put( item.application, count );
            }

            // sort by count
            map = LibraryHelper.sortByValue( map, true );

            for ( Map.Entry<Long, Integer> entry : map.entrySet() )
            {
                int num = map.get( entry.getKey() );

                // round up to whole minutes
                if ( num >= 60 || num == 0 )
                {
                    int remainder = num % 60;

                    if ( remainder > 0 )
                    {
                        num = num - remainder + 60;
                    }
                }
                else
                {
                    num = 60;
                }

                // add counts
                values.add( (float) num );
                rules.add( rulesMap.get( entry.getKey() ) );
                names.add( typesMap.get( entry.getKey() ) );
            }

            DashboardSummary summary = findSummary( data );

            int totalMin = 0;
            int pickups  = 0;

            if ( summary != null )
            {
                totalMin = summary.screenTime;
                pickups  = summary.pickupsCount;
            }

            // The summary total is rounded the same way as the per-app values: 0 stays 0, 30
            // becomes 60 and 130 becomes 180. A missing summary leaves both the total and pickups
            // at 0.
            if ( totalMin >= 60 || totalMin == 0 )
            {
                int remainder = totalMin % 60;

                if ( remainder > 0 )
                {
                    totalMin = totalMin - remainder + 60;
                }
            }
            else
            {
                totalMin = 60;
            }

            CharSequence text = DateHelper.formatDuration( requireActivity(),
                    totalMin * 1000,
                    6,
                    1,
                    true );

            // The apps header and the screen time field show the same formatted total.
            appsActions.setText( text );
            appsScreenTime.setText( text );
            appsScreenTimePickups.setText( String.format( "%d", pickups ) );

            // The list is filled only for "ANDROID" profiles. For other device types with data,
            // appsListLayout keeps whatever visibility it had before.
            if ( TextUtils.equals( profile.os, "ANDROID" ) )
            {
                // clamp to the number of values
                if ( maxItems > values.size() )
                {
                    maxItems = values.size();
                }

                List<Integer> colors = new ArrayList<>( maxItems + 1 );

                for ( int i = 0; i < maxItems; i++ )
                {
                    // The color is looked up by position in chartColors, so maxItems must not
                    // exceed the 12 entries there.
                    colors.add( getResources().getColor( chartColors[i] ) );
                }

                // The extra color is for the "other" slot. populateList reads only the first
                // maxItems colors.
                if ( maxItems < values.size() )
                {
                    colors.add( getResources().getColor( otherChartColor ) );
                }

                appsListLayout.setVisibility( View.VISIBLE );

                populateList( appsList, values, names, rules, colors, maxItems );
            }
        }
        else
        {
            CharSequence text = DateHelper.formatDuration( requireActivity(),
                    0L,
                    4,
                    2,
                    true );

            appsActions.setText( text );
            appsScreenTime.setText( text );
            appsScreenTimePickups.setText( "0" );

            appsListLayout.setVisibility( View.GONE );
        }
    }

    private void updateCallsSection()
    {
        Dashboard data = getDashboardOrEmpty();

        if ( LibraryHelper.isCollectionEmpty( data.calls )
            && LibraryHelper.isCollectionEmpty( data.sms ) )
        {
            // With no calls and no messages at all, the counter reads "0/0" and the list is left
            // as it was.
            callsActions.setText( String.format( "%d/%d", 0, 0 ) );

            if ( TextUtils.equals( getProfile().os, "iOS" ) )
            {
                callsNoData.setText( R.string.parent_no_data_available_ios );
            }
            else
            {
                callsNoData.setText( R.string.no_data );
            }

            callsNoData.setVisibility( View.VISIBLE );
        }
        else
        {
            callsNoData.setVisibility( View.GONE );

            int callsCount = 0;
            int smsCount   = 0;

            List<DashboardMore> items = new ArrayList<>();

            Profile profile = getProfile();

            if ( !LibraryHelper.isCollectionEmpty( data.calls ) )
            {
                for ( ProfileCall item : (List<ProfileCall>) data.calls )
                {
                    // Only today's records for this profile are counted. A record with count 0 or
                    // less still counts as one.
                    if ( profile.id.equals( item.profile )
                        && DateHelper.isTodayDate( item.date ) )
                    {
                        int value = 1;

                        if ( item.count > 0 )
                        {
                            value = item.count;
                        }

                        callsCount += value;

                        // Calls fill the three rows first, and messages take only the slots that
                        // are left. The rows are chosen before sorting.
                        if ( items.size() < 3 )
                        {
                            String title       = "";
                            boolean number = false;
                            if ( !TextUtils.isEmpty( item.name ) )
                            {
                                title = item.name;
                            }
                            else
                            {
                                title = item.msisdn;
                                number = true;
                            }

                            DashboardMore call = new DashboardMore( "", item.duration, 0, title, item.count, item.direction, DashboardMore.MoreItemType.MoreItemCallsCall );
                            // A row is highlighted when it has no contact name and shows the raw
                            // number.
                            call.setBlocked( number );
                            call.setDate( item.date );

                            items.add( call );
                        }
                    }
                }
            }

            if ( !LibraryHelper.isCollectionEmpty( data.sms ) )
            {
                for ( ProfileSms item : (List<ProfileSms>) data.sms )
                {
                    if ( profile.id.equals( item.profile )
                        && DateHelper.isTodayDate( item.date ) )
                    {
                        int value = 1;

                        if ( item.count > 0 )
                        {
                            value = item.count;
                        }

                        smsCount += value;

                        if ( items.size() < 3 )
                        {
                            String title       = "";
                            boolean number = false;
                            if ( !TextUtils.isEmpty( item.name ) )
                            {
                                title = item.name;
                            }
                            else
                            {
                                title = item.msisdn;
                                number = true;
                            }

                            DashboardMore message = new DashboardMore( item.text, 0, 0, title, item.count, item.direction, DashboardMore.MoreItemType.MoreItemCallsSms );
                            message.setBlocked( number );
                            message.setDate( item.date );

                            items.add( message );
                        }
                    }

                }
            }

            callsActions.setText( String.format( "%d/%d", callsCount, smsCount ) );

            DashboardMoreAdapter adapter = (DashboardMoreAdapter) callsList.getAdapter();
            adapter.clear();

            if ( !items.isEmpty() )
            {
                // Rows are shown in reverse of DashboardMore's natural order.
                Collections.sort( items, Collections.reverseOrder() );

                adapter.addAll( items );

                ViewGroup.LayoutParams params = callsList.getLayoutParams();
                final View itemView           = adapter.getView( 0, null, callsList );

                itemView.measure( 0, 0 );

                params.height = items.size() * itemView.getMeasuredHeight();

                callsList.setLayoutParams( params );
            }
            else
            {
                if ( TextUtils.equals( profile.os, "iOS" ) )
                {
                    callsNoData.setText( R.string.parent_no_data_available_ios );
                }
                else
                {
                    callsNoData.setText( R.string.no_data );
                }

                callsNoData.setVisibility( View.VISIBLE );
            }
        }
    }

    private void updateCaptureActions()
    {
        Dashboard data = getDashboardOrEmpty();

        final DashboardSummary item = findSummary( data );
        if ( item != null )
        {
            captureActions.setText( String.format( "%d", item.screenSessions ) );
        }
        else
        {
            captureActions.setText( String.format( "%d", 0 ) );
        }

    }

    private void updateCaution()
    {
        Date fetchedDate = ParentHelper.getLastUpdate( getProfile().id, false );

        // The caution is dropped once the last-update mark is later than the end of the summary's
        // interval, meaning the parent has already looked past that period.
        if ( fetchedDate != null
            && summary != null
            && summary.interval != null
            && fetchedDate.after( summary.interval.end ) )
        {
            dismissCaution();
        }
        else
        {
            // The caution counts come from the per-profile summary, not from the summaries inside
            // the main dashboard.
            DashboardSummary item = findSummary( summary );

            if ( item != null )
            {
                int domainsBlocked     = item.domainsBlocked;
                int unknownCallsCount  = item.callsUnknown;
                int unknownSmsCount    = item.smsUnknown;

                if ( unknownCallsCount > 0
                    || domainsBlocked > 0
                    || unknownSmsCount > 0 )
                {
                    StringBuilder items = new StringBuilder();

                    if ( domainsBlocked > 0 )
                    {
                        items.append( getString( R.string.parent_dashboard_internet_summary ) );

                        internetNotifications.setText( String.format( "%d", domainsBlocked ) );
                        internetNotifications.setVisibility( View.VISIBLE );
                    }

                    if ( unknownCallsCount > 0 )
                    {
                        if ( items.length() > 0 )
                        {
                            items.append( ", " );
                        }

                        items.append( getString( R.string.parent_dashboard_calls_summary ) );

                        callsNotifications.setText( String.format( "%d", unknownCallsCount ) );
                        callsNotifications.setVisibility( View.VISIBLE );
                    }

                    if ( unknownSmsCount > 0 )
                    {
                        if ( items.length() > 0 )
                        {
                            items.append( ", " );
                        }

                        items.append( getString( R.string.parent_details_sms ) );

                        // When both calls and messages are unknown, the calls badge shows their
                        // sum, replacing the calls-only number set above.
                        callsNotifications.setText( String.format( "%d", unknownCallsCount + unknownSmsCount ) );
                        callsNotifications.setVisibility( View.VISIBLE );
                    }

                    // The labels are joined with ", ", for example the internet label then the
                    // calls label. The StringBuilder fills the single placeholder of the
                    // description.
                    String text = String.format( getString( R.string.parent_dashboard_caution_description ), items );
                    cautionText.setText( text );

                    showCaution();
                }
                else
                {
                    dismissCaution();
                }
            }
            else
            {
                dismissCaution();
            }
        }
    }

    private void setupChart( final PieChart chart )
    {
        // iOS profiles get their own message for an empty chart.
        if ( TextUtils.equals( getProfile().os, "iOS" ) )
        {
            chart.setNoDataText( getString( R.string.parent_no_data_available_ios ) );
        }
        else
        {
            chart.setNoDataText( getString( R.string.parent_dashboard_no_data_apps ) );
        }

        // Values are shown as percentages. The hole radius of 58 inside a transparent circle of 61
        // leaves a thin ring around the center text.
        chart.setUsePercentValues( true );
        chart.setDrawSliceText( false );
        chart.setDescription( "" );
        chart.setExtraOffsets( 5, 10, 5, 5 );
        chart.setDragDecelerationFrictionCoef( 0.95f );
        chart.setDrawCenterText( true );
        chart.setCenterTextRadiusPercent( 90f );
        chart.setDrawHoleEnabled( true );
        chart.setHoleColor( Color.TRANSPARENT );
        chart.setTransparentCircleColor( Color.WHITE );
        chart.setTransparentCircleAlpha( 110 );
        chart.setHoleRadius( 58f );
        chart.setTransparentCircleRadius( 61f );
        chart.setRotationAngle( 0 );
        chart.setRotationEnabled( true );
        chart.getLegend().setEnabled( false );
    }

    // values, names and colors must each hold at least maxItems entries. rules may be null or
    // empty, in which case no row is highlighted. Otherwise rules also needs maxItems entries.
    private void populateList( ListView listView, List values, List names, List rules, List colors, int maxItems )
    {
        List<DashboardMore> items = new ArrayList<>();

        for ( int i = 0; i < maxItems; i++ )
        {
            DashboardMore item = new DashboardMore( (String) names.get( i ), (float) (values.get( i )), (int) (colors.get( i )) );

            if ( !LibraryHelper.isCollectionEmpty( rules ) )
            {
                item.setBlocked( (boolean) rules.get( i ) );
            }

            items.add( item );
        }

        DashboardMoreAdapter adapter   = (DashboardMoreAdapter) listView.getAdapter();
        adapter.clear();

        if ( !items.isEmpty() )
        {
            adapter.addAll( items );

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            final View itemView           = adapter.getView( 0, null, listView );

            // measure(0, 0) passes an UNSPECIFIED spec, so the row reports its natural height
            // without a parent size.
            itemView.measure( 0, 0 );

            // The list is given a fixed height of row count times the height of the first row. All
            // rows then show at once inside the scrolling page, provided every row is as tall as
            // the first.
            params.height = items.size() * itemView.getMeasuredHeight();

            listView.setLayoutParams( params );
        }
    }

    private void updateChatSection()
    {
        if ( !LibraryHelper.isCollectionEmpty( socialChats ) )
        {
            chatNoData.setVisibility( View.GONE );

            List<DashboardMore> items = new ArrayList<>();

            int counter = 0;

            for ( ProfileSocialChat item : (List<ProfileSocialChat>) socialChats )
            {
                if ( DateHelper.isTodayDate( item.date ) )
                {
                    counter ++;

                    // Only the first three of today's messages become rows. counter still counts
                    // every message today.
                    if ( items.size() < 3 )
                    {
                        DashboardMore message = new DashboardMore( item.text, 0, item.domain.intValue(), item.partner, 0, "", DashboardMore.MoreItemType.MoreItemChat );
                        message.setDate( item.date );

                        items.add( message );
                    }
                }
            }

            chatActions.setText( String.format( "%d", counter ) );

            DashboardMoreAdapter adapter = (DashboardMoreAdapter) chatList.getAdapter();
            adapter.clear();

            if ( !items.isEmpty() )
            {
                adapter.addAll( items );

                ViewGroup.LayoutParams params = chatList.getLayoutParams();
                final View itemView             = adapter.getView( 0, null, chatList );

                itemView.measure( 0, 0 );

                params.height = items.size() * itemView.getMeasuredHeight();

                chatList.setLayoutParams( params );
            }
            else
            {
                if ( TextUtils.equals( getProfile().os, "iOS" ) )
                {
                    chatNoData.setText( R.string.parent_no_data_available_ios );
                }
                else
                {
                    chatNoData.setText( R.string.no_data );
                }

                chatNoData.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            chatActions.setText( String.format( "%d", 0 ) );

            if ( TextUtils.equals( getProfile().os, "iOS" ) )
            {
                chatNoData.setText( R.string.parent_no_data_available_ios );
            }
            else
            {
                chatNoData.setText( R.string.no_data );
            }

            chatNoData.setVisibility( View.VISIBLE );
        }
    }

    private void updateGeoSection()
    {
        if ( !LibraryHelper.isCollectionEmpty( geos ) )
        {
            geoNoData.setVisibility( View.GONE );

            List<DashboardMore> items = new ArrayList<>();

            int counter = 0;

            for ( ProfileGeo item : (List<ProfileGeo>) geos )
            {
                // counter counts all of today's events, but only the first three are listed.
                if ( DateHelper.isTodayDate( item.getDate() ) )
                {
                    counter ++;

                    if ( items.size() < 3 )
                    {
                        String action = "";

                        // Codes other than "E" and "L" leave the action empty, so only the rule
                        // name is shown.
                        if ( TextUtils.equals( item.action, "E" ) )
                        {
                            action = getString( R.string.parent_action_enter );
                        }
                        else if ( TextUtils.equals( item.action, "L" ) )
                        {
                            action = getString( R.string.parent_action_leave );
                        }

                        SpannableStringBuilder description = new SpannableStringBuilder( action );
                        
                        if ( !LibraryHelper.isCollectionEmpty( geoRules ) )
                        {
                            for ( ProfileGeoRule rule : (List<ProfileGeoRule>) geoRules )
                            {
                                // item.geoId must be non-null for this comparison.
                                if ( item.geoId.equals( rule.ruleId ) )
                                {
                                    description.append( " \"" );
                                    description.append( rule.name );
                                    description.append( "\"" );
                                    // The span starts one character past the action, skipping the
                                    // space. For "Enter" (length 5) followed by the rule name in
                                    // quotes, bold covers index 6 to the end, which is the quoted
                                    // name. With an empty action it starts at 1.
                                    description.setSpan( new StyleSpan( Typeface.BOLD ), action.length() + 1, description.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                                    break;
                                }
                            }
                        }

                        items.add( new DashboardMore( StringHelper.formatDateTimeLocalized( item.getDate(), getContext() ), description, item.action ) );
                    }
                }
            }

            geoActions.setText( String.format( "%d", counter ) );

            DashboardMoreAdapter adapter = (DashboardMoreAdapter) geoList.getAdapter();
            adapter.clear();

            if ( !items.isEmpty() )
            {
                adapter.addAll( items );

                ViewGroup.LayoutParams params = geoList.getLayoutParams();
                final View itemView             = adapter.getView( 0, null, geoList );

                itemView.measure( 0, 0 );

                params.height = items.size() * itemView.getMeasuredHeight();

                geoList.setLayoutParams( params );
            }
            else
            {
                // With rules but no events today a no-data message is shown. Without any rules the
                // message asks for rules instead.
                if ( !LibraryHelper.isCollectionEmpty( geoRules ) )
                {
                    geoNoData.setText( R.string.parent_dashboard_no_data_geo );
                }
                else
                {
                    geoNoData.setText( R.string.parent_dashboard_no_rules_geo );
                }

                geoNoData.setVisibility( View.VISIBLE );
            }
        }
        else
        {
            geoActions.setText( String.format( "%d", 0 ) );

            if ( !LibraryHelper.isCollectionEmpty( geoRules ) )
            {
                geoNoData.setText( R.string.parent_dashboard_no_data_geo );
            }
            else
            {
                geoNoData.setText( R.string.parent_dashboard_no_rules_geo );
            }

            geoNoData.setVisibility( View.VISIBLE );
        }
    }

    private void updateInternetSection( int maxItems )
    {
        Dashboard data  = getDashboardOrEmpty();
        Profile profile = getProfile();

        setupChart( internetChart );

        List<GenericProfileUrl> items = new ArrayList<>();

        if ( !LibraryHelper.isCollectionEmpty( data.domains ) )
        {
            for ( GenericProfileUrl item : (List<GenericProfileUrl>) data.domains )
            {
                if ( item.profileId.equals( profile.id )
                    && DateHelper.isTodayDate( item.date ) )
                {
                    items.add( item );
                }
            }
        }

        if ( !LibraryHelper.isCollectionEmpty( items ) )
        {
            int total                     = 0;
            int count                     = 0;
            List<Float> values      = new ArrayList<>( items.size() );
            List<Boolean> rules         = new ArrayList<>( items.size() );
            List<String> names          = new ArrayList<>( items.size() );
            Map<Long, Integer> map     = new HashMap<>();
            Map<Long, Boolean> rulesMap = new HashMap<>();
            Map<Long, String> typesMap = new HashMap<>();

            // group by category
            for ( GenericProfileUrl item : items )
            {
                // The group maps are keyed by category id. rulesMap becomes true as soon as any
                // item in the group has a rule, and typesMap keeps the first non-empty name seen.
                if ( item.domain != null )
                {
                    List<Category> categories = item.domain.categoriesObject;
                    int value = item.count;
                    count += value;

                    if ( !LibraryHelper.isCollectionEmpty( categories ) )
                    {
                        for ( Category category : categories )
                        {
                            // total grows inside the category loop, but count grows once per item.
                            // The two differ when a domain has several categories, so the chart
                            // percentages are not relative to the header number.
                            total += value;

                            if ( map.containsKey( category.id ) )
                            {
                                value += map.get( category.id );

                                if ( item.hasRule() )
                                {
                                    rulesMap.put( category.id, true );
                                }
                            }
                            else
                            {
                                rulesMap.put( category.id, item.hasRule() );

                                String name = category.name;
                                if ( TextUtils.isEmpty( name ) )
                                {
                                    name = StringHelper.getActivityOrDefault( requireActivity(), null );
                                }

                                typesMap.put( category.id, name );
                            }

                            map.put( category.id, value );
                        }
                    }
                    else
                    {
                        // A domain with an empty category list is pooled under key 0L with the
                        // default label. Items with a null domain are skipped and add to neither
                        // total nor count.
                        total += value;

                        if ( map.containsKey( 0L ) )
                        {
                            value += map.get( 0L );

                            if ( item.hasRule() )
                            {
                                rulesMap.put( 0L, true );
                            }
                        }
                        else
                        {
                            rulesMap.put( 0L, item.hasRule() );
                            typesMap.put( 0L, StringHelper.getActivityOrDefault( requireActivity(), null ) );
                        }

                        map.put( 0L, value );
                    }
                }
            }

            internetActions.setText( String.format( "%d", count ) );

            // sort by count
            map = LibraryHelper.sortByValue( map, true );

            for ( Map.Entry<Long, Integer> entry : map.entrySet() )
            {
                // Each group's share of total, as a percentage. Two single-category groups with
                // counts 6 and 4 give a total of 10 and shares of 60 and 40.
                float num = map.get( entry.getKey() ) * 100.0f / total;

                // add counts
                values.add( num );
                rules.add( rulesMap.get( entry.getKey() ) );
                names.add( typesMap.get( entry.getKey() ) );
            }

            // round up the last value
            if ( values.size() > 0 )
            {
                float value         = values.get( values.size() - 1 );
                Float integralValue = Float.valueOf( (float) Math.ceil( value ) );
                values.set( values.size() - 1, integralValue );
            }

            String name = String.format( "%d", count );

            SpannableString text = buildCenterText( name, getString( R.string.parent_dashboard_internet_chart_center_text ) );

            internetList.setVisibility( View.VISIBLE );

            fillPieChart( internetChart, text, internetList, values, names, rules, maxItems );
        }
        else
        {
            // With no URLs today the chart gets one full slice with the default label and no
            // rules. The list under it is hidden.
            List<Float> values      = new ArrayList<>( 1 );
            List<String> names      = new ArrayList<>( 1 );

            internetActions.setText( String.format( "%d", 0 ) );

            values.add( 1.0f );
            names.add( StringHelper.getActivityOrDefault( requireActivity(), null ) );

            String name = "0";

            SpannableString text = buildCenterText( name, getString( R.string.parent_dashboard_internet_chart_center_text ) );
            internetList.setVisibility( View.GONE );

            fillPieChart( internetChart, text, internetList, values, names, null, maxItems );
        }
    }

    private void updateLookingGlassActions()
    {
        Dashboard data = getDashboardOrEmpty();

        final DashboardSummary item = findSummary( data );
        if ( item != null )
        {
            lookingGlassActions.setText( String.format( "%d", item.alerts ) );
        }
        else
        {
            lookingGlassActions.setText( String.format( "%d", 0 ) );
        }

    }

    private void updateProfileHeader()
    {
        Profile profile = getProfile();

        // The header uses a colored background with white text for status 1 and 2, and a white
        // background with dark text otherwise.
        if ( profile.state == 1 )
        {
            profileLayout.setBackgroundResource( R.color.parent_bg_dashboard_chat );

            nameText.setTextColor( getResources().getColor( android.R.color.white ) );
            cautionText.setTextColor( getResources().getColor( android.R.color.white ) );
            scheduleText.setTextColor( getResources().getColor( android.R.color.white ) );
            galleryDescription.setTextColor( getResources().getColor( android.R.color.white ) );
        }
        else if ( profile.state == 2 )
        {
            profileLayout.setBackgroundResource( R.color.parent_bg_dashboard_green );

            nameText.setTextColor( getResources().getColor( android.R.color.white ) );
            cautionText.setTextColor( getResources().getColor( android.R.color.white ) );
            scheduleText.setTextColor( getResources().getColor( android.R.color.white ) );
            galleryDescription.setTextColor( getResources().getColor( android.R.color.white ) );
        }
        else
        {
            profileLayout.setBackgroundResource( android.R.color.white );

            nameText.setTextColor( getResources().getColor( R.color.parent_primary_text_color_dark ) );
            cautionText.setTextColor( getResources().getColor( R.color.parent_bg_dashboard_caution ) );
            scheduleText.setTextColor( getResources().getColor( R.color.parent_primary_text_color ) );
            galleryDescription.setTextColor( getResources().getColor( R.color.parent_primary_text_color ) );
        }

        nameText.setText( profile.name );
        // A remote avatar is used when a URL is set. Otherwise the placeholder is chosen by
        // gender: "F" gets the girl placeholder and anything else the boy placeholder.
        if ( profile.avatar != null )
        {
            Picasso.get().load( profile.avatar )
                    .transform( new CircleTransformation() )
                    .into( avatar );
        }
        else if ( TextUtils.equals( profile.gender, "F" ) )
        {
            Picasso.get().load( R.drawable.parent_im_placeholder_girl )
                    .transform( new CircleTransformation() )
                    .into( avatar );
        }
        else
        {
            Picasso.get().load( R.drawable.parent_im_placeholder_boy )
                    .transform( new CircleTransformation() )
                    .into( avatar );
        }

        // Negative battery levels are passed on as 0.
        int batteryAsset = DomainHelper.getBatteryIconRes( profile.batteryLevel > 0 ? profile.batteryLevel : 0 );
        batteryLevel.setImageResource( batteryAsset );
    }

    private void updatePlayPauseStatus()
    {
        Profile profile = getProfile();

        LinearLayout pauseStatus = (LinearLayout) pauseStatusLayout.findViewById( R.id.dashboard_profile_status_pause_layout );

        // Status 2 shows as playing and status 1 as paused. Any other value falls back to the
        // schedule text.
        if ( profile.state == 2 )
        {
            playStatusText.setText( getString( R.string.parent_dashboard_action_playing ) );
            pauseStatusText.setText( getString( R.string.parent_dashboard_action_return_to_schedules ) );
            pauseStatus.setBackgroundResource( R.color.parent_bg_dashboard_chat );

            scheduleText.setText( getString( R.string.parent_dashboard_schedules_actions_playing ) );

            schedulesActions.setText( getString( R.string.parent_dashboard_schedules_actions_playing ) );
        }
        else if ( profile.state == 1 )
        {
            playStatusText.setText( getString( R.string.parent_dashboard_action_return_to_schedules ) );
            pauseStatusText.setText( getString( R.string.parent_dashboard_action_paused ) );
            pauseStatus.setBackgroundResource( R.color.parent_bg_dashboard_chat );

            scheduleText.setText( getString( R.string.parent_dashboard_action_paused ) );

            schedulesActions.setText( getString( R.string.parent_dashboard_action_paused ) );
        }
        else
        {
            playStatusText.setText( getString( R.string.parent_dashboard_action_play ) );
            pauseStatusText.setText( getString( R.string.parent_dashboard_action_pause ) );
            pauseStatus.setBackgroundResource( R.color.parent_bg_dashboard_geo_dark );

            // get(0) requires getActiveSchedules to return at least one entry for this profile. An
            // empty list throws here.
            ProfileSchedule mostActiveSchedule = (ProfileSchedule) ParentHelper.getActiveSchedules( schedules, profile.id ).get( 0 );
            if ( mostActiveSchedule.id != null )
            {
                String schedule = String.format( getString( R.string.parent_dashboard_schedule_description ), mostActiveSchedule.name );
                scheduleText.setText( schedule );

                schedulesActions.setText( schedule );
            }
            else
            {
                String schedule = getString( R.string.parent_action_on );
                scheduleText.setText( schedule );

                schedulesActions.setText( schedule );
            }
        }
    }

    private void refreshIfReady()
    {
        // Views are filled only once all seven loaded flags are true. A response that arrives
        // earlier just stores its data.
        if ( isAllDataLoaded() )
        {
            refreshViews();

            applyLoadingState( ViewModelResponse.LoadingState.RESPONSE );

            if ( ParentData.INSTANCE.isSecurePassed() )
            {
                if ( !ParentData.INSTANCE.isOverlayShowed() )
                {
                    // The tutorial is delayed 300 ms. It reads view widths and window positions,
                    // which are zero until the views have been laid out.
                    profileLayout.postDelayed( this::startOverlayTutorial, 300L );
                }
                else
                {
                    final Profile profile = getProfile();

                    // Profile-viewed marking, the caution slide-in and the review request happen
                    // only once the tutorial has been shown.
                    ParentHelper.markProfileViewed( profile.id, true );

                    if ( ParentHelper.hasRecentNotifications( profile.id ) )
                    {
                        showCautionLayout();
                    }

                    OpenHelper.requestReviewWithoutCallback( requireActivity(), false );
                }
            }
        }
    }

    private void refreshViews()
    {
        updateProfileHeader();
        updatePlayPauseStatus();
        updateLastActivityImage();
        updateCaution();
        updateInternetSection( 3 );
        updateLookingGlassActions();
        updateCaptureActions();
        updateGeoSection();
        updateAppsSection( 3 );
        updateChatSection();
        updateCallsSection();

        // statusLayout becomes INVISIBLE rather than GONE, so it keeps its space while the
        // inactive banner is shown.
        if ( account != null
            && account.isSubscriptionActive() )
        {
            activeGapView.setVisibility( View.VISIBLE );
            inactiveLayout.setVisibility( View.GONE );
            internetRulesButton.setEnabled( true );
            statusLayout.setVisibility( View.VISIBLE );
        }
        else
        {
            activeGapView.setVisibility( View.GONE );
            inactiveLayout.setVisibility( View.VISIBLE );
            internetRulesButton.setEnabled( false );
            statusLayout.setVisibility( View.INVISIBLE );
        }
    }

    private Dashboard getDashboardOrEmpty()
    {
        // Callers get an empty Dashboard instead of null and rely on isCollectionEmpty to handle
        // its unset lists.
        Dashboard data = dashboard;
        if ( data == null )
        {
            data = new Dashboard();

            // Each call without a dashboard shows its own toast. refreshViews calls this five
            // times.
            Toast.makeText( requireActivity().getApplicationContext(),
                    getString( R.string.unknown_exception ),
                    Toast.LENGTH_SHORT ).show();
        }

        return data;
    }

    private SpannableString buildCenterText( String number, String text )
    {
        // The result is the number on the first line and the label on the second, for example
        // "12", a newline, then the label. The whole text is dark, and only the number before the
        // line break gets the large size.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append( number );
        final int lineBreak = builder.length();
        builder.append( "\n" );
        builder.append( text );
        builder.setSpan( new ForegroundColorSpan( getResources().getColor( R.color.parent_primary_text_color_dark ) ), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        builder.setSpan( new AbsoluteSizeSpan( getResources().getDimensionPixelSize( R.dimen.large_font ) ), 0, lineBreak, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

        return SpannableString.valueOf( builder );
    }

    private void togglePause( View view )
    {
        Profile profile = getProfile();

        if ( profile != null )
        {
            // The update carries only the id and the new status. The rest of the Profile is left
            // at its defaults.
            Profile updated = new Profile();

            updated.id = profile.id;

            // Pause moves 0 to 1. Any other status returns to 0, so pressing pause while playing
            // (2) goes back to schedules rather than pausing.
            if ( profile.state == 0 )
            {
                updated.state = 1;
            }
            else
            {
                updated.state = 0;
            }

            BusProvider.getMainBus().post( new ProfileUpdateEvent( updated.id, updated ) );
            // The loading state stays until onProfileLoaded sets RESPONSE.
            applyLoadingState( ViewModelResponse.LoadingState.LOADING );
        }
        else
        {
            // show error if profile is null
            Toast.makeText( requireActivity().getApplicationContext(),
                    R.string.invalid_profile_exception,
                    Toast.LENGTH_LONG ).show();
        }
    }

    private void fillPieChart( final PieChart chart, SpannableString text, ListView listView, List values, List names, List rules, int maxItems )
    {
        chart.clear();

        // clamp to the number of values
        if ( maxItems > values.size() )
        {
            maxItems = values.size();
        }

        ArrayList<Entry> valuesData  = new ArrayList<>();
        ArrayList<String> namesData = new ArrayList<>();

        for ( int i = 0; i < maxItems; i++ )
        {
            valuesData.add( new Entry( (float) (values.get( i )), i ) );
            namesData.add( String.valueOf( names.get( i ) ) );
        }

        // Everything beyond maxItems is merged into one "other" slice. Values 50, 20, 15, 10 and 5
        // with maxItems 3 give slices 50, 20, 15 and 15.
        if ( maxItems < values.size() )
        {
            float sumOfOthers = 0;

            for ( int i = maxItems; i < values.size(); i++ )
            {
                sumOfOthers += (float) values.get( i );
            }

            valuesData.add( new Entry( sumOfOthers, maxItems ) );
            namesData.add( getString( R.string.parent_dashboard_apps_other ) );
        }

        PieDataSet dataSet = new PieDataSet( valuesData, "" );
        dataSet.setSliceSpace( 2f );
        dataSet.setSelectionShift( 5f );
        dataSet.setDrawValues( false );

        int[] colors;

        // The color array length must match the number of entries: one per top item, plus one when
        // an "other" slice was added.
        if ( maxItems < values.size() )
        {
            colors = new int[maxItems + 1];
            colors[maxItems] = getResources().getColor( otherChartColor );
        }
        else
        {
            colors = new int[maxItems];
        }

        for ( int i = 0; i < maxItems; i++ )
        {
            // chartColors is indexed by position, so maxItems must stay at or below its 12
            // entries.
            colors[i] = getResources().getColor( chartColors[i] );
        }

        dataSet.setColors( colors );

        populateList( listView, values, names, rules, dataSet.getColors(), maxItems );

        chart.setCenterText( text );

        ChartData<IPieDataSet> chartData = new PieData( namesData, dataSet );

        PercentFormatter percentFormatter = new PercentFormatter();
        chartData.setValueFormatter( percentFormatter );
        chart.setData( chartData );

        chart.highlightValues( null );
        chart.invalidate();
    }

    private DashboardSummary findSummary( Dashboard data )
    {
        DashboardSummary found = null;
        if ( data != null && !LibraryHelper.isCollectionEmpty( data.summaries ) )
        {
            Profile profile = getProfile();
            for ( DashboardSummary ds : (List<DashboardSummary>) data.summaries )
            {
                if ( ds.profile.equals( profile.id ) )
                {
                    found = ds;
                    break;
                }
            }
        }
        return found;
    }

    private void showOverlayTutorial()
    {
        // This can run 300 ms after it was posted, when the activity may already be gone.
        if ( !isActivityAlive() )
        {
            return;
        }

        Activity activity = requireActivity();

        AnalyticsManagerExt.getInstance().logTutorial( true, LibraryData.INSTANCE.getAuthEmail() );

        Toolbar toolbar = (Toolbar) activity.findViewById( R.id.toolbar );
        View profile          = activity.findViewById( R.id.fl_profile_notifications );

        View gallery      = activity.findViewById( R.id.dashboard_profile_gallery_action );
        View lookingGlass = activity.findViewById( R.id.dashboard_looking_glass );
        View capture      = activity.findViewById( R.id.dashboard_capture );
        View playStatus   = activity.findViewById( R.id.dashboard_profile_status_play );

        // The large font dimension in pixels is divided by density, giving a dp value. 48 px at
        // density 3.0 gives 16.
        final int textSize = (int) ( getResources().getDimension( R.dimen.large_font ) / getResources().getDisplayMetrics().density );

        SpannableString menuText         = new SpannableString( getStringSafe( R.string.parent_overlay_menu_description ) );
        menuText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, menuText.length(), 0 );

        SpannableString profileText         = new SpannableString( getStringSafe( R.string.parent_overlay_profile_description ) );
        profileText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, profileText.length(), 0 );

        SpannableString galleryText      = new SpannableString( getStringSafe( R.string.parent_overlay_gallery_description ) );
        galleryText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, galleryText.length(), 0 );

        SpannableString lookingGlassText = new SpannableString( getStringSafe( R.string.aishield_no_data_looking_glass ) );
        lookingGlassText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, lookingGlassText.length(), 0 );

        SpannableString captureText = new SpannableString( getStringSafe( R.string.screentracker_no_data_capture ) );
        captureText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, captureText.length(), 0 );

        SpannableString playText         = new SpannableString( getStringSafe( R.string.parent_overlay_play_description ) );
        playText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, playText.length(), 0 );

        SpannableString pauseText         = new SpannableString( getStringSafe( R.string.parent_overlay_pause_description ) );
        pauseText.setSpan( new StyleSpan( Typeface.ITALIC ), 0, pauseText.length(), 0 );

        int[] profileLocation = new int[2];
        profile.getLocationInWindow( profileLocation );

        // The profile target is passed as a window-relative rectangle, built from the view's size
        // and offset by its position in the window.
        Rect profileRect = new Rect( 0, 0, profile.getWidth(), profile.getHeight() );
        profileRect.offset( profileLocation[0], profileLocation[1] );

        Drawable textViewDrawable = ContextCompat.getDrawable( activity, R.drawable.parent_ic_profiles );
        // The seven targets run in this order: toolbar, profile notifications, gallery, looking
        // glass, capture, play, pause. The play and pause widths are converted from px to dp, with
        // 80 used when a view has not been measured yet; for example, 240 px at density 3.0 gives
        // 80.
        TapTargetSequence sequence = new TapTargetSequence( activity )
                .targets(
                        TapTarget.forToolbarNavigationIcon( toolbar, menuText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .id( 1 ),
                        TapTarget.forBounds( profileRect, profileText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .icon( textViewDrawable )
                                .titleTextSize( textSize )
                                .id( 2 ),
                        TapTarget.forView( gallery, galleryText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .tintTarget( false )
                                .id( 3 ),
                        TapTarget.forView( lookingGlass, lookingGlassText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .tintTarget( false )
                                .id( 4 ),
                        TapTarget.forView( capture, captureText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .tintTarget( false )
                                .id( 5 ),
                        TapTarget.forView( playStatus, playText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .tintTarget( false )
                                .targetRadius( playStatus.getWidth() != 0 ? (int) ( playStatus.getWidth() / getResources().getDisplayMetrics().density ) : 80 )
                                .id( 6 ),
                        TapTarget.forView( pauseStatusLayout, pauseText )
                                .drawShadow( true )
                                .outerCircleColor( android.R.color.black )
                                .titleTextSize( textSize )
                                .tintTarget( false )
                                .targetRadius( pauseStatusLayout.getWidth() != 0 ? (int) ( pauseStatusLayout.getWidth() / getResources().getDisplayMetrics().density ) : 80 )
                                .id( 7 ) )
                .continueOnCancel( false )
                .listener( new TapTargetSequence.Listener()
                {
                    // Both this callback and the next one mark the overlay as shown, so
                    // refreshIfReady does not offer it again.
                    @Override
                    public void onSequenceCanceled( TapTarget lastTarget )
                    {
                        ParentData.INSTANCE.setOverlayShowed( true );
                    }


                    @Override
                    public void onSequenceFinish()
                    {
                        ParentData.INSTANCE.setOverlayShowed( true );

                        AnalyticsManagerExt.getInstance().logTutorial( false, LibraryData.INSTANCE.getAuthEmail() );
                    }


                    @Override
                    public void onSequenceStep( TapTarget lastTarget, boolean targetClicked )
                    {
                        // no-op
                    }
                } );

        sequence.start();
    }

    /**
     * starts overlay tutorial
     */
    private void startOverlayTutorial()
    {
        showOverlayTutorial();
    }

    private void onProfileClick( View view )
    {
        // The counters are hidden first, then reported and marked as seen.
        dismissCaution();
        hideCaution();
    }

    private void onGalleryClick( View view )
    {
        if ( ParentData.INSTANCE.isPaidGallery() )
        {
            Intent intent = new Intent( requireActivity(), GalleryDetailsActivity.class );

            intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.Gallery );
            intent.putExtra( "arg_profile_id", getProfile().id );
            intent.putExtra( "arg_type", getProfile().os );

            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation( requireActivity() );
            ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
        }
        else
        {
            BaseParentRouter.openSubscription( requireActivity(),
                                account,
                                SubscriptionFragment.FeatureType.Gallery );
        }
    }

    private void onInternetDetailsClick( View view )
    {
        Intent intent = new Intent( requireActivity(), DetailsActivity.class );

        intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.Internet );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
    }

    private void onInternetRulesClick( View view )
    {
        Intent intent = new Intent( requireActivity(), DetailsActivity.class );

        intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.InternetRulesCategory );
        intent.putExtra( "arg_profile", getProfile() );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
    }

    private void toggleGeoBody( Button button, View view )
    {
        if ( geoBody.getVisibility() == View.VISIBLE )
        {
            ViewHelper.collapseView( geoBody, 500L );
        }
        else if ( geoBody.getVisibility() == View.GONE )
        {
            ViewHelper.expandViewWithListener( (NestedScrollView) mainForm, getResources().getDimensionPixelSize( R.dimen.parent_dashboard_panels_height ), geoBody, 500L, new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationEnd( Animator animator )
                {
                    if ( !ParentData.INSTANCE.isGeoInfoShowed() && isActivityAlive() )
                    {
                        ParentData.INSTANCE.setGeoInfoShowed( true );

                        ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                              button,
                                                              getStringSafe( R.string.parent_dialog_geo_info_description ),
                                                              getStringSafe( R.string.parent_dialog_info_url_description ),
                                                              getStringSafe( R.string.parent_dialog_geo_info_video ),
                                                              getStringSafe( R.string.parent_dialog_geo_info_url ) );
                    }
                }


                @Override
                public void onAnimationCancel( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationRepeat( Animator animator )
                {
                    // no-op
                }
            } );
        }
    }

    private void onGeoMapClick( View view )
    {
        Intent intent = new Intent( requireActivity(), GeoTabsActivity.class );
        intent.putExtra( "arg_section_number", getResources().getInteger( R.integer.geo_id_map ) );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
    }

    private void onGeoDetailsClick( View view )
    {
        Intent intent = new Intent( requireActivity(), DetailsActivity.class );

        intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.LocationAlarm );
        intent.putExtra( "arg_profile", getProfile() );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
    }

    private void toggleAppsBody( Button button, View view )
    {
        if ( appsBody.getVisibility() == View.VISIBLE )
        {
            ViewHelper.collapseView( appsBody, 500L );
        }
        else if ( appsBody.getVisibility() == View.GONE )
        {
            ViewHelper.expandViewWithListener( (NestedScrollView) mainForm, getResources().getDimensionPixelSize( R.dimen.parent_dashboard_panels_height ), appsBody, 500L, new Animator.AnimatorListener()
            {
                @Override
                public void onAnimationStart( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationEnd( Animator animator )
                {
                    if ( !ParentData.INSTANCE.isAppsInfoShowed() && isActivityAlive() )
                    {
                        ParentData.INSTANCE.setAppsInfoShowed( true );

                        ParentHelper.showInfoPopupWithAction( requireActivity(),
                                                              button,
                                                              getStringSafe( R.string.parent_dialog_apps_info_description ),
                                                              getStringSafe( R.string.parent_dialog_info_url_description ),
                                                              getStringSafe( R.string.parent_dialog_apps_info_video ),
                                                              getStringSafe( R.string.parent_dialog_apps_info_url ) );
                    }
                }


                @Override
                public void onAnimationCancel( Animator animator )
                {
                    // no-op
                }


                @Override
                public void onAnimationRepeat( Animator animator )
                {
                    // no-op
                }
            } );
        }
    }

    private void onAppsDetailsClick( View view )
    {
        Intent intent = new Intent( requireActivity(), DetailsActivity.class );

        intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.Apps );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        // The request code is passed with the activity, so the result goes to the activity's
        // onActivityResult, not this fragment's empty one. The avatar and apps screens share 2004.
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2004, options.toBundle() );
    }

    private void onAppsRulesClick( View view )
    {
        Intent intent = new Intent( requireActivity(), RulesTabsActivity.class );

        intent.putExtra( "arg_section_number", 0 );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2002, options.toBundle() );
    }

    private void toggleChatBody( View view )
    {
        if ( chatBody.getVisibility() == View.VISIBLE )
        {
            ViewHelper.collapseView( chatBody, 500L );
        }
        else if ( chatBody.getVisibility() == View.GONE )
        {
            ViewHelper.expandView( (NestedScrollView) mainForm, getResources().getDimensionPixelSize( R.dimen.parent_dashboard_panels_height ), chatBody, 500L );
        }
    }

    private void onChatClick( View view )
    {
        Intent intent = new Intent( requireActivity(), ChatTabsActivity.class );

        intent.putExtra( "arg_section_number", 0 );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ContextCompat.startActivity( requireActivity(), intent, options.toBundle() );
    }

    private void onAvatarClick( View view )
    {
        Intent intent = new Intent( requireActivity(), RegisterActivity.class );

        intent.putExtra( "arg_section_number", RegisterActivity.RegisterType.Avatar );
        intent.putExtra( "arg_profile", getProfile() );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2004, options.toBundle() );
    }

    private void toggleCallsBody( View view )
    {
        if ( callsBody.getVisibility() == View.VISIBLE )
        {
            ViewHelper.collapseView( callsBody, 500L );
        }
        else if ( callsBody.getVisibility() == View.GONE )
        {
            ViewHelper.expandView( (NestedScrollView) mainForm, getResources().getDimensionPixelSize( R.dimen.parent_dashboard_panels_height ), callsBody, 500L );
        }
    }

    private void onCallsDetailsClick( View view )
    {
        Intent intent = new Intent( requireActivity(), DetailsActivity.class );

        intent.putExtra( "arg_section_number", DetailsActivity.DetailsType.Calls );
        intent.putExtra( "arg_profile_id", getProfile().id );
        intent.putExtra( "arg_account", account );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2006, options.toBundle() );
    }

    private void onCallsRulesClick( View view )
    {
        Intent intent = new Intent( requireActivity(), RulesTabsActivity.class );

        intent.putExtra( "arg_section_number", 0 );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2002, options.toBundle() );
    }

    private void onCallsCallsRulesClick( View view )
    {
        Intent intent = new Intent( requireActivity(), CallsRulesTabsActivity.class );

        intent.putExtra( "arg_section_number", 0 );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2002, options.toBundle() );
    }

    private void onSchedulesClick( View view )
    {
        Intent intent = new Intent( requireActivity(), RulesTabsActivity.class );

        intent.putExtra( "arg_section_number", 0 );
        intent.putExtra( "arg_profile_id", getProfile().id );

        ActivityOptionsCompat options = ActivityOptionsCompat
                .makeSceneTransitionAnimation( requireActivity() );
        ActivityCompat.startActivityForResult( requireActivity(), intent, 2002, options.toBundle() );
    }

    private static void onSupportClick( View view )
    {
        SupportHelper.showChat();
    }

    private void togglePlay( View view )
    {
        Profile profile = getProfile();

        if ( profile != null )
        {
            Profile updated = new Profile();

            updated.id = profile.id;

            // Play moves 0 to 2. Any other status returns to 0, so pressing play while paused (1)
            // goes back to schedules.
            if ( profile.state == 0 )
            {
                updated.state = 2;
            }
            else
            {
                updated.state = 0;
            }

            BusProvider.getMainBus().post( new ProfileUpdateEvent( updated.id, updated ) );
            applyLoadingState( ViewModelResponse.LoadingState.LOADING );
        }
        else
        {
            // show error if profile is null
            Toast.makeText( requireActivity().getApplicationContext(),
                    R.string.invalid_profile_exception,
                    Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void checkNetwork()
    {
        super.checkNetwork();

        applyLoadingState( ViewModelResponse.LoadingState.LOADING );

        Map<String, String> parameters = new HashMap<>();
        Calendar calendar = Calendar.getInstance();
        long unixtime     = calendar.getTimeInMillis();

        // The calendar is moved back to the start of today only after the current time has been
        // read. Swapping these steps would make the difference zero.
        calendar.set( Calendar.HOUR_OF_DAY, 0 );
        calendar.set( Calendar.MINUTE, 0 );
        calendar.set( Calendar.SECOND, 0 );
        calendar.set( Calendar.MILLISECOND, 0 );

        // Milliseconds elapsed since local midnight, sent as whole seconds. At 09:30:15 this is
        // 34215000 ms, so "interval" is "34215". Just after midnight it is close to 0.
        unixtime = unixtime - calendar.getTimeInMillis();

        parameters.put( "interval", String.valueOf( TimeUnit.MILLISECONDS.toSeconds( unixtime ) ) );

        BusProvider.getMainBus().post( new DashboardEvent( parameters, GenericApiEvent.EventType.Dashboard ) );
        BusProvider.getMainBus().post( new AccountEvent() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRefresh()
    {
        dashboardLoaded = false;
        // All loaded flags are cleared, so refreshIfReady waits for a full new set of responses.
        // The stored data stays in place until those responses replace it.
        summaryLoaded = false;

        accountLoaded = false;
        geoRulesLoaded = false;
        geosLoaded = false;
        socialChatsLoaded=  false;
        schedulesLoaded = false;

        // re-check profiles
        BusProvider.getMainBus().post( new ProfilesRetryEvent() );
    }

    /**
     * report caution counters and update last update mark
     */
    void hideCaution()
    {
        final Profile profile = getProfile();
        DashboardSummary item = findSummary( summary );
        // The caution counters are reported, then the last-update mark moves forward. From then
        // on, updateCaution dismisses the caution and the next summary request measures its
        // interval from this point.
        BusProvider.getMainBus().post( new DashboardCautionEvent( profile.id, ParentHelper.totalCount( item ) ) );
        ParentHelper.updateLastUpdate( profile.id, false );
    }

    /**
     * show caution text
     */
    void showCaution()
    {
        cautionText.setVisibility( View.VISIBLE );
    }

    /**
     * Get profile for this fragment
     */
    protected Profile getProfile()
    {
        // The profile is returned even when it is empty; only a toast is shown. Callers go on to
        // read its id and fields.
        Profile argument = ParentHelper.resolveProfileFromBundle( profile, getArguments() );

        if ( argument.empty )
        {
            Toast.makeText( requireActivity().getApplicationContext(),
                    R.string.internal_unknown_exception,
                    Toast.LENGTH_SHORT ).show();
        }

        return argument;
    }

    void showCautionLayout()
    {
        // An already visible layout is only shaken again and does not slide in.
        if ( cautionLayout.getVisibility() != View.VISIBLE )
        {
            Transition transition = new Slide( Gravity.RIGHT );
            transition.setDuration( 500L );
            transition.setStartDelay( 300L );
            transition.addTarget( cautionLayout );
            transition.addListener( new Transition.TransitionListener()
            {
                @Override
                public void onTransitionStart( Transition transition )
                {
                    // no-op
                }


                @Override
                public void onTransitionCancel( Transition transition )
                {
                    // no-op
                }


                @Override
                public void onTransitionEnd( Transition transition )
                {
                    YoYo.with( Techniques.Shake )
                            .duration( 500L )
                            .delay( 300L )
                            .repeat( 3 )
                            .interpolate( new AnticipateInterpolator() )
                            .playOn( cautionLayout );
                }


                @Override
                public void onTransitionPause( Transition transition )
                {
                    // no-op
                }


                @Override
                public void onTransitionResume( Transition transition )
                {
                    // no-op
                }
            } );

            TransitionManager.beginDelayedTransition( mainForm, transition );

            cautionLayout.setVisibility( View.VISIBLE );
        }
        else
        {
            // The shake lasts 500 ms after a 300 ms delay and repeats 3 times.
            YoYo.with( Techniques.Shake )
                    .duration( 500L )
                    .delay( 300L )
                    .repeat( 3 )
                    .interpolate( new AnticipateInterpolator() )
                    .playOn( cautionLayout );
        }
    }

    /**
     * fade out caution text and notification counters
     */
    void dismissCaution()
    {
        Fade transition = new Fade( Fade.MODE_OUT );
        transition.setDuration( 500L );
        transition.addTarget(cautionText);
        transition.addTarget(internetNotifications);
        transition.addTarget(callsNotifications);

        final TransitionSet set = new TransitionSet();
        set.addTransition( transition );

        TransitionManager.beginDelayedTransition( mainForm, set );

        // The caution text becomes INVISIBLE so the header keeps its height. The counters become
        // GONE.
        cautionText.setVisibility( View.INVISIBLE );
        internetNotifications.setVisibility( View.GONE );
        callsNotifications.setVisibility( View.GONE );
    }

    void hideCautionLayout()
    {
        cautionLayout.setVisibility( View.GONE );
    }

    public boolean isAllDataLoaded()
    {
        // Every flag must be set again after onRefresh before the dashboard redraws.
        return dashboardLoaded
            && summaryLoaded
            && accountLoaded
            && geoRulesLoaded
            && geosLoaded
            && socialChatsLoaded
            && schedulesLoaded;
    }

    @Subscribe
    public void onAccountLoaded( Account model )
    {
        accountLoaded = true;
        this.account  = model;

        // if there is an account with an active subscription
        if ( this.account != null
            && this.account.isSubscriptionActive() )
        {
            // Only with an active subscription are geo rules, geos, social chats and schedules
            // requested. Their loaded flags then wait for the four responses.
            Profile profile = getProfile();
            Map<String, String> parameters = new HashMap<>();
            parameters.put( "profile", String.valueOf( profile.id ) );

            BusProvider.getMainBus().post( new ProfileGeoRulesEvent( parameters ) );

            parameters = ApiHelper.pagedDateQuery( profile.id, 3, ApiHelper.getDateFromToday( -6 ) );

            // The geos and social chats requests share the same paged query parameters.
            BusProvider.getMainBus().post( new ProfileGeosEvent( parameters, GenericApiEvent.EventType.ProfileGeo ));

            BusProvider.getMainBus().post( new ProfileSocialChatsEvent( parameters, DomainHelper.getChatEventType( requireActivity(), getResources().getInteger( R.integer.category_id_all ) ) ) );

            parameters = ApiHelper.profileQuery( profile.id );
            BusProvider.getMainBus().post( new ProfileSchedulesEvent( parameters ) );
        }
        else
        {
            // Without an active subscription the four lists are never requested. Their flags are
            // set here so that refreshIfReady is not blocked forever.
            geoRulesLoaded = true;
            geosLoaded = true;
            socialChatsLoaded = true;
            schedulesLoaded = true;
        }

        refreshIfReady();
    }

    @Subscribe
    public void onDashboardLoaded( Dashboard model )
    {
        // Responses of both kinds arrive as Dashboard objects on the shared bus and are told apart
        // only by eventType.
        if ( model.eventType == GenericApiEvent.EventType.DashboardProfileSummary )
        {
            if ( !LibraryHelper.isCollectionEmpty( model.summaries ) )
            {
                Profile profile = getProfile();

                DashboardSummary item = (DashboardSummary) model.summaries.get( 0 );

                // Per-profile summaries for every profile arrive on the same bus. Only the one
                // whose first summary matches this fragment's profile is kept; others are ignored
                // and leave summaryLoaded false.
                if ( profile.id.equals( item.profile ) )
                {
                    summaryLoaded = true;
                    this.summary = model;
                    refreshIfReady();
                }
            }
        }
        else
        {
            dashboardLoaded = true;
            dashboard = model;

            if ( dashboard.summaries != null )
            {
                // One summary request is posted per summary in the main dashboard, each for a
                // single profile id.
                for ( DashboardSummary item : (List<DashboardSummary>) dashboard.summaries )
                {
                    ArrayList<Long> ids = new ArrayList<>();
                    ids.add( item.profile );

                    Map<String, String> parameters = new HashMap<>();

                    // The interval is the number of seconds since this profile's last-update mark.
                    // hideCaution moves that mark forward.
                    parameters.put( "interval", String.valueOf( ParentHelper.getSecondsSinceLastUpdate( item.profile ) ) );

                    BusProvider.getMainBus().post( new DashboardSummaryEvent( parameters, ids, GenericApiEvent.EventType.DashboardProfileSummary ) );
                }
            }

            refreshIfReady();
        }
    }

    @Subscribe
    public void onGeoRulesLoaded( ProfileGeoRulesWrapper model )
    {
        geoRulesLoaded = true;
        geoRules = model.results;

        refreshIfReady();
    }

    @Subscribe
    public void onNotificationCalled( NotificationEvent model )
    {
        showCautionLayout();
    }

    @Subscribe
    public void onNotificationsCalled( NotificationsEvent model )
    {
        hideCautionLayout();
    }

    @Subscribe
    public void onProfileGeosLoaded( ProfileGeosWrapper model )
    {
        geosLoaded = true;
        geos = model.results;

        refreshIfReady();
    }

    @Subscribe
    public void onProfileLoaded( Profile model )
    {
        // Profiles of other children arrive on the same bus and are ignored.
        if ( !getProfile().id.equals( model.id ) )
        {
            return;
        }

        this.profile = model;

        updateProfileHeader();
        updatePlayPauseStatus();

        applyLoadingState( ViewModelResponse.LoadingState.RESPONSE );
    }

    @Subscribe
    public void onProfileSchedulesLoaded( ProfileSchedulesWrapper model )
    {
        schedulesLoaded = true;
        schedules = model.results;

        refreshIfReady();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume()
    {
        super.onResume();

        BusProvider.getMainBus().post( new SupportNotificationsEvent() );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState( Bundle outState )
    {
        super.onSaveInstanceState( outState );

        // The lists are cast to Serializable. Whatever list type arrives in the responses must
        // implement it, or saving throws ClassCastException.
        outState.putSerializable( "arg_profile", profile );
        outState.putSerializable( "arg_account", account );
        outState.putSerializable( "arg_dashboard", dashboard );
        outState.putSerializable( "arg_summary", summary );
        outState.putSerializable( "arg_geo_rules_list", (Serializable) geoRules );
        outState.putSerializable( "arg_geo_list", (Serializable) geos );
        outState.putSerializable( "arg_chat_list", (Serializable) socialChats );
        outState.putSerializable( "arg_rules_list", (Serializable) schedules );
    }

    @Subscribe
    public void onSocialChatsLoaded( ProfileSocialChatsWrapper model )
    {
        // Only the first response with the all-categories event type is taken. Chat lists for
        // other categories are ignored, and so is a repeat of this one until onRefresh clears the
        // flag.
        if ( !socialChatsLoaded
                && model.eventType == DomainHelper.getChatEventType( requireActivity(), getResources().getInteger( R.integer.category_id_all ) ) )
        {
            socialChatsLoaded = true;
            socialChats = model.results;

            refreshIfReady();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // Registration comes before checkNetwork, so responses to the requests posted there can
        // reach this fragment.
        BusProvider.getMainBus().register( this );

        // if now restoring state, no loading is required
        if ( restoringState )
        {
            // After a restore the views were already filled in onViewCreated. The reload is
            // skipped once, and the flag is cleared for the next start.
            restoringState = false;
        }
        else
        {
            // A dashboard kept from an earlier start is not fetched again. Only a fragment without
            // one loads.
            if ( dashboard == null )
            {
                checkNetwork();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // While stopped, the fragment is off the bus and receives no events. Any responses that
        // arrive meanwhile are not stored.
        BusProvider.getMainBus().unregister( this );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        // restore saved state
        if ( savedInstanceState != null )
        {
            profile        = (Profile) savedInstanceState.getSerializable( "arg_profile" );
            account        = (Account) savedInstanceState.getSerializable( "arg_account" );
            dashboard      = (Dashboard) savedInstanceState.getSerializable( "arg_dashboard" );
            summary        = (Dashboard) savedInstanceState.getSerializable( "arg_summary" );
            geoRules       = (List) savedInstanceState.getSerializable( "arg_geo_rules_list" );
            geos           = (List) savedInstanceState.getSerializable( "arg_geo_list" );
            socialChats    = (List) savedInstanceState.getSerializable( "arg_chat_list" );
            schedules      = (List) savedInstanceState.getSerializable( "arg_rules_list" );

            // The views are filled straight from the restored data. The loaded flags are all false
            // here and are not consulted.
            refreshViews();

            // This tells onStart to skip the network load that would otherwise follow a restore.
            restoringState = true;
        }
        else
        {
            if ( getArguments() != null )
            {
                // On first creation only the profile comes from the arguments. Everything else is
                // loaded later.
                profile = (Profile) getArguments().getSerializable( "arg_profile" );
            }
        }

        // report section and title to the host
        if ( callbacks != null )
        {
            // This assumes arguments are present whenever callbacks is set. newInstance always
            // supplies them.
            int section   = getArguments().getInt( "arg_section_number" );
            String title = getString( R.string.parent_dashboard_description );

            callbacks.onActionResult( section, title );
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
    }
}
