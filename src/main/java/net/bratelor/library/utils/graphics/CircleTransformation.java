/*
 * Picasso transformation that crops a bitmap to a centred circle on a transparent ARGB_8888 bitmap
 * of the same size, with an optional white ring. The key includes the border width, so Picasso
 * caches each width separately.
 */
package net.bratelor.library.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Display circular transformations
 *
 */

@SuppressWarnings("unused")
public class CircleTransformation implements Transformation
{
    private int borderWidth;

    public CircleTransformation()
    {
        borderWidth = 0;
    }

    public CircleTransformation(int borderWidth)
    {
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // The radius comes from the height alone; on a 100x200 bitmap it is 100, and the canvas
        // clips the circle at the sides.
        float radius = (source.getHeight() * 0.5f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // With a border, the image circle shrinks by four border widths: at height 200 and border
        // 5 it has radius 80, while the ring sits at 95 and spans 92.5 to 97.5, which leaves a
        // transparent gap.
        canvas.drawCircle(source.getWidth() * 0.5f, source.getHeight() * 0.5f, radius - (borderWidth * 4), paint);

        if ( borderWidth > 0 )
        {
            Paint borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(Color.WHITE);

            canvas.drawCircle(source.getWidth()* 0.5f, source.getHeight() * 0.5f, radius - borderWidth, borderPaint);
        }

        // Picasso expects the input to be recycled when a new bitmap is returned.
        if (source != output)
            source.recycle();

        return output;
    }

    @Override
    public String key()
    {
        return "circled(border="+borderWidth+")";
    }
}
