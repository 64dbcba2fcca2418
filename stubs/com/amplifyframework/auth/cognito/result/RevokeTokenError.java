/*
 * Stand-in for AWS Amplify's Cognito sign-out error part (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.cognito.result;

import com.amplifyframework.auth.AuthException;

public final class RevokeTokenError
{
    private final AuthException exception;

    public RevokeTokenError(AuthException exception)
    {
        this.exception = exception;
    }

    public AuthException getException()
    {
        return exception;
    }
}
