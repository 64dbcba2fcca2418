package net.bratelor.library.views.decorators;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same space around every item of a list or grid.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration
{
    private final int space;

    public SpacesItemDecoration(Context context, @DimenRes int spaceId)
    {
        this.space = context.getResources().getDimensionPixelSize(spaceId);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state)
    {
        outRect.set(space, space, space, space);
    }
}
