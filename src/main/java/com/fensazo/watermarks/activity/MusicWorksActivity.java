package com.fensazo.watermarks.activity;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.adapter.MusicWorksAdapter;
import com.fensazo.watermarks.constant.Key;
import com.fensazo.watermarks.utils.FileUtils;
import com.fensazo.watermarks.utils.MediaScannerConnectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the audio files in the music save folder. A tap plays or stops the file, the delete icon
 * removes it.
 */
public class MusicWorksActivity extends BaseActivity {
    public RecyclerView listView;
    public ImageView iv_noData;
    public TextView tv_noData;
    public View no_data_layout;
    public List<File> list = new ArrayList<>();
    public MusicWorksAdapter adapter;
    public MediaPlayer mPlayer;
    public String playingPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_works_layout;
    }

    @Override
    public void initViews() {
        listView = findViewById(R.id.works_list);
        iv_noData = findViewById(R.id.iv_on_data);
        tv_noData = findViewById(R.id.tv_on_data);
        no_data_layout = findViewById(R.id.works_no_data);
        initToolbar(true, "音乐作品");
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MusicWorksAdapter(list);
        listView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            if (view.getId() == R.id.item_music_delete) {
                String path = list.get(position).getAbsolutePath();
                if (path.equals(playingPath)) {
                    stopMusic();
                }
                FileUtils.deleteFile(path);
                MediaScannerConnectionUtils.refresh(this, path);
                getData();
            }
        });
        adapter.setOnItemClickListener((a, view, position) -> playOrStop(list.get(position).getAbsolutePath()));
        getData();
    }

    private void getData() {
        adapter.replaceData(FileUtils.readDirAllMusicFile(Key.SAVE_PATH_MUSIC));
        if (list.size() == 0) {
            no_data_layout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            iv_noData.setImageResource(R.mipmap.video_no_data);
            tv_noData.setText("还未制作任何音乐~~");
        } else {
            no_data_layout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void playOrStop(String path) {
        boolean same = path.equals(playingPath);
        stopMusic();
        if (same) {
            return;
        }
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            mPlayer.setOnCompletionListener(mp -> stopMusic());
            mPlayer.prepare();
            mPlayer.start();
            playingPath = path;
        } catch (Exception e) {
            e.printStackTrace();
            stopMusic();
            showToast("播放失败");
        }
    }

    private void stopMusic() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        playingPath = null;
    }

    @Override
    public void onDestroy() {
        stopMusic();
        super.onDestroy();
    }
}
