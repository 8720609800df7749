// Stand-in for the Doodle library (cn.hzw.doodle, not served by any registry): one free-hand stroke on the board,
// in bitmap coordinates, with the pen, colour, size and shape in force when it was started.
package cn.hzw.doodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

class DoodlePath implements IDoodleItem {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IDoodlePen pen;
    private final DoodleColor color;
    private final float size;
    private final DoodleShape shape;

    DoodlePath(IDoodlePen pen, DoodleColor color, float size, DoodleShape shape, float x, float y) {
        this.pen = pen;
        this.color = color;
        this.size = size;
        this.shape = shape;
        path.moveTo(x, y);
        // A zero-length segment, so that a tap without a move still leaves a round dot.
        path.lineTo(x, y);
    }

    void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    void draw(Canvas canvas) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(size);
        if (pen != null) {
            pen.config(this, paint);
        }
        if (color != null) {
            color.config(paint);
        }
        canvas.drawPath(path, paint);
    }
}
