/*
 * Connects a VideoMirroringActivity to the views of its mirroring screen and later disconnects it.
 * The constructor finds each required view under the source view, checks its widget type and
 * stores it in the activity's fields. Five clickable views get listeners that all forward to the
 * activity's onViewClicked. The binding keeps its own references to those clickable views, so
 * unbind can remove their listeners after it has cleared the activity's fields. unbind works once
 * per binding, and a second call throws.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gtdev5.geetolsdk.mylibrary.widget.PressedImageView;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;

public class VideoMirroringActivity_ViewBinding implements Unbinder {
    public VideoMirroringActivity target;

    public View viewVmHorizontalMirroring;
    public View viewVmNo;
    public View viewVmVerticalMirror;
    public View viewVmIvPlay;
    public View viewToolbarMenuImg;

    @UiThread
    public VideoMirroringActivity_ViewBinding(VideoMirroringActivity target) {
        // This form searches the whole window's decor view, so the activity's layout must already
        // be set when it runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMirroringActivity_ViewBinding(final VideoMirroringActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", ConstraintLayout.class);
        target.vmVideoView = Utils.findRequiredViewAsType(source, R.id.vm_videoView, "field 'vmVideoView'", VideoView.class);
        // The description string is the text Butterknife puts in the error it raises if this id is
        // missing. castView on the next line raises a similar error if the view is not a
        // PressedTextView.
        viewVmHorizontalMirroring = Utils.findRequiredView(source, R.id.vm_horizontal_mirroring, "field 'vmHorizontalMirroring' and method 'onViewClicked'");
        target.vmHorizontalMirroring = Utils.castView(viewVmHorizontalMirroring, R.id.vm_horizontal_mirroring, "field 'vmHorizontalMirroring'", PressedTextView.class);
        // A debouncing listener drops extra clicks that arrive before the previous one has been
        // handled, so a quick double tap calls onViewClicked only once.
        viewVmHorizontalMirroring.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All five clickable views call the same method, so onViewClicked must tell them
                // apart by the id of v.
                target.onViewClicked(v);
            }
        });
        viewVmNo = Utils.findRequiredView(source, R.id.vm_no, "field 'vmNo' and method 'onViewClicked'");
        target.vmNo = Utils.castView(viewVmNo, R.id.vm_no, "field 'vmNo'", PressedTextView.class);
        viewVmNo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewVmVerticalMirror = Utils.findRequiredView(source, R.id.vm_vertical_mirror, "field 'vmVerticalMirror' and method 'onViewClicked'");
        target.vmVerticalMirror = Utils.castView(viewVmVerticalMirror, R.id.vm_vertical_mirror, "field 'vmVerticalMirror'", PressedTextView.class);
        viewVmVerticalMirror.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        viewVmIvPlay = Utils.findRequiredView(source, R.id.vm_iv_play, "field 'vmIvPlay' and method 'onViewClicked'");
        target.vmIvPlay = Utils.castView(viewVmIvPlay, R.id.vm_iv_play, "field 'vmIvPlay'", PressedImageView.class);
        viewVmIvPlay.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are only read by the activity and get no listener, so unbind has nothing to
        // detach for them.
        target.vmTvStartTime = Utils.findRequiredViewAsType(source, R.id.vm_tv_startTime, "field 'vmTvStartTime'", TextView.class);
        target.vmTvEndTime = Utils.findRequiredViewAsType(source, R.id.vm_tv_endTime, "field 'vmTvEndTime'", TextView.class);
        target.vmSeekBar = Utils.findRequiredViewAsType(source, R.id.vm_seekBar, "field 'vmSeekBar'", SeekBar.class);
        // only checks that the view exists; the result is not kept
        Utils.findRequiredViewAsType(source, R.id.vm_play, "field 'vmPlay'", LinearLayout.class);
        target.vmVideo = Utils.findRequiredViewAsType(source, R.id.vm_video, "field 'vmVideo'", ConstraintLayout.class);
        // This view gets a listener but no field on the activity, so the binding's own reference
        // is the only way to detach it later.
        viewToolbarMenuImg = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
        viewToolbarMenuImg.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoMirroringActivity target = this.target;
        // The null target marks a binding that has already been unbound, which is why the owner
        // must call unbind exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before any other work, so the binding counts as spent even if a
        // later step fails.
        this.target = null;

        target.vmVideoView = null;
        target.vmHorizontalMirroring = null;
        target.vmNo = null;
        target.vmVerticalMirror = null;
        target.vmIvPlay = null;
        target.vmTvStartTime = null;
        target.vmTvEndTime = null;
        target.vmSeekBar = null;
        target.vmVideo = null;

        // Listeners are removed through the binding's saved views, because the activity's fields
        // were cleared just above.
        viewVmHorizontalMirroring.setOnClickListener(null);
        viewVmHorizontalMirroring = null;
        viewVmNo.setOnClickListener(null);
        viewVmNo = null;
        viewVmVerticalMirror.setOnClickListener(null);
        viewVmVerticalMirror = null;
        viewVmIvPlay.setOnClickListener(null);
        viewVmIvPlay = null;
        viewToolbarMenuImg.setOnClickListener(null);
        viewToolbarMenuImg = null;
    }
}
