/*
 * Binds the transformation activity's views by id from a root view, storing toolbarReturn and
 * smallFaceView on the activity and routing clicks on the toolbar menu image to its onViewClicked.
 * unbind later drops the stored references and removes that click listener.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.ResizableImageView;
import com.fensazo.watermarks.widget.SmallFaceView;

public class ImgPictureTransformationActivity_ViewBinding implements Unbinder {
    public ImgPictureTransformationActivity target;

    public View toolbarMenuImgView;

    @UiThread
    public ImgPictureTransformationActivity_ViewBinding(ImgPictureTransformationActivity target) {
        // With only the activity given, the window's decor view becomes the root searched for
        // every id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ImgPictureTransformationActivity_ViewBinding(final ImgPictureTransformationActivity target,
                                                        View source) {
        this.target = target;

        View view;
        // Each required lookup throws when the id is missing or the view has a different type, so
        // a layout change shows up at bind time rather than at first use.
        target.toolbarReturn = Utils.findRequiredViewAsType(source, R.id.toolbar_return, "field 'toolbarReturn'", ResizableImageView.class);
        // These views are only checked for presence and type; they are not stored on the
        // activity.
        Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        Utils.findRequiredViewAsType(source, R.id.toolbar_menu, "field 'toolbarMenu'", PressedTextView.class);
        view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "field 'toolbarMenuImg' and method 'onViewClicked'");
        Utils.castView(view, R.id.toolbar_menu_img, "field 'toolbarMenuImg'", PressedImageView.class);
        // Kept so unbind can remove the listener from this exact view.
        toolbarMenuImgView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, on top of the activity's own 2000 ms check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
        target.smallFaceView = Utils.findRequiredViewAsType(source, R.id.smallFaceView, "field 'smallFaceView'", SmallFaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImgPictureTransformationActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.smallFaceView = null;

        toolbarMenuImgView.setOnClickListener(null);
        toolbarMenuImgView = null;
    }
}
