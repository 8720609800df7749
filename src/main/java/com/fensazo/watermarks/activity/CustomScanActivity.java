/*
 * Scans QR codes with the camera through a CaptureManager driving a DecoratedBarcodeView, and also
 * lets the user pick one image from the album to decode. onCreate binds the views, sets up the
 * torch icon, then hands the barcode view to the CaptureManager, and the activity forwards its own
 * lifecycle calls to that manager. An album pick is decoded on a worker thread and reported
 * through handler. On success it posts an "update_code" EventBus event carrying the text and
 * closes the screen; when nothing is recognised it shows a toast. The torch button's state lives
 * in mIsLightOn, which the TorchListener callbacks update rather than the click itself.
 */
package com.fensazo.watermarks.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.models.EventStrings;
import com.fensazo.watermarks.utils.GlideEngine;
import com.fensazo.watermarks.whole.CommonUtils;
import com.fensazo.watermarks.whole.easyphotos.EasyPhotos;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomScanActivity extends AppCompatActivity implements DecoratedBarcodeView.TorchListener {

    @BindView(R.id.tv_title)
    public TextView mTitleText;

    @BindView(R.id.barcodeView)
    public DecoratedBarcodeView mBarcodeView;
    public CaptureManager mCaptureManager;
    @BindView(R.id.iv_light)
    public ImageView mLightImage;

    /**
     * Reflects the last torch callback, not the last click; onClick reads it to choose between
     * turning the torch on or off.
     */
    public boolean mIsLightOn = false;

    /**
     * Created during construction, so it is tied to the main looper and lets the decoding thread
     * hand results back to the UI. what 1 carries the decoded string in obj; what 0 means no code
     * was found.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    String text = (String) msg.obj;
                    // Subscribers receive the decoded text under the "update_code" key before this
                    // screen closes.
                    EventBus.getDefault().post(new EventStrings("update_code", text));
                    finish();
                    break;
                case 0:
                    ToastUtils.showShortToast("未识别到二维码");
                    break;
            }
        }
    };

    private boolean hasFlash() {
        // 判断摄像头是否支持闪光灯
        return getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    private void initView() {
        mTitleText.setText("扫一扫");

        //打开和关闭灯光功能的触发
        mBarcodeView.setTorchListener(this);

        //设备没有闪光灯,隐藏图标
        if (!hasFlash()) {
            // Hiding the icon keeps the user from toggling a torch the device cannot provide.
            mLightImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return here without any toast.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // 102 matches the request code passed to start() in the album branch of onClick.
        if (requestCode == 102) { // 相册选择一张
            if (data != null) {
                List<String> selectedPhotos = data.getStringArrayListExtra(EasyPhotos.RESULT_PATHS);
                // An empty selection is ignored silently; only a null Intent triggers the failure
                // toast.
                if (selectedPhotos != null && selectedPhotos.size() > 0) {
                    final String tempPath = selectedPhotos.get(0);
                    // The live camera preview is paused while the chosen image is decoded.
                    mBarcodeView.pause();
                    // recoQRCode runs off the main thread. An empty or null result becomes message
                    // 0, and anything else becomes message 1 carrying the text.
                    new Thread(() -> {
                        String code = CommonUtils.recoQRCode(tempPath);
                        if (Utils.isEmpty(code))
                            handler.sendEmptyMessage(0);
                        else {
                            Message ok = new Message();
                            ok.what = 1;
                            ok.obj = code;
                            handler.sendMessage(ok);
                        }
                    }).start();
                }
            } else {
                ToastUtils.showShortToast("获取图片失败");
            }
        }
    }

    @OnClick({R.id.iv_light, R.id.iv_back, R.id.iv_album})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_light:
                // The torch is only requested here; mIsLightOn and the icon change later in
                // onTorchOn or onTorchOff.
                if (mIsLightOn) {
                    mBarcodeView.setTorchOff();
                } else {
                    mBarcodeView.setTorchOn();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_album:
                // Limits the picker to a single image, with counting and the puzzle menu turned
                // off. The chosen paths come back in onActivityResult under request code 102.
                EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                        .setFileProviderAuthority("com.sx.hxjs.watermark.fileprovider")
                        .setCount(1)
                        .setNeedCount(false)
                        .setPuzzleMenu(false)
                        .start(102);
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        // Binding must follow setContentView and precede initView and the CaptureManager, because
        // both use the bound views.
        ButterKnife.bind(this);

        initView();

        mCaptureManager = new CaptureManager(this, mBarcodeView);
        // The launching Intent and any saved state configure the capture session before decode()
        // starts scanning.
        mCaptureManager.initializeFromIntent(getIntent(), savedInstanceState);

        mCaptureManager.decode();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCaptureManager.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        mCaptureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mCaptureManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCaptureManager.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to handle each key press; keys it does not handle
        // fall through to the default behaviour.
        return mBarcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }


    @Override
    public void onTorchOn() {
        mIsLightOn = true;
        mLightImage.setImageResource(R.mipmap.ic_light_on);
    }

    @Override
    public void onTorchOff() {
        mIsLightOn = false;
        mLightImage.setImageResource(R.mipmap.ic_light_off);
    }
}
