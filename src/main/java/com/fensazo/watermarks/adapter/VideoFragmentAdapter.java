package com.fensazo.watermarks.adapter;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.VideoDetailBean;

import java.util.List;

/**
 * Saved videos, each with a thumbnail, an editable name and edit, share and delete buttons. Taps on
 * the thumbnail and the buttons go to the child-click listener; the name field is unlocked by the
 * screen and reports through OnVideoNameEditFinishListener when the typing is done.
 */
public class VideoFragmentAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    public Context context;
    public OnVideoNameEditFinishListener nameEditFinishListener;

    public VideoFragmentAdapter(Context context, List<VideoDetailBean> data) {
        super(R.layout.item_video_works, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VideoDetailBean item) {
        // Glide takes a frame of the video file as its thumbnail.
        Glide.with(context).load(item.getPath()).into((ImageView) helper.getView(R.id.im_item_video_pic));
        final EditText nameView = helper.getView(R.id.tv_item_video_name);
        nameView.setText(item.getName());
        // Locked until the screen unlocks it for a rename.
        nameView.setEnabled(false);
        nameView.setFocusable(false);
        nameView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                finishNameEdit(nameView, helper.getAdapterPosition());
                return true;
            }
            return false;
        });
        nameView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus && nameView.isEnabled()) {
                finishNameEdit(nameView, helper.getAdapterPosition());
            }
        });
        helper.addOnClickListener(R.id.im_item_video_pic, R.id.im_video_edit, R.id.im_video_share, R.id.im_video_delete);
    }

    private void finishNameEdit(EditText nameView, int position) {
        // The listener reads the typed name from the field, so it is called before the field is
        // locked again.
        if (nameEditFinishListener != null && position != RecyclerView.NO_POSITION) {
            nameEditFinishListener.onFinish(position);
        }
        nameView.setEnabled(false);
        nameView.setFocusable(false);
    }

    public void setOnVideoNameEditFinishListener(OnVideoNameEditFinishListener listener) {
        this.nameEditFinishListener = listener;
    }

    public interface OnVideoNameEditFinishListener {
        void onFinish(int position);
    }
}
