/*
 * Crops a bitmap to the smallest rectangle holding every pixel whose ARGB int is not zero. Four
 * scans run in order: columns from the left, rows from the top starting at left, columns from the
 * right down to top, then rows from the bottom down to left. Each later scan is narrowed by the
 * bounds found before it.
 */
package ja.burhanrashid52.photoeditor;

import android.graphics.Bitmap;

public class BitmapUtil {

    public static Bitmap trimTransparentEdges(Bitmap bitmap) {
        int left = 0;
        int top = 0;
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int x = 0; x < bitmap.getWidth(); x++) {
            int y = 0;
            for (; y < bitmap.getHeight(); y++) {
                // Only an int of exactly 0 counts as empty, so a fully transparent pixel with
                // colour bits set is kept.
                if (pixels[x + bitmap.getWidth() * y] != 0) {
                    left = x;
                    break;
                }
            }
            if (y < bitmap.getHeight()) break;
        }
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int x = left;
            for (; x < bitmap.getWidth(); x++) {
                if (pixels[x + bitmap.getWidth() * y] != 0) {
                    top = y;
                    break;
                }
            }
            if (x < bitmap.getWidth()) break;
        }
        for (int x = bitmap.getWidth() - 1; x >= left; x--) {
            int y = bitmap.getHeight() - 1;
            for (; y >= top; y--) {
                if (pixels[x + bitmap.getWidth() * y] != 0) {
                    right = x + 1;
                    break;
                }
            }
            if (y >= top) break;
        }
        for (int y = bitmap.getHeight() - 1; y >= top; y--) {
            int x = bitmap.getWidth() - 1;
            for (; x >= left; x--) {
                if (pixels[x + bitmap.getWidth() * y] != 0) {
                    bottom = y + 1;
                    break;
                }
            }
            if (x >= left) break;
        }
        // In a 10x10 bitmap whose only non-zero pixel is at (3,5), the scans give left=3, top=5,
        // right=4 and bottom=6, a 1x1 crop. An all-zero bitmap keeps the full bounds.
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }


}
