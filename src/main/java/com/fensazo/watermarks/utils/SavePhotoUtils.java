/*
 * Renders each photo of a list with its watermark and saves the results as image files on an
 * AsyncTask, then reports the saved files back on the main thread. savePhotos starts a
 * SavePhotoTask. That task is an inner class, so it writes into the outer instance's files list
 * and progressDialog. onPreExecute creates the dialog, doInBackground sizes, draws and saves each
 * photo in turn, and onPostExecute dismisses the dialog and passes files to the callback.
 */
package com.fensazo.watermarks.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.dialog.CustomProgressDialog;
import com.fensazo.watermarks.whole.easyphotos.models.album.entity.Photo;
import com.fensazo.watermarks.whole.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.fensazo.watermarks.whole.easyphotos.utils.system.SystemUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SavePhotoUtils {
    /**
     * Filled by the save callback of every task started from this instance, and passed to
     * SaveCallBack.success as this same list object.
     */
    public List<File> files=new ArrayList<>();

    public CustomProgressDialog progressDialog;

    public void savePhotos(Activity activity, List<Photo> list, SaveCallBack callBack){
        new SavePhotoTask(activity,list,callBack).execute();
    }

    public interface SaveCallBack{
        public void success(List<File> list);
    }


    public class SavePhotoTask extends AsyncTask<Void, Integer, Integer> {
        public Activity activity;
        public List<Photo> list;
        public SaveCallBack callBack;

        public SavePhotoTask(Activity activity, List<Photo> list, SaveCallBack callBack) {
            this.activity = activity;
            this.list=list;
            this.callBack=callBack;
        }

        @Override
        public void onPreExecute() {
            progressDialog = new CustomProgressDialog(activity,"保存中...");
        }

        @Override
        public Integer doInBackground(Void... v) {
            for (int i=0;i<list.size();i++){
                Photo photo = list.get(i);
                // Each photo is fitted to the screen width, and its fit height keeps the aspect
                // ratio, with width and height swapped for a quarter-turn rotation. With a 1080 px
                // screen, a 4000x3000 photo at 0 degrees gets 1080*3000/4000 = 810, and at 90
                // degrees gets 1080*4000/3000 = 1440. Multiplying before the integer division
                // truncates only once.
                photo.setFitWidth(SystemUtils.getScreenWidth(activity));
                if (photo.degree ==90||photo.degree==270) {
                    photo.setFitHeight(SystemUtils.getScreenWidth(activity) * photo.width / photo.height);
                } else {
                    photo.setFitHeight(SystemUtils.getScreenWidth(activity) * photo.height / photo.width);
                }
                // Runs inside the loop, so the save directory is ensured again before every photo.
                FileUtils.createDirs(Key.SAVE_PATH);
                BitmapUtils.saveBitmapToDir(activity,Key.SAVE_PATH,"BATCH_MARK", ImageHelper.drawBitmap(activity,list.get(i)), true, new SaveBitmapCallBack() {
                    @Override
                    public void onIOFailed(IOException e) {
                        // doInBackground runs off the main thread, so both failure toasts are
                        // posted to the activity's UI thread.
                        activity.runOnUiThread(() -> ToastUtils.showShortToast("图片保存失败"));
                    }

                    @Override
                    public void onCreateDirFailed() {
                        activity.runOnUiThread(() -> ToastUtils.showShortToast("图片保存失败"));
                    }

                    @Override
                    public void onSuccess(File file) {
                        files.add(file);
                    }
                });

            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... p) {
        }

        @Override
        public void onPostExecute(Integer r) {
            // Runs on the main thread after the loop in doInBackground has returned.
            progressDialog.dismiss();
            callBack.success(files);
        }

    }
}
