/*
 * A PointF that rescales itself to unit length and measures the signed angle, in degrees, between
 * two directions.
 */
package com.fensazo.watermarks.whole.editpic.marker.models;

import android.graphics.PointF;

public class CustomPointF extends PointF {



    public CustomPointF(){}

    public CustomPointF(float x, float y) {
        super(x, y);
    }

    public static float getAngle(CustomPointF A, CustomPointF B){
        float angle ;

        A.normalize();
        B.normalize();
        // A and B were rescaled in place above, so callers see them changed; A=(1,0) and B=(0,1)
        // give 90, and results lie between -360 and 360 without wrapping.
        angle = (float) (Math.atan2(B.y,B.x)-Math.atan2(A.y,A.x));
        angle *= (180/Math.PI);
        return angle;
    }

    public void normalize(){
        float norm = (float) Math.sqrt(this.x * this.x + this.y * this.y);
        this.x = this.x/norm;
        this.y = this.y/norm;
    }
}
