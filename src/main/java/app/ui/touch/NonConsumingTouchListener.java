/*
 * Supplies one shared, stateless touch listener that reports every touch event as not consumed.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

public final class NonConsumingTouchListener implements View.OnTouchListener {
  public static final NonConsumingTouchListener INSTANCE = new NonConsumingTouchListener();

  private NonConsumingTouchListener() {}

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // The view and the event are both ignored.
    return false;
  }
}
