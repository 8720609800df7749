/*
 * Binds the views of the VIP center screen to a VipCenterActivity. The constructor looks up each
 * view by resource id, stores it in the activity's fields and attaches debounced click listeners.
 * All of these listeners forward to the activity's single onClick method. Views that get a
 * listener are also kept in this object's own fields, because unbind needs them later to detach
 * those listeners. unbind must follow the constructor and may run at most once; it clears the
 * activity's fields and the kept views, so the activity no longer holds them.
 */
package com.fensazo.watermarks.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fensazo.watermarks.R;

/**
 * Unbinder本质并没有任何功能，但是当不再需要Binding时，调用它的unbind方法能确保你引用的对象被释放掉，使用者不需要自己控制引用。
 * 使用时你可以将它作为一个实例变量保存在Activity或Fragment中，或者保存在ViewHolder中
 */
public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bindings. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  public VipCenterActivity target;

  /**
   * These views carry a click listener and are kept only so unbind can remove it. Views bound
   * without a listener have no field here.
   */
  public View buyLiftLongLayoutView;
  public View buyLiftLongButtonView;
  public View buyYearLayoutView;
  public View buyYearButtonView;
  public View buyThreeMonthLayoutView;
  public View buyMonthLayoutView;
  public View buyMonthButtonView;
  public View backView;
  public View loginLayoutView;
  public View tvVipQcsyView;
  public View tvVipTpqsyView;
  public View tvVipSpcjView;
  public View tvVipSpjsyView;
  public View tvVipSpysView;
  public View tvVipTpmhView;
  public View tvVipTqyyView;
  public View tvVipSpzgifView;
  public View btBuyView;

  @UiThread
  public VipCenterActivity_ViewBinding(VipCenterActivity target) {
    // Binds against the window's decor view, so every id below must exist in the activity's
    // content view. Call it only after the layout is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each Utils lookup throws IllegalStateException, quoting its description text, when the id is
   * absent or the view has another type. A layout missing any of these ids therefore makes binding
   * fail at once instead of leaving a null field.
   */
  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target,View source) {
    this.target = target;

    // Reused for each clickable view: it is looked up once, cast into the activity field, saved in
    // this object's field, then given its listener.
    View view;
    // Non-clickable views are fetched and cast in one call and stored only in the activity.
    target.tvLiftLong = Utils.findRequiredViewAsType(source, R.id.tv_liftlong, "field 'tvLiftLong'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.tvThreeMonth = Utils.findRequiredViewAsType(source, R.id.tv_three_month, "field 'tvThreeMonth'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.im_header, "field 'headerView'", ImageView.class);
    target.timeOut = Utils.findRequiredViewAsType(source, R.id.vip_time_out, "field 'timeOut'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.vip_user_name, "field 'userName'", TextView.class);
    // The untyped lookup comes first and castView second, so the same View instance serves as both
    // the typed activity field and the untyped field used for unbinding.
    view = Utils.findRequiredView(source, R.id.buy_liftlong_layout, "field 'liftlong_layout' and method 'onClick'");
    target.liftlong_layout = Utils.castView(view, R.id.buy_liftlong_layout, "field 'liftlong_layout'", RelativeLayout.class);
    buyLiftLongLayoutView = view;
    // Every listener calls the same target.onClick with the clicked view, so the activity must
    // tell the buttons apart by that argument. The debouncing base class drops further clicks
    // until the main thread re-enables it after the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_liftlong, "field 'buyLiftLong' and method 'onClick'");
    target.buyLiftLong = Utils.castView(view, R.id.btn_buy_liftlong, "field 'buyLiftLong'", ImageView.class);
    buyLiftLongButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_year_layout, "field 'year_layout' and method 'onClick'");
    target.year_layout = Utils.castView(view, R.id.buy_year_layout, "field 'year_layout'", RelativeLayout.class);
    buyYearLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_year, "field 'buyYear' and method 'onClick'");
    target.buyYear = Utils.castView(view, R.id.btn_buy_year, "field 'buyYear'", ImageView.class);
    buyYearButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_three_month_layout, "field 'threeLayout' and method 'onClick'");
    target.threeLayout = Utils.castView(view, R.id.buy_three_month_layout, "field 'threeLayout'", RelativeLayout.class);
    buyThreeMonthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound by type with no click listener, so it has no kept field, and unbind only clears the
    // activity field.
    target.buyThreeMonth = Utils.findRequiredViewAsType(source, R.id.btn_buy_three_month, "field 'buyThreeMonth'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.buy_month_layout, "field 'monthLyaout' and method 'onClick'");
    target.monthLyaout = Utils.castView(view, R.id.buy_month_layout, "field 'monthLyaout'", RelativeLayout.class);
    buyMonthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_month, "field 'buyMonth' and method 'onClick'");
    target.buyMonth = Utils.castView(view, R.id.btn_buy_month, "field 'buyMonth'", ImageView.class);
    buyMonthButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Labels and hints for the four plans are display-only text fields; a view of any other type
    // at these ids makes binding throw.
    target.typeLifeLong = Utils.findRequiredViewAsType(source, R.id.vip_type_liftlong, "field 'typeLifeLong'", TextView.class);
    target.typeYear = Utils.findRequiredViewAsType(source, R.id.vip_type_year, "field 'typeYear'", TextView.class);
    target.typeThreeMonth = Utils.findRequiredViewAsType(source, R.id.vip_type_three_month, "field 'typeThreeMonth'", TextView.class);
    target.typeMonth = Utils.findRequiredViewAsType(source, R.id.vip_type_month, "field 'typeMonth'", TextView.class);
    target.hintMonth = Utils.findRequiredViewAsType(source, R.id.vip_hint_month, "field 'hintMonth'", TextView.class);
    target.hintLiftLong = Utils.findRequiredViewAsType(source, R.id.vip_hint_liftlong, "field 'hintLiftLong'", TextView.class);
    target.hintYear = Utils.findRequiredViewAsType(source, R.id.vip_hint_year, "field 'hintYear'", TextView.class);
    target.hintThreeMonth = Utils.findRequiredViewAsType(source, R.id.vip_hint_three_month, "field 'hintThreeMonth'", TextView.class);
    target.limit_time = Utils.findRequiredViewAsType(source, R.id.tv_limit_time, "field 'limit_time'", TextView.class);
    // From here on the views only receive clicks and have no activity field, so the kept fields
    // are the only references this binding holds to them.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_layout, "method 'onClick'");
    loginLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_qcsy, "method 'onClick'");
    tvVipQcsyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_tpqsy, "method 'onClick'");
    tvVipTpqsyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_spcj, "method 'onClick'");
    tvVipSpcjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_spjsy, "method 'onClick'");
    tvVipSpjsyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_spys, "method 'onClick'");
    tvVipSpysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_tpmh, "method 'onClick'");
    tvVipTpmhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_tqyy, "method 'onClick'");
    tvVipTqyyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip_spzgif, "method 'onClick'");
    tvVipSpzgifView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last listener. Every view given a listener in this constructor needs a matching
    // setOnClickListener(null) in unbind, or its listener keeps a reference to the activity after
    // unbinding.
    view = Utils.findRequiredView(source, R.id.bt_buy, "method 'onClick'");
    btBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Releases the binding in two phases: first the activity's view fields, then each kept view's
   * listener and reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so if a later line throws, a retry still reports the bindings
    // as cleared rather than repeating the work.
    this.target = null;

    // After this the activity holds no references to these views, and any activity code that reads
    // these fields after unbind gets null.
    target.tvLiftLong = null;
    target.tvYear = null;
    target.tvThreeMonth = null;
    target.tvMonth = null;
    target.headerView = null;
    target.timeOut = null;
    target.userName = null;
    target.liftlong_layout = null;
    target.buyLiftLong = null;
    target.year_layout = null;
    target.buyYear = null;
    target.threeLayout = null;
    target.buyThreeMonth = null;
    target.monthLyaout = null;
    target.buyMonth = null;
    target.typeLifeLong = null;
    target.typeYear = null;
    target.typeThreeMonth = null;
    target.typeMonth = null;
    target.hintMonth = null;
    target.hintLiftLong = null;
    target.hintYear = null;
    target.hintThreeMonth = null;
    target.limit_time = null;

    // Each listener captures target, so removing it breaks the link from view to activity. These
    // fields are not null here: the constructor either set all of them or threw, and a constructor
    // that threw leaves no binding to unbind.
    buyLiftLongLayoutView.setOnClickListener(null);
    buyLiftLongLayoutView = null;
    buyLiftLongButtonView.setOnClickListener(null);
    buyLiftLongButtonView = null;
    buyYearLayoutView.setOnClickListener(null);
    buyYearLayoutView = null;
    buyYearButtonView.setOnClickListener(null);
    buyYearButtonView = null;
    buyThreeMonthLayoutView.setOnClickListener(null);
    buyThreeMonthLayoutView = null;
    buyMonthLayoutView.setOnClickListener(null);
    buyMonthLayoutView = null;
    buyMonthButtonView.setOnClickListener(null);
    buyMonthButtonView = null;
    backView.setOnClickListener(null);
    backView = null;
    loginLayoutView.setOnClickListener(null);
    loginLayoutView = null;
    tvVipQcsyView.setOnClickListener(null);
    tvVipQcsyView = null;
    tvVipTpqsyView.setOnClickListener(null);
    tvVipTpqsyView = null;
    tvVipSpcjView.setOnClickListener(null);
    tvVipSpcjView = null;
    tvVipSpjsyView.setOnClickListener(null);
    tvVipSpjsyView = null;
    tvVipSpysView.setOnClickListener(null);
    tvVipSpysView = null;
    tvVipTpmhView.setOnClickListener(null);
    tvVipTpmhView = null;
    tvVipTqyyView.setOnClickListener(null);
    tvVipTqyyView = null;
    tvVipSpzgifView.setOnClickListener(null);
    tvVipSpzgifView = null;
    // Matches the last listener set in the constructor; any view added there needs the same two
    // lines here.
    btBuyView.setOnClickListener(null);
    btBuyView = null;
  }
}
