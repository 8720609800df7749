/*
 * Connects VideoSpeedActivity's layout views to its fields and its click handler. The constructor
 * finds each view by id under the given root, casts it, and stores it in the activity. It gives
 * the four clickable views DebouncingOnClickListeners that all forward to onViewClicked, where the
 * view id picks the action. unbind undoes this, and it may run only once.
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
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.widget.PressedLinearLayout;
import com.fensazo.watermarks.widget.RulerView;

public class VideoSpeedActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already gone.
     */
    public VideoSpeedActivity target;

    /**
     * The click views are kept so unbind can detach their listeners.
     */
    public View viewVsIvPlay;
    public View viewVsViewEffect;
    public View viewToolbarMenuImg;
    public View viewToolbarReturn;

    @UiThread
    public VideoSpeedActivity_ViewBinding(VideoSpeedActivity target) {
        // Uses the window's decor view as the root, so it must run after the activity has set its
        // content view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoSpeedActivity_ViewBinding(final VideoSpeedActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails, naming the quoted field, when the id is absent or the view
        // is of another type.
        target.vsRulerView = Utils.findRequiredViewAsType(source, R.id.vs_ruler_view, "field 'vsRulerView'", RulerView.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        view = Utils.findRequiredView(source, R.id.vs_iv_play, "field 'vsIvPlay' and method 'onViewClicked'");
        target.vsIvPlay = Utils.castView(view, R.id.vs_iv_play, "field 'vsIvPlay'", PressedImageView.class);
        viewVsIvPlay = view;
        // The debouncing listener filters rapid repeat taps, so one burst of taps reaches
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.vsTvStartTime = Utils.findRequiredViewAsType(source, R.id.vs_tv_startTime, "field 'vsTvStartTime'", TextView.class);
        target.vsTvEndTime = Utils.findRequiredViewAsType(source, R.id.vs_tv_endTime, "field 'vsTvEndTime'", TextView.class);
        target.vsSeekBar = Utils.findRequiredViewAsType(source, R.id.vs_seekBar, "field 'vsSeekBar'", SeekBar.class);
        // vs_play and vs_variable_speed_ratio are looked up only to require that they exist with
        // the right type; no field keeps them.
        Utils.findRequiredViewAsType(source, R.id.vs_play, "field 'vsPlay'", LinearLayout.class);
        Utils.findRequiredViewAsType(source, R.id.vs_variable_speed_ratio, "field 'vsVariableSpeedRatio'", TextView.class);
        target.vsCl = Utils.findRequiredViewAsType(source, R.id.vs_cl, "field 'vsCl'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.vs_view_effect, "field 'vsViewEffect' and method 'onViewClicked'");
        // vs_view_effect is type-checked the same way, but only the raw view is kept, for its
        // listener.
        Utils.castView(view, R.id.vs_view_effect, "field 'vsViewEffect'", PressedLinearLayout.class);
        viewVsViewEffect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The toolbar ids have no activity field; only their clicks are bound.
        view = Utils.findRequiredView(source, R.id.toolbar_menu_img, "method 'onViewClicked'");
        viewToolbarMenuImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_return, "method 'onViewClicked'");
        viewToolbarReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoSpeedActivity target = this.target;
        // A second unbind throws rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the views.
        target.vsRulerView = null;
        target.videoView = null;
        target.vsIvPlay = null;
        target.vsTvStartTime = null;
        target.vsTvEndTime = null;
        target.vsSeekBar = null;
        target.vsCl = null;

        // Detaching the listeners stops the views from holding listeners that reference the
        // activity.
        viewVsIvPlay.setOnClickListener(null);
        viewVsIvPlay = null;
        viewVsViewEffect.setOnClickListener(null);
        viewVsViewEffect = null;
        viewToolbarMenuImg.setOnClickListener(null);
        viewToolbarMenuImg = null;
        viewToolbarReturn.setOnClickListener(null);
        viewToolbarReturn = null;
    }
}
