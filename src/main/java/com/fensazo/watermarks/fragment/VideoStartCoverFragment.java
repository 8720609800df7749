/*
 * Lets the user pick a start-cover image and a duration for it, matching the end-cover fragment
 * but with its own ids and layout. A pick passes through the permission helper and the picture
 * selector, then sets imagePath and shows the file in chooseImage through Glide. The seek bar
 * stores tenths, which getStartTime reads. The save button only calls a StartCoverOnClickListener
 * supplied by the owner.
 */
package com.fensazo.watermarks.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.PermissionUtils;
import com.fensazo.watermarks.utils.PictureSelectorUtils;

import java.io.File;

public class VideoStartCoverFragment extends BaseFragment {

    @BindView(R.id.start_cover_time_bar)
    public SeekBar seekBar;
    @BindView(R.id.start_cover_choose_image)
    public ImageView chooseImage;
    @BindView(R.id.start_cover_time)
    public TextView time;
    /**
     * Overwritten by each successful pick; until then, getStartImagePath returns this initial
     * value.
     */
    public String imagePath = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_start_cover_layout, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void imgJump(boolean isVideo, int mode) {
        PermissionUtils utils = new PermissionUtils(getActivity());
        // The helper receives itself through setmInstance before the permission request; start()
        // runs the request, and the onSuccess callback opens the image picker.
        utils.setmInstance(utils);
        utils.setVideo_Picture_Permissions().setOnSuccess(() -> {
            new PictureSelectorUtils(getActivity()).setOnSuccessOne(result -> {
                imagePath = result;
                // Loads from imagePath, which was just assigned from result, into the bound
                // chooseImage.
                Glide.with(VideoStartCoverFragment.this).load(new File(imagePath)).into(chooseImage);
            }).getImg(isVideo, mode);
        }).start();
    }

    private void initView() {
        // A maximum of 30, read as tenths, gives a range of 0.0 to 3.0.
        seekBar.setMax(30);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The text changes only when a drag ends; for example, progress 22 shows "2.2ms".
                time.setText(seekBar.getProgress() / 10.0 + "ms");
            }
        });
    }

    public String getStartImagePath() {
        return imagePath;
    }

    public float getStartTime() {
        // Progress 30 returns 3.0f; seekBar must still be bound when this is called.
        return (float) (seekBar.getProgress() / 10.0);
    }

    @OnClick({R.id.save_start_cover, R.id.start_cover_choose_image, R.id.start_go_photo_jt, R.id.start_choose_image})
    public void onClickView(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.save_start_cover:
                // With no listener set, the save tap is ignored.
                if (listener != null) {
                    listener.onStartCoverClick();
                }
                break;
            // These three ids share the same single-image pick, passing isVideo false and mode 1.
            case R.id.start_cover_choose_image:
            case R.id.start_choose_image:
            case R.id.start_go_photo_jt:
                imgJump(false, 1);
                break;
        }
    }

    public void setonStartCoverOnClickListener(StartCoverOnClickListener listener) {
        this.listener = listener;
    }

    public StartCoverOnClickListener listener;

    public interface StartCoverOnClickListener {
        void onStartCoverClick();
    }
}
