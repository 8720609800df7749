package app.edit;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

/** Shows the "导出文件失败" toast after an export failure. */
public final class ExportFailedToast implements Runnable {
  /**
   * Stateless, so one shared instance serves every failure.
   */
  public static final ExportFailedToast INSTANCE = new ExportFailedToast();

  private ExportFailedToast() {}

  @Override
  public void run() {
    ToastUtils.showLongToast("导出文件失败");
  }
}
