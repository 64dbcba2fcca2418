/*
 * Stand-in for AWS Amplify's plugin type (see com.amplifyframework.AmplifyException): what
 * Amplify.addPlugin takes.
 */
package com.amplifyframework.core.plugin;

public interface Plugin
{
    /** The key of the plugin's section in amplifyconfiguration.json. */
    String getPluginKey();
}
