/*
 * Binds PictureFragment's pager and indicator fields, wires its eight tool buttons to onViewClick,
 * and undoes all of it in unbind. Each button's view is kept in its own field only so that unbind
 * can detach the listener later. Every lookup is required, so a layout missing any of these ids
 * makes binding fail with a message naming the field or method.
 */
package com.fensazo.watermarks.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PictureFragment_ViewBinding implements Unbinder {
    public PictureFragment target;

    public View tpqsyView;
    public View tpjsyView;
    public View pljsyView;
    public View tpjqView;
    public View tpmhView;
    public View tppjView;
    public View zjsyView;
    public View ewmsyView;

    @UiThread
    public PictureFragment_ViewBinding(final PictureFragment target, View source) {
        this.target = target;

        // One scratch variable serves every button lookup; its value is copied to that button's
        // field before the next lookup overwrites it.
        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.fragment_picture_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.picture_indicator, "field 'mIndicator'", MagicIndicator.class);
        view = Utils.findRequiredView(source, R.id.picture_tpqsy, "method 'onViewClick'");
        tpqsyView = view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has finished
        // handling the previous one, so a fast double tap cannot launch a tool twice. Every button
        // passes on the clicked view, and onViewClick switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_tpjsy, "method 'onViewClick'");
        tpjsyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_pljsy, "method 'onViewClick'");
        pljsyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_tpjq, "method 'onViewClick'");
        tpjqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_tpmh, "method 'onViewClick'");
        tpmhView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_tppj, "method 'onViewClick'");
        tppjView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.picture_zjsy, "method 'onViewClick'");
        zjsyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // This is the last of the eight buttons. Adding a button to the @OnClick list needs a
        // matching lookup, field and unbind step here.
        view = Utils.findRequiredView(source, R.id.picture_ewmsy, "method 'onViewClick'");
        ewmsyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PictureFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind throws at the check above, instead of
        // reaching the button fields below that are already null.
        this.target = null;

        // After this the fragment's mViewPager and mIndicator read null, so no code that uses them
        // may run after unbind.
        target.mViewPager = null;
        target.mIndicator = null;

        // Each listener is removed before its field is nulled, so the button no longer calls into
        // the fragment after unbinding.
        tpqsyView.setOnClickListener(null);
        tpqsyView = null;
        tpjsyView.setOnClickListener(null);
        tpjsyView = null;
        pljsyView.setOnClickListener(null);
        pljsyView = null;
        tpjqView.setOnClickListener(null);
        tpjqView = null;
        tpmhView.setOnClickListener(null);
        tpmhView = null;
        tppjView.setOnClickListener(null);
        tppjView = null;
        zjsyView.setOnClickListener(null);
        zjsyView = null;
        ewmsyView.setOnClickListener(null);
        ewmsyView = null;
    }
}
