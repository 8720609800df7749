/*
 * Lets the user pick background music for a video, either from a bundled asset list or from a
 * local audio file chosen through the system document picker. Tapping a row's child view previews
 * the asset track in a MediaPlayer, while tapping the row itself selects it. Every choice is
 * delivered as a MusicBean posted on the default EventBus just before the screen finishes. When a
 * video path was passed in and ClipMP3Utils.needClip reports so, the audio is first cut to the
 * video's length by AudioClipTask on a background thread, with a progress dialog fed by the
 * AudioEditor's progress listener.
 */
package com.fensazo.watermarks.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.MusicSelectAdapter;
import com.fensazo.watermarks.bean.MusicBean;
import com.fensazo.watermarks.utils.AssetsUtils;
import com.fensazo.watermarks.utils.ClipMP3Utils;
import com.fensazo.watermarks.utils.ConstantUtils;
import com.fensazo.watermarks.utils.GetPathFromUri;
import com.fensazo.watermarks.utils.LogUtils;
import com.fensazo.watermarks.widget.ProgressBarDialog;
import com.fensazo.watermarks.widget.ResizableImageView;
import com.lansosdk.videoeditor.AudioEditor;
import com.lansosdk.videoeditor.MediaInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectMusicActivity extends BaseActivity {


    @BindView(R.id.toolbar_return)
    public ResizableImageView toolbarReturn;
    @BindView(R.id.sm_recyclerview)
    public RecyclerView smRecyclerview;
    /**
     * Filled in initData from two parallel string arrays; adapter positions index directly into
     * this list.
     */
    public List<MusicBean> mMusics = new ArrayList<>();

    /**
     * At most one preview player is kept: the old one is stopped and released before a new one
     * replaces it, and again in onDestroy.
     */
    public MediaPlayer mMediaPlayer;
    public AssetFileDescriptor mFileDescriptor;
    public MusicSelectAdapter mAdapter;
    /**
     * Holds the asset path of the track last previewed, compared on the next child tap to toggle
     * pause; onActivityResult overwrites it with a picked file's name.
     */
    public String music_name;
    /**
     * One editor does the cutting in AudioClipTask and reports progress through the listener set
     * in initViews.
     */
    public AudioEditor mEditor = new AudioEditor();
    public ProgressBarDialog progressBarDialog;
    /**
     * Video path from the "path" extra; when it is null no clipping is attempted.
     */
    public String mPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_music;
    }

    private void initData() {
        String[] music_name = getResources().getStringArray(R.array.music_name);
        String[] music_path = getResources().getStringArray(R.array.music_path);
        // Index i of music_name pairs with index i of music_path, so music_path must be at least
        // as long as music_name or this loop throws.
        for (int i = 0; i < music_name.length; i++) {
            MusicBean bean = new MusicBean(music_name[i], music_path[i]);
            mMusics.add(bean);
        }

        // Copies the bundled "music" asset folder to storage; both callbacks only log. Selected
        // rows are later resolved under ConstantUtils.MUSIC_STORAGE_DIR rather than from the
        // assets.
        AssetsUtils.getInstance(this).copyAssetsToSD("music", "music").setFileOperateCallback(new AssetsUtils.FileOperateCallback() {
            @Override
            public void onSuccess() {
                LogUtils.i("复制成功");
            }

            @Override
            public void onFailed(String error) {
                LogUtils.i("复制失败");
            }
        });

    }

    @Override
    public void initViews() {
        initToolbar(true, "视频配乐");
        setMenuText("本地");
        mPath= getIntent().getStringExtra("path");
        initData();
// 获取系统媒体音量
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
// 不显示音量控制UI
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);



        mAdapter = new MusicSelectAdapter(mMusics);
        smRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        smRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            String music_path = mMusics.get(position).getmPath();
            if (mMediaPlayer != null) {
                // Same track tapped again: toggle pause/resume
                if (!TextUtils.isEmpty(music_name) && music_name.equals(music_path)) {
                    if (mMediaPlayer.isPlaying()) {
                        mMediaPlayer.pause();
                        // Position -1 clears the adapter's playing highlight.
                        mAdapter.setmCurrentPosition(-1);
                    } else {
                        mMediaPlayer.start();
                        mAdapter.setmCurrentPosition(position);
                    }
                    return;
                }
                // Switching to a different track: the old player is stopped and released before a
                // new one is made.
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }

            mAdapter.setmCurrentPosition(position);
            music_name = music_path;
            try {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setScreenOnWhilePlaying(true);
                mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Previews play straight from the packaged assets under "music/", not from the
                // copied files.
                mFileDescriptor = getAssets().openFd("music/" + music_path);
                // Offset and length are required because an asset descriptor points into a region
                // of the package file, not at a standalone file.
                mMediaPlayer.setDataSource(mFileDescriptor.getFileDescriptor(), mFileDescriptor.getStartOffset(), mFileDescriptor.getLength());
                // prepare runs synchronously on the UI thread before playback starts.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                mMediaPlayer.setOnCompletionListener(mp -> mAdapter.setmCurrentPosition(-1));
            } catch (IOException e) {
                e.printStackTrace();
            }


        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Any preview is paused so it does not keep playing while the selection is handled.
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            MusicBean bean = (MusicBean) adapter.getData().get(position);
            String path = ConstantUtils.MUSIC_STORAGE_DIR+ bean.getmPath();
            // The "无" row is posted with its raw path, with no storage prefix and no clipping.
            if("无".equals(bean.getmPath())){
                EventBus.getDefault().post(new MusicBean(bean.getmName(), bean.getmPath()));
                finish();
            }else {
                // Clipping needs both a video path and a true result from needClip for that video
                // and track; otherwise the full track path is posted at once.
                if (mPath != null && ClipMP3Utils.needClip(mPath, path)) {
                    new AudioClipTask(new MusicBean(bean.getmName(),path)).execute();
                } else {
                    EventBus.getDefault().post(new MusicBean(bean.getmName(), path));
                    finish();
                }
            }


        });

        mEditor.setOnAudioEditorProgressListener(new AudioEditor.onAudioEditorProgressListener() {
            @Override
            public void onProgress(AudioEditor v, int percent) {
                // The dialog exists only after AudioClipTask.onPreExecute, so early progress is
                // dropped.
                if (progressBarDialog != null) {
                    progressBarDialog.setSchedule(percent);
                }
            }
        });

    }


    @OnClick(R.id.toolbar_menu)
    public void onViewClicked() {
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("audio/*");

        Intent wrapperIntent = Intent.createChooser(intent, "请选择音频文件");

        startActivityForResult(wrapperIntent, REQUEST_AUDIO_CODE);
    }

    public static final int REQUEST_AUDIO_CODE = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AUDIO_CODE) {
                // A cancelled pick or a result with no Uri falls through without any message.
                if (data != null && data.getData() != null) {
                    Uri selectedAudioUri = data.getData();
                    // The Uri is converted to a file path; when that yields null, the user sees an
                    // invalid-path toast.
                    String selectedAudioPath = GetPathFromUri.getPath(SelectMusicActivity.this, selectedAudioUri);
                    if (selectedAudioPath != null) {
                        File file = new File(selectedAudioPath);
                        // The picked file's name becomes both music_name and the posted bean name.
                        music_name = file.getName();
                        if(mPath!=null){
                            if (ClipMP3Utils.needClip(mPath, selectedAudioPath)) {
                                // The String constructor is used here, so the task takes its name
                                // from the file on disk.
                                new AudioClipTask(selectedAudioPath).execute();
                            } else {
                                EventBus.getDefault().post(new MusicBean(music_name, selectedAudioPath));
                                finish();
                            }
                        }else {
                            EventBus.getDefault().post(new MusicBean(music_name, selectedAudioPath));
                            finish();
                        }

                    } else {
                        ToastUtils.showShortToast("路径无效");
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Wrapped in try because MediaPlayer.stop throws IllegalStateException in some player
        // states.
        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
    }

    /**
     * Cuts the chosen audio to the length of the video at mPath off the UI thread, then posts the
     * result and finishes the activity on the main thread.
     */
    public class AudioClipTask extends AsyncTask<Boolean, String, Boolean> {
        public String name;
        public String path;
        public MusicBean musicBean;
        public String dstPath;

        /**
         * If the file does not exist, name stays null and the posted bean carries no name.
         */
        public AudioClipTask(String path) {
            this.path = path;
            File file = new File(path);
            if (file.exists()) {
                this.name = file.getName();

            }
        }
        /**
         * The bean's path here is already the storage path built by the row click handler.
         */
        public AudioClipTask(MusicBean musicBean) {
            this.musicBean = musicBean;
            this.name = musicBean.getmName();
            this.path = musicBean.getmPath();

        }

        @Override
        public Boolean doInBackground(Boolean... ps) {
            MediaInfo info = new MediaInfo(mPath);
            // If the video cannot be prepared, dstPath stays null and onPostExecute still posts a
            // bean with a null path.
            if (info.prepare()) {
                float duration =info.vDuration;
                // A 10.0 s video gives a cut from 0 to 9.8 s; a video of 1 s or less is not
                // shortened.
                if(duration>1){
                    duration-=0.2f;
                }
                dstPath = mEditor.executeCutAudio(path, 0.0f, duration);

            }
            // The return value is unused, since onPostExecute does not read result.
            return null;
        }

        @Override
        public void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (progressBarDialog != null) {
                // The dialog is dismissed before the bean is posted and the activity finishes.
                progressBarDialog.dismiss();
            }
            LogUtils.i("裁剪的文件位置:" + dstPath);
            EventBus.getDefault().post(new MusicBean(name, dstPath));
            finish();

        }

        @Override
        public void onPreExecute() {
            // Created on the main thread before doInBackground starts, so the editor's progress
            // callbacks can reach it.
            progressBarDialog = new ProgressBarDialog(mContext);
            progressBarDialog.set_Pdl_tv_text("音频处理中...").showDialog();
            super.onPreExecute();

        }

    }


}
