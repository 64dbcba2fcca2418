/*
 * Picasso transformation that draws a bitmap inside a rectangle inset by a margin on every side,
 * with corners rounded by the given radius, and leaves the area outside transparent. The output
 * keeps the source size, and the key includes both values, so Picasso caches each pair separately.
 */
package net.bratelor.library.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Custom rounded transformations
 *
 */

@SuppressWarnings("unused")
public class RoundedTransformation implements Transformation
{
    //region FIELDS
    private final int radius;
    private final int margin;
    //endregion FIELDS

    //region CONSTRUCTORS
    public RoundedTransformation(final int radius, final int margin)
    {
        this.radius = radius;
        this.margin = margin;
    }
    //endregion CONSTRUCTORS

    @Override
    public Bitmap transform(final Bitmap source)
    {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The shader maps source pixels to the same positions, so the margin crops instead of
        // scaling: on 200x100 with margin 10 the rectangle runs from (10,10) to (190,90).
        canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);

        // The source is recycled because a separate output bitmap is returned.
        if (source != output)
        {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key()
    {
        return "rounded(radius="+radius+",margin="+margin+")";
    }
}
