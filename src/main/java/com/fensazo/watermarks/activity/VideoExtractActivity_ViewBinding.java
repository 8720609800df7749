/*
 * Wires VideoExtractActivity's bound fields and click handler by hand. The constructor looks up
 * the text field, the guide text and two buttons, and sends clicks on both buttons through
 * DebouncingOnClickListener to target.onClick. unbind clears those fields and listeners, and it
 * may run only once.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

public class VideoExtractActivity_ViewBinding implements Unbinder {
    public VideoExtractActivity target;

    public View viewBtVideoExtract;
    public View viewVideoExtractBack;

    @UiThread
    public VideoExtractActivity_ViewBinding(VideoExtractActivity target) {
        // Uses the window's decor view as the root, so every lookup searches the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoExtractActivity_ViewBinding(final VideoExtractActivity target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups take a description string that names the field or method for
        // the error raised when a view is absent.
        target.editText = Utils.findRequiredViewAsType(source, R.id.et_video_extract, "field 'editText'", EditText.class);
        target.guideText = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guideText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_video_extract, "method 'onClick'");
        // The button references are kept only so unbind can remove their listeners.
        viewBtVideoExtract = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_extract_back, "method 'onClick'");
        viewVideoExtractBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoExtractActivity target = this.target;
        // target is nulled before the views are cleared, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.guideText = null;

        viewBtVideoExtract.setOnClickListener(null);
        viewBtVideoExtract = null;
        viewVideoExtractBack.setOnClickListener(null);
        viewVideoExtractBack = null;
    }
}
