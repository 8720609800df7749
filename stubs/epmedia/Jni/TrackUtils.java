// Stand-in for EpMedia's TrackUtils (not served by any registry): finds a track by MIME type in
// an Android MediaExtractor.
package Jni;

import android.media.MediaExtractor;
import android.media.MediaFormat;

public class TrackUtils {

    /** Index of the first audio track, or -1 when there is none. */
    public static int selectAudioTrack(MediaExtractor extractor) {
        return select(extractor, "audio/");
    }

    /** Index of the first video track, or -1 when there is none. */
    public static int selectVideoTrack(MediaExtractor extractor) {
        return select(extractor, "video/");
    }

    private static int select(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) return i;
        }
        return -1;
    }
}
