/*
 * Loads the image file named by the "result" intent extra into a SmallFaceView. When the toolbar
 * menu image is tapped, it renders that view into a bitmap and writes it as a PNG under a
 * directory from FileUtils. If a file path was obtained, a dialog reports where the image was
 * saved. initViews binds the views and sets the bitmap, and onViewClicked drives viewSaveToImage,
 * which uses loadBitmapFromView.
 */
package com.fensazo.watermarks.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.widget.BackPromptBoxDialog;
import com.fensazo.watermarks.widget.ResizableImageView;
import com.fensazo.watermarks.widget.SmallFaceView;

import java.io.File;
import java.io.FileOutputStream;

public class ImgPictureTransformationActivity extends BaseActivity {

    @BindView(R.id.toolbar_return)
    public ResizableImageView toolbarReturn;
    @BindView(R.id.smallFaceView)
    public SmallFaceView smallFaceView;

    public String mPath;
    /**
     * Time in milliseconds of the last accepted save tap; starting at 0 means the first tap always
     * passes the 2000 ms check.
     */
    public long time;

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_picture_transformation;
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap; the view must already be
     * measured, because a zero width or height makes Bitmap.createBitmap throw.
     */
    private Bitmap loadBitmapFromView(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        Bitmap bmp =  Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);

        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }

    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);

        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);

        String imagePath = "";
        try {
            String dir = FileUtils.getDirectoryPath(this, 0, true);
            // 保存图片的名字
            File file = new File(dir, System.currentTimeMillis() + ".png");
            // imagePath is assigned only after the stream opens, so if the directory lookup or
            // file creation throws, it stays empty and no dialog is shown.
            FileOutputStream fos = new FileOutputStream(file);
            imagePath = file.getAbsolutePath();
            // 第二个参数表示照片质量
            cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            //关闭流
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.i("imagePath=" + imagePath);
        if (!TextUtils.isEmpty(imagePath)) {
            BackPromptBoxDialog.getInstance(mContext).setCancelable(true)
                    .setBpbdTitle_text("图片编辑成功")
                    .setBpbdContent_text("图片编辑成功，文件已保存在" + imagePath + "目录文件中，详情可以去文件夹中查看，接下来您可以选择继续编辑或者退出查看。")
                    .setBpbdNo_text("退出查看")
                    .setBpbdYes_text("继续编辑")
                    .setOnFailure(() ->
                            finish()
                    )
                    .showDialog();
        }
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this);
        initToolbar(true, "图片改造");
        setMenuImage(R.drawable.ic_done_white);
        mPath = getIntent().getStringExtra("result");
        if (mPath != null) {
            // decodeFile returns null for a file it cannot decode, and that null is passed to
            // setBitmap unchanged.
            Bitmap bitmap = BitmapFactory.decodeFile(mPath);
            smallFaceView.setBitmap(bitmap);
        }

    }

    @OnClick({R.id.toolbar_menu_img})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.toolbar_menu_img) {
            long currentTimeMillis = System.currentTimeMillis();
            // Taps within 2000 ms of the last accepted one are ignored: with time at 5000, a tap
            // at 6500 is dropped, while one at 7100 saves and moves time to 7100.
            if (currentTimeMillis - time > 2000) {
                time = currentTimeMillis;
                //保存图片
                viewSaveToImage(smallFaceView);
            }
        }
    }
}
