package net.bratelor.api.parent;

import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.bratelor.api.BuildConfig;
import net.bratelor.api.models.Status;
import net.bratelor.api.parent.callbacks.ApplicationCategoriesCallback;
import net.bratelor.api.parent.callbacks.AvatarsCallback;
import net.bratelor.api.parent.callbacks.CaptureEventsCallback;
import net.bratelor.api.parent.callbacks.CaptureSessionsCallback;
import net.bratelor.api.parent.callbacks.DashboardProfileSummaryCallback;
import net.bratelor.api.parent.callbacks.DomainCategoriesCallback;
import net.bratelor.api.parent.callbacks.DownloadCallback;
import net.bratelor.api.parent.callbacks.GenericApiCallback;
import net.bratelor.api.parent.callbacks.GenericWrapperCallback;
import net.bratelor.api.parent.callbacks.LoginCallback;
import net.bratelor.api.parent.callbacks.LoginChallengeCallback;
import net.bratelor.api.parent.callbacks.LookingGlassAlertsCallback;
import net.bratelor.api.parent.events.AccountEvent;
import net.bratelor.api.parent.events.AccountNotificationUpdateEvent;
import net.bratelor.api.parent.events.AccountNotificationsEvent;
import net.bratelor.api.parent.events.AccountRemoveEvent;
import net.bratelor.api.parent.events.AlarmEvent;
import net.bratelor.api.parent.events.ApplicationOverrideEvent;
import net.bratelor.api.parent.events.ApplicationOverrideUpdateEvent;
import net.bratelor.api.parent.events.AvatarUpdateEvent;
import net.bratelor.api.parent.events.AvatarsEvent;
import net.bratelor.api.parent.events.BrandEvent;
import net.bratelor.api.parent.events.CallsEvent;
import net.bratelor.api.parent.events.CategoriesEvent;
import net.bratelor.api.parent.events.CategoryOverrideCreateEvent;
import net.bratelor.api.parent.events.DashboardEvent;
import net.bratelor.api.parent.events.DashboardSummaryEvent;
import net.bratelor.api.parent.events.DeviceRemoveEvent;
import net.bratelor.api.parent.events.DomainsEvent;
import net.bratelor.api.parent.events.DownloadEvent;
import net.bratelor.api.parent.events.GenericApiEvent;
import net.bratelor.api.parent.events.LoginChallengeEvent;
import net.bratelor.api.parent.events.LoginEvent;
import net.bratelor.api.parent.events.LoginOptionsEvent;
import net.bratelor.api.parent.events.LoginVerifyEvent;
import net.bratelor.api.parent.events.PasswordRecoveryEvent;
import net.bratelor.api.parent.events.ProfileApplicationModeCreateEvent;
import net.bratelor.api.parent.events.ProfileApplicationsEvent;
import net.bratelor.api.parent.events.ProfileCallLimitCreateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitUpdateEvent;
import net.bratelor.api.parent.events.ProfileCallLimitsEvent;
import net.bratelor.api.parent.events.ProfileCaptureEventsEvent;
import net.bratelor.api.parent.events.ProfileCaptureSessionsEvent;
import net.bratelor.api.parent.events.ProfileEvent;
import net.bratelor.api.parent.events.ProfileGalleriesEvent;
import net.bratelor.api.parent.events.ProfileGeoRuleCreateEvent;
import net.bratelor.api.parent.events.ProfileGeoRuleRemoveEvent;
import net.bratelor.api.parent.events.ProfileGeoRuleUpdateEvent;
import net.bratelor.api.parent.events.ProfileGeoRulesEvent;
import net.bratelor.api.parent.events.ProfileGeoTrackLocationsEvent;
import net.bratelor.api.parent.events.ProfileGeoTracksEvent;
import net.bratelor.api.parent.events.ProfileGeosEvent;
import net.bratelor.api.parent.events.ProfileInternetRuleUpdateEvent;
import net.bratelor.api.parent.events.ProfileInternetRulesEvent;
import net.bratelor.api.parent.events.ProfileInternetUrlRuleCreateEvent;
import net.bratelor.api.parent.events.ProfileInternetUrlRuleRemoveEvent;
import net.bratelor.api.parent.events.ProfileLookingGlassAlertsEvent;
import net.bratelor.api.parent.events.ProfileScheduleCreateEvent;
import net.bratelor.api.parent.events.ProfileScheduleRemoveEvent;
import net.bratelor.api.parent.events.ProfileScheduleUpdateEvent;
import net.bratelor.api.parent.events.ProfileSchedulesEvent;
import net.bratelor.api.parent.events.ProfileSearchesEvent;
import net.bratelor.api.parent.events.ProfileSocialChatsEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitCreateEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitRemoveEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitUpdateEvent;
import net.bratelor.api.parent.events.ProfileTimeLimitsEvent;
import net.bratelor.api.parent.events.ProfileUpdateEvent;
import net.bratelor.api.parent.events.ProfileUrlsEvent;
import net.bratelor.api.parent.events.ProfilesEvent;
import net.bratelor.api.parent.events.SmsEvent;
import net.bratelor.api.parent.events.SocialRemoveLoginEvent;
import net.bratelor.api.parent.events.SocialsEvent;
import net.bratelor.api.parent.events.TariffEvent;
import net.bratelor.api.parent.events.TokenEvent;
import net.bratelor.api.parent.events.VerificationEvent;
import net.bratelor.api.parent.models.Account;
import net.bratelor.api.parent.models.AccountNotification;
import net.bratelor.api.parent.models.ApplicationOverride;
import net.bratelor.api.parent.models.CategoryOverride;
import net.bratelor.api.parent.models.Dashboard;
import net.bratelor.api.parent.models.LoginOptions;
import net.bratelor.api.parent.models.Profile;
import net.bratelor.api.parent.models.ProfileApplicationMode;
import net.bratelor.api.parent.models.ProfileCallLimit;
import net.bratelor.api.parent.models.ProfileInternetRule;
import net.bratelor.api.parent.models.ProfileGeoRule;
import net.bratelor.api.parent.models.ProfileInternetUrlRule;
import net.bratelor.api.parent.models.ProfileSchedule;
import net.bratelor.api.parent.models.ProfileTimeLimit;
import net.bratelor.api.parent.models.RequestStatus;
import net.bratelor.api.parent.models.Tariff;
import net.bratelor.api.parent.models.Token;
import net.bratelor.api.parent.wrappers.AccountNotificationsWrapper;
import net.bratelor.api.parent.wrappers.DomainsWrapper;
import net.bratelor.api.parent.wrappers.ProfileApplicationsWrapper;
import net.bratelor.api.parent.wrappers.ProfileCallLimitsWrapper;
import net.bratelor.api.parent.wrappers.ProfileCallsWrapper;
import net.bratelor.api.parent.wrappers.ProfileGalleriesWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeoRulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeoTrackLocationsWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeoTracksWrapper;
import net.bratelor.api.parent.wrappers.ProfileGeosWrapper;
import net.bratelor.api.parent.wrappers.ProfileInternetRulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileSchedulesWrapper;
import net.bratelor.api.parent.wrappers.ProfileSearchesWrapper;
import net.bratelor.api.parent.wrappers.ProfileSmsWrapper;
import net.bratelor.api.parent.wrappers.ProfileSocialChatsWrapper;
import net.bratelor.api.parent.wrappers.ProfileTimeLimitsWrapper;
import net.bratelor.api.parent.wrappers.ProfileUrlsWrapper;
import net.bratelor.api.parent.wrappers.ProfilesWrapper;
import net.bratelor.api.parent.wrappers.SocialsWrapper;

