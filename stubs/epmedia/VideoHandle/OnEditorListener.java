// Stand-in for EpMedia's OnEditorListener (not served by any registry): the result callbacks of
// EpEditor and FFmpegCmd, called from their worker thread.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /** progress is a fraction, 0..1. */
    void onProgress(float progress);
}
