/*
 * Stand-in for the help-desk chat SDK (com.synevik.library.core.SyneVik), which the registry does not
 * serve; the chat service behind it is not rebuilt. Only the members the app calls. It keeps what it is
 * told (the account it was set up with, the user as its updates add up, the chat pushes not yet read) and writes each call to
 * logcat: the chat pushes count as unread until the chat screen is shown, logout forgets the user.
 */
package com.synevik.library.core;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.synevik.library.core.models.user.HCUser;

import java.util.Map;

public final class SyneVik
{
    private static final String TAG = "SyneVik";

    private static String account;
    private static int appId;
    private static HCUser user;
    private static int unreadCount;

    private SyneVik() {}

    public static synchronized void initialize(String account, int appId, String signature, HCUser user)
    {
        SyneVik.account = account;
        SyneVik.appId = appId;
        SyneVik.user = user;
        Log.d(TAG, "Initialized for " + account + "/" + appId + (user != null ? " as " + user : ""));
    }

    public static synchronized void updateUser(HCUser user)
    {
        SyneVik.user = SyneVik.user == null ? user : SyneVik.user.updatedBy(user);
        Log.d(TAG, "User: " + SyneVik.user);
    }

    public static synchronized void showChatScreen()
    {
        Log.d(TAG, "Chat shown to " + user + ", " + unreadCount + " unread");
        unreadCount = 0;
    }

    public static void getUnreadChatsCount(Callback<Integer> callback)
    {
        int count;
        synchronized (SyneVik.class)
        {
            count = unreadCount;
        }
        callback.onSuccess(count);
    }

    public static synchronized void showNotification(RemoteMessage message)
    {
        unreadCount++;
        Log.d(TAG, "Chat message: " + message.getData().get(SyneVikExt.PUSH_KEY));
    }

    public static synchronized void trackEvent(String name, Map<String, Object> data)
    {
        Log.d(TAG, "Event: " + name + (data != null ? " " + data : ""));
    }

    public static void logout(Callback<Object> callback)
    {
        synchronized (SyneVik.class)
        {
            Log.d(TAG, "Logout of " + user);
            user = null;
            unreadCount = 0;
        }
        callback.onSuccess(null);
    }
}
