/*
 * Lists the audio files of Key.SAVE_PATH_MUSIC with the most recently modified file first.
 * initViews sets up the adapter's click, child click and long click handlers, then calls getData.
 * getData reads the folder, fills the adapter and switches between the list and the empty
 * placeholder. A delete or a successful rename ends by calling getData again, so the list is read
 * from the folder again instead of being patched in place.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
 * Lists the audio files in the music save folder, newest first. A tap opens the file in
 * VideoPreviewActivity, a long press offers rename and share, the delete icon removes it.
 */
public class MusicWorksActivity extends BaseActivity {
    public RecyclerView listView;
    public ImageView iv_noData;
    public TextView tv_noData;
    public View no_data_layout;
    /**
     * Backing list handed to the adapter. The handlers index it by adapter position, and getData
     * checks its size after replaceData, so it has to stay the adapter's own data.
     */
    public List<File> list = new ArrayList<>();
    public MusicWorksAdapter adapter;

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
                // The path is taken before the file goes away. After the delete and the media
                // refresh, getData reloads the folder so positions match it again.
                String path = list.get(position).getAbsolutePath();
                FileUtils.deleteFile(path);
                MediaScannerConnectionUtils.refresh(this, path);
                getData();
            }
        });
        adapter.setOnItemClickListener((a, view, position) ->
                VideoPreviewActivity.startActivity(this, list.get(position).getAbsolutePath()));
        adapter.setOnItemLongClickListener((a, view, position) -> {
            File file = list.get(position);
            new AlertDialog.Builder(this)
                    .setItems(new String[]{"重命名", "分享"}, (dialog, which) -> {
                        if (which == 0) {
                            showRenameDialog(file);
                        } else {
                            FileUtils.shareMusic(this, file, getResources().getString(R.string.package_names) + ".fileprovider");
                        }
                    })
                    .show();
            // Returning true consumes the long press, so the plain item click does not also fire.
            return true;
        });
        getData();
    }

    private void showRenameDialog(File file) {
        EditText nameView = new EditText(this);
        String name = file.getName();
        // The field starts with the name up to its last dot, e.g. "song.mp3" shows "song".
        nameView.setText(name.substring(0, name.lastIndexOf(".")));
        new AlertDialog.Builder(this)
                .setTitle("重命名")
                .setView(nameView)
                .setPositiveButton("确定", (dialog, which) -> {
                    // A non-null result from FixFileName means the rename happened, and only then
                    // is the folder read again. Otherwise the list stays as it was.
                    if (FileUtils.FixFileName(file.getAbsolutePath(), nameView.getText().toString()) != null) {
                        getData();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void getData() {
        List<File> files = FileUtils.readDirAllMusicFile(Key.SAVE_PATH_MUSIC);
        // Descending by lastModified: for f1 at 100 and f2 at 200, Long.compare(200, 100) is
        // positive, so f1 goes after f2 and the newer file leads.
        files.sort((f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        adapter.replaceData(files);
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
}
