/*
 * Passes each touch event on its view to a GestureDetector and returns the detector's result as
 * the consumed flag.
 */
package app.zalsarix;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchForwarder implements View.OnTouchListener {
  public final GestureDetector detector;

  public GestureTouchForwarder(GestureDetector detector) {
    this.detector = detector;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    return detector.onTouchEvent(event);
  }
}
