/*
 * Previews a media file whose path arrives in the PATH extra. A path containing ".gif" is shown as
 * an animated image through GlideEngine inside the GIF layout; any other path, audio included,
 * goes to the GSY video player. The title and the GIF layout's visibility are chosen first from
 * the path text, and only then is the player set up, and only for non-GIF paths. Pause and resume
 * follow the activity lifecycle, and both the toolbar return button and the back key release the
 * player before finishing.
 */
package com.fensazo.watermarks.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.GlideEngine;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PreviewActivity extends BaseActivity {

    @BindView(R.id.preview_videoView)
    public StandardGSYVideoPlayer videoPlayer;
    @BindView(R.id.preview_gif)
    public RelativeLayout mGifLayout;
    @BindView(R.id.iv_gif)
    public ImageView mGifImage;
    @BindView(R.id.toolbar_title)
    public TextView mTitleText;
    /**
     * Intent extra key for the file path; callers must supply it, since initViews dereferences the
     * value without a null check.
     */
    public static final String PATH = "filepath";
    public String mFilePath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }


    @Override
    public void initViews() {
        mFilePath = getIntent().getStringExtra(PATH);
        // Matching is by substring, not by extension: "clip.gif.mp4" contains ".gif" and takes the
        // GIF branch.
        if (mFilePath.contains(".gif")) {
            mTitleText.setText("GIF预览");
            mGifLayout.setVisibility(View.VISIBLE);
        } else if (mFilePath.contains(".mp3") || mFilePath.contains(".MP3") || mFilePath.contains(".m4a")) {
            mTitleText.setText("音频(无画面)");
            mGifLayout.setVisibility(View.GONE);
        } else {
            mTitleText.setText("视频预览");
            mGifLayout.setVisibility(View.GONE);
        }
        if (mFilePath.contains(".gif")) {
            GlideEngine.getInstance().loadGif(this,mFilePath,mGifImage);
        } else {
            initVideoPlayer();
        }
    }

    private void initVideoPlayer() {
        // The player receives the path with its caching flag set and a null title.
        videoPlayer.setUp(mFilePath, true, null);

        videoPlayer.getBackButton().setVisibility(View.GONE);
        // The orientation helper is captured by the fullscreen button's listener, which asks it to
        // switch orientation on each tap.
        final OrientationUtils orientationUtils = new OrientationUtils(this, videoPlayer);
        videoPlayer.getFullscreenButton().setOnClickListener(view -> orientationUtils.resolveByClick());

        // Enables the player's touch gestures on the video surface.
        videoPlayer.setIsTouchWiget(true);
    }

    @OnClick(R.id.toolbar_return)
    public void onClick() {
        // The player is released before finish on this exit path as well as on the back key.
        videoPlayer.release();
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoPlayer.release();
            finish();
            // Returning true consumes the back key, so the default back handling does not also
            // run.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
