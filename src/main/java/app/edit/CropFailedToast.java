package app.edit;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

/** Shows the "剪辑失败,请重试" toast after an edit failure. */
public final class CropFailedToast implements Runnable {
  /**
   * Stateless, so one shared instance serves every failure.
   */
  public static final CropFailedToast INSTANCE = new CropFailedToast();

  private CropFailedToast() {}

  @Override
  public void run() {
    ToastUtils.showLongToast("剪辑失败,请重试");
  }
}
