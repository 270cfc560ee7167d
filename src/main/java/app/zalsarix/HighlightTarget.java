/*
 * Glide target for the current month: it shows the loaded bitmap at once, then works out today's
 * cell in percent of the image and schedules HighlightRunnable to draw the box.
 */
package app.zalsarix;

import app.measurement.AppLogger;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class HighlightTarget extends CustomTarget<Bitmap> {

    public final MonthCalendarFragment fragment;

    public HighlightTarget (MonthCalendarFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResourceReady (Bitmap resource, Transition<? super Bitmap> transition) {
        fragment.imageView.setImageBitmap (resource);

        if (fragment.isCurrentMonth) {

            // Example: todayColumn 2 and todayRow 3 give left 2*18+10 = 46 and top
            // 3*6.5217+44.7205 = 64.2856. Right 64 and bottom 70.8073 are then scaled to 63.68 and
            // 70.453.
            double left = fragment.todayColumn*fragment.cellWidth + fragment.gridLeft;
            double top = fragment.todayRow*fragment.cellHeight + fragment.gridTop;

            double right = left + fragment.cellWidth;
            double bottom = top + fragment.cellHeight;

            // Draw the highlight box after a short delay
            HighlightRunnable runnable = new HighlightRunnable(this, resource,
                                            left, top, right*.995, bottom*.995);

            // new Handler() uses the current thread's looper; the highlighted image replaces the
            // plain one 500 ms later.
            new Handler().postDelayed(runnable, 500);
        }
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        AppLogger.debug("HighlightTarget", "onLoadCleared");
    }

}
