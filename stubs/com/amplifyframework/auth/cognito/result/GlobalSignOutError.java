/*
 * Stand-in for AWS Amplify's Cognito sign-out error part (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.cognito.result;

import com.amplifyframework.auth.AuthException;

public final class GlobalSignOutError
{
    private final AuthException exception;

    public GlobalSignOutError(AuthException exception)
    {
        this.exception = exception;
    }

    public AuthException getException()
    {
        return exception;
    }
}
