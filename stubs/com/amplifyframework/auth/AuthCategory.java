/*
 * Stand-in for AWS Amplify's sign-in category (see com.amplifyframework.AmplifyException). Nobody
 * is ever signed in to Cognito here (the app only signs out and reads the session), so signing out
 * completes at once and the session has no identity.
 */
package com.amplifyframework.auth;

import com.amplifyframework.auth.cognito.AWSCognitoAuthSession;
import com.amplifyframework.auth.cognito.result.AWSCognitoAuthSignOutResult;
import com.amplifyframework.auth.result.AuthSessionResult;
import com.amplifyframework.auth.result.AuthSignOutResult;
import com.amplifyframework.core.Consumer;

public final class AuthCategory
{
    public void signOut(Consumer<AuthSignOutResult> onComplete)
    {
        onComplete.accept(new AWSCognitoAuthSignOutResult.CompleteSignOut());
    }

    public void fetchAuthSession(Consumer<AuthSession> onSuccess, Consumer<AuthException> onError)
    {
        onSuccess.accept(new AWSCognitoAuthSession(false, AuthSessionResult.failure(
                new AuthException("The user is signed out.", "Sign in first."))));
    }
}
