// Stand-in for Matisse's CaptureStrategy (com.zhihu.matisse, not served by any registry): where a photo taken from
// the picker would be stored. The system picker that the stand-in opens offers no camera, so nothing reads it.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
