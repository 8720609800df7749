// Stand-in for EpMedia's VideoUitls (not served by any registry): the media length, read with
// Debian's ffprobe.
package Jni;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class VideoUitls {

    /** The file's duration in microseconds, or 0 when it cannot be read. */
    public static long getDuration(String path) {
        try {
            Process p = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "default=noprint_wrappers=1:nokey=1", path)
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String line = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8)).readLine();
            if (p.waitFor() != 0 || line == null) return 0;
            return (long) (Double.parseDouble(line.trim()) * 1_000_000);
        } catch (Exception e) {
            return 0;
        }
    }
}
