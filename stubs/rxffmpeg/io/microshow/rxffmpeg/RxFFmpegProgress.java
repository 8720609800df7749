// Stand-in for RxFFmpeg's progress item (the library is not served by the registries the build
// uses): what RxFFmpegInvoke emits while Debian's ffmpeg runs.
package io.microshow.rxffmpeg;

public class RxFFmpegProgress {
    /** Percent of the longest input done, 0..100. */
    public final int progress;
    /** Output time reached, in microseconds. */
    public final long progressTime;

    public RxFFmpegProgress(int progress, long progressTime) {
        this.progress = progress;
        this.progressTime = progressTime;
    }
}
