package net.bratelor.library.utils.helpers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import net.bratelor.library.LibraryData;

/**
 * Opens links, store pages and the in-app review in other apps.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class OpenHelper
{
    private OpenHelper() {}

    /**
     * Starts the intent from any context; false when no app handles it.
     */
    private static boolean startActivity(Context context, Intent intent)
    {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            context.startActivity(intent);
            return true;
        }
        catch (ActivityNotFoundException ex)
        {
            LogHelper.logWarningWithThrowable("OpenHelper", "No app for " + intent.getData(), ex);
            return false;
        }
    }

    /**
     * Opens the url in the browser (or the app that handles it).
     */
    public static void openUrl(Context context, String url)
    {
        if (url == null)
            return;

        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens a video url in a video player.
     */
    public static void openVideoUrl(Context context, String url)
    {
        if (url == null)
            return;

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        startActivity(context, intent);
    }

    /**
     * Opens the store page of the package, in the store app or else on the web.
     */
    public static void openInPlayStore(Context context, String packageName)
    {
        if (!startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))))
        {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    /**
     * Asks the store for the in-app review, when forced or when the rating is due
     * ({@link LibraryData#isReadyToRate()}); the outcome is not reported back.
     */
    public static void requestReviewWithoutCallback(Activity activity, boolean isForced)
    {
        if (activity == null || !(isForced || LibraryData.isReadyToRate()))
            return;

        ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            if (request.isSuccessful() && !activity.isFinishing())
            {
                LibraryData.INSTANCE.setRateDone(true);
                manager.launchReviewFlow(activity, request.getResult());
            }
        });
    }
}
