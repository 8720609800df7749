/*
 * Sets up every screen the same way: onCreate sets the layout from getLayoutId, binds the
 * annotated views, fills the context fields and then calls the initViews hook, so subclasses can
 * use bound views and contexts there. EventBus registration comes after initViews and happens only
 * when the subclass declares a @Subscribe method; onDestroy unregisters it. The other members are
 * helpers that subclasses call: title bar setup, one reusable progress dialog, the saved-file
 * dialog that finishes the screen, and a VIP check and offer based on the static record in
 * ConstantsBean.
 */
package com.fensazo.watermarks.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.dialog.VipDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.widget.CenterDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base of the app's screens: sets the layout, binds ButterKnife, runs the initViews hook, and
 * keeps the shared title bar, toast, progress, saved-file dialog and VIP gate.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /** Storage bucket of the sticker and watermark library. */
    public static final String BUCKET_ALL = "stickers";
    /**
     * Log tag taken from the concrete subclass's simple name.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * mContext, context and mActivity all hold this same instance once onCreate runs, and are null
     * before that.
     */
    protected Context mContext;
    protected Context context;
    protected Activity mActivity;
    /** Set by screens whose title bar shows a menu action. */
    protected boolean menuEnabled;
    /**
     * Created on first use and reused by every later showProgress call.
     */
    private ProgressDialog progressDialog;

    public abstract int getLayoutId();

    /** Runs once the layout is set and bound. */
    public void initViews() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because bind looks up the bound ids
        // inside it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        context = this;
        mActivity = this;
        // initViews runs before EventBus registration, so events posted while a subclass is still
        // setting up do not reach it.
        initViews();
        // EventBus.register throws for a class with no @Subscribe methods, so it is called only
        // when hasSubscriber finds one. The isRegistered check avoids registering twice.
        if (hasSubscriber() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private boolean hasSubscriber() {
        // Walks from the runtime class up to, but not including, BaseActivity. getDeclaredMethods
        // returns private methods but not inherited ones, which is why each class in the chain is
        // checked.
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void initToolbar(boolean showBack, String title) {
        TextView titleView = findViewById(R.id.toolbar_title);
        // The null checks let layouts without the shared title bar call this without failing.
        if (titleView != null) {
            titleView.setText(title);
        }
        View back = findViewById(R.id.toolbar_return);
        if (back != null) {
            // showBack only changes visibility; the back view finishes the screen whether it is
            // shown or hidden.
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
    }

    protected void setMenuImage(int res) {
        ImageView menu = findViewById(R.id.toolbar_menu_img);
        if (menu != null) {
            menu.setImageResource(res);
            menu.setVisibility(View.VISIBLE);
        }
    }

    protected void setMenuText(String text) {
        TextView menu = findViewById(R.id.toolbar_menu);
        if (menu != null) {
            menu.setText(text);
            menu.setVisibility(View.VISIBLE);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(boolean show, String msg) {
        if (show) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
                // Not cancelable, so the user cannot close it while a job runs; only
                // showProgress(false, …) dismisses it.
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        } else if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    protected void jumpToActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Adds a saved file to the system gallery. */
    public static void xitongtuku(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /** Tells the user the file is saved; home closes the screen, the file button opens it. */
    public void showWatchDialog(String path) {
        int[] ids = new int[]{R.id.tv_title, R.id.tv_home, R.id.tv_file};
        CenterDialog dialog = new CenterDialog(this, R.layout.dialog_see_file, ids, false);
        dialog.setOnCenterClickListener((alertDialog, v) -> {
            if (v.getId() == R.id.tv_home) {
                dialog.dismiss();
                // finish runs before the preview starts, so going back from the preview does not
                // return to this screen.
                finish();
            } else if (v.getId() == R.id.tv_file) {
                dialog.dismiss();
                finish();
                VideoPreviewActivity.startActivity(this, path);
            }
        });
        dialog.show();
        dialog.setText(R.id.tv_title, getString(R.string.hint_save_video));
    }

    /** True unless the config server's VIP record says the membership is paid and running. */
    public boolean IsVipOutOffTime() {
        Vip vip = ConstantsBean.mVip;
        // Any missing piece counts as expired: no record, no time value, or the isout flag set.
        return vip == null || vip.getTime() == null || vip.isIsout();
    }

    /** Offers the membership plans; paying goes to the billing service. */
    public void showVipDialog() {
        new VipDialog(this, true, (dialog, view, gid) -> {
            // Only the pay button reacts; it closes the dialog before opening VipCenterActivity.
            if (view.getId() == R.id.bt_pay) {
                dialog.dismiss();
                jumpToActivity(VipCenterActivity.class);
            }
        }).show();
    }
}
