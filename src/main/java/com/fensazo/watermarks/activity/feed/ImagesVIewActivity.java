/*
 * Reads a JSON list of picture URLs from the intent and shows them in a horizontal RecyclerView. A
 * PagerSnapHelper makes each full-size picture stop as one page. The toolbar title carries the
 * page number. It is set once after the first scroll to pos, and again each time a scroll comes to
 * rest.
 */
package com.fensazo.watermarks.activity.feed;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a ticket's pictures one per page: "datas" is the JSON list of picture URLs, "pos" the one
 * to open at.
 */
public class ImagesVIewActivity extends BaseActivity {
    public RecyclerView rcImages;
    public List<String> datas = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_images_view;
    }

    @Override
    public void initViews() {
        // This plain title stays until showIndex replaces it with a count.
        initToolbar(true, "查看图片");
        rcImages = findViewById(R.id.recyclerView);
        String json = getIntent().getStringExtra("datas");
        // If the extra is missing, or Gson reads it as null, datas stays empty: the pager shows
        // nothing and the title never gets a count.
        if (json != null) {
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (list != null) {
                datas.addAll(list);
            }
        }
        int pos = getIntent().getIntExtra("pos", 0);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rcImages.setLayoutManager(manager);
        // Snapping makes each fling stop on exactly one picture, which lets the idle listener read
        // a single fully visible position.
        new PagerSnapHelper().attachToRecyclerView(rcImages);
        rcImages.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView imageView = new ImageView(parent.getContext());
                imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(imageView) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(ImagesVIewActivity.this).load(datas.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }
        });
        // If pos is out of range, for example 5 with 3 pictures, the list opens at the first
        // picture and shows no count until the first scroll.
        if (pos >= 0 && pos < datas.size()) {
            rcImages.scrollToPosition(pos);
            showIndex(pos);
        }
        rcImages.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // This returns -1 when no picture is fully on screen; showIndex ignores that
                    // value, so the last count stays.
                    showIndex(manager.findFirstCompletelyVisibleItemPosition());
                }
            }
        });
    }

    private void showIndex(int pos) {
        if (pos >= 0) {
            // Example: position 0 of 3 pictures gives the title with "1/3".
            initToolbar(true, "查看图片 " + (pos + 1) + "/" + datas.size());
        }
    }
}
