/*
 * Supplies one shared, stateless touch listener that returns false for every event, so no touch is
 * ever consumed.
 */
package app.ui.touch;

import android.view.MotionEvent;
import android.view.View;

public final class IdleTouchListener implements View.OnTouchListener {
  public static final IdleTouchListener INSTANCE = new IdleTouchListener();

  private IdleTouchListener() {
  }

  @Override
  public boolean onTouch(final View v, final MotionEvent event) {
    return false;
  }
}
