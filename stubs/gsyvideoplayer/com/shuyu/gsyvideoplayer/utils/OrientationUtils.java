// Stand-in for GSYVideoPlayer's OrientationUtils (com.shuyu.gsyvideoplayer.utils.OrientationUtils):
// turns the player's activity between portrait and landscape when the full-screen button is used.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private Activity mActivity;
    private StandardGSYVideoPlayer mVideoPlayer;
    /** ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1) or SCREEN_ORIENTATION_LANDSCAPE (0). */
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
    }

    /**
     * Portrait goes to landscape (full screen) and landscape back to portrait.
     */
    public void resolveByClick() {
        if (mActivity == null) {
            return;
        }
        mScreenType = mScreenType == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        mActivity.setRequestedOrientation(mScreenType);
        mVideoPlayer.setFullscreenShown(mScreenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public int getScreenType() {
        return mScreenType;
    }

    /**
     * Lets go of the activity and the player; later clicks no longer turn the screen.
     */
    public void releaseListener() {
        mActivity = null;
        mVideoPlayer = null;
    }
}
