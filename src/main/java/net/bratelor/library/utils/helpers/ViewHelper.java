/*
 * View utilities. collapseView and expandView animate a view's layout height with a ValueAnimator
 * that writes layoutParams.height on each frame; expanding also scrolls the enclosing
 * NestedScrollView while the view grows past its bottom. The remaining helpers resolve theme
 * colors, convert dp to pixels, read screen and status-bar sizes, draw a filled circle bitmap,
 * check one right-to-left case and show a simple dialog.
 */
package net.bratelor.library.utils.helpers;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import java.util.Locale;

import net.bratelor.library.R;

public final class ViewHelper
{
    public static void setUnderlined(TextView view)
    {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    public static void collapseView(@NonNull final View view, long duration)
    {
        // Animates from the current height down to 0; the layout height stays 0 after the
        // animation ends.
        final ValueAnimator valueAnimator = animateHeight(view, view.getHeight(), 0);
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator (new DecelerateInterpolator());
        valueAnimator.addListener (new ValueAnimator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Hiding at the end lets the view stop taking part in layout once its height
                // reaches zero.
                view.setVisibility (View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        valueAnimator.start();
    }

    public static Bitmap createCircleBitmap(int rawSize, int border, @ColorInt int backColor)
    {
        final Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backColor);
        paint.setAntiAlias(true);
        // Example: rawSize 100 and border 10 give a 110×110 bitmap with a centered circle of
        // radius 50, leaving a 5-pixel transparent margin on each side.
        Bitmap output = Bitmap.createBitmap(rawSize + border , rawSize + border, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // This value is the center coordinate on both axes.
        final float topLeft = (rawSize + border) * 0.5f;
        final float radius = rawSize * 0.5f;
        canvas.drawCircle(topLeft, topLeft, radius, paint);

        return output;
    }

    public static int getAccentColor(Context context)
    {
        return resolveThemeColor(context, android.R.attr.colorAccent);
    }

    public static int getPrimaryColor(Context context)
    {
        return resolveThemeColor(context, android.R.attr.colorPrimary);
    }

    public static int resolveThemeColor(Context context, int type)
    {
        // White is returned when the theme cannot resolve the attribute.
        int color = Color.WHITE;
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(type, typedValue, true)) {
            color = typedValue.data;
        }

        return color;
    }

    public static int getStatusBarHeight(Context context)
    {
        int result = 0;
        // Looks up the platform's status-bar dimension by name and falls back to 24dp when it is
        // missing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = dpToPx(context, 24);
        }

        return result;
    }

    public static int dpToPx(Context context, int dp)
    {
        float pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // The cast truncates, so 1dp at density 2.75 gives 2 pixels.
        return (int) pixels;
    }

    public static int getScreenWidth()
    {
        // Uses system resources, so no Context is needed; the value is in pixels.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight()
    {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isRtl(int layoutDirection)
    {
        String currentLanguage = Locale.getDefault().getLanguage();
        String arabicLanguage = new Locale ("ar").getLanguage();
        // True only when the default locale's language is Arabic and the direction is exactly LTR
        // or RTL; inherit or locale directions give false.
        return currentLanguage.equals(arabicLanguage) && (layoutDirection == View.LAYOUT_DIRECTION_LTR || layoutDirection == View.LAYOUT_DIRECTION_RTL);
    }

    public static void showMessageDialog (Context context, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder (context);
        // The dialog cannot be dismissed by back or outside touches; the OK button with a null
        // listener just closes it.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(context.getString (R.string.action_ok), null);
        builder.create().show();
    }

    public static void expandView(NestedScrollView scrollView, int headerHeight, View view, long duration)
    {
        expandViewWithListener(scrollView, headerHeight, view, duration, null);
    }

    public static void expandViewWithListener(NestedScrollView scrollView, int headerHeight, View view, long duration, Animator.AnimatorListener animatorListener)
    {
        // The view must be visible before measuring. Width is capped at the scroll view's width
        // and height is unconstrained, so the view gets its natural height.
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getMeasuredWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        // Always animates from 0 up to the measured height, whatever the current layout height is.
        final ValueAnimator valueAnimator = animateExpand(scrollView, headerHeight, view, 0, view.getMeasuredHeight());
        valueAnimator.setDuration(duration);
        valueAnimator.setInterpolator (new DecelerateInterpolator());
        if (animatorListener != null) {
            valueAnimator.addListener (animatorListener);
        }
        valueAnimator.start();
    }

    private static void applyAnimatedHeight(View view, ValueAnimator animator)
    {
        // ofInt produces Integer values, so the cast is safe.
        int height = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    public static ValueAnimator animateHeight (View view, int from, int to)
    {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(
                animator -> applyAnimatedHeight(view, animator));
        return valueAnimator;
    }

    public static ValueAnimator animateExpand(
            NestedScrollView scrollView,
            int headerHeight,
            View view,
            int from,
            int to)
    {
        final ValueAnimator valueAnimator = ValueAnimator.ofInt(from, to);
        valueAnimator.addUpdateListener(
                animator -> scrollWithHeightChange(view, scrollView, headerHeight, animator));
        return valueAnimator;
    }

    private static void scrollWithHeightChange(
            View view,
            NestedScrollView scrollView,
            int headerHeight,
            ValueAnimator animator)
    {
        int newHeight = (int) animator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // On the first frame this is whatever the layout params held, which may be a negative
        // match_parent or wrap_content constant.
        int currentHeight = layoutParams.height;
        // Absolute change between the previous frame and this one.
        int heightDifference = newHeight > currentHeight ? (newHeight - currentHeight) : (currentHeight - newHeight);
        layoutParams.height = newHeight;
        view.setLayoutParams(layoutParams);

        int[] locationRow = new int[2];
        view.getLocationInWindow(locationRow);
        int[] locationWrapper = new int[2];
        scrollView.getLocationInWindow(locationWrapper);
        int wrapperHeight = scrollView.getHeight();

        // Scrolls only when the new height is larger than the space between the row's top and the
        // scroll view's height, and the row's top minus the header is still below the scroll
        // view's top. Example: wrapper 800, row at 600 and height 250 gives 250 > 200, so it
        // scrolls.
        boolean doTransform = newHeight > wrapperHeight - locationRow[1] && locationRow[1] - headerHeight > locationWrapper[1];
        if (doTransform) {
            // Scrolling by this frame's growth keeps the growing view's bottom in sight.
            scrollView.scrollBy(0, heightDifference);
        }
    }
}
