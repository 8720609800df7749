/*
 * Robolectric tests that drive the real activities and dialogs by taps and field edits, then read
 * results from the latest toast, the next started intent, views and stored preferences. Replies
 * from the sign-in service arrive off the main thread, so the checks poll with TestSupport.waitFor
 * rather than asserting at once. The helpers chain screens: openLogin builds LoginActivity from
 * the intent the home screen started, register continues to RegisterActivity, and loggedInHome
 * joins them. Deletion codes are read back from LocalBackend after the send request succeeds.
 */
package com.fensazo.watermarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensazo.watermarks.activity.LoginActivity;
import com.fensazo.watermarks.activity.MainActivity;
import com.fensazo.watermarks.activity.RegisterActivity;
import com.fensazo.watermarks.activity.VipCenterActivity;
import com.fensazo.watermarks.bean.ConstantsBean;
import com.fensazo.watermarks.dialog.VipDialog;
import com.gtdev5.geetolsdk.mylibrary.beans.Gds;
import com.luck.picture.lib.PictureSelectorWeChatStyleActivity;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.gtdev5.geetolsdk.mylibrary.http.LocalBackend;
import com.gtdev5.geetolsdk.mylibrary.util.DataSaveUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sign-in (register, log in, log out, delete the account) and the VIP centre, prompt and gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The same credentials are used to register and to log in, so a login reaches the account the
     * test itself created.
     */
    private static final String EMAIL = "user@example.com";
    private static final String PASSWORD = "secret-1";

    @Before
    public void freshTaps() {
        TestSupport.resetTaps();
    }

    /** The user has let the app use the camera and storage before. */
    private static void grantMedia() {
        // Granted on the application shadow, so the tool taps later reach the video picker without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void unpaid() {
        // The VIP record is process-wide; the next test starts as the app does, unpaid.
        ConstantsBean.mVip = new Vip();
    }

    /**
     * Polls for up to 10 seconds, for toasts that only appear after a background reply.
     */
    private static void waitToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so each call checks the next
     * start; both the start and its target class are asserted.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Tapping the user header while logged out starts the login screen; setup() runs it through
     * create, start and resume.
     */
    private static LoginActivity openLogin(MainActivity main) {
        TestSupport.tap(main.findViewById(R.id.user_info));
        return Robolectric.buildActivity(LoginActivity.class, next(main, LoginActivity.class)).setup().get();
    }

    /**
     * The login screen stays open under the registration screen, so callers go on to log in on the
     * same LoginActivity.
     */
    private static void register(LoginActivity login, String email, String password) {
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        reg.etAccount.setText(email);
        reg.etPassword.setText(password);
        reg.etPasswordAgain.setText(password);
        reg.findViewById(R.id.tvRegister).performClick();
        // The registration screen finishing is the sign that the service accepted the account.
        TestSupport.waitFor(reg::isFinishing, 10000);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Does not wait: callers wait on the screen finishing or on a toast, depending on the expected
     * outcome.
     */
    private static void logIn(LoginActivity login, String email, String password) {
        login.emailEditText.setText(email);
        login.passwordEditText.setText(password);
        login.findViewById(R.id.tv_login).performClick();
    }

    /** Registers and logs in through the screens; the home screen then shows the user. */
    private static MainActivity loggedInHome() {
        ActivityController<MainActivity> home = TestSupport.startHome();
        MainActivity main = home.get();
        LoginActivity login = openLogin(main);
        register(login, EMAIL, PASSWORD);
        logIn(login, EMAIL, PASSWORD);
        // A successful login finishes the login screen; pausing and resuming the home screen, as
        // when coming back to it, comes before the callers read its views.
        TestSupport.waitFor(login::isFinishing, 10000);
        home.pause().resume();
        return main;
    }

    @Test
    public void registerLogInShowsUserThenLogOut() {
        MainActivity main = loggedInHome();
        // The header shows the account, and both the log-out and delete entries become visible.
        assertEquals("用户:" + EMAIL, main.user_info.getText().toString());
        assertEquals(View.VISIBLE, main.bt_login_out.getVisibility());
        assertEquals(View.VISIBLE, main.bt_login_out1.getVisibility());

        TestSupport.tap(main.findViewById(R.id.my_center));
        TestSupport.tap(main.findViewById(R.id.login_out));
        assertEquals("登录", main.user_info.getText().toString());
        assertEquals(View.GONE, main.bt_login_out.getVisibility());
        // The stored "user_name" flag is what these tests read as the saved login state.
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));
        // The head opens the login screen again.
        openLogin(main);
    }

    @Test
    public void signInRefusals() {
        // Built on its own, without a home screen, since these checks only need the sign-in
        // screens.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Empty fields are refused by the screens, before any request.
        logIn(login, "", PASSWORD);
        assertEquals("请输入邮箱号", ShadowToast.getTextOfLatestToast());
        logIn(login, EMAIL, "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_login_register).performClick();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        reg.findViewById(R.id.tvRegister).performClick();
        assertEquals("请输入邮箱号", ShadowToast.getTextOfLatestToast());
        reg.etAccount.setText(EMAIL);
        reg.etPassword.setText(PASSWORD);
        // The confirmation differs by one trailing character, which the screen rejects before any
        // request.
        reg.etPasswordAgain.setText(PASSWORD + "x");
        reg.findViewById(R.id.tvRegister).performClick();
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // After a refusal the registration screen stays open for correction.
        assertFalse(reg.isFinishing());

        // An unknown account and a wrong password get the server's message.
        logIn(login, EMAIL, PASSWORD);
        waitToast("账号不存在");
        // The account exists now, so the wrong password is refused for the password itself.
        register(login, EMAIL, PASSWORD);
        logIn(login, EMAIL, "wrong");
        waitToast("密码错误");
        // A failed login leaves the screen open and saves no login state.
        assertFalse(login.isFinishing());
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));
    }

    /** Waits for the screen that the tap opened (the permission check runs off the main thread). */
    private static Intent opened(Activity from) {
        // peekNextStartedActivity leaves the intent queued while polling; getNextStartedActivity
        // then takes it.
        TestSupport.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Each click that opens a dialog makes it the latest, and askCode and confirm rely on that
     * order.
     */
    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Drawer entry, first dialog, then the code dialog: asks a code for the account. */
    private static String askCode(MainActivity main) {
        // The delete entry opens a first dialog whose next button leads to the code dialog.
        TestSupport.tap(main.findViewById(R.id.login_out1));
        latestDialog().findViewById(R.id.tv_next).performClick();
        Dialog codeDialog = latestDialog();
        EditText account = codeDialog.findViewById(R.id.et_tel);
        // The account is an e-mail: the field must take letters, not a phone keypad's digits.
        assertEquals(InputType.TYPE_CLASS_TEXT, account.getInputType() & InputType.TYPE_MASK_CLASS);
        account.setText(EMAIL);
        codeDialog.findViewById(R.id.tv_code).performClick();
        // The code exists only once the send request has completed, so the toast is awaited before
        // reading it.
        waitToast("验证码发送成功");
        // The code the service last issued for this account; the caller checks it is not null.
        return LocalBackend.getInstance().getLastCode(EMAIL);
    }

    /** Enters the code, then confirms in the last dialog, which it gives. */
    private static Dialog confirm(String code) {
        // askCode leaves the code dialog open, so it is still the latest dialog here.
        Dialog codeDialog = latestDialog();
        ((EditText) codeDialog.findViewById(R.id.et_code)).setText(code);
        codeDialog.findViewById(R.id.tv_next).performClick();
        Dialog last = latestDialog();
        last.findViewById(R.id.tv_next).performClick();
        return last;
    }

    @Test
    public void deleteAccountWithTheCode() {
        MainActivity main = loggedInHome();

        // A wrong code is refused by the server: still logged in.
        askCode(main);
        Dialog refused = confirm("wrong");
        waitToast("验证码错误");
        assertEquals("用户:" + EMAIL, main.user_info.getText().toString());
        assertTrue(SpUtils.getInstance().getBoolean("user_name"));
        // The refused dialog is cancelled before a new code is asked.
        refused.findViewById(R.id.tv_cancel).performClick();

        String code = askCode(main);
        assertNotNull(code);
        Dialog last = confirm(code);
        // The last dialog closes once the service accepts the code and the account is deleted.
        TestSupport.waitFor(() -> !last.isShowing(), 10000);
        assertEquals("登录", main.user_info.getText().toString());
        assertEquals(View.GONE, main.bt_login_out1.getVisibility());
        assertFalse(SpUtils.getInstance().getBoolean("user_name"));

        // The account is gone from the sign-in service.
        logIn(openLogin(main), EMAIL, PASSWORD);
        // Logging in after deletion gets the same reply as an account that was never registered.
        waitToast("账号不存在");
    }

    @Test
    public void vipPlansOrderStaysUnpaidAndGatePrompts() {
        // Opened without logging in, so the user starts unpaid.
        MainActivity main = TestSupport.startHome().get();
        // The plans come from the stored update data; four are expected.
        List<Gds> gds = DataSaveUtils.getInstance().getUpdate().getGds();
        assertEquals(4, gds.size());

        TestSupport.tap(main.findViewById(R.id.tv_vip_center));
        VipCenterActivity center = Robolectric.buildActivity(VipCenterActivity.class, next(main, VipCenterActivity.class)).setup().get();
        // The views are listed in the same order as the plans, so plan i must label view i.
        TextView[] names = {center.typeLifeLong, center.typeYear, center.typeThreeMonth, center.typeMonth};
        for (int i = 0; i < 4; i++) {
            assertEquals(gds.get(i).getName(), names[i].getText().toString());
        }
        assertEquals("未开通会员", center.timeOut.getText().toString());
        TestSupport.tap(center.findViewById(R.id.btn_buy_year));
        waitToast("支付未完成，会员未开通");
        // IsVipOutOffTime returning true means there is still no valid membership after the failed
        // payment.
        assertTrue(center.IsVipOutOffTime());
        assertEquals("未开通会员", center.timeOut.getText().toString());

        // The transform tool: the first use is free (the video picker opens), the next one shows
        // the prompt with the plans.
        grantMedia();
        TestSupport.tap(main.findViewById(R.id.video_md5_trasnform));
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), opened(main).getComponent().getClassName());
        assertFalse(latestDialog() instanceof VipDialog);
        TestSupport.tap(main.findViewById(R.id.video_md5_trasnform));
        // The second use starts no screen; the membership prompt appears instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        Dialog dialog = latestDialog();
        assertTrue(dialog instanceof VipDialog);
        VipDialog vip = (VipDialog) dialog;
        // The prompt lists one row per plan.
        assertEquals(gds.size(), vip.adapter.getItemCount());
        // The close icon shows; the contact address stands under the plans, by its label.
        assertTrue(vip.ivVipdialogDis.getGlobalVisibleRect(new android.graphics.Rect()));
        assertTrue(vip.tvVipdialogNumber.getTop() > vip.rvVipdialogGds.getBottom());
        // Pay closes the prompt and starts the VIP centre, which next() checks.
        TestSupport.tap(vip.btPay);
        assertFalse(vip.isShowing());
        next(main, VipCenterActivity.class);
    }

    @Test
    public void vipPromptWithoutPlansStillAnswersPay() {
        // Built with a theme and no plans: it shows, and pay reports no plan (-1) instead of crashing.
        VipDialog vip = new VipDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), R.style.dialog_custom);
        List<Integer> gids = new ArrayList<>();
        vip.setOnCenterClickListener((dialog, view, gid) -> gids.add(gid));
        vip.show();
        vip.btPay.performClick();
        // A single-element list also shows the listener ran exactly once.
        assertEquals(List.of(-1), gids);
    }

    @Test
    public void paidUserPassesTheGate() throws InterruptedException {
        MainActivity main = TestSupport.startHome().get();
        // Marked paid after the home screen has started, before the tool is tapped.
        TestSupport.setPaid();
        grantMedia();
        TestSupport.tap(main.findViewById(R.id.video_md5_trasnform));
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), opened(main).getComponent().getClassName());
        // A second in the picker, then back (the picker will not open twice within 800 ms of
        // wall-clock time).
        Thread.sleep(1000);
        TestSupport.tap(main.findViewById(R.id.video_md5_trasnform));
        assertEquals(PictureSelectorWeChatStyleActivity.class.getName(), opened(main).getComponent().getClassName());
        // A paid user gets the picker again on the second use, with no prompt.
        assertFalse(latestDialog() instanceof VipDialog);

        TestSupport.tap(main.findViewById(R.id.tv_vip_center));
        VipCenterActivity center = Robolectric.buildActivity(VipCenterActivity.class, next(main, VipCenterActivity.class)).setup().get();
        // The centre shows the expiry time from the same shared VIP record setPaid filled in.
        assertEquals("会员到期:" + ConstantsBean.mVip.getTime(), center.timeOut.getText().toString());
    }
}
