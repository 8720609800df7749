/*
 * Supplies one shared, stateless touch listener, reached only through INSTANCE because the
 * constructor is private.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that never consumes touch events. */
public final class PassThroughTouchListener implements View.OnTouchListener {
  public static final PassThroughTouchListener INSTANCE = new PassThroughTouchListener();

  private PassThroughTouchListener() {}

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    // Returning false lets the view handle the event itself.
    return false;
  }
}
