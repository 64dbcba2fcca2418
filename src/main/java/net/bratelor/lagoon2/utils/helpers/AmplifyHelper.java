/*
 * Sets up Amplify with the Cognito auth and S3 storage plugins, and resets the signed-in AWS
 * state. initializeAmplify calls configureAmplify, which silences SDK logging, registers both
 * plugins and then configures Amplify from the app context. An AuthException leads to one more
 * configure attempt, while any other AmplifyException is only logged. resetCredentials signs out
 * and then fetches the auth session, sending each asynchronous callback to a private log helper
 * that branches on the concrete result type. Nothing is thrown to callers, so outcomes show only
 * in the log.
 */
package net.bratelor.lagoon2.utils.helpers;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthCategory;
import com.amplifyframework.auth.AuthException;
import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult;
import com.amplifyframework.auth.cognito.result.GlobalSignOutError;
import com.amplifyframework.auth.cognito.result.RevokeTokenError;
import com.amplifyframework.auth.result.AuthSignOutResult;
import com.amplifyframework.core.Amplify;
import com.amplifyframework.core.AmplifyConfiguration;
import com.amplifyframework.storage.s3.AWSS3StoragePlugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.bratelor.library.utils.helpers.LogHelper;

/**
 * AWS amplify helper
 */
public final class AmplifyHelper {

    /**
     * Shared log tag for every message this class writes through LogHelper.
     */
    private static final String TAG = "AmplifyHelper";

    /**
     * No-op; kept as an entry point that callers may invoke.
     */
    public static void ensureLoaded() {
    }

    /**
     * Initialize amplify
     * NOTE: If configuring fails with an AuthException, it is tried once more
     * @param context   app context
     */
    public static void initializeAmplify(final Context context) {
        // An AuthException gets exactly one retry. Any AmplifyException from that second attempt
        // is logged and swallowed, so callers never see a failure.
        try {
            configureAmplify(context);
            LogHelper.logWarning(TAG, "Amplify initialized");
        }
        catch (AuthException e) {
            LogHelper.logErrorWithThrowable(TAG, "Could not initialize Amplify", e);
            try {
                configureAmplify(context);
            }
            catch (AmplifyException ex) {
                LogHelper.logErrorWithThrowable(TAG, "Could not initialize Amplify twice", e);
            }
        }
        catch (AmplifyException e) {
            LogHelper.logErrorWithThrowable(TAG, "Could not initialize Amplify", e);
        }
    }

    /**
     * configure amplify
     * @param context       app context
     * @throws AmplifyException  exception when configuring amplify
     */
    private static void configureAmplify(Context context) throws AmplifyException {
        // Silence AWS SDK logs
        Logger logger = Logger.getLogger("com.amazonaws");
        // Level.OFF on the "com.amazonaws" java.util.logging logger drops its records, and those
        // of child loggers that inherit its level.
        logger.setLevel(Level.OFF);
        Amplify.Logging.disable();
        // Plugins must be added before Amplify.configure, because configure sets up only the
        // plugins already registered.
        Amplify.addPlugin(new AWSCognitoAuthPlugin());
        Amplify.addPlugin(new AWSS3StoragePlugin());
        // The builder reads the app's bundled Amplify configuration through the context, with the
        // developer menu turned off.
        Amplify.configure(
                AmplifyConfiguration.builder(context)
                        .devMenuEnabled(false)
                        .build(),
                context);
    }

    // Session signout result processing

    /**
     * Print sign out result
     * @param authSignOutResult    auth sign out result
     */
    private static void logSignOutResult(AuthSignOutResult authSignOutResult) {
        // Branches on the Cognito sign-out subtype: complete, partial or failed. Any other result
        // type falls through to the unknown-state warning.
        if (authSignOutResult instanceof AWSCognitoAuthSignOutResult.CompleteSignOut) {
            LogHelper.logWarning(TAG, "AWS signOut Success");
        }
        else if (authSignOutResult instanceof AWSCognitoAuthSignOutResult.PartialSignOut) {
            final AWSCognitoAuthSignOutResult.PartialSignOut partialSignOutResult =
                    (AWSCognitoAuthSignOutResult.PartialSignOut) authSignOutResult;

            // Sign out completed with exceptions when invalidate the tokens.
            // Global sign out error
            final GlobalSignOutError globalSignOutError = partialSignOutResult.getGlobalSignOutError();
            // A partial sign-out can carry a global sign-out error, a revoke-token error, or both.
            // Each is null-checked on its own so that both can be logged.
            if (globalSignOutError != null) {
                LogHelper.logErrorWithThrowable(TAG, "AWS signOut GlobalSignOut Error",
                        globalSignOutError.getException());
            }

            // Revoke token error
            final RevokeTokenError revokeTokenError = partialSignOutResult.getRevokeTokenError();
            if (revokeTokenError != null) {
                LogHelper.logErrorWithThrowable(TAG, "AWS signOut RevokeToken Error",
                        revokeTokenError.getException());
            }
        }
        else if (authSignOutResult instanceof AWSCognitoAuthSignOutResult.FailedSignOut) {
            final AWSCognitoAuthSignOutResult.FailedSignOut failedSignOutResult =
                    (AWSCognitoAuthSignOutResult.FailedSignOut) authSignOutResult;
            LogHelper.logErrorWithThrowable(TAG, "AWS signOut Failed",
                    failedSignOutResult.getException());
        }
        else {
            LogHelper.logWarning(TAG, "AWS signOut Unknown State");
        }
    }

    /**
     * Print fetch auth session results
     * @param authSession    auth session
     */
    private static void logFetchAuthSessionResult(final AuthSession authSession) {
        // The cast holds while the session comes from the Cognito plugin registered in
        // configureAmplify. A session of another type would throw ClassCastException here.
        final AWSCognitoAuthSession cognitoAuthSession = (AWSCognitoAuthSession) authSession;
        // Branches only on the identity-ID result. On FAILURE, the error's toString text goes into
        // the warning message.
        switch (cognitoAuthSession.getIdentityIdResult().getType()) {
            case SUCCESS:
                LogHelper.logWarning(TAG, "AWS fetchAuthSession Success");
                break;
            case FAILURE:
                LogHelper.logWarning(TAG, "AWS fetchAuthSession Error: " +
                        cognitoAuthSession.getIdentityIdResult().getError().toString());
                break;
            default:
                LogHelper.logWarning(TAG, "AWS fetchAuthSession Unknown State");
                break;
        }
    }

    /**
     * Print fetch auth session failure
     * @param authException    auth session exception
     */
    private static void logFetchAuthSessionFailure(final AuthException authException) {
        // Called when fetchAuthSession itself fails, as opposed to returning a session whose
        // identity-ID result is a failure.
        LogHelper.logErrorWithThrowable(TAG, "AWS fetchAuthSession Failed", authException);
    }

    /**
     * Reset AWS credentials
     */
    public static void resetCredentials() {
        LogHelper.logWarning(TAG, "Reset AWS credentials");
        final AuthCategory mAuth = Amplify.Auth;
        // signOut and fetchAuthSession are both asynchronous. The fetch starts without waiting for
        // the sign-out callback, and this method returns before either callback runs.
        mAuth.signOut(result -> logSignOutResult(result));
        mAuth.fetchAuthSession(
                session -> logFetchAuthSessionResult(session),
                failure -> logFetchAuthSessionFailure(failure)
        );
    }
}
