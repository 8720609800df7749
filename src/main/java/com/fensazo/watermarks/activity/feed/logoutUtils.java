/*
 * Walks the user through deleting their account across three modal dialogs: an intro dialog, a
 * phone and verification-code form, and a final confirmation that sends the deletion request.
 * logout1 is the entry point. Its next button opens showDialog, whose next button opens logout3,
 * and each step dismisses its own dialog after opening the next. The instance fields carry state
 * between these steps: mKey holds the key from the verification-code request and is later sent
 * with the deletion, codeButton and mTimeCount drive the resend countdown, and progressDialog is
 * shared by the chained network callbacks. After a successful deletion the local login state is
 * cleared, the caller's Callback is told, and the app re-registers and then requests update data,
 * each call started from the previous one's success.
 */
package com.fensazo.watermarks.activity.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.constant.Constants;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 账号注销流程,修改需谨慎!!!
 */
public class logoutUtils {
    /**
     * Countdown for the code button. It is created and started only while null, so one instance is
     * kept for the life of this object.
     */
    public TimeCount mTimeCount;
    /**
     * Key from a successful verification-code response. The next button in showDialog refuses to
     * continue while it is empty, and logout3 sends it with the deletion.
     */
    public String mKey;
    /**
     * Assigned in showDialog and read by TimeCount, which writes the remaining seconds into it.
     * The null checks in TimeCount cover ticks before showDialog has set it.
     */
    public PressedTextView codeButton = null;//获取验证码按钮

    public logoutUtils() {
    }

