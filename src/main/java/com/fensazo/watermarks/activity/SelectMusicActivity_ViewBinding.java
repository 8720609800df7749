/*
 * Binds SelectMusicActivity's return image and music list by id and type under a root view, and
 * routes debounced clicks on the toolbar menu view to onViewClicked, which opens the audio picker.
 * unbind clears the list field and detaches the menu view's listener. It throws if called a second
 * time.
 */
package com.fensazo.watermarks.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.ResizableImageView;

public class SelectMusicActivity_ViewBinding implements Unbinder {
    public SelectMusicActivity target;

    /**
     * Only the menu view is retained, so unbind can detach the click listener attached to it.
     */
    public View toolbarMenuView;

    @UiThread
    public SelectMusicActivity_ViewBinding(SelectMusicActivity target) {
        // Without an explicit root, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectMusicActivity_ViewBinding(final SelectMusicActivity target, View source) {
        this.target = target;

        // The return image is bound as a field only; no click handler is attached to it here.
        target.toolbarReturn = Utils.findRequiredViewAsType(source, R.id.toolbar_return, "field 'toolbarReturn'", ResizableImageView.class);
        target.smRecyclerview = Utils.findRequiredViewAsType(source, R.id.sm_recyclerview, "field 'smRecyclerview'", RecyclerView.class);
        // The description names onViewClicked, so a missing toolbar_menu view is reported against
        // that handler.
        toolbarMenuView = Utils.findRequiredView(source, R.id.toolbar_menu, "method 'onViewClicked'");
        // The listener captures the final target, so it must be removed in unbind to stop calls
        // into the activity.
        toolbarMenuView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectMusicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a repeated unbind reaches the throw above.
        this.target = null;

        target.smRecyclerview = null;

        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;
    }
}
