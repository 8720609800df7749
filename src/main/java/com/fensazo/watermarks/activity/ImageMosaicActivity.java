/*
 * Lets the user paint mosaic over the image named by the "imagePath" extra and hands the result
 * back as a new PNG file. The image goes into a DoodleView whose pen paints with a DoodleColor
 * built from a shrunken copy of the picture. That copy is drawn back enlarged by the inverse
 * scale, so each stroke shows blocks of color. The tag of the chosen radio button sets the shrink
 * factor. Saving runs through doodleView.save, the onSaved callback, a background thread that
 * writes the file, and the handler, which returns the path with result code 102 and finishes the
 * activity.
 */
package com.fensazo.watermarks.activity;

import java.io.File;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleOnTouchGestureListener;
import cn.hzw.doodle.DoodleShape;
import cn.hzw.doodle.DoodleTouchDetector;
import cn.hzw.doodle.DoodleView;
import cn.hzw.doodle.IDoodleListener;
import cn.hzw.doodle.core.IDoodle;
import cn.hzw.doodle.core.IDoodleItem;
import cn.hzw.doodle.core.IDoodlePen;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.GeneralUtils;
import com.wang.avi.AVLoadingIndicatorView;

public class ImageMosaicActivity extends BaseActivity {


    /**
     * Created in initMosaicView; getMosaicColor reads its bitmap, so colors can be built only once
     * this is set.
     */
    public DoodleView mDoodleView;
    public String imagePath;
    public LinearLayout mLl_loading;
    public AVLoadingIndicatorView mAv_loading;
    @BindView(R.id.rg_brush)
    public RadioGroup radioGroup;


    /**
     * The field is set while the activity is built on the main thread, so this handler runs there;
     * a message with what 1 carries the saved file's path from the writer thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String path = (String) msg.obj;
                Intent intent = new Intent();
                intent.putExtra("imagePath", path);
                // The caller gets result code 102 with the path under "imagePath"; the loading
                // overlay is hidden before the activity finishes.
                setResult(102, intent);
                mLl_loading.setVisibility(View.GONE);
                mAv_loading.hide();
                ImageMosaicActivity.this.finish();
                Log.e(TAG, "saveImage: 2");
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initViews() {
        mLl_loading = findViewById(R.id.ll_Loading);    //保存图片时的阻挡视图
        mAv_loading = findViewById(R.id.av_Loading);    //保存图片时的阻挡视图
        initData();
    }

    private void initData() {
        imagePath = getIntent().getStringExtra("imagePath");
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        initMosaicView(bitmap);
        // Attached after the doodle view exists, because the listener calls getMosaicColor, which
        // needs mDoodleView.
        initListening();
    }

    private void initListening() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button's tag holds the scale as text. For example, a tag of 0.05
                // gives a 5% copy that is drawn back 20 times larger.
                RadioButton radioButton = findViewById(group.getCheckedRadioButtonId());
                String value = radioButton.getTag().toString();
                float sizeValue = Float.parseFloat(value);
                mDoodleView.setColor(getMosaicColor(sizeValue));
            }
        });
    }

    private void initMosaicView(Bitmap bitmap) {
        mDoodleView = new DoodleView(this, bitmap, new IDoodleListener() {

            @Override
            public void onReady(IDoodle iDoodle) {
                //初始化时设置笔的大小为单位大小的30倍
                iDoodle.setSize(iDoodle.getUnitSize() * 30);
            }

            @Override
            public void onSaved(IDoodle iDoodle, Bitmap bitmap, Runnable runnable) {
                // Called on the main thread with the strokes painted in. Only the file is written
                // off the main thread; the result reaches the UI only through handler.
                mDoodleView.clear();
                // Named by the current time in milliseconds, so each save writes a new file in the
                // disk cache folder.
                Thread thread = new Thread(() -> {
                    String path = GeneralUtils.getDiskCachePath(ImageMosaicActivity.this) + File.separator + System.currentTimeMillis() + ".png";
                    Log.e("图片路径", path);
                    FileUtils.saveBitmap(path, bitmap);
                    Message message = new Message();
                    message.what = 1;
                    message.obj = path;
                    handler.sendMessage(message);
                });
                thread.start();
            }
        });

        // Touches go through the library's default gesture detector, with no extra callback
        // passed.
        DoodleOnTouchGestureListener listener = new DoodleOnTouchGestureListener(mDoodleView, null);
        DoodleTouchDetector doodleTouchDetector = new DoodleTouchDetector(this, listener);
        mDoodleView.setDefaultTouchDetector(doodleTouchDetector);

        // MosaicPen adds no helpers and leaves the paint unchanged; the mosaic look comes from the
        // DoodleColor set below.
        mDoodleView.setPen(new MosaicPen());            //设置为马赛克模式
        mDoodleView.setShape(DoodleShape.HAND_WRITE);    /*并设置形状为手写*/
        try {
            // A scale of 0.01 shrinks the image to one percent, and the 100x matrix then turns
            // each sampled pixel into a block about 100 pixels wide.
            mDoodleView.setColor(getMosaicColor(0.01f));  //设置最大马赛克值
        } catch (Exception e) {
        }
        ViewGroup container = findViewById(R.id.doodle_container);
        container.addView(mDoodleView);

    }

    /**
     * Shrinks the view's bitmap by scale with filtering, then pairs it with a matrix that scales
     * by 1/scale, so drawing it stretches each sampled pixel into a square block. For example,
     * scale 0.1 on a 400x300 image gives a 40x30 copy and 10-pixel blocks.
     */
    private DoodleColor getMosaicColor(float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap mosaicBitmap = Bitmap.createBitmap(mDoodleView.getBitmap(), 0, 0, mDoodleView.getBitmap().getWidth(), mDoodleView.getBitmap().getHeight(), matrix, true);
        matrix.reset();
        matrix.setScale(1 / scale, 1 / scale);
        return new DoodleColor(mosaicBitmap, matrix);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_mosaic;
    }

    @OnClick({R.id.btn_saveWater, R.id.rl_title})
    public void onSaveClick(View view) {
        // rl_title works as the back control: it finishes without setting a result.
        switch (view.getId()) {
            case R.id.btn_saveWater:
                saveImage(mDoodleView);
                break;
            case R.id.rl_title:
                finish();
                break;
        }
    }

    public void saveImage(DoodleView doodleView) {
        Log.e(TAG, "saveImage: 1");
        // Shown before save so the overlay covers the screen until the handler hides it.
        setLoadingDialog();
        // The view saves on the main thread and hands the painted picture to onSaved.
        doodleView.save();
    }



    public void setLoadingDialog() {
        mLl_loading.setVisibility(View.VISIBLE);
        mAv_loading.show();
    }

    /**
     * Holds no state, so copy hands back the same instance.
     */
    public static class MosaicPen implements IDoodlePen {

        @Override
        public void drawHelpers(Canvas canvas, IDoodle iDoodle) {

        }

        @Override
        public void config(IDoodleItem iDoodleItem, Paint paint) {

        }

        @Override
        public IDoodlePen copy() {
            return this;
        }

    }
}