import retrofit2.Call;

/**
 * Carries the parent side's requests: registered on the main bus, it turns each request event
 * into a RestApi call, whose callback posts the answer (or the error) back on the bus.
 */
public class ApiProvider
{
    private final RestApi restApi;

    /**
     * @param token the account's token, or null before login
     */
    public ApiProvider(String token)
    {
        this(token, null);
    }

    /**
     * @param token the account's token, or null before login
     * @param cacheDir the HTTP cache directory, or null for none
     */
    public ApiProvider(String token, String cacheDir)
    {
        restApi = token != null
                ? RestApiSupport.createWithToken(BuildConfig.API_URL, cacheDir, token)
                : RestApiSupport.create(BuildConfig.API_URL, cacheDir);
    }

    public RestApi getApi()
    {
        return restApi;
    }

    public RestApi getRestApi()
    {
        return restApi;
    }

    /**
     * Retrofit refuses a null query map, so an event without one asks for everything.
     */
    private static Map<String, String> queryOf(GenericApiEvent event)
    {
        return event.getQuery() != null ? event.getQuery() : new HashMap<>();
    }

    private static <T> void send(Call<T> call, GenericApiCallback<T> callback)
    {
        call.enqueue(callback);
    }

    /* Login */

    @Subscribe
    public void onVerification(VerificationEvent event)
    {
        send(restApi.verifyEmail(event.getCode()), new GenericApiCallback<RequestStatus>());
    }

