/*
 * Lets the user edit a watermark laid over a photo and save it as a sticker. initViews reads the
 * intent extras, loads the photo and a background scaled by mScale, and adds one text view per
 * TextInfo. For water type 0 the background and texts go straight into mMarkLayout. For other
 * types they go into mTempLayout, which getFullPng captures and tiles nine times into mPicImgView
 * inside mMarkLayout; the tiles are rebuilt after text, colour or icon edits. mNameTextView,
 * mTelTextView, mCurrentColor and mContactType are set while the texts are added and later read by
 * the dialog, colour-picker and icon code.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.models.PicInfos;
import com.fensazo.watermarks.models.TextInfo;
import com.fensazo.watermarks.utils.BitmapUtils;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.utils.Utils;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;
import com.fensazo.watermarks.whole.editpic.marker.widget.ColorPickerDialog;
import com.fensazo.watermarks.whole.editpic.marker.widget.PicImgView;
import com.fensazo.watermarks.widget.DrawableLeftCenterTextView;

import org.greenrobot.eventbus.EventBus;

/**
 * 水印编辑
 */
public class WaterEditActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitle;      //标题
    @BindView(R.id.tv_done)
    public TextView mDoneText;   //确认
    @BindView(R.id.iv_photo)
    public ImageView mPhotoImage;
    @BindView(R.id.rl_marker)
    public RelativeLayout mMarkLayout;
    @BindView(R.id.rl_temp)
    public RelativeLayout mTempLayout;
    @BindView(R.id.iv_contact)
    public ImageView mContactImage;
    @BindView(R.id.rl_contact)
    public RelativeLayout mContactLayout;
    /**
     * Multiplier applied to every size and offset read from PicInfos and TextInfo; for example an
     * original width of 400 becomes a 600 px background.
     */
    public float mScale = 1.5f;
    public TextView mNameTextView;     //昵称
    public TextView mTelTextView;      //联系方式
    public String mOriPath;            //图片的路径
    public String mThumbPath;            //图片的路径
    public PicInfos mPicInfo;
    /**
     * The value 3 is also stored here, selecting the contact_wb icons.
     */
    public int mContactType = 0;            //微信 0   QQ  1    手机  2
    /**
     * Set from each parsed text colour, so the last text added wins, then replaced by the colour
     * picker; used to tint the contact icon.
     */
    public int mCurrentColor;              //当前设置的颜色
    /**
     * Stays null until the delayed post in initViews runs, and only tiled (non-zero) water types
     * create it.
     */
    public PicImgView mPicImgView;


    /**
     * Requires a "picInfo" extra, because mPicInfo is dereferenced right away.
     */
    @Override
    public void initViews() {
        mTitle.setText("水印编辑");
        mDoneText.setVisibility(View.VISIBLE);
        mDoneText.setText("保存");
        //1.路径 初始化数据
        String picPath = getIntent().getStringExtra("imgPath");
        mOriPath = getIntent().getStringExtra("oriPath");
        mThumbPath = getIntent().getStringExtra("thumPath");
        mPicInfo = (PicInfos) getIntent().getSerializableExtra("picInfo");
        //设置图片
        GlideEngine.getInstance().loadPhoto(this, picPath, mPhotoImage);
        //设置背景图
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ((int) (mPicInfo.getOrgWidth() * mScale)), ((int) (mPicInfo.getOrgHeight() * mScale)));
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        PicImgView backgroundView = new PicImgView(this);
        backgroundView.setAdjustViewBounds(true);
        GlideEngine.getInstance().loadPhoto(this, mOriPath, backgroundView);
        // Type 0 draws the overlay directly; any other type builds the single watermark in
        // mTempLayout as the source for the tiles.
        if (mPicInfo.getWaterType() == 0) {
            mMarkLayout.addView(backgroundView, params);
        } else {
            mTempLayout.addView(backgroundView, params);
        }
        // Texts are added in list order; a null or empty list adds none.
        if (mPicInfo.getTextInfos() != null && mPicInfo.getTextInfos().size() > 0) {
            for (int i = 0; i < mPicInfo.getTextInfos().size(); i++) {
                TextInfo textInfo = mPicInfo.getTextInfos().get(i);
                addTextToParent(textInfo);
            }
        }
        if (mPicInfo.getWaterType() == 1) {
            // The tile view fills mMarkLayout; until the post below runs, mPicImgView is null.
            RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            imgParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            // 等待文字布局完成后再生成平铺水印图
            new Handler().postDelayed(() -> {
                this.mPicImgView = new PicImgView(this);
                this.mPicImgView.setImageBitmap(getFullPng());
                mMarkLayout.addView(this.mPicImgView, imgParam);
            }, 500);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_water_edit;
    }

    /**
     * Builds one text view from a TextInfo, places it by translation in the layout that matches
     * the water type, and records it as the name or contact view.
     */
    private void addTextToParent(TextInfo textInfo) {
        TextView textView = new DrawableLeftCenterTextView(this);
        // Align 0 centres, 1 aligns to the start, and any other value aligns to the end.
        if (textInfo.getAlign() == 0) {     //居中
            textView.setGravity(Gravity.CENTER);
        } else if (textInfo.getAlign() == 1) {
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else {
            textView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
        // The stored colour is a hex string without '#'; Color.parseColor throws
        // IllegalArgumentException if the result is not a valid colour.
        textView.setTextColor(Color.parseColor("#" + textInfo.getTextColor()));
        textView.setTextSize(Utils.px2SP(this, (int) (textInfo.getTextSize() * mScale)));
        int width = (int) (textInfo.getWidth() * mScale);
        // Height is the scaled text size plus 5 dp of padding, not the TextInfo height.
        int height = (int) (textInfo.getTextSize() * mScale) + Utils.dip2px(this, 5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                width, height);
        // Pinned to the top-left corner so that the translations below alone decide the position.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        if (mPicInfo.getWaterType() == 0) {
            mMarkLayout.addView(textView, layoutParams);
        } else {
            mTempLayout.addView(textView, layoutParams);
        }
        // marginX and marginY are centre coordinates: half the width and height is subtracted to
        // get the top-left, then scaled; for example marginX 100 and width 80 give (100 - 40) *
        // 1.5 = 90.
        float x = (textInfo.getMarginX() - textInfo.getWidth() / 2f) * mScale;
        float y = (textInfo.getMarginY() - textInfo.getHeight() / 2f) * mScale;
        textView.setTranslationX(x);
        textView.setTranslationY(y);
        mCurrentColor = Color.parseColor("#" + textInfo.getTextColor());
        // Type 1 becomes the name view and every other type becomes the contact view; a later text
        // of the same kind replaces the earlier reference.
        if (textInfo.getTextType() == 1) {
            mNameTextView = textView;
            textView.setText(getString(R.string.app_name));
        } else {
            mTelTextView = textView;
            textView.setText(getString(R.string.app_name_s));
        }
        // Gives the contact text its leading icon using the current mContactType, 0 at start.
        if (textInfo.getTextType() == 2) {
            setDrawableLeft(mContactType);
        }
    }

    /**
     * Centre of one tile in the bitmap built by getFullPng.
     */
    public class Point {
        public float x;
        public float y;
        public int index = 0;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /**
     * Captures mTempLayout, halves it and draws it centred on a 3x3 grid in a bitmap the width of
     * the screen and 250 dp tall. With a 1080 px screen and density 3, resultHeight is 750,
     * deltaMeasureY is (750 - 1080) / 2 = -165 and pace is 270, so the columns sit at x 270, 540,
     * 810 and the rows at y 105, 375, 645.
     */
    private Bitmap getFullPng() {
        // 水印顺序， 第一排： 0 1 2，第二排： 3 4 5，第三排：6 7 8
        Point[][] points = new Point[3][3];
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int resultHeight = Utils.dip2px(this, 250);
        // Centres the square grid vertically in the result; it is negative when 250 dp is less
        // than the screen width, which moves the rows up.
        int deltaMeasureY = (resultHeight - screenWidth) / 2;
        int pace = screenWidth / 4;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        points[0][0] = new Point(pace, pace + deltaMeasureY);
        points[0][1] = new Point(screenWidth / 2, pace + deltaMeasureY);
        points[0][2] = new Point(screenWidth - pace, pace + deltaMeasureY);

        points[1][0] = new Point(pace, screenWidth / 2 + deltaMeasureY);
        points[1][1] = new Point(screenWidth / 2, screenWidth / 2 + deltaMeasureY);
        points[1][2] = new Point(screenWidth - pace, screenWidth / 2 + deltaMeasureY);

        points[2][0] = new Point(pace, screenWidth - pace + deltaMeasureY);
        points[2][1] = new Point(screenWidth / 2, screenWidth - pace + deltaMeasureY);
        points[2][2] = new Point(screenWidth - pace, screenWidth - pace + deltaMeasureY);
        //新建一张图
        Bitmap bitmap = BitmapUtils.createBitmapFromView(mTempLayout);
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f); //长和宽放大缩小的比例
        // Filtered half-size copy of the capture, used for all nine tiles.
        Bitmap bitmapNew = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // ARGB_8888 starts fully transparent, so only the tiles show over the photo.
        Bitmap resultBitmap = Bitmap.createBitmap(screenWidth, resultHeight, Bitmap.Config.ARGB_8888);
        //canvas
        Canvas canvas = new Canvas(resultBitmap);
        for (int i = 0; i < points.length; i++) {
            for (int j = 0; j < points[i].length; j++) {
                Point point = points[i][j];
                paint.setColor(Color.GREEN);

                //将图片传入画布中
                canvas.drawBitmap(bitmapNew, point.x - bitmapNew.getWidth() / 2, point.y - bitmapNew.getHeight() / 2, paint);
            }
        }
        // Only the full-size capture is recycled here; the returned bitmap becomes the content of
        // mPicImgView.
        BitmapUtils.recycle(bitmap);
        return resultBitmap;
    }

    /**
     * editType 1 edits the name text and any other value edits the contact text; a missing target
     * view makes the confirm click do nothing.
     */
    private void showEditDialog(final int editType) {
        int[] ids = {R.id.et_code, R.id.tv_create};
        CenterDialog centerDialog = new CenterDialog(this, R.layout.dialog_create_code, ids, true);
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            // Only the confirm button applies the input; in tiled mode the tile image is rebuilt
            // so it shows the new text.
            if (view.getId() == R.id.tv_create) {
                String data = centerDialog.getEditText(R.id.et_code);
                if (editType == 1) {     //输入文字
                    if (mNameTextView != null) {
                        mNameTextView.setText(data);
                        if (mPicInfo.getWaterType() == 0) {
                            mMarkLayout.updateViewLayout(mNameTextView, mNameTextView.getLayoutParams());
                        } else {
                            mTempLayout.updateViewLayout(mNameTextView, mNameTextView.getLayoutParams());
                            mPicImgView.setImageBitmap(getFullPng());
                            mMarkLayout.updateViewLayout(mPicImgView, mPicImgView.getLayoutParams());
                        }
                    }
                } else {     //微信、电话
                    if (mTelTextView != null) {
                        mTelTextView.setText(data);
                        if (mPicInfo.getWaterType() == 0) {
                            mMarkLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                        } else {
                            mTempLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                            mPicImgView.setImageBitmap(getFullPng());
                            mMarkLayout.updateViewLayout(mPicImgView, mPicImgView.getLayoutParams());
                        }
                    }
                }
            }
        });
        // After showing, the confirm label, the hint and the current text are filled in so the
        // user edits the existing value.
        centerDialog.show();
        centerDialog.setText(R.id.tv_create, "确定");
        if (editType == 1) {
            centerDialog.setEditHint(R.id.et_code, "请输入标题");
            if (mNameTextView != null) {
                centerDialog.setEditText(R.id.et_code, mNameTextView.getText().toString());
            }
        } else {
            centerDialog.setEditHint(R.id.et_code, "请输入联系方式");
            if (mTelTextView != null) {
                centerDialog.setEditText(R.id.et_code, mTelTextView.getText().toString());
            }
        }
    }


    //切换微信 Qq 微博
    private void setContactDrawable(int type) {
        switch (type) {
            case 0:
                mContactImage.setImageResource(R.mipmap.contact_wx_big);
                break;
            case 1:
                mContactImage.setImageResource(R.mipmap.contact_qq_big);
                break;
            case 2:
                mContactImage.setImageResource(R.mipmap.contact_tel_big);
                break;
            case 3:
                mContactImage.setImageResource(R.mipmap.contact_wb_big);
                break;
        }
        setDrawableLeft(type);
        mContactLayout.setVisibility(View.GONE);
    }

    /**
     * The type is recorded even when no drawable matches, so the colour picker later reuses it.
     */
    private void setDrawableLeft(int type) {
        this.mContactType = type;
        Drawable drawable = null;
        switch (type) {
            case 0:
                // mutate() keeps the tint from changing other users of the same resource drawable.
                drawable = getResources().getDrawable(R.mipmap.contact_wx).mutate();
                break;
            case 1:
                drawable = getResources().getDrawable(R.mipmap.contact_qq).mutate();
                break;
            case 2:
                drawable = getResources().getDrawable(R.mipmap.contact_tel).mutate();
                break;
            case 3:
                drawable = getResources().getDrawable(R.mipmap.contact_wb).mutate();
                break;
        }
        if (drawable != null && mTelTextView != null) {
            // SRC_IN repaints the icon's opaque pixels in mCurrentColor and keeps its alpha.
            drawable.setColorFilter(mCurrentColor, PorterDuff.Mode.SRC_IN);
            mTelTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            mTelTextView.setCompoundDrawablePadding(8);
            // Replaces the alignment set in addTextToParent with vertical centring only.
            mTelTextView.setGravity(Gravity.CENTER_VERTICAL);
            if (mPicInfo.getWaterType() == 0) {
                mMarkLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
            } else {
                mTempLayout.updateViewLayout(mTelTextView, mTelTextView.getLayoutParams());
                // The initial call from addTextToParent runs before the tiled view exists and
                // skips this refresh; later colour or contact changes redraw the tiles.
                if (mPicImgView != null){
                    mPicImgView.setImageBitmap(getFullPng());
                    mMarkLayout.updateViewLayout(mPicImgView, mPicImgView.getLayoutParams());
                }
            }
        }
    }

    /**
     * Receives every click wired by WaterEditActivity_ViewBinding.
     */
    @OnClick({R.id.iv_back, R.id.iv_wx, R.id.iv_qq,
            R.id.rl_contact, R.id.tv_contact, R.id.iv_tel,
            R.id.iv_wb, R.id.tv_text, R.id.tv_color,
            R.id.tv_done, R.id.iv_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Toggles the contact-type picker; a click on the picker's own layout (rl_contact)
            // closes it.
            case R.id.iv_contact:
                if (mContactLayout.isShown()) {
                    mContactLayout.setVisibility(View.GONE);
                } else {
                    mContactLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_wx:
                setContactDrawable(0);
                break;
            case R.id.iv_qq:
                setContactDrawable(1);
                break;
            case R.id.iv_tel:
                setContactDrawable(2);
                break;
            case R.id.iv_wb:
                setContactDrawable(3);
                break;
            case R.id.rl_contact:
                mContactLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_text:
                showEditDialog(1);
                break;
            case R.id.tv_contact:
                showEditDialog(2);
                break;
            case R.id.tv_color:
                // The new colour goes to both texts; setDrawableLeft then retints the icon and, in
                // tiled mode, rebuilds the tiles.
                ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this, color -> {
                    mCurrentColor = color;
                    if (mNameTextView != null) {       //字体塞颜色
                        mNameTextView.setTextColor(color);
                    }
                    if (mTelTextView != null) {        //联系方式塞颜色
                        mTelTextView.setTextColor(mCurrentColor);
                        setDrawableLeft(mContactType);
                    }
                });
                colorPickerDialog.show();
                break;
            // Captures the overlay, stores it with both image paths as a watermark sticker, and on
            // a successful save posts "add_sticker" and closes the screen.
            case R.id.tv_done:
                showProgress(true, "生成中...");
                // mMarkLayout holds the overlay only (the photo lies beneath it) in both modes, so
                // this capture is the finished watermark.
                Bitmap bitmap = BitmapUtils.createBitmapFromView(mMarkLayout);
                //存库
                Sticker sticker = new Sticker();
                sticker.setIsvip(0);
                sticker.setStickerType(Sticker.STICKER_WATER_MARKER);
                sticker.setImageUrl(mThumbPath);
                sticker.setOrigiUrl(mOriPath);
                // Nothing is stored if the capture returns null.
                if (bitmap != null){
                    byte[] picData = BitmapUtils.bmpToByte(bitmap);
                    sticker.setPicData(picData);
                    if (sticker.save()) {
                        showProgress(false, null);
                        EventBus.getDefault().post(new EventStrings("add_sticker", sticker));
                        Toast.makeText(this, "已保存到常用列表栏", Toast.LENGTH_LONG).show();
                        finish();
                    }
                }
                break;
        }
    }
}
