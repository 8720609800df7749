/*
 * A dialog that lays out the colors of R.array.color_array in a five-column grid and starts with
 * the first one highlighted. Tapping a cell moves the highlight, and the confirm text hands the
 * highlighted color to the ClickListener and closes the dialog.
 */
package com.fensazo.watermarks.whole.editpic.marker.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.whole.editpic.marker.adapter.ColorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends Dialog {
    @BindView(R.id.tv_title)
    public TextView mTitleText;
    @BindView(R.id.recyclerView)
    public RecyclerView mColorRecyclerView;
    @BindView(R.id.tv_sure)
    public TextView mSureText;

    public List<Integer> mColors = new ArrayList<>();
    public Context mContext;
    public ClickListener mClickListener;

    public ColorAdapter mAdapter;
    public int mCurrentColor;

    public ColorPickerDialog(Context context, ClickListener clickListener) {
        super(context);
        mContext = context;
        mClickListener = clickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_color);
        // Binding needs the content view set first, since the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);
        int[] colors = mContext.getResources().getIntArray(R.array.color_array);
        // The color array needs at least one entry, or get(0) below throws.
        for (int i = 0; i < colors.length; i++) {
            // A Dialog runs onCreate once per instance, so the list is filled only once.
            mColors.add(colors[i]);
        }
        mAdapter = new ColorAdapter(mColors);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        mColorRecyclerView.setLayoutManager(gridLayoutManager);
        mColorRecyclerView.setAdapter(mAdapter);
        mAdapter.setCurrentPosition(0);
        mCurrentColor = mColors.get(0);
        // The highlight and mCurrentColor follow the same position, so the confirmed color is
        // always the highlighted one.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setCurrentPosition(position);
            mCurrentColor = mColors.get(position);
        });
        mSureText.setOnClickListener(v -> {
            // With no listener, confirming does nothing and the dialog stays open.
            if (mClickListener != null) {
                mClickListener.onClickListener(mCurrentColor);
                dismiss();
            }
        });
    }

    public interface ClickListener {
        void onClickListener(int color);
    }
}
