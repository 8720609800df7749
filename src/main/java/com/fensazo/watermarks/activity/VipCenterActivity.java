/*
 * Shows the member screen: who is logged in, when VIP expires, and up to four plans taken in order
 * from the cached app config. initViews puts the config's plans into four fixed slots, hides any
 * slot without one and preselects the first. Tapping a slot only selects it, while the buy buttons
 * call buy, which posts an order. When the billing service reports success, refreshVip fetches the
 * update record, stores it in ConstantsBean and redraws the user info. showUser runs on every
 * onResume, so coming back from the login screen updates the header.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.bean.ConstantsBean;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Member centre: the user and VIP state, the four plans of the app config (lifetime, year, three
 * months, month, in the config's order) and their buy buttons, which place an order with the
 * billing service.
 */
public class VipCenterActivity extends BaseActivity {
    /** Pay type sent with an order. */
    private static final int PAY_TYPE = 1;

    @BindView(R.id.tv_liftlong)
    public TextView tvLiftLong;
    @BindView(R.id.tv_year)
    public TextView tvYear;
    @BindView(R.id.tv_three_month)
    public TextView tvThreeMonth;
    @BindView(R.id.tv_month)
    public TextView tvMonth;
    @BindView(R.id.im_header)
    public ImageView headerView;
    @BindView(R.id.vip_time_out)
    public TextView timeOut;
    @BindView(R.id.vip_user_name)
    public TextView userName;
    @BindView(R.id.buy_liftlong_layout)
    public RelativeLayout liftlong_layout;
    @BindView(R.id.btn_buy_liftlong)
    public ImageView buyLiftLong;
    @BindView(R.id.buy_year_layout)
    public RelativeLayout year_layout;
    @BindView(R.id.btn_buy_year)
    public ImageView buyYear;
    @BindView(R.id.buy_three_month_layout)
    public RelativeLayout threeLayout;
    @BindView(R.id.btn_buy_three_month)
    public ImageView buyThreeMonth;
    @BindView(R.id.buy_month_layout)
    public RelativeLayout monthLyaout;
    @BindView(R.id.btn_buy_month)
    public ImageView buyMonth;
    @BindView(R.id.vip_type_liftlong)
    public TextView typeLifeLong;
    @BindView(R.id.vip_type_year)
    public TextView typeYear;
    @BindView(R.id.vip_type_three_month)
    public TextView typeThreeMonth;
    @BindView(R.id.vip_type_month)
    public TextView typeMonth;
    @BindView(R.id.vip_hint_month)
    public TextView hintMonth;
    @BindView(R.id.vip_hint_liftlong)
    public TextView hintLiftLong;
    @BindView(R.id.vip_hint_year)
    public TextView hintYear;
    @BindView(R.id.vip_hint_three_month)
    public TextView hintThreeMonth;
    @BindView(R.id.tv_limit_time)
    public TextView limit_time;

