/*
 * Binds one permission request executor to the dialog that asked about it, so a single click ends
 * both.
 */
package app.permission;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.RequestExecutor;

/** Cancels the pending permission request and dismisses the dialog. */
public final class CancelPermissionClickListener implements View.OnClickListener {
  private final RequestExecutor executor;
  private final AlertDialog dialog;

  /**
   * Both must be non-null, since onClick calls them without checks.
   */
  public CancelPermissionClickListener(final RequestExecutor executor, final AlertDialog dialog) {
    this.executor = executor;
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View v) {
    executor.cancel();
    dialog.dismiss();
  }
}
