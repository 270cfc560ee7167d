/*
 * Draws a shaded, outlined box over today's cell on the month image and shows the result in the
 * fragment's image view. HighlightTarget posts it with the loaded bitmap and the box edges in
 * percent of the image size. run() converts them to pixels, paints the box on a transparent bitmap
 * of the same size and stacks that over the original.
 */
package app.zalsarix;

import app.measurement.AppLogger;
import app.lanvomex.util.BitmapUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.core.content.ContextCompat;

import kannada.sanatan.panchang.R;

public final class HighlightRunnable implements Runnable {
    public final Bitmap bitmap;
    public final HighlightTarget target;
    public final double pctLeft, pctTop, pctRight, pctBottom;

    public HighlightRunnable(HighlightTarget target, Bitmap bitmap, double left, double top, double right, double bottom) {
        this.target = target;
        this.bitmap = bitmap;
        this.pctLeft = left;
        this.pctTop = top;
        this.pctRight = right;
        this.pctBottom = bottom;
    }

    @Override
    public final void run() {

        Bitmap finalImage = null;
        AppLogger.debug("HighlightRunnable", "onResourceReady");

        Context context = target.fragment.context;

        try
        {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Drawable background = new BitmapDrawable(context.getResources(), bitmap);

            // A new ARGB_8888 bitmap starts fully transparent, so once the layers are stacked only
            // the box covers the photo.
            Bitmap largerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(largerBitmap);

            Paint paint = new Paint();
            paint.setColor(context.getResources().getColor(R.color.darkOverlaySoft));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);

            Paint borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(ContextCompat.getColor(context, R.color.borderColor));
            borderPaint.setStrokeWidth(4);

            // Percent to pixels: on a 1000-pixel-wide image, pctLeft 46 gives 460 and pctRight
            // 63.68 gives about 636.8.
            RectF rectF = new RectF(((float) pctLeft*width)/100, ((float) pctTop*height)/100,
                                    ((float) pctRight*width)/100, ((float) pctBottom*height)/100);

            // The fill is drawn before the 4-pixel border, so the border stays on top of it.
            canvas.drawRect(rectF, paint);
            canvas.drawRect(rectF, borderPaint);

            Drawable[] layers = new Drawable[2];
            layers[0] = background; //original Photo
            layers[1] = new BitmapDrawable(context.getResources(), largerBitmap);

            LayerDrawable layerDrawable = new LayerDrawable(layers);

            finalImage = BitmapUtils.drawableToBitmap(layerDrawable);
        }
        catch (Exception e)
        {
            // On failure the view receives null, which replaces the plain image HighlightTarget
            // set earlier.
            finalImage = null;
        }

        target.fragment.imageView.setImageBitmap(finalImage);
    }
}
