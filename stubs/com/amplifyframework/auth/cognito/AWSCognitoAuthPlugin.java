/*
 * Stand-in for AWS Amplify's Cognito sign-in plugin (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.auth.cognito;

import com.amplifyframework.core.plugin.Plugin;

public final class AWSCognitoAuthPlugin implements Plugin
{
    @Override
    public String getPluginKey()
    {
        return "awsCognitoAuthPlugin";
    }
}
