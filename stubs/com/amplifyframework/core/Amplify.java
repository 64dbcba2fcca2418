/*
 * Stand-in for AWS Amplify's entry point (see com.amplifyframework.AmplifyException): plugins are
 * added, then the configuration is applied once; each plugin needs its section in it.
 */
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.AuthCategory;
import com.amplifyframework.core.plugin.Plugin;
import com.amplifyframework.logging.LoggingCategory;

import java.util.ArrayList;
import java.util.List;

public final class Amplify
{
    public static final LoggingCategory Logging = new LoggingCategory();
    public static final AuthCategory Auth = new AuthCategory();

    private static final List<Plugin> plugins = new ArrayList<>();
    private static boolean configured;

    private Amplify() {}

    public static synchronized void addPlugin(Plugin plugin) throws AmplifyException
    {
        if (configured)
            throw new AmplifyException("Amplify is already configured", "Add plugins before Amplify.configure.");
        plugins.add(plugin);
    }

    public static synchronized void configure(AmplifyConfiguration configuration, Context context) throws AmplifyException
    {
        if (configured)
            throw new AmplifyException("Amplify is already configured", "Call Amplify.configure once.");
        for (Plugin plugin : plugins)
        {
            if (!configuration.getJson().contains("\"" + plugin.getPluginKey() + "\""))
                throw new AmplifyException("No configuration for " + plugin.getPluginKey(),
                        "Add its section to amplifyconfiguration.json.");
        }
        configured = true;
    }
}