    @Subscribe
    public void onLogin(LoginEvent event)
    {
        send(restApi.login(event.getToken()), new LoginCallback());
    }

    @Subscribe
    public void onLoginOptions(LoginOptionsEvent event)
    {
        // the session cookie of the login travels as the option
        send(restApi.getLoginOptions(event.getOption()), new GenericApiCallback<LoginOptions>());
    }

    @Subscribe
    public void onLoginChallenge(LoginChallengeEvent event)
    {
        send(restApi.generateLoginChallenge(event.getOption(), event.getCookie(), event.getCsrfToken()),
                new LoginChallengeCallback());
    }

    @Subscribe
    public void onLoginVerify(LoginVerifyEvent event)
    {
        // login and code carry the session cookie and the CSRF token of the login
        send(restApi.verifyLogin(event.getLogin(), event.getCode(), event.getToken()), new GenericApiCallback<Void>());
    }

    @Subscribe
    public void onToken(TokenEvent event)
    {
        send(restApi.getToken(event.getTokenValue(), event.getTokenKey(), event.getToken()), new GenericApiCallback<Token>());
    }

    @Subscribe
    public void onPasswordRecovery(PasswordRecoveryEvent event)
    {
        send(restApi.createPasswordRecovery(event.getPasswordRecovery()), new GenericApiCallback<RequestStatus>());
    }

    /* Account */

    @Subscribe
    public void onAccount(AccountEvent event)
    {
        send(restApi.getAccount(event.getEventId()), new GenericApiCallback<Account>());
    }

    @Subscribe
    public void onAccountRemove(AccountRemoveEvent event)
    {
        send(restApi.removeCurrentAccount(), new GenericApiCallback<RequestStatus>());
    }

