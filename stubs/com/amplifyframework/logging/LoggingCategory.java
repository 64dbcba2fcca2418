/*
 * Stand-in for AWS Amplify's logging category (see com.amplifyframework.AmplifyException).
 */
package com.amplifyframework.logging;

public final class LoggingCategory
{
    private volatile boolean enabled = true;

    public void disable()
    {
        enabled = false;
    }

    public boolean isEnabled()
    {
        return enabled;
    }
}
