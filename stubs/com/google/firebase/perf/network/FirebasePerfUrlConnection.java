/*
 * Stand-in for Firebase Performance Monitoring's URL connection instrumentation
 * (com.google.firebase:firebase-perf), which the registry does not serve. The real one wraps the
 * connection to time it; performance data is not collected here, so the connection is handed back
 * as it is and works unchanged.
 */
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection
{
    private FirebasePerfUrlConnection() {}

    public static Object instrument(Object connection)
    {
        return connection;
    }
}
