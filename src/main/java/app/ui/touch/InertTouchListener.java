/*
 * Supplies one shared, stateless touch listener, and the private constructor keeps INSTANCE the
 * only object.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that never consumes touch events. */
public final class InertTouchListener implements View.OnTouchListener {
  public static final InertTouchListener INSTANCE = new InertTouchListener();

  private InertTouchListener() {}

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // False leaves the event to the view's own handling.
    return false;
  }
}
