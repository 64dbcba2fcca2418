package net.bratelor.api.locker;

import com.squareup.otto.Subscribe;

import net.bratelor.api.BuildConfig;
import net.bratelor.api.locker.callbacks.AccountStatusCallback;
import net.bratelor.api.locker.callbacks.AuthorizationCallback;
import net.bratelor.api.locker.callbacks.AvatarsCallback;
import net.bratelor.api.locker.callbacks.ExtensionModulesCallback;
import net.bratelor.api.locker.callbacks.GenericApiCallback;
import net.bratelor.api.locker.events.AccountCreateEvent;
import net.bratelor.api.locker.events.AccountEvent;
import net.bratelor.api.locker.events.AccountValidateEvent;
import net.bratelor.api.locker.events.AuthorizationEvent;
import net.bratelor.api.locker.events.AvatarsEvent;
import net.bratelor.api.locker.events.ExtensionModulesEvent;
import net.bratelor.api.locker.events.ProfileCreateEvent;
import net.bratelor.api.locker.models.Account;
import net.bratelor.api.locker.models.Profile;
import net.bratelor.api.models.AccountStatus;

/**
 * Carries the child side's requests: registered on the main bus, it turns each request event
 * into a RestApi call, whose callback posts the answer (or the error) back on the bus.
 */
public class ApiProvider
{
    private final RestApi restApi;

    /**
     * @param token the profile's token, or null before the profile is registered
     */
    public ApiProvider(String token)
    {
        restApi = token != null
                ? RestApiSupport.createWithToken(BuildConfig.API_URL, null, token)
                : RestApiSupport.createUnauthenticated(BuildConfig.API_URL);
    }

    /**
     * The API of this provider's token, for the calls the locker's workers make themselves.
     */
    public RestApi getRestApi()
    {
        return restApi;
    }

    /**
     * The account calls made before the child has a token go with the parent's credentials.
     */
    private static RestApi withCredentials(String username, String password)
    {
        return RestApiSupport.createWithBasicAuth(BuildConfig.API_URL, username, password);
    }

    @Subscribe
    public void onAccountCreate(AccountCreateEvent event)
    {
        restApi.registerAccountStage1(event.getAccount()).enqueue(new AccountStatusCallback<AccountStatus>());
    }

    @Subscribe
    public void onAccountValidate(AccountValidateEvent event)
    {
        restApi.registerAccountStage2(event.getAccount()).enqueue(new AccountStatusCallback<AccountStatus>());
    }

    @Subscribe
    public void onAccount(AccountEvent event)
    {
        withCredentials(event.getUsername(), event.getPassword())
                .getAccount(event.getGenericId(), event.getAuthToken())
                .enqueue(new AccountStatusCallback<Account>());
    }

    @Subscribe
    public void onProfileCreate(ProfileCreateEvent event)
    {
        withCredentials(event.getUsername(), event.getPassword())
                .createProfile(event.getGenericId(), event.getAuthToken(), event.getProfile())
                .enqueue(new GenericApiCallback<Profile>());
    }

    @Subscribe
    public void onAuthorization(AuthorizationEvent event)
    {
        restApi.getAuthorization().enqueue(new AuthorizationCallback());
    }

    @Subscribe
    public void onAvatars(AvatarsEvent event)
    {
        restApi.getAvatars().enqueue(new AvatarsCallback());
    }

    @Subscribe
    public void onExtensionModules(ExtensionModulesEvent event)
    {
        restApi.getExtensionModules().enqueue(new ExtensionModulesCallback());
    }
}
