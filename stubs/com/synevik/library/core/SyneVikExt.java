/*
 * Stand-in for the help-desk chat SDK's push helper (com.synevik.library.core), which the registry does
 * not serve. Only the member the app calls: a push belongs to the chat when its data carries the SDK's
 * "synevik" entry.
 */
package com.synevik.library.core;

import com.google.firebase.messaging.RemoteMessage;

public final class SyneVikExt
{
    static final String PUSH_KEY = "synevik";

    private SyneVikExt() {}

    public static boolean isSyneVikMessage(RemoteMessage message)
    {
        return message != null && message.getData().containsKey(PUSH_KEY);
    }
}
