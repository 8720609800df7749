// Stand-in for EpMedia's EpVideo (not served by any registry): an input clip and the rotation
// EpEditor applies to it.
package VideoHandle;

public class EpVideo {
    private final String videoPath;
    private int rotation;
    private boolean flip;

    public EpVideo(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /** Turns the picture clockwise by degrees (90, 180 or 270); flip also mirrors it left to right. */
    public EpVideo rotation(int degrees, boolean flip) {
        this.rotation = ((degrees % 360) + 360) % 360;
        this.flip = flip;
        return this;
    }

    /** The ffmpeg video filters for the rotation, or "" when there is none. */
    String filters() {
        String f = flip ? "hflip," : "";
        if (rotation == 90) f += "transpose=1,";
        else if (rotation == 180) f += "transpose=1,transpose=1,";
        else if (rotation == 270) f += "transpose=2,";
        return f;
    }
}
