/*
 * Picasso transformation that crops a bitmap to a circle with the diameter of its shorter side,
 * centred, and then strokes a ring of the given colour and width just inside the circle's edge.
 * The fields width, height and radius are overwritten on each call and hold values from the most
 * recent source. The key includes both colour and width, so Picasso caches each combination
 * separately.
 */
package net.bratelor.library.utils.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Custom circular border transformation
 *
 */

@SuppressWarnings("unused")
public class CircleWithBorderTransformation implements Transformation
{
    private float radius;

    private int borderWidth;
    private int borderColor;

    private int width;
    private int height;

    public CircleWithBorderTransformation(int borderColor, int borderWidth)
    {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Width and height follow each source bitmap, so every source is drawn into output of
        // its own size.
        width = source.getWidth();
        height = source.getHeight();

        // Half the shorter side keeps the circle inside the bitmap: 120x80 gives radius 40.
        radius = (Math.min(width, height) * 0.5f);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawCircle(width * 0.5f, height * 0.5f, radius, paint);

        // draw the border
        Paint borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        float border = (float)borderWidth;
        // A stroke is centred on its path, so the path is moved in by half the width: width 6 at
        // radius 40 puts the path at 37, and the ring covers 34 to 40, inside the image circle.
        canvas.drawCircle(width * 0.5f, height * 0.5f, radius - border*0.5f, borderPaint);

        // The source is recycled because a new bitmap is returned in its place.
        if (source != output)
            source.recycle();

        return output;
    }

    @Override
    public String key()
    {
        return "circled_bordered(borderColor="+borderColor+",borderWidth="+borderWidth+")";
    }
}
