/*
 * Passes each touch on the month image to the GestureDetector and returns its result as whether
 * the event was consumed, so the detector's tap callbacks run.
 */
package app.zalsarix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {

    public final GestureDetector detector;

    public TouchListener(GestureDetector detector) {
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }

}
