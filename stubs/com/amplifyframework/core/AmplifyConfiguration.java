/*
 * Stand-in for AWS Amplify's configuration (see com.amplifyframework.AmplifyException). As in
 * Amplify, it is read from the app's raw resource amplifyconfiguration.json; without one it can't be
 * built.
 */
package com.amplifyframework.core;

import android.content.Context;

import com.amplifyframework.AmplifyException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AmplifyConfiguration
{
    private final String json;
    private final boolean devMenuEnabled;

    private AmplifyConfiguration(String json, boolean devMenuEnabled)
    {
        this.json = json;
        this.devMenuEnabled = devMenuEnabled;
    }

    public static Builder builder(Context context) throws AmplifyException
    {
        int id = context.getResources().getIdentifier("amplifyconfiguration", "raw", context.getPackageName());
        if (id == 0)
            throw new AmplifyException("Failed to load amplifyconfiguration.json",
                    "Add res/raw/amplifyconfiguration.json with the backend's settings.");
        try (InputStream in = context.getResources().openRawResource(id))
        {
            return new Builder(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        catch (IOException e)
        {
            throw new AmplifyException("Failed to read amplifyconfiguration.json: " + e, "Check the file.");
        }
    }

    String getJson()
    {
        return json;
    }

    public static final class Builder
    {
        private final String json;
        private boolean devMenuEnabled = true;

        private Builder(String json)
        {
            this.json = json;
        }

        public Builder devMenuEnabled(boolean enabled)
        {
            devMenuEnabled = enabled;
            return this;
        }

        public AmplifyConfiguration build()
        {
            return new AmplifyConfiguration(json, devMenuEnabled);
        }
    }
}