    @Subscribe
    public void onAccountNotifications(AccountNotificationsEvent event)
    {
        send(restApi.getAccountNotifications(), new GenericWrapperCallback<AccountNotificationsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onAccountNotificationUpdate(AccountNotificationUpdateEvent event)
    {
        send(restApi.updateAccountNotification(event.getEventId(), event.getAccountNotification()),
                new GenericApiCallback<AccountNotification>());
    }

    @Subscribe
    public void onDeviceRemove(DeviceRemoveEvent event)
    {
        send(restApi.removeCurrentDevice(), new GenericApiCallback<Void>());
    }

    /* Catalog */

    @Subscribe
    public void onCategories(CategoriesEvent event)
    {
        if (event.getEventType() == GenericApiEvent.EventType.DomainCategory)
        {
            send(restApi.getDomainCategories(), new DomainCategoriesCallback());
        }
        else
        {
            send(restApi.getApplicationCategories(), new ApplicationCategoriesCallback());
        }
    }

    @Subscribe
    public void onDomains(DomainsEvent event)
    {
        send(restApi.getDomains(queryOf(event), (List<Long>) event.getIds()),
                new GenericWrapperCallback<DomainsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onAvatars(AvatarsEvent event)
    {
        send(restApi.getAvatars(), new AvatarsCallback());
    }

    @Subscribe
    public void onDownload(DownloadEvent event)
    {
        send(restApi.download(event.getUrl()), new DownloadCallback(event.getPath(), event.getOutputStream()));
    }

    @Subscribe
    public void onTariff(TariffEvent event)
    {
        send(restApi.getTariff(event.getEventId()), new GenericApiCallback<Tariff>());
    }

    @Subscribe
    public void onBrand(BrandEvent event)
    {
        send(restApi.getBrand(), new GenericApiCallback<RequestStatus>());
    }

    /* Dashboard */

    @Subscribe
    public void onDashboard(DashboardEvent event)
    {
        send(restApi.getDashboard(queryOf(event)), new GenericApiCallback<Dashboard>());
    }

    @Subscribe
    public void onDashboardSummary(DashboardSummaryEvent event)
    {
        // one summary per request, for the profile named first in ids
        long profileId = ((Number) event.getIds().get(0)).longValue();
        send(restApi.getDashboardProfileSummary(profileId, queryOf(event)), new DashboardProfileSummaryCallback());
    }

    /* Profile */

    @Subscribe
    public void onProfiles(ProfilesEvent event)
    {
        send(restApi.getProfiles(), new GenericWrapperCallback<ProfilesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfile(ProfileEvent event)
    {
        send(restApi.getProfile(event.getEventId()), new GenericApiCallback<Profile>());
    }

    @Subscribe
    public void onProfileUpdate(ProfileUpdateEvent event)
    {
        send(restApi.updateProfile(event.getEventId(), event.getProfile()), new GenericApiCallback<Profile>());
    }

    @Subscribe
    public void onAvatarUpdate(AvatarUpdateEvent event)
    {
        send(restApi.uploadAvatar(event.getEventId(), event.buildRequestBody()), new GenericApiCallback<Profile>());
    }

    @Subscribe
    public void onAlarm(AlarmEvent event)
    {
        send(restApi.alarm(event.getEventId()), new GenericApiCallback<Status>());
    }

    @Subscribe
    public void onSocials(SocialsEvent event)
    {
        send(restApi.getSocials(queryOf(event)), new GenericWrapperCallback<SocialsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onSocialRemoveLogin(SocialRemoveLoginEvent event)
    {
        send(restApi.removeSocialLogin(event.getEventId()), new GenericApiCallback<Void>());
    }

    /* Rules */

    @Subscribe
    public void onApplicationOverride(ApplicationOverrideEvent event)
    {
        send(restApi.getApplicationOverride(event.getEventId()), new GenericApiCallback<ApplicationOverride>());
    }

    @Subscribe
    public void onApplicationOverrideUpdate(ApplicationOverrideUpdateEvent event)
    {
        send(restApi.updateApplicationOverride(event.getEventId(), event.getApplicationOverride()),
                new GenericApiCallback<ApplicationOverride>());
    }

    @Subscribe
    public void onProfileApplicationModeCreate(ProfileApplicationModeCreateEvent event)
    {
        send(restApi.createProfileApplicationMode(event.getProfileApplicationMode()),
                new GenericApiCallback<ProfileApplicationMode>());
    }

    @Subscribe
    public void onCategoryOverrideCreate(CategoryOverrideCreateEvent event)
    {
        send(restApi.createCategoryOverride(event.getCategoryOverride()), new GenericApiCallback<CategoryOverride>());
    }

    @Subscribe
    public void onProfileTimeLimits(ProfileTimeLimitsEvent event)
    {
        send(restApi.getProfileTimeLimits(queryOf(event)),
                new GenericWrapperCallback<ProfileTimeLimitsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileTimeLimitCreate(ProfileTimeLimitCreateEvent event)
    {
        send(restApi.createProfileTimeLimit(event.getTimeLimit()), new GenericApiCallback<ProfileTimeLimit>());
    }

    @Subscribe
    public void onProfileTimeLimitUpdate(ProfileTimeLimitUpdateEvent event)
    {
        send(restApi.updateProfileTimeLimit(event.getEventId(), event.getTimeLimit()), new GenericApiCallback<ProfileTimeLimit>());
    }

    @Subscribe
    public void onProfileTimeLimitRemove(ProfileTimeLimitRemoveEvent event)
    {
        send(restApi.removeProfileTimeLimit(event.getEventId()), new GenericApiCallback<Void>());
    }

    @Subscribe
    public void onProfileSchedules(ProfileSchedulesEvent event)
    {
        send(restApi.getProfileSchedules(queryOf(event)),
                new GenericWrapperCallback<ProfileSchedulesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileScheduleCreate(ProfileScheduleCreateEvent event)
    {
        send(restApi.createProfileSchedule(event.getSchedule()), new GenericApiCallback<ProfileSchedule>());
    }

    @Subscribe
    public void onProfileScheduleUpdate(ProfileScheduleUpdateEvent event)
    {
        send(restApi.updateProfileSchedule(event.getEventId(), event.getSchedule()), new GenericApiCallback<ProfileSchedule>());
    }

    @Subscribe
    public void onProfileScheduleRemove(ProfileScheduleRemoveEvent event)
    {
        send(restApi.removeProfileSchedule(event.getEventId()), new GenericApiCallback<Void>());
    }

    @Subscribe
    public void onProfileCallLimits(ProfileCallLimitsEvent event)
    {
        send(restApi.getProfileCallLimits(queryOf(event)),
                new GenericWrapperCallback<ProfileCallLimitsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileCallLimitCreate(ProfileCallLimitCreateEvent event)
    {
        send(restApi.createProfileCallLimit(event.getProfileCallLimit()), new GenericApiCallback<ProfileCallLimit>());
    }

    @Subscribe
    public void onProfileCallLimitUpdate(ProfileCallLimitUpdateEvent event)
    {
        send(restApi.updateProfileCalLimit(event.getEventId(), event.getProfileCallLimit()),
                new GenericApiCallback<ProfileCallLimit>());
    }

    @Subscribe
    public void onProfileGeoRules(ProfileGeoRulesEvent event)
    {
        send(restApi.getProfileGeoRules(queryOf(event)),
                new GenericWrapperCallback<ProfileGeoRulesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileGeoRuleCreate(ProfileGeoRuleCreateEvent event)
    {
        send(restApi.createProfileGeoRule(event.getGeoRule()), new GenericApiCallback<ProfileGeoRule>());
    }

    @Subscribe
    public void onProfileGeoRuleUpdate(ProfileGeoRuleUpdateEvent event)
    {
        send(restApi.updateProfileGeoRule(event.getEventId(), event.getGeoRule()), new GenericApiCallback<ProfileGeoRule>());
    }

    @Subscribe
    public void onProfileGeoRuleRemove(ProfileGeoRuleRemoveEvent event)
    {
        send(restApi.removeProfileGeoRule(event.getEventId()), new GenericApiCallback<Void>());
    }

    @Subscribe
    public void onProfileInternetRules(ProfileInternetRulesEvent event)
    {
        send(restApi.getProfileInternetRules(queryOf(event)),
                new GenericWrapperCallback<ProfileInternetRulesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileInternetRuleUpdate(ProfileInternetRuleUpdateEvent event)
    {
        send(restApi.updateProfileInternetRule(event.getEventId(), event.getInternetRule()),
                new GenericApiCallback<ProfileInternetRule>());
    }

    @Subscribe
    public void onProfileInternetUrlRuleCreate(ProfileInternetUrlRuleCreateEvent event)
    {
        send(restApi.createProfileInternetUrlRule(event.getInternetUrlRule()), new GenericApiCallback<ProfileInternetUrlRule>());
    }

    @Subscribe
    public void onProfileInternetUrlRuleRemove(ProfileInternetUrlRuleRemoveEvent event)
    {
        send(restApi.removeProfileInternetUrlRule(event.getEventId()), new GenericApiCallback<Void>());
    }

    /* Logs */

    @Subscribe
    public void onProfileApplications(ProfileApplicationsEvent event)
    {
        Call<ProfileApplicationsWrapper> call = event.getEventType() == GenericApiEvent.EventType.ProfileApplicationsFull
                ? restApi.getProfileLogApplicationsFull(queryOf(event))
                : restApi.getProfileLogApplications(queryOf(event));
        send(call, new GenericWrapperCallback<ProfileApplicationsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onCalls(CallsEvent event)
    {
        send(restApi.getProfileLogCalls(queryOf(event)), new GenericWrapperCallback<ProfileCallsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onSms(SmsEvent event)
    {
        send(restApi.getProfileLogSms(queryOf(event)), new GenericWrapperCallback<ProfileSmsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileUrls(ProfileUrlsEvent event)
    {
        send(restApi.getProfileLogUrls(queryOf(event)), new GenericWrapperCallback<ProfileUrlsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileSearches(ProfileSearchesEvent event)
    {
        send(restApi.getProfileLogSearches(queryOf(event)),
                new GenericWrapperCallback<ProfileSearchesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileGeos(ProfileGeosEvent event)
    {
        send(restApi.getProfileLogGeos(queryOf(event)), new GenericWrapperCallback<ProfileGeosWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileGeoTracks(ProfileGeoTracksEvent event)
    {
        send(restApi.getProfileGeoTracks(queryOf(event)),
                new GenericWrapperCallback<ProfileGeoTracksWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileGeoTrackLocations(ProfileGeoTrackLocationsEvent event)
    {
        send(restApi.getProfileGeoTrackLocations(queryOf(event)),
                new GenericWrapperCallback<ProfileGeoTrackLocationsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileSocialChats(ProfileSocialChatsEvent event)
    {
        send(restApi.getProfileLogSocialChats(queryOf(event)),
                new GenericWrapperCallback<ProfileSocialChatsWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileGalleries(ProfileGalleriesEvent event)
    {
        send(restApi.getProfileGalleries(queryOf(event)),
                new GenericWrapperCallback<ProfileGalleriesWrapper>(event.getEventType()));
    }

    @Subscribe
    public void onProfileLookingGlassAlerts(ProfileLookingGlassAlertsEvent event)
    {
        send(restApi.getProfileLookingGlassAlerts(queryOf(event)), new LookingGlassAlertsCallback());
    }

    @Subscribe
    public void onProfileCaptureSessions(ProfileCaptureSessionsEvent event)
    {
        send(restApi.getProfileCaptureSessions(queryOf(event)), new CaptureSessionsCallback());
    }

    @Subscribe
    public void onProfileCaptureEvents(ProfileCaptureEventsEvent event)
    {
        send(restApi.getProfileCaptureEvents(queryOf(event)), new CaptureEventsCallback());
    }
}
