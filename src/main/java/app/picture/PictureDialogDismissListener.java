/*
 * Holds one picture dialog so that a view click can close it.
 */
package app.picture;

import android.view.View;

import com.luck.picture.lib.dialog.PictureCustomDialog;

/** Dismisses a {@link PictureCustomDialog} when clicked. */
public final class PictureDialogDismissListener implements View.OnClickListener {
  private final PictureCustomDialog dialog;

  /**
   * The dialog must be non-null, since onClick dismisses it without a check.
   */
  public PictureDialogDismissListener(final PictureCustomDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    dialog.dismiss();
  }
}
