/*
 * Lets the user make a QR code image from text typed into a dialog or from a scan, recolor it,
 * save it to storage, or store it as a sticker. Every path sets mQRCode and then calls
 * buildQRCode, which renders mBitmap and shows it. The color, save and add actions all refuse to
 * run until mBitmap exists. A scan can arrive twice, once as an "update_code" event and once
 * through onActivityResult, and the mIsLocalCode flag makes the event's value win. The add action
 * saves a Sticker and posts "add_sticker" with it before closing.
 */
package com.fensazo.watermarks.whole.editpic.marker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;
import com.fensazo.watermarks.activity.CustomScanActivity;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.utils.BitmapUtils;
import com.fensazo.watermarks.whole.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.watermarks.whole.editpic.marker.models.Sticker;
import com.fensazo.watermarks.whole.editpic.marker.widget.ColorPickerDialog;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddQRCodeActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    public TextView mTitleText;

    @BindView(R.id.iv_code)
    public ImageView mCodeImage;
    @BindView(R.id.tv_done)
    public TextView mRightText;

    /**
     * Last rendered code, null until a build succeeds; the color, save and add actions check it
     * before doing anything.
     */
    public Bitmap mBitmap;
    /**
     * Text encoded in the code; the add action also stores it as the sticker's image URL.
     */
    public String mQRCode;
    /**
     * Set by an "update_code" event and cleared by the next scanner result, so that result does
     * not replace the code already built from the event.
     */
    public boolean mIsLocalCode = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_qr_code;
    }

    @Override
    public void initViews() {
        mTitleText.setText("添加二维码");
        mRightText.setVisibility(View.VISIBLE);
        mRightText.setText("添加");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result means the request was not a scan, so only the super call runs.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !mIsLocalCode) {
            // If the contents are empty or missing, buildQRCode shows the not-found toast instead
            // of rendering.
            mQRCode = result.getContents();
            buildQRCode(0,"没有找到扫描结果");
        }
        // The flag is cleared on every scanner result, whether or not that result was skipped, so
        // the next scan is handled normally.
        if (result != null) {
            mIsLocalCode = false;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.iv_back, R.id.tv_create_code, R.id.tv_import_code, R.id.tv_change_code_color, R.id.tv_save_code, R.id.tv_done})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back :
                finish();
                break;
            case R.id.tv_create_code :
                showDialog();
                break;
            case R.id.tv_import_code :
                // Opens the custom scan screen with no orientation lock and an empty prompt; the
                // outcome comes back through onActivityResult.
                new IntentIntegrator(this)
                        .setOrientationLocked(false)
                        .setCaptureActivity(CustomScanActivity.class)
                        .setPrompt("")
                        .initiateScan();
                break;
            case R.id.tv_change_code_color :
                if (mBitmap == null) {
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                    return;
                }
                changeColorDialog();
                break;
            case R.id.tv_save_code :
                if (mBitmap == null) {
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                    return;
                }
                // Writes the current bitmap under Key.SAVE_PATH with a "CODE" name; a directory
                // failure and an I/O failure both show the same failure toast.
                BitmapUtils.saveBitmapToDir(this, Key.SAVE_PATH,"CODE", mBitmap,
                        true, new SaveBitmapCallBack() {
                            @Override
                            public void onSuccess(File file) {
                                ToastUtils.showShortToast(getString(R.string.hint_save));
                            }

                            @Override
                            public void onCreateDirFailed() {
                                ToastUtils.showShortToast("图片保存失败");
                            }

                            @Override
                            public void onIOFailed(IOException e) {
                                ToastUtils.showShortToast("图片保存失败");
                            }
                        });
                break;
            case R.id.tv_done :
                if (mBitmap == null) {
                    ToastUtils.showShortToast(getString(R.string.hint_no_code));
                    return;
                }

                // The sticker stores the encoded text, the code type and the bitmap's bytes; the
                // screen closes only when save() reports success, and otherwise stays open with a
                // failure toast.
                byte[] data = BitmapUtils.bmpToByte(mBitmap);
                Sticker sticker = new Sticker();
                sticker.setImageUrl(mQRCode);
                sticker.setStickerType(Sticker.STICKER_CODE);
                sticker.setPicData(data);
                if (sticker.save()) {
                    EventBus.getDefault().post(new EventStrings("add_sticker", sticker));
                    finish();
                } else {
                    ToastUtils.showShortToast("二维码保存失败");
                }
                break;
        }
    }

    /**
     * 生成二维码，color 为 0 时使用黑色
     */
    private void buildQRCode(int color, String errorMsg) {
        // Empty input shows the caller's message and leaves both mBitmap and the shown image
        // unchanged.
        if (Utils.isEmpty(mQRCode)) {
            ToastUtils.showShortToast(errorMsg);
            return;
        }

        // Zero means no color was chosen, so black is used; any other value becomes the foreground
        // color. The background is white in both cases, and each side is 90 dp converted to
        // pixels.
        if (color == 0) {
            mBitmap = com.fensazo.watermarks.utils.Utils.generateBitmap(mQRCode, com.fensazo.watermarks.utils.Utils.dip2px(this, 90), com.fensazo.watermarks.utils.Utils.dip2px(this, 90), Color.WHITE, Color.BLACK);
        } else {
            mBitmap = com.fensazo.watermarks.utils.Utils.generateBitmap(mQRCode, com.fensazo.watermarks.utils.Utils.dip2px(this, 90), com.fensazo.watermarks.utils.Utils.dip2px(this, 90), Color.WHITE, color);
        }

        // A null result keeps the old image on screen but clears mBitmap, so the color, save and
        // add actions are refused until a later build succeeds.
        if (mBitmap != null) {
            mCodeImage.setImageBitmap(mBitmap);
            ToastUtils.showShortToast("二维码已生成");
        }
    }

    /**
     * 弹出颜色选择框
     */
    private void changeColorDialog() {

        // Each picked color rebuilds the code from the current mQRCode with that color instead of
        // tinting the existing bitmap.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this,
                color -> buildQRCode(color, getString(R.string.hint_code_create_error)));
        colorPickerDialog.show();
    }

    /**
     * 弹出创建二维码对话框
     */
    private void showDialog(){
        int[] ids = {R.id.et_code, R.id.tv_create};
        CenterDialog centerDialog = new CenterDialog(this, R.layout.dialog_create_code, ids, true);
        // Clicking the create button copies the typed text into mQRCode and builds a black code;
        // empty text shows the create-error message.
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            switch (view.getId()){
                case R.id.tv_create :
                    mQRCode = centerDialog.getEditText(R.id.et_code);
                    buildQRCode(0,getString(R.string.hint_code_create_error));
                    break;
            }
        });
        centerDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventStrings event){
        if (event.getEvent().equals("update_code")) {
            // The flag is set before building, so the scanner's own result that follows cannot
            // overwrite this code.
            mIsLocalCode = true;
            mQRCode = event.getValue();
            buildQRCode(0,"没有找到扫描结果");
        }
    }
}
