/*
 * Tests the login screen and the screens it leads to: the welcome pages, password reset, the
 * no-network prompt, message broadcasts, double BACK to exit, and session loss in MainActivity.
 * Each test starts from launch() or login() inherited from AppTest and drives the activities with
 * clicks, typed text and key events. It moves between started activities with follow(). Results
 * are checked through views, toasts, dialogs and the values PreferencesUtils stores. Checks the
 * app makes locally are read at once with toast(), while refusals that need a server reply are
 * awaited with waitToast().
 */
package com.peltelor.youshixi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.peltelor.youshixi.AppTest;
import com.peltelor.youshixi.R;
import com.peltelor.youshixi.activity.user.ForgetPassActivity;
import com.peltelor.youshixi.fragment.MainActivity;
import com.peltelor.youshixi.util.PreferencesUtils;

import java.security.Permission;
import java.time.Duration;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherShowsLoginForm() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof LoginActivity);
        assertTrue(activity.findViewById(R.id.etLoginPhone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.etLoginPassCode) instanceof EditText);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvLogin).getVisibility());
    }

    @Test
    public void passwordLoginStoresUserAndOpensMain() throws Exception {
        // login() returns the MainActivity reached after signing in as PHONE, and the assertions
        // below read the user data the login reply left in preferences.
        MainActivity main = login();
        assertEquals("1001", pref("KEY_UID"));
        assertEquals("李明", pref("KEY_NICKNAME"));
        assertEquals(PHONE, pref("KEY_MOBILE"));
        assertFalse(pref("KEY_DEVICE_TOKEN").isEmpty());
        assertEquals(2, PreferencesUtils.getInt(main, "PLAN_STATUS"));
        // The stored start time must already lie in the past by the time the test reads it.
        assertTrue(PreferencesUtils.getLong(main, "KEY_START_TIME") < System.currentTimeMillis());
    }

    @Test
    public void smsCodeLogin() throws Exception {
        Activity login = launch();
        // Switching to code login flips the switch label to offer password login and renames the
        // second field's hint.
        click(login, R.id.tvSwitchLogin);
        assertEquals("密码登录", text(login, R.id.tvSwitchLogin));
        assertEquals("验证码", ((EditText) login.findViewById(R.id.etLoginPassCode)).getHint().toString());
        type(login, R.id.etLoginPhone, PHONE);
        click(login, R.id.tvSendCode);
        // Right after sending, the button shows 59s and is disabled, so a countdown has begun.
        String code = smsCode();
        assertEquals("59s", text(login, R.id.tvSendCode));
        assertFalse(login.findViewById(R.id.tvSendCode).isEnabled());
        // Idling the main looper for 61 seconds runs the whole countdown out, so the button reads
        // 发送验证码 again before the code is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", text(login, R.id.tvSendCode));
        type(login, R.id.etLoginPassCode, code);
        click(login, R.id.tvLogin);
        follow(login, MainActivity.class);
        assertEquals("1001", pref("KEY_UID"));
    }

    @Test
    public void loggedInStartGoesToMain() throws Exception {
        login();
        // After a login, a fresh launch of the launcher goes straight on to MainActivity.
        follow(launch(), MainActivity.class);
    }

    @Test
    public void noNetworkPromptOpensWirelessSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when LoginActivity starts.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity login = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's texts are its title, its message and a single button label.
        assertEquals("提示\n请检查网络设置\n去设置\n", texts(dialog.getWindow().getDecorView()));
        dialog.findViewById(R.id.tvPromptLeft).performClick();
        assertFalse(dialog.isShowing());
        // Skips started intents that carry no action, such as the explicit one for the welcome
        // pages, until it reaches the settings intent the button started.
        Intent i = shadowOf(login).getNextStartedActivity();
        while (i.getAction() == null) i = shadowOf(login).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, i.getAction());
    }

    @Test
    public void backTwiceExitsFromLoginAndMain() throws Exception {
        Activity login = launch();
        backTwice(login);
        assertTrue(login.isFinishing());
        MainActivity main = login();
        backTwice(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void messageBroadcastShowsToast() throws Exception {
        Activity login = launch();
        // A first launch starts WelcomeActivity, which is closed here. LoginActivity is then
        // paused and resumed so it is in the foreground again before the broadcast.
        follow(login, WelcomeActivity.class).finish();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(login);
        login.sendBroadcast(new Intent(LoginActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "开会").putExtra("extras", "{\"a\":1}"));
        idle();
        // The toast lists each extra as "key : value" on its own line, message first.
        assertEquals("收到消息：message : 开会\nextras : {\"a\":1}\n", toast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void welcomePagesShowOnceAndClose() throws Exception {
        WelcomeActivity welcome = follow(launch(), WelcomeActivity.class);
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewPager);
        // The welcome pager has three pages, and the steps below move to the last one.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        // The parent of tvWelcome is the third page's root view, which is tapped below.
        View page3 = (View) welcome.findViewById(R.id.tvWelcome).getParent();
        assertTrue(page3.findViewById(R.id.ivWelcomeText).getAnimation() != null);
        page3.performClick();
        assertTrue(welcome.isFinishing());
        // A second launch starts no activity at all, so the welcome pages are not shown again.
        assertNull(shadowOf(launch()).getNextStartedActivity());
        // A WelcomeActivity built directly also closes when tvWelcome on its last page is tapped.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((ViewPager) welcome.findViewById(R.id.viewPager)).setCurrentItem(2);
        welcome.findViewById(R.id.tvWelcome).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        Activity login = launch();
        click(login, R.id.tvForgetPass);
        ForgetPassActivity forget = follow(login, ForgetPassActivity.class);
        type(forget, R.id.etForgetPassMobile, PHONE);
        click(forget, R.id.tvForgetPassSendCode);
        type(forget, R.id.etForgetPassCode, smsCode());
        type(forget, R.id.etForgetPassNewPass, "654321");
        type(forget, R.id.etForgetPassConfirmPass, "654321");
        click(forget, R.id.tvForgetPassSubmit);
        waitToast("密码已重置");
        assertTrue(forget.isFinishing());
        // the login page still names itself in the page statistics
        assertEquals(LoginActivity.class.getName(), ((LoginActivity) login).TAG);
        // After the reset, the old PASSWORD is refused and only the new one logs in.
        type(login, R.id.etLoginPhone, PHONE);
        type(login, R.id.etLoginPassCode, PASSWORD);
        click(login, R.id.tvLogin);
        waitToast("密码错误");
        type(login, R.id.etLoginPassCode, "654321");
        click(login, R.id.tvLogin);
        follow(login, MainActivity.class);
    }

    @Test
    public void sessionTimeoutReturnsToLogin() throws Exception {
        MainActivity main = login();
        // After StubServer.reset(), the next request made from MainActivity, the previous-month
        // button, sends the app back to login, clears KEY_UID and finishes MainActivity.
        StubServer.reset();
        main.findViewById(R.id.ivPreMonth).performClick();
        follow(main, LoginActivity.class);
        assertEquals("", pref("KEY_UID"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void loginChecksAndRefusals() throws Exception {
        Activity login = launch();
        // Checks run in this order: empty phone, empty password, wrong password, then an
        // unregistered number.
        click(login, R.id.tvLogin);
        assertEquals("请输入手机号", toast());
        type(login, R.id.etLoginPhone, PHONE);
        click(login, R.id.tvLogin);
        assertEquals("请输入密码", toast());
        type(login, R.id.etLoginPassCode, "000000");
        click(login, R.id.tvLogin);
        waitToast("密码错误");
        type(login, R.id.etLoginPhone, "13900000009");
        click(login, R.id.tvLogin);
        waitToast("该手机号未注册");
        click(login, R.id.tvSwitchLogin);
        // In code mode the second field is emptied, so the empty-code check applies.
        type(login, R.id.etLoginPassCode, "");
        click(login, R.id.tvLogin);
        assertEquals("请输入验证码", toast());
        click(login, R.id.tvSendCode);
        waitToast("该手机号未注册");
        // A refused send starts no countdown.
        assertEquals("发送验证码", text(login, R.id.tvSendCode));
        // A ten-digit number is rejected before any request, so the toast is read at once.
        type(login, R.id.etLoginPhone, "1380000000");
        click(login, R.id.tvSendCode);
        assertEquals("请输入正确的手机号", toast());
        type(login, R.id.etLoginPhone, PHONE);
        type(login, R.id.etLoginPassCode, "abcd");
        click(login, R.id.tvLogin);
        waitToast("验证码错误");
        click(login, R.id.tvSwitchLogin);
        assertEquals("验证码登录", text(login, R.id.tvSwitchLogin));
        // Back in password mode the send-code button is GONE.
        assertEquals(View.GONE, login.findViewById(R.id.tvSendCode).getVisibility());
        assertEquals("", pref("KEY_UID"));
    }

    @Test
    public void forgetPassChecks() throws Exception {
        Activity login = launch();
        click(login, R.id.tvForgetPass);
        ForgetPassActivity forget = follow(login, ForgetPassActivity.class);
        // A six-digit number is not a valid phone, so no code is sent.
        type(forget, R.id.etForgetPassMobile, "138000");
        click(forget, R.id.tvForgetPassSendCode);
        assertEquals("请输入正确的手机号", toast());
        type(forget, R.id.etForgetPassMobile, "13900000009");
        click(forget, R.id.tvForgetPassSendCode);
        waitToast("该手机号未注册");
        // One second of main-looper time later the button still reads 发送验证码, so the refused send
        // started no countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("发送验证码", text(forget, R.id.tvForgetPassSendCode));
        type(forget, R.id.etForgetPassMobile, PHONE);
        // The code was requested for 13900000009, so submitting with PHONE is refused until a new
        // code is sent.
        click(forget, R.id.tvForgetPassSubmit);
        assertEquals("手机号已更改，请重新发送验证码", toast());
        click(forget, R.id.tvForgetPassSendCode);
        String code = smsCode();
        // Each row holds code, new password and confirmation, matched by index with expected. "12"
        // counts as no code, "abcd" as a wrong code, a five-character password as no password, and
        // differing passwords as a mismatch.
        String[][] cases = {{"12", "", ""}, {"abcd", "", ""}, {code, "12345", "12345"}, {code, "123456", "1234567"}};
        String[] expected = {"请输入验证码", "验证码输入错误", "请输入新密码", "两次密码输入不一致"};
        for (int i = 0; i < cases.length; i++) {
            type(forget, R.id.etForgetPassCode, cases[i][0]);
            type(forget, R.id.etForgetPassNewPass, cases[i][1]);
            type(forget, R.id.etForgetPassConfirmPass, cases[i][2]);
            click(forget, R.id.tvForgetPassSubmit);
            assertEquals(expected[i], toast());
        }
        // Changing the number after the code was sent is refused again, and the page stays open.
        type(forget, R.id.etForgetPassMobile, "13800000001");
        click(forget, R.id.tvForgetPassSubmit);
        assertEquals("手机号已更改，请重新发送验证码", toast());
        assertFalse(forget.isFinishing());
    }

    private static String pref(String key) {
        // An unset or cleared key reads as "", which tests use to show that no user is stored.
        return PreferencesUtils.getString(RuntimeEnvironment.getApplication(), key);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Presses BACK twice; the second press must try System.exit, which a SecurityManager stops for this test only. */
    private static void backTwice(Activity activity) {
        // Only ACTION_DOWN events are dispatched, and that alone triggers the press handling.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(back);
        assertEquals("再按一次返回键退出程序", toast());
        // The manager allows every permission except exit, so the rest of the test runs as normal
        // while System.exit throws instead of ending the JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message, so the assertion below checks for exit code 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            activity.dispatchKeyEvent(back);
            // Reached only if the second press returned without trying to exit.
            fail("no exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removing the manager restores normal exit behaviour for everything that runs
            // afterwards.
            System.setSecurityManager(null);
        }
    }
}
