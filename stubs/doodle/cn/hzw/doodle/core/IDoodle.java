// Stand-in for the Doodle library's IDoodle (cn.hzw.doodle, not served by any registry): the drawing board as pens and listeners see it.
package cn.hzw.doodle.core;

public interface IDoodle {

    /** Sets the brush size, in bitmap pixels, for the strokes drawn next. */
    void setSize(float size);

    /** One dp on screen, in bitmap pixels at the current fit of the image in the view. */
    float getUnitSize();
}
