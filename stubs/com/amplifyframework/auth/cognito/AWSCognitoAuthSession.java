/*
 * Stand-in for AWS Amplify's Cognito session (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.cognito;

import com.amplifyframework.auth.AuthSession;
import com.amplifyframework.auth.result.AuthSessionResult;

public final class AWSCognitoAuthSession extends AuthSession
{
    private final AuthSessionResult<String> identityIdResult;

    public AWSCognitoAuthSession(boolean signedIn, AuthSessionResult<String> identityIdResult)
    {
        super(signedIn);
        this.identityIdResult = identityIdResult;
    }

    public AuthSessionResult<String> getIdentityIdResult()
    {
        return identityIdResult;
    }
}
