/*
 * Registers a new account. The register button reads the three inputs, validates them in order
 * and, if all pass, posts the account and password to the register endpoint through HttpUtilsNew.
 * A response whose code is "0" shows a success toast, returns the account to the caller and closes
 * the screen; any other non-null response shows its message. The before, error and failure
 * callbacks are empty, so a request that fails at the network level gives the user no feedback.
 */
package com.fensazo.watermarks.activity;

import android.content.Intent;
import android.widget.EditText;

import com.gtdev5.geetolsdk.mylibrary.beans.ResultBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.fensazo.watermarks.R;
import com.fensazo.watermarks.utils.HttpUtilsNew;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class RegisterActivity extends BaseActivity{

    /**
     * These fields are looked up with findViewById in initViews rather than bound by annotation,
     * so they are null until initViews has run.
     */
    public EditText etAccount;
    public EditText etPassword;
    public EditText etPasswordAgain;
    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initViews() {
        etAccount = findViewById(R.id.etAccount);
        etPassword = findViewById(R.id.etPassword);
        etPasswordAgain = findViewById(R.id.etPasswordAgain);
        // The back icon only closes the screen and returns no result.
        findViewById(R.id.backIcon).setOnClickListener(v -> finish());
        findViewById(R.id.tvRegister).setOnClickListener(v -> {
            String account = etAccount.getText().toString();
            String password = etPassword.getText().toString();
            String passwordAgain = etPasswordAgain.getText().toString();

            // Checks stop at the first problem, showing one toast each: empty account, then empty
            // password, then empty confirmation, then a mismatch.
            if (Utils.isEmpty(account)) {
                ToastUtils.showShortToast("请输入邮箱号");
                return;
            }
            if (Utils.isEmpty(password)) {
                ToastUtils.showShortToast("请输入密码");
                return;
            }
            if (Utils.isEmpty(passwordAgain)) {
                ToastUtils.showShortToast("请输入确认密码");
                return;
            }
            // Compared exactly, so "abc" and "abc " count as different passwords.
            if (!password.equals(passwordAgain)) {
                ToastUtils.showShortToast("两次密码输入不一致");
                return;
            }

            HashMap<String, String> map = new HashMap<>();
            // The account text is sent under the key "username".
            map.put("username", account);
            map.put("password", password);
            HttpUtilsNew.getInstance().post("https://api.example/client/user/register.do",
                    map,
                    new BaseCallback<ResultBean>() {
                        @Override
                        public void onRequestBefore() {

                        }

                        @Override
                        public void onSuccess(Response response, ResultBean resultBean) {
                            // With "0" on the left, a null code does not throw; it falls to the
                            // next branch and shows the response message.
                            if (resultBean!=null&&"0".equals(resultBean.getCode())) {
                                ToastUtils.showShortToast("注册成功");
                                Intent intent = new Intent();
                                intent.putExtra("account", account);
                                // Result code 1, not RESULT_OK, marks success, with the entered
                                // account in the "account" extra.
                                setResult(1, intent);
                                finish();
                            } else if (resultBean!=null) {
                                ToastUtils.showShortToast(resultBean.getMsg());
                            }
                        }

                        @Override
                        public void onError(Response response, int errorCode, Exception e) {

                        }

                        @Override
                        public void onFailure(Request request, Exception e) {

                        }
                    },"");
        });
    }
}
