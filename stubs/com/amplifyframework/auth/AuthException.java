/*
 * Stand-in for AWS Amplify's sign-in error (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth;

import com.amplifyframework.AmplifyException;

public class AuthException extends AmplifyException
{
    public AuthException(String message, String recoverySuggestion)
    {
        super(message, recoverySuggestion);
    }
}