    /** The plan of each slot (0 lifetime, 1 year, 2 three months, 3 month), null when the config has none. */
    public Gds[] plans = new Gds[4];
    /** The slot bt_buy pays for. */
    public int selected = -1;
    /**
     * True while an order request is open; buy ignores further taps until one of the callbacks
     * clears it.
     */
    public boolean isPaying = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_center;
    }

    @Override
    public void initViews() {
        UpdateBean update = DataSaveUtils.getInstance().getUpdate();
        // With no cached config, or one without plans, an empty list is used and all four slots
        // end up hidden.
        List<Gds> gds = update == null || update.getGds() == null ? new ArrayList<>() : update.getGds();
        RelativeLayout[] layouts = {liftlong_layout, year_layout, threeLayout, monthLyaout};
        TextView[] types = {typeLifeLong, typeYear, typeThreeMonth, typeMonth};
        TextView[] prices = {tvLiftLong, tvYear, tvThreeMonth, tvMonth};
        for (int i = 0; i < plans.length; i++) {
            // Slots follow the config's list order: with two plans, slots 0 and 1 are filled while
            // slots 2 and 3 stay null and hidden.
            if (i < gds.size()) {
                plans[i] = gds.get(i);
                types[i].setText(plans[i].getName());
                prices[i].setText("¥" + plans[i].getPrice());
            } else {
                layouts[i].setVisibility(View.GONE);
            }
        }
        // Only a present first plan is preselected. Otherwise selected stays -1 and bt_buy does
        // nothing.
        if (plans[0] != null) {
            select(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        // The header reads the login flag and phone number from SpUtils, so it shows whatever the
        // login screen stored there.
        if (SpUtils.getInstance().getBoolean("user_name")) {
            userName.setText("用户:" + SpUtils.getInstance().getString("phone_number"));
        } else {
            userName.setText("未登录");
        }
        if (IsVipOutOffTime()) {
            timeOut.setText("未开通会员");
        } else {
            // The expiry text comes from the shared ConstantsBean.mVip, which refreshVip replaces
            // after a paid order.
            timeOut.setText("会员到期:" + ConstantsBean.mVip.getTime());
        }
    }

    private void select(int slot) {
        selected = slot;
        RelativeLayout[] layouts = {liftlong_layout, year_layout, threeLayout, monthLyaout};
        for (int i = 0; i < layouts.length; i++) {
            // Only the chosen layout keeps the selected state; the other three are cleared.
            layouts[i].setSelected(i == slot);
        }
    }

    /**
     * Orders the plan of the slot. The billing service answers whether it was paid; only a paid
     * answer fetches the VIP record again.
     */
    private void buy(int slot) {
        // Refuses a slot without a plan, the -1 of no selection, or a second order while one is
        // still open.
        if (slot < 0 || plans[slot] == null || isPaying) {
            return;
        }
        select(slot);
        // onFailure, onSuccess and onError each clear this flag and the progress dialog, so a
        // finished request lets the next order through.
        isPaying = true;
        HttpUtils.getInstance().postOrder(plans[slot].getGid(), PAY_TYPE, new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {
                showProgress(true, "支付中...");
            }

            @Override
            public void onFailure(Request request, Exception e) {
                isPaying = false;
                showProgress(false, null);
                showToast("支付失败");
            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                isPaying = false;
                showProgress(false, null);
                // A reply without success shows the service's own message when it has one, else
                // the generic failure text.
                if (bean != null && bean.isIssucc()) {
                    showToast("支付成功");
                    refreshVip();
                } else {
                    showToast(bean != null && Utils.isNotEmpty(bean.getMsg()) ? bean.getMsg() : "支付失败");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                isPaying = false;
                showProgress(false, null);
                showToast("支付失败");
            }
        });
    }

    /**
     * Called only after a paid order. Its failure callbacks are empty, so a failed refresh keeps
     * the old VIP state and text.
     */
    private void refreshVip() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {
            }

            @Override
            public void onFailure(Request request, Exception e) {
            }

            @Override
            public void onSuccess(Response response, UpdateBean bean) {
                // Only a successful reply that carries a VIP record replaces the shared
                // ConstantsBean state.
                if (bean != null && bean.getIssucc() && bean.getVip() != null) {
                    ConstantsBean.mUpdateBean = bean;
                    ConstantsBean.mVip = bean.getVip();
                    showUser();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }

    @OnClick({R.id.buy_liftlong_layout, R.id.btn_buy_liftlong, R.id.buy_year_layout, R.id.btn_buy_year,
            R.id.buy_three_month_layout, R.id.buy_month_layout, R.id.btn_buy_month, R.id.back, R.id.login_layout,
            R.id.tv_vip_qcsy, R.id.tv_vip_tpqsy, R.id.tv_vip_spcj, R.id.tv_vip_spjsy, R.id.tv_vip_spys,
            R.id.tv_vip_tpmh, R.id.tv_vip_tqyy, R.id.tv_vip_spzgif, R.id.bt_buy})
    public void onClick(View v) {
        // Slot layout taps choose a plan without paying; the per-slot buttons order at once, and
        // bt_buy orders whichever slot was chosen last.
        switch (v.getId()) {
            case R.id.buy_liftlong_layout:
                select(0);
                break;
            case R.id.buy_year_layout:
                select(1);
                break;
            case R.id.buy_three_month_layout:
                select(2);
                break;
            case R.id.buy_month_layout:
                select(3);
                break;
            case R.id.btn_buy_liftlong:
                buy(0);
                break;
            case R.id.btn_buy_year:
                buy(1);
                break;
            case R.id.btn_buy_month:
                buy(3);
                break;
            case R.id.bt_buy:
                buy(selected);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.login_layout:
                // After login, onResume redraws the header from what the login screen saved.
                if (!SpUtils.getInstance().getBoolean("user_name")) {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            default:
                // The feature entries name what membership opens.
                showToast("开通会员即可使用" + ((TextView) v).getText());
                break;
        }
    }
}
