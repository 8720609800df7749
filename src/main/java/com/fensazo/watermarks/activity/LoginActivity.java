/*
 * Email-and-password login screen that keeps its signed-in state in SpUtils preferences. Tapping
 * login posts the two fields with HttpUtilsNew, and when the response code is "0", it stores true
 * under the key "user_name" and the entered email under "phone_number", then closes. onResume
 * reads that flag to show either the login form or the stored account with a logout button. The
 * logout handler clears the flag and restores the form itself, because onResume does not run again
 * while the screen stays open. onResume relies on the view fields that initViews assigns.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.widget.PressedTextView;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.HttpUtilsNew;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class LoginActivity extends BaseActivity {

    public EditText emailEditText;
    public EditText passwordEditText;
    public TextView registerText, statusText;
    public LinearLayout codeLayout;
    public PressedTextView tv_login, tuichu;

    @Override
    public int getLayoutId() {
        return R.layout.actvitiy_login_layout;
    }

    @Override
    public void initViews() {
        emailEditText = findViewById(R.id.et_tel);
        passwordEditText = findViewById(R.id.et_code);
        registerText = findViewById(R.id.tv_login_register);

        statusText = findViewById(R.id.dongtaima);
        codeLayout = findViewById(R.id.ll_yzm);
        tv_login = findViewById(R.id.tv_login);
        tuichu = findViewById(R.id.tuichu);
        Log.e("登录状态", "" + com.gtdev5.geetolsdk.mylibrary.util.Utils.getUserId());

        // The register screen opens on top of this one, so returning from it runs onResume again
        // and the form reflects the saved flag.
        registerText.setOnClickListener(view->startActivity(new Intent(LoginActivity.this,RegisterActivity.class)));

        findViewById(R.id.login_back).setOnClickListener(view->finish());


        //退出登录
        findViewById(R.id.tuichu).setOnClickListener(view -> {
            statusText.setText("邮箱账号登录");
            emailEditText.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
            tuichu.setVisibility(View.GONE);
            // Only the flag is reset; the saved email stays, but onResume ignores it while the
            // flag is false, and the next successful login overwrites it.
            SpUtils.getInstance().putBoolean("user_name", false);
            ToastUtils.showLongToast("退出登录成功");
        });

        //登录
        findViewById(R.id.tv_login).setOnClickListener(view -> {
            // Only empty text is rejected, so whitespace-only input is sent.
            String email = emailEditText.getText().toString();
            String password = passwordEditText.getText().toString();

            if (TextUtils.isEmpty(email)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }

            if (TextUtils.isEmpty(password)) {
                ToastUtils.showShortToast(("请输入密码"));
                return;
            }

            // The value typed as the email is sent under the "username" key.
            HashMap<String, String> map = new HashMap<>();
            map.put("username", email);
            map.put("password", password);
            HttpUtilsNew.getInstance().post("https://dev.login.example/client/user/login.do", map, new BaseCallback<ResultBean>() {
                @Override
                public void onRequestBefore() {

                }

                // Failures and errors leave the screen as it is and show no message.
                @Override
                public void onFailure(Request request, Exception e) {


                }

                @Override
                public void onSuccess(Response response, ResultBean data) {

                    // A null body does nothing; a code other than "0" shows the server's message
                    // only when it is non-empty, so an empty message gives no feedback.
                    if (data != null) {
                        if ("0".equals(data.getCode())) {
                            SpUtils.getInstance().putBoolean("user_name", true);
                            // The email stored under "phone_number" is what onResume later shows
                            // as the signed-in account.
                            SpUtils.getInstance().putString("phone_number", email);
                            ToastUtils.showLongToast("登录成功");
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(data.getMsg())) {
                                ToastUtils.showLongToast(data.getMsg());
                            }
                        }
                    }

                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {

                }
            }, "");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (SpUtils.getInstance().getBoolean("user_name")) {
            emailEditText.setVisibility(View.GONE);
            registerText.setVisibility(View.GONE);
            codeLayout.setVisibility(View.GONE);
            tv_login.setVisibility(View.GONE);

            String phone_name = SpUtils.getInstance().getString("phone_number");
            // An empty or missing stored value falls back to the generic signed-in text.
            if (TextUtils.isEmpty(phone_name)) {
                statusText.setText("已登录");
            } else {
                statusText.setText(phone_name);
            }

            tuichu.setVisibility(View.VISIBLE);
        } else {
            emailEditText.setVisibility(View.VISIBLE);
            registerText.setVisibility(View.VISIBLE);
            codeLayout.setVisibility(View.VISIBLE);
            tv_login.setVisibility(View.VISIBLE);
            statusText.setText("邮箱账号登录");
            tuichu.setVisibility(View.GONE);
        }
    }
}
