/*
 * Shows a single image whose path arrives in the PICTURE_PATH intent extra, loading it with Glide
 * into the bound ImageView under a fixed toolbar title; the toolbar return button closes the
 * screen.
 */
package com.fensazo.watermarks.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;

public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.iv_pic_preview)
    public ImageView imageView;
    @BindView(R.id.toolbar_title)
    public TextView title;

    /**
     * Intent extra key under which callers pass the image path.
     */
    public static final String PICTURE_PATH = "picture_path";

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void initViews() {
        String picturePath = getIntent().getStringExtra(PICTURE_PATH);
        // When the path is empty no load is started and the image view stays as the layout left
        // it, but the title below is still set.
        if (!Utils.isEmpty(picturePath)) {
            Glide.with(this).load(picturePath).into(imageView);
        }
        title.setText("图片预览");
    }

    @OnClick(R.id.toolbar_return)
    public void onClick() {
        finish();
    }
}
