package net.bratelor.parent.scenes.timeline.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet behaviour of the timeline layouts, which name it in app:layout_behavior.
 * CoordinatorLayout creates it through the (Context, AttributeSet) constructor.
 */
public class BottomSheetBehaviorExt<V extends View> extends BottomSheetBehavior<V> {

    public BottomSheetBehaviorExt(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The behaviour of a child of CoordinatorLayout whose layout names this class.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> BottomSheetBehaviorExt<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof BottomSheetBehaviorExt)) {
            throw new IllegalArgumentException("The view is not associated with BottomSheetBehaviorExt");
        }
        return (BottomSheetBehaviorExt<V>) behavior;
    }
}
