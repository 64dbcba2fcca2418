/*
 * Stand-in for AWS Amplify's sign-out result (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.result;

public abstract class AuthSignOutResult
{
}
