/*
 * Drives the PictureSelector library to pick images or videos from the gallery, or to take a
 * photo, and routes the results to optional callbacks. A selection count caps how many items the
 * pickers allow and decides whether a single file path is delivered: this is the size field, or
 * the size parameter of getImg(boolean, int). Where a result path holds a content URI, the real
 * path is passed instead. Where a failure or cancel callback is unset, a toast appears in its
 * place.
 */
package com.fensazo.watermarks.utils;

import android.app.Activity;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class PictureSelectorUtils {


    public static PictureSelectorUtils mInstance;
    /**
     * Both counts default to 1. size is the maximum pick and the single-path switch for getVideo
     * and openCanera, while mixSize is the minimum video count in getVideo.
     */
    public int size = 1, mixSize = 1;
    public Activity activity;
    public OnSuccess onSuccess;
    public OnFailure onFailure;
    public OnSuccessOne onSuccessOne;
    public OnCancel onCancel;

    /**
     * The activity both launches the picker and serves as the context for toasts.
     */
    public PictureSelectorUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * 图片
     */
    public void getImg(boolean flag, int size) {
        // Without an activity, nothing opens and no callback fires; only a log line is written.
        if (activity == null) {
            LogUtils.i("小老弟先初始化一下行吗");
            return;
        }
        // maxSelectNum uses the size parameter, not the field, and cropping follows flag. Images
        // over 30 MB are not listed, and images under 100 KB skip compression.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(true)
                .queryMaxFileSize(30)// 只查多少M以内的图片、视频、音频  单位M
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(flag)// 是否裁剪
                .setCircleStrokeWidth(3)// 头像圆圈宽度
                .maxSelectNum(size)// 最大图片选择数量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .compress(true)// 是否压缩
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        // For a non-empty result, onSuccess gets the full list first. Then, when
                        // the size parameter is 1, onSuccessOne also gets the first item's path,
                        // so both callbacks can fire for one pick.
                        if (result != null && result.size() > 0) {

                            if (onSuccess != null)
                                onSuccess.success(result);
                            if (size == 1) {
                                if (onSuccessOne != null) {
                                    try {
                                        String mPath = result.get(0).getPath();
                                        // A path holding a content URI is replaced by getRealPath,
                                        // so onSuccessOne receives a file path. Any exception here
                                        // is reported as a failure instead.
                                        if (mPath != null && mPath.contains("content://"))
                                            mPath = result.get(0).getRealPath();
                                        onSuccessOne.success(mPath);
                                    } catch (Exception e) {
                                        if (onFailure != null)
                                            onFailure.failure();
                                        else
                                            Toast.makeText(activity, "选择图片失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                        } else {
                            // A null or empty result counts as a failure: it goes to onFailure if
                            // that is set, and otherwise a toast is shown.
                            if (onFailure != null)
                                onFailure.failure();
                            else
                                Toast.makeText(activity, "选择图片失败", Toast.LENGTH_LONG).show();
                        }


                    }

                    @Override
                    public void onCancel() {
                        // Backing out goes to onCancel, or to a failure toast when onCancel is
                        // unset.
                        if (onCancel != null)
                            onCancel.cancel();
                        else
                            Toast.makeText(activity, "选择图片失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 视频
     */
    public void getVideo() {
        if (activity == null) {
            LogUtils.i("小老弟先初始化一下行吗");
            return;
        }
        // The picker allows at least mixSize and at most size videos, and lists only files under
        // 200 MB that fall between the 10 and 2000 second limits.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofVideo())
                .loadImageEngine(GlideEngine.getInstance())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .minVideoSelectNum(mixSize)
                .maxVideoSelectNum(size)
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(true)
                .queryMaxFileSize(200)// 只查多少M以内的图片、视频、音频  单位M
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(true)// 是否裁剪
                .setCircleStrokeWidth(3)// 头像圆圈宽度
                .compress(true)// 是否压缩
                .videoQuality(1)// 视频录制质量 0 or 1 int
                .videoMaxSecond(2000)// 显示多少秒以内的视频or音频也可适用 int
                .videoMinSecond(10)// 显示多少秒以上的视频or音频也可适用 int
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            // Unlike in getImg, the two success callbacks are exclusive here: with
                            // size 1 and onSuccessOne set, only the path is delivered, and
                            // otherwise the whole list goes to onSuccess. For example, size 3 with
                            // two videos chosen sends both videos to onSuccess.
                            if (size == 1 && onSuccessOne != null) {
                                try {
                                    // Content-URI paths are handled the same way as in getImg.
                                    String mPath = result.get(0).getPath();
                                    if (mPath != null && mPath.contains("content://"))
                                        mPath = result.get(0).getRealPath();
                                    onSuccessOne.success(mPath);
                                } catch (Exception e) {
                                    if (onFailure != null)
                                        onFailure.failure();
                                    else
                                        Toast.makeText(activity, "选择视频失败", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                if (onSuccess != null)
                                    onSuccess.success(result);
                            }

                        } else {
                            if (onFailure != null)
                                onFailure.failure();
                            else
                                Toast.makeText(activity, "选择视频失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (onCancel != null)
                            onCancel.cancel();
                        else
                            Toast.makeText(activity, "选择视频失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 设置选择个数
     */
    public PictureSelectorUtils setSize(int size) {
        // getVideo and openCanera read this field, while getImg(boolean, int) uses its own size
        // parameter instead.
        this.size = size;
        return this;
    }

    /**
     * 混合选择最小为多少
     */
    public PictureSelectorUtils setMixSize(int mixSize) {
        // Only getVideo reads this value, as its minimum video count.
        this.mixSize = mixSize;
        return this;
    }

    /**
     * 获取照片
     */
    public void getImg(int code) {
        if (activity == null) {
            LogUtils.i("小老弟先初始化一下行吗");
            return;
        }
        // The result returns through the activity's onActivityResult with the given request code,
        // not through the callbacks set here. Up to 9 images can be picked, with no cropping.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .isWeChatStyle(true)// 是否开启微信图片选择风格
                .isAndroidQTransform(false)// 是否需要处理Android Q 拷贝至应用沙盒的操作
                .imageSpanCount(3)// 每行显示个数 int
                .isReturnEmpty(true)
                .queryMaxFileSize(30)// 只查多少M以内的图片、视频、音频  单位M
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .setCircleStrokeWidth(3)// 头像圆圈宽度
                .maxSelectNum(9)// 最大图片选择数量
                .minimumCompressSize(100)// 小于多少kb的图片不压缩
                .compress(true)// 是否压缩
                .enableCrop(false)// 是否裁剪
                .forResult(code);
    }

    /**
     * 拍照
     */
    public void openCanera() {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            // Only onSuccessOne is used. With size 1, the photo's path goes there;
                            // with any other size, or with onSuccessOne unset, a successful
                            // capture reaches no callback.
                            if (size == 1) {
                                if (onSuccessOne != null) {
                                    try {
                                        String mPath = result.get(0).getPath();
                                        if (mPath != null && mPath.contains("content://"))
                                            mPath = result.get(0).getRealPath();


                                        onSuccessOne.success(mPath);
                                    } catch (Exception e) {
                                        if (onFailure != null)
                                            onFailure.failure();
                                        else
                                            Toast.makeText(activity, "获取图片失败", Toast.LENGTH_LONG).show();
                                    }
                                }
                            }

                        } else {
                            if (onFailure != null)
                                onFailure.failure();
                            else
                                Toast.makeText(activity, "选择视频失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (onCancel != null)
                            onCancel.cancel();
                        else
                            Toast.makeText(activity, "拍照失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * 返回多个文件结果
     */
    public interface OnSuccess {
        /**
         * getImg(boolean, int) calls this for every non-empty pick, but getVideo calls it only
         * when the single-path case does not apply.
         */
        void success(List<LocalMedia> result);
    }

    /**
     * 图片或视频选择失败结果
     */
    public interface OnFailure {
        void failure();
    }

    /**
     * 返回单个文件地址
     */
    public interface OnSuccessOne {
        void success(String s);
    }

    /**
     * Fired when the user backs out of a picker or the camera; when it is unset, each method shows
     * its own toast instead.
     */
    public interface OnCancel {
        void cancel();
    }

    /**
     * Each setter returns this, so configuration can be chained before a picker method is called.
     */
    public PictureSelectorUtils setOnSuccess(OnSuccess onSuccess) {
        this.onSuccess = onSuccess;
        return this;
    }

    public PictureSelectorUtils setOnFailure(OnFailure onFailure) {
        this.onFailure = onFailure;
        return this;
    }

    public PictureSelectorUtils setOnSuccessOne(OnSuccessOne onSuccessOne) {
        this.onSuccessOne = onSuccessOne;
        return this;
    }

}
