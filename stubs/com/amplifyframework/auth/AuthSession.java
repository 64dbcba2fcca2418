/*
 * Stand-in for AWS Amplify's sign-in session (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth;

public class AuthSession
{
    private final boolean signedIn;

    public AuthSession(boolean signedIn)
    {
        this.signedIn = signedIn;
    }

    public boolean isSignedIn()
    {
        return signedIn;
    }
}