    /**
     * First step: shows an explanatory dialog with cancel and next buttons and no other effect.
     * The callback is only handed on to showDialog.
     */
    public void logout1(Activity activity, Callback callback) {
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.logout_1, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Transparent).create();
        // Not cancelable, so back press or an outside touch cannot close it; only the two buttons
        // leave this step.
        dialog.setCancelable(false);
        dialog.setView(bottomView, 0, 0, 0, 0);
        dialog.show();

        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss is skipped when the host activity is already finishing.
                if (!activity.isFinishing())
                    dialog.dismiss();
            }
        });

        bottomView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // The next dialog is shown before this one is dismissed, so one of the flow's dialogs
             // is on screen throughout.
             showDialog(activity, callback);
                if (!activity.isFinishing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Shared by every callback in logout3's request chain. It is created when the deletion request
     * starts, and the error and failure branches dismiss it and reset it to null, so later checks
     * see no dialog.
     */
    public ProgressDialog progressDialog;

    /**
     * Final step: a confirmation dialog whose next button sends the deletion with the phone, the
     * entered code and the key from showDialog. On success the chain runs deletion, then
     * postRegister, then postUpdate.
     */
    private void logout3(String phone, String yzm, String key, Activity activity, Callback callback) {
        View bottomView = LayoutInflater.from(activity).inflate(R.layout.logout_3, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Theme_Transparent).create();
        dialog.setCancelable(false);
        dialog.setView(bottomView, 0, 0, 0, 0);
        dialog.show();

        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activity.isFinishing())
                    dialog.dismiss();
            }
        });

        TextView contentTv = bottomView.findViewById(R.id.tv_logout_content);
        contentTv.setText("账号注销后,将会删除所有的数据(包括已开通的会员),将不能再恢复,如果想再次使用,只能重新注册,生成的将会是一个全新的账号,请问您还要注销么?");
        bottomView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This confirmation dialog stays open while the request runs and is dismissed only
                // after the whole chain succeeds. A failure therefore leaves the user here, able
                // to press next again.
                HttpHelper.loginOut(phone, yzm, key, new BaseCallback<ResultBean>() {
                    @Override
                    public void onError(Response response, int code, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    }

                    @Override
                    public void onRequestBefore() {
                        // Closes any progress dialog left from an earlier press before creating a
                        // new one, so the field refers to a single dialog.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        progressDialog = new ProgressDialog(activity);
                        progressDialog.setMessage("注销账号中...");
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(Response response, ResultBean bean) {
                        // A non-null result with the success flag means the account was deleted.
                        // Any other result takes the else branch, which shows the server message
                        // if there is one.
                        if(bean != null && bean.isIssucc()){
                            // Clears the stored login info and the saved phone number and then
                            // tells the caller, before the flags below are reset and
                            // re-registration starts.
                            Utils.setLoginInfo("","","");
                            SpUtils.getInstance().putString("phone_number","");
                            callback.onSuccee();
                            SpUtils.getInstance().putBoolean("user_name", false);
                            // Marked as a first registration before postRegister runs. It is set
                            // back to false only once that registration succeeds.
                            SpUtils.getInstance().putBoolean("geetol_first_register", true);
                            SpUtils.getInstance().putString(Constants.APP_VIP, "");
                            Toast.makeText(activity, "注销账号成功", Toast.LENGTH_LONG).show();
                            // Re-registers after the deletion. If this fails, the
                            // first-registration flag stays true and postUpdate is never called.
                            HttpUtils.getInstance().postRegister(new BaseCallback<ResultBean>() {
                                @Override
                                public void onError(Response response, int code, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onFailure(Request request, Exception e) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                }

                                @Override
                                public void onSuccess(Response response, ResultBean loginBean) {
                                    if(null!=loginBean && loginBean.isIssucc()){
                                        SpUtils.getInstance().putBoolean("geetol_first_register", false);
                                        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
                                            @Override
                                            public void onRequestBefore() {

                                            }

                                            @Override
                                            public void onError(Response response, int code, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Request request, Exception e) {
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                    progressDialog = null;
                                                }
                                            }

                                            @Override
                                            public void onSuccess(Response response, UpdateBean loginBean) {
                                                // A successful update result closes both the
                                                // confirmation dialog and the progress dialog,
                                                // ending the flow.
                                                if(null!=loginBean && loginBean.getIssucc()){
                                                    if (!activity.isFinishing())
                                                        dialog.dismiss();

                                                    if (progressDialog != null && progressDialog.isShowing()) {
                                                        progressDialog.dismiss();
                                                        progressDialog = null;
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onRequestBefore() {

                                }
                            });
                        }else {
                            // A null result or a blank message shows no toast; the progress dialog
                            // is closed either way.
                            if (bean!=null && !Utils.isEmpty(bean.getMsg())){
                                ToastUtils.showLongToast(bean.getMsg());
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                progressDialog = null;
                            }
                        }

                    }
                });
            }
        });

    }

    /**
     * Second step: collects the phone number and the verification code. Its next button checks the
     * input in order (phone present, phone matches the stored number, code present, key present)
     * and shows the first failing message, or otherwise opens logout3.
     */
    public void showDialog(Activity context, Callback callback) {
        SpUtils.getInstance().getString("phone_number");
        View bottomView = LayoutInflater.from(context).inflate(R.layout.logout_2, null);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.Theme_Transparent).create();
        dialog.setCancelable(false);
        dialog.setView(bottomView, 0, 0, 0, 0);
        dialog.show();

        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses without the finishing check and leaves mKey and the countdown
                // as they are.
                dialog.dismiss();
            }
        });

        EditText phone = bottomView.findViewById(R.id.et_tel);
        EditText yzm = bottomView.findViewById(R.id.et_code);


        // Stored in the field so TimeCount can update its label.
        codeButton = bottomView.findViewById(R.id.tv_code);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    String toStr = phone.getText().toString();
                    String s = SpUtils.getInstance().getString("phone_number", "");
                    if (Utils.isEmpty(toStr)){
                        ToastUtils.showShortToast("请输入手机号");
                    }else if(!toStr.contains(s)){
                        ToastUtils.showShortToast("请输入本机已登录的手机号");
                    }else {
                        // The countdown starts before the request is sent, so it runs even if the
                        // request then fails.
                        if (mTimeCount == null){
                            // Runs 59000 ms in total with a tick every 1000 ms, so the label
                            // counts down from about 58s until onFinish resets it.
                            mTimeCount = new TimeCount(59000, 1000);// 构造CountDownTimer对象
                            mTimeCount.start();
                        }
                        // On success the response's code becomes mKey. The error and failure
                        // callbacks do nothing, so no message is shown and mKey keeps its earlier
                        // value.
                        HttpUtils.getInstance().getVarCode(toStr, "STP_143624", "", new BaseCallback<ResultBean>() {
                            @Override
                            public void onRequestBefore() {

                            }

                            @Override
                            public void onError(Response response, int code, Exception e) {
                            }

                            @Override
                            public void onFailure(Request request, Exception e) {

                            }

                            @Override
                            public void onSuccess(Response response, ResultBean bean) {
                                if(bean != null && bean.isIssucc()){
                                    // The button is disabled only after a successful send;
                                    // TimeCount.onFinish enables it again.
                                    codeButton.setEnabled(false);
                                    // Overwrites any earlier key, so logout3 gets the key from the
                                    // latest successful request.
                                    mKey = bean.getCode();
                                    ToastUtils.showShortToast("验证码发送成功");
                                }else {
                                    if (bean!=null && !Utils.isEmpty(bean.getMsg())){
                                        ToastUtils.showShortToast(bean.getMsg());
                                    }
                                }
                            }
                        });
                    }

            }
        });


        bottomView.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String toStr = phone.getText().toString();
                String yzmText = yzm.getText().toString();
                String s = SpUtils.getInstance().getString("phone_number", "");
                if (Utils.isEmpty(toStr)){
                    ToastUtils.showShortToast("请输入手机号");
                }else if(!toStr.contains(s)){
                    ToastUtils.showShortToast("请输入本机已登录的手机号");
                }else if(Utils.isEmpty(yzmText)){
                    ToastUtils.showShortToast("请输入验证码");
                }else if(Utils.isEmpty(mKey)){
                    ToastUtils.showShortToast("验证码无效");
                }else {
                    // The key goes as the key argument and the typed code as yzm. This dialog is
                    // dismissed after the confirmation dialog is shown.
                    logout3(toStr, yzmText, mKey, context, callback);
                    if (!context.isFinishing())
                        dialog.dismiss();
                }
            }
        });
    }

    /* 定义一个倒计时的内部类 */
    public class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Resets the label and enables the button again, so a new code can be requested.
            if(codeButton != null){
                codeButton.setText("获取验证码");
                codeButton.setEnabled(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            if(codeButton != null){
                // Shows whole seconds by integer division. For example, 41500 ms left gives "41s".
                codeButton.setText(millisUntilFinished / 1000 + "s");
            }

        }
    }

    /**
     * Requests a code for the stored phone number with the same arguments as the code button and
     * keeps the key in mKey. It neither starts the countdown nor disables codeButton.
     */
    public void sendYzm() {
        HttpUtils.getInstance().getVarCode(SpUtils.getInstance().getString("phone_number"), "STP_143624", "", new BaseCallback<ResultBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, ResultBean bean) {
                if(bean != null && bean.isIssucc()){
                    mKey = bean.getCode();
                    ToastUtils.showShortToast("验证码发送成功");
                }else {
                    if (bean!=null && !Utils.isEmpty(bean.getMsg())){
                        ToastUtils.showShortToast(bean.getMsg());
                    }
                }
            }
        });
    }
    /**
     * Supplied by the caller of logout1. logout3 calls onSuccee right after the deletion succeeds,
     * before re-registration starts.
     */
    public interface Callback{
        public void onSuccee();
        public void onFailure();
    }
}
