/*
 * Wires PicturePreviewActivity to its layout: the image view and title are looked up by id and
 * type under a root view, and the toolbar return view gets a debouncing click listener that calls
 * the activity's onClick. unbind nulls the two activity fields, detaches that listener and drops
 * the held return view. It throws if called a second time.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
    public PicturePreviewActivity target;

    /**
     * Kept after binding only so unbind can remove the click listener it attached.
     */
    public View toolbarReturnView;

    @UiThread
    public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
        // Without an explicit root, the whole window is searched through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PicturePreviewActivity_ViewBinding(final PicturePreviewActivity target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_pic_preview, "field 'imageView'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
        // The description names the handler method, so a missing toolbar_return view is reported
        // as needed by onClick rather than by a field.
        toolbarReturnView = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onClick'");
        // Butter Knife's debouncing listener drops taps arriving in quick succession, so repeated
        // taps do not call onClick several times.
        toolbarReturnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PicturePreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call reach the throw above.
        this.target = null;

        target.imageView = null;
        target.title = null;

        // Removing the listener matters because it captured the activity and would otherwise still
        // call it after unbind.
        toolbarReturnView.setOnClickListener(null);
        toolbarReturnView = null;
    }
}
