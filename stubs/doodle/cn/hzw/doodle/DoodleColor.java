// Stand-in for the Doodle library's DoodleColor (cn.hzw.doodle, not served by any registry): a colour that paints
// with a bitmap; built from a shrunken copy of the image and a matrix that scales it back up, it pixelates what it covers.
package cn.hzw.doodle;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class DoodleColor {

    private final Bitmap bitmap;
    private final Matrix matrix;

    public DoodleColor(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = new Matrix(matrix);
    }

    /** Makes the paint fill with the bitmap, mapped to image pixels by the matrix, unfiltered so each pixel stays a block. */
    void config(Paint paint) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        paint.setFilterBitmap(false);
    }
}
