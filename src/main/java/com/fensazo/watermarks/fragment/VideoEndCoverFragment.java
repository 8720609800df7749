/*
 * Lets the user pick an end-cover image and a duration for it. A pick runs through a permission
 * request, then the picture selector, and stores the chosen path in imagePath before Glide loads
 * it into chooseImage. The seek bar holds tenths, which getEndTime reads back. The save button
 * only forwards to an EndCoverOnClickListener set by the owner.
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

public class VideoEndCoverFragment extends BaseFragment {


    @BindView(R.id.end_cover_time_bar)
    public SeekBar seekBar;
    @BindView(R.id.end_cover_choose_image)
    public ImageView chooseImage;
    @BindView(R.id.end_cover_time)
    public TextView time;
    /**
     * Keeps its initial value until a picker result arrives; each later pick overwrites it.
     */
    public String imagePath = "";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_end_cover_layout, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }


    private void imgJump(boolean isVideo, int mode) {
        PermissionUtils utils = new PermissionUtils(getActivity());
        // The helper is handed itself through setmInstance before the permission request; start()
        // runs the request, and the onSuccess callback opens the picker.
        utils.setmInstance(utils);
        utils.setVideo_Picture_Permissions().setOnSuccess(() -> {
            new PictureSelectorUtils(getActivity()).setOnSuccessOne(result -> {
                // Set inside the picker callback, so it changes only after permissions were
                // granted and a file was picked.
                imagePath = result;
                Glide.with(VideoEndCoverFragment.this).load(new File(result)).into(chooseImage);
            }).getImg(isVideo, mode);
        }).start();
    }

    private void initView() {
        // Progress runs from 0 to 30 and is read as tenths, so the selectable time is 0.0 to 3.0.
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
                // Updated only when the user lifts the finger; for example, progress 15 shows
                // "1.5ms". Changes made in code don't refresh this label.
                time.setText(seekBar.getProgress() / 10.0 + "ms");
            }
        });
    }

    public String getEndImagePath() {
        return imagePath;
    }

    public float getEndTime() {
       // Uses the same scaling as the label, so progress 7 returns 0.7f. It reads seekBar
       // directly, so the view must still be bound.
       return (float) (seekBar.getProgress() / 10.0);
    }

    @OnClick({R.id.save_end_cover, R.id.end_cover_choose_image, R.id.end_go_photo_jt, R.id.end_choose_image})
    public void onClickView(View v) {
        if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.save_end_cover:
                // Without a registered listener, the save button does nothing.
                if (listener != null) {
                    listener.onEndCoverClick();
                }
                break;
            // All three ids open the same single-image pick, passing isVideo false and mode 1.
            case R.id.end_cover_choose_image:
            case R.id.end_choose_image:
            case R.id.end_go_photo_jt:
                imgJump(false, 1);
                break;
        }
    }

    public void setonEndCoverOnClickListener(EndCoverOnClickListener listener) {
        this.listener = listener;
    }

    public EndCoverOnClickListener listener;

    public interface EndCoverOnClickListener {
        void onEndCoverClick();
    }
}
